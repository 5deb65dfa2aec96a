/*
 * Tests stores kept in SharedPreferences under Robolectric: watch progress keyed by the active
 * profile, my-list entries keyed by playlist and content type, and the PIN with its locked
 * categories. ActiveProfile is global, so @After clears it to keep one test's profile out of the
 * next.
 */
package com.dortatra.tv.data

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of the SharedPreferences stores: per-profile keys, ordering, toggles, the parental PIN. */
@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * The id also serves as the display name.
     */
    private fun profile(id: String) = HushProfile(id, id, "a01_fox", isKids = false, createdAt = 0, updatedAt = 0)

    @After
    fun noProfile() = ActiveProfile.set(null)

    @Test
    fun watchProgressIsPerProfileAndNewestFirst() {
        ActiveProfile.set(profile("anna"))
        WatchProgressStore.save(ctx, 7, "movie", "Old", null, 30_000, 120_000)
        // The 5 ms pause gives the second save a later time, so it sorts first in
        // continue-watching.
        Thread.sleep(5)
        WatchProgressStore.save(ctx, 8, "movie", "New|title", null, 10_000, 100_000)
        // 30 000 of 120 000 ms watched gives a ratio of 0.25.
        assertEquals(0.25f, WatchProgressStore.getRatio(ctx, 7, "movie"))
        assertEquals(listOf(8, 7), WatchProgressStore.continueWatching(ctx).map { it.streamId })
        // The separator in a title is replaced, so the entry still reads back whole.
        assertEquals("New/title", WatchProgressStore.continueWatching(ctx).first().title)

        ActiveProfile.set(profile("ben"))
        // Another profile sees neither the ratio nor the list.
        assertEquals(0f, WatchProgressStore.getRatio(ctx, 7, "movie"))
        assertTrue(WatchProgressStore.continueWatching(ctx).isEmpty())
    }

    @Test
    fun myListTogglesPerPlaylist() {
        // toggle answers the new state: true when the item is added, false when it is removed.
        assertTrue(MyListStore.toggle(ctx, "p1", "series", 42))
        assertTrue(MyListStore.isInList(ctx, "p1", "series", 42))
        // The same id under another playlist or content type is a separate entry.
        assertFalse(MyListStore.isInList(ctx, "p2", "series", 42))
        assertFalse(MyListStore.isInList(ctx, "p1", "movie", 42))
        assertFalse(MyListStore.toggle(ctx, "p1", "series", 42))
        assertFalse(MyListStore.isInList(ctx, "p1", "series", 42))
    }

    @Test
    fun clearingThePinUnlocksEveryProfilesCategories() {
        PinStore.setPin(ctx, "1234")
        assertTrue(PinStore.checkPin(ctx, "1234"))
        assertFalse(PinStore.checkPin(ctx, "0000"))
        ActiveProfile.set(profile("kid"))
        // The category is locked while the kid profile is active.
        PinStore.toggleLock(ctx, "cat-9")
        assertEquals(setOf("cat-9"), PinStore.lockedCategoryIds(ctx))

        PinStore.clearPin(ctx)
        assertFalse(PinStore.hasPin(ctx))
        // Clearing the PIN also empties the set of locked categories.
        assertTrue(PinStore.lockedCategoryIds(ctx).isEmpty())
    }
}
