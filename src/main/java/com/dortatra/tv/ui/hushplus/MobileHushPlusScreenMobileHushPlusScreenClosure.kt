/*
 * Fills a lazy list in fixed top-to-bottom order: intro, unlock button, pillar heading and one row
 * per pillar, addon heading and one row per addon, then footer.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/**
 * Pillar rows are keyed by each pair's first element and addon rows by `key`, so these values must
 * be unique within each list, since Compose lazy lists reject duplicate keys.
 */
internal val MobileHushPlusScreenMobileHushPlusScreenClosure: LazyListScope.() -> Unit = {
    item { YouAreAlreadyInsideTheHush() }
    item {
        MobilePrimaryButtonWithKey(label = "Unlock Full Access", focusKey = "hushplus-unlock-cta")
    }
    item { BuiltForTheHush() }
    items(HushPlusContent.pillars, key = { it.first }) { (emoji, name) ->
        PillarRowMobile(emoji, name)
    }
    item { AddonsFutureTeaser() }
    items(HushPlusContent.addons, key = { it.key }) { addon ->
        AddonTeaserRowMobile(
            title = addon.name,
            tag = addon.tagline,
            tagColor = addon.accent,
        )
    }
    item { HushPlusFooterMobile() }
}
