package com.dortatra.tv.mobile

/** Uses the page id as the list key. */
internal object MobileHomeScreenMobileHomeScreenClosure2x3x1x1 : (PageDef) -> Any? {
    override fun invoke(it: PageDef): Any? = it.id
}
