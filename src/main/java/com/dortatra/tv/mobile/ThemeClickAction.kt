/*
 * Invoking this navigates to the route themedetail/{playlistId}/{theme.id}, so each instance acts
 * as the click callback for one theme.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.ThemedList

internal class ThemeClickAction(private val nav: NavController, private val playlistId: String, private val theme: ThemedList) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("themedetail/${playlistId}/${theme.id}")
    }
    }
