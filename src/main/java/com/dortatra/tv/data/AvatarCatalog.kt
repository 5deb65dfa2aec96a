/*
 * Holds a fixed in-memory list of avatar entries, each pairing a string id with a drawable
 * resource, a display name and a kind. all returns the list itself, while the human and animal
 * views are new filtered lists that keep catalog order. find scans the list by id, and the default
 * is whichever entry comes first. Lookups ignore order, but order still decides what all and the
 * filtered lists show and which avatar is the default, so moving an entry changes those.
 */
package com.dortatra.tv.data

import com.dortatra.tv.R

/**
 * Hardcoded catalog of the 36 user avatars shipped with the app.
 *
 * Bundled as drawables (R.drawable.avatar_*). Entries are looked up by
 * their stable `id`, so the list order does not matter for lookups.
 */
object AvatarCatalog {

    /**
     * Eighteen HUMAN entries come first, then eighteen ANIMAL entries, so defaultAvatar()
     * currently returns h01_alex. Every id here is distinct; find uses firstOrNull, so if two
     * entries ever shared an id, the later one could never be found. The list must stay non-empty,
     * because defaultAvatar() calls first(), which throws on an empty list. Each id is h or a plus
     * a two-digit number, and each drawable name is avatar_ followed by the id, so the two stay
     * easy to match when an entry is added.
     */
    private val entries: List<HushAvatar> = listOf(
        // Humans
        HushAvatar("h01_alex",   R.drawable.avatar_h01_alex,   "Alex",    HushAvatar.Kind.HUMAN),
        HushAvatar("h02_maya",   R.drawable.avatar_h02_maya,   "Maya",    HushAvatar.Kind.HUMAN),
        HushAvatar("h03_kenji",  R.drawable.avatar_h03_kenji,  "Kenji",   HushAvatar.Kind.HUMAN),
        HushAvatar("h04_sara",   R.drawable.avatar_h04_sara,   "Sara",    HushAvatar.Kind.HUMAN),
        HushAvatar("h05_jamal",  R.drawable.avatar_h05_jamal,  "Jamal",   HushAvatar.Kind.HUMAN),
        HushAvatar("h06_priya",  R.drawable.avatar_h06_priya,  "Priya",   HushAvatar.Kind.HUMAN),
        HushAvatar("h07_oliver", R.drawable.avatar_h07_oliver, "Oliver",  HushAvatar.Kind.HUMAN),
        HushAvatar("h08_zara",   R.drawable.avatar_h08_zara,   "Zara",    HushAvatar.Kind.HUMAN),
        HushAvatar("h09_luca",   R.drawable.avatar_h09_luca,   "Luca",    HushAvatar.Kind.HUMAN),
        HushAvatar("h10_aisha",  R.drawable.avatar_h10_aisha,  "Aisha",   HushAvatar.Kind.HUMAN),
        HushAvatar("h11_max",    R.drawable.avatar_h11_max,    "Max",     HushAvatar.Kind.HUMAN),
        HushAvatar("h12_yuki",   R.drawable.avatar_h12_yuki,   "Yuki",    HushAvatar.Kind.HUMAN),
        HushAvatar("h13_diego",  R.drawable.avatar_h13_diego,  "Diego",   HushAvatar.Kind.HUMAN),
        HushAvatar("h14_nora",   R.drawable.avatar_h14_nora,   "Nora",    HushAvatar.Kind.HUMAN),
        HushAvatar("h15_omar",   R.drawable.avatar_h15_omar,   "Omar",    HushAvatar.Kind.HUMAN),
        HushAvatar("h16_chloe",  R.drawable.avatar_h16_chloe,  "Chloe",   HushAvatar.Kind.HUMAN),
        HushAvatar("h17_kai",    R.drawable.avatar_h17_kai,    "Kai",     HushAvatar.Kind.HUMAN),
        HushAvatar("h18_lila",   R.drawable.avatar_h18_lila,   "Lila",    HushAvatar.Kind.HUMAN),
        // Animals
        HushAvatar("a01_fox",      R.drawable.avatar_a01_fox,      "Fox",      HushAvatar.Kind.ANIMAL),
        HushAvatar("a02_bear",     R.drawable.avatar_a02_bear,     "Bear",     HushAvatar.Kind.ANIMAL),
        HushAvatar("a03_lion",     R.drawable.avatar_a03_lion,     "Lion",     HushAvatar.Kind.ANIMAL),
        HushAvatar("a04_owl",      R.drawable.avatar_a04_owl,      "Owl",      HushAvatar.Kind.ANIMAL),
        HushAvatar("a05_panda",    R.drawable.avatar_a05_panda,    "Panda",    HushAvatar.Kind.ANIMAL),
        HushAvatar("a06_rabbit",   R.drawable.avatar_a06_rabbit,   "Rabbit",   HushAvatar.Kind.ANIMAL),
        HushAvatar("a07_cat",      R.drawable.avatar_a07_cat,      "Cat",      HushAvatar.Kind.ANIMAL),
        HushAvatar("a08_dog",      R.drawable.avatar_a08_dog,      "Dog",      HushAvatar.Kind.ANIMAL),
        HushAvatar("a09_tiger",    R.drawable.avatar_a09_tiger,    "Tiger",    HushAvatar.Kind.ANIMAL),
        HushAvatar("a10_wolf",     R.drawable.avatar_a10_wolf,     "Wolf",     HushAvatar.Kind.ANIMAL),
        HushAvatar("a11_koala",    R.drawable.avatar_a11_koala,    "Koala",    HushAvatar.Kind.ANIMAL),
        HushAvatar("a12_dragon",   R.drawable.avatar_a12_dragon,   "Dragon",   HushAvatar.Kind.ANIMAL),
        HushAvatar("a13_dolphin",  R.drawable.avatar_a13_dolphin,  "Dolphin",  HushAvatar.Kind.ANIMAL),
        HushAvatar("a14_robot",    R.drawable.avatar_a14_robot,    "Robot",    HushAvatar.Kind.ANIMAL),
        HushAvatar("a15_unicorn",  R.drawable.avatar_a15_unicorn,  "Unicorn",  HushAvatar.Kind.ANIMAL),
        HushAvatar("a16_penguin",  R.drawable.avatar_a16_penguin,  "Penguin",  HushAvatar.Kind.ANIMAL),
        HushAvatar("a17_monkey",   R.drawable.avatar_a17_monkey,   "Monkey",   HushAvatar.Kind.ANIMAL),
        HushAvatar("a18_elephant", R.drawable.avatar_a18_elephant, "Elephant", HushAvatar.Kind.ANIMAL),
    )

    /** Full unified list. */
    fun all(): List<HushAvatar> = entries

    /** Just the human avatars. */
    fun humans(): List<HushAvatar> = entries.filter { it.kind == HushAvatar.Kind.HUMAN }

    /** Just the animal avatars. */
    fun animals(): List<HushAvatar> = entries.filter { it.kind == HushAvatar.Kind.ANIMAL }

    /** Lookup by id, returns null for unknown ids. */
    fun find(id: String): HushAvatar? = entries.firstOrNull { it.id == id }

    /** First entry, used as the default avatar. */
    fun defaultAvatar(): HushAvatar = entries.first()
}
