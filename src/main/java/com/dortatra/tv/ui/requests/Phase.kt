package com.dortatra.tv.ui.requests

/** The content-selection step the catalog picker is on. */
internal enum class Phase {
    /**
     * Declaration order fixes ordinal and compareTo, so reordering entries changes both.
     */
    CONTACT,
    PICK,
    SERIES_DETAIL,
    MULTI_EPISODE_PICKER,
    DETAILS,
    SUCCESS
}
