package com.dortatra.tv.ui.profile.dev

/**
 * Varsayılan içerik türü: her öğe için `null`.
 */
public object ProfileSetupScreenAvatarGridInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
