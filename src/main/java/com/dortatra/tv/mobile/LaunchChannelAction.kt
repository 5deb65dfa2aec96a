/*
 * Binds a channel id and its recent-channel metadata to a launch callback, so invoking it calls
 * launchChannel with the id and just the metadata's name.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.RecentChannelStore

private class LaunchChannelAction(
                                    val launchChannel: (Int, String) -> Unit,
                                    val sid: Int,
                                    val meta: RecentChannelStore.Meta,
) : () -> Unit {
                        override fun invoke() {
                            launchChannel(sid, meta.name)
                        }
                    }
