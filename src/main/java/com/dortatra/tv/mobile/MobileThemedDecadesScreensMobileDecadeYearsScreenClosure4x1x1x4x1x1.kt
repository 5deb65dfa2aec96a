/*
 * When invoked, navigates to a route built from the playlist id and the year: id abc with year
 * 1984 gives yearmovies/abc/1984.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.HushYear

internal class MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x4x1x1(
    private val nav: NavController,
    private val playlistId: String,
    private val yr: HushYear,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("yearmovies/$playlistId/${yr.year}")
    }
}
