/*
 * Wraps a navigation step as a no-argument callback: on invoke it opens the browse route for a
 * playlist and kind, filtered by the service's category id when one exists.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController

import com.dortatra.tv.ui.screens.home.StreamingService

internal class CategoryBrowseAction(
                            kind: String,
                            svc: StreamingService,
                            nav: NavController,
                            playlistId: String,
                        ) : () -> Unit {
                            private val kind = kind
                            private val svc = svc
                            private val nav = nav
                            private val playlistId = playlistId

                            override fun invoke() {
                                // Only the exact kind "series" uses the series category id; every
                                // other kind uses the movie one.
                                val catId = if (kind == "series") svc.xtreamSeriesCategoryId
                                    else svc.xtreamMovieCategoryId
                                // Null or blank ids drop the query, e.g. playlist p1 with kind
                                // series gives mbrowse/p1/series.
                                if (!catId.isNullOrBlank()) {
                                    nav.navigate("mbrowse/$playlistId/$kind?catId=$catId")
                                } else {
                                    nav.navigate("mbrowse/$playlistId/$kind")
                                }
                            }
                        }
