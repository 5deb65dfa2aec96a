package com.dortatra.tv.ui.profile.dev

import com.dortatra.tv.data.HushProfile

/**
 * Profil listesindeki öğe anahtarı: profilin kimliği.
 */
internal object ProfilePickerScreenProfilePickerScreenClosure2x1x1x1x1 : (HushProfile) -> Any {
    override fun invoke(profile: HushProfile): Any = profile.id
}
