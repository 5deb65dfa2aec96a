package com.dortatra.tv.mobile

/**
 * Key for an entry: its title followed by its year (0 when unknown).
 */
internal object MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x2x1x1x1 : (MobileCollectionDetailScreenEntry) -> Any {
    override fun invoke(it: MobileCollectionDetailScreenEntry): Any = "${it.title}${it.year ?: 0}"
}
