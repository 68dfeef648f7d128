/*
 * Called by ListPropertyAdapter with the last visible position when scrolling reaches the list's
 * end.
 */
package com.welnoto.pakacres.adapters;

public interface OnLoadMoreListener {
    void onLoadMore(int lastVisibleItem);
}
