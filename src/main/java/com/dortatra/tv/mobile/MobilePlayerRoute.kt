package com.dortatra.tv.mobile

import android.net.Uri

/** The phone player's route for [url] titled [title]; the URL and title travel encoded. */
fun mobilePlayerRoute(playlistId: String, url: String, title: String, isLive: Boolean): String =
    "mplayer/$playlistId/${Uri.encode(url)}/${Uri.encode(title)}/$isLive"
