/*
 * Returns the year field of an entry, typed as Any.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.HushYear

internal object MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x3 : (HushYear) -> Any {
    override fun invoke(it: HushYear): Any = it.year
}
