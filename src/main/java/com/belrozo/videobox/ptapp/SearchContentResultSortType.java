package com.belrozo.videobox.ptapp;

/** How searched chat content is sorted; menus keep the ordinal, so the order stays. */
public enum SearchContentResultSortType {
    /**
     * New kinds go last; moving one shifts the ordinals menus keep.
     */
    MOST_RELEVANT,
    NAME_A_TO_Z,
    MOST_RECENTLY_ADDED
}
