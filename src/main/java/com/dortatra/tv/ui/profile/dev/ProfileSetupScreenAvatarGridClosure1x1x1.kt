package com.dortatra.tv.ui.profile.dev

import com.dortatra.tv.data.HushAvatar

/**
 * Avatar ızgarasındaki öğe anahtarı: avatarın kimliği.
 */
internal object ProfileSetupScreenAvatarGridClosure1x1x1 : (HushAvatar) -> Any {
    override fun invoke(avatar: HushAvatar): Any = avatar.id
}
