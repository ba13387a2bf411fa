package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number once the list is scrolled within visibleThreshold
 * items of its end. The loading flag blocks further calls until the item count grows.
 */
public abstract class EndlessRecyclerOnScrollListenerNewGrid extends RecyclerView.OnScrollListener {

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 1; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;
    public EndlessRecyclerOnScrollListenerNewGrid(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        onFirstVisibleItem(firstVisibleItem);
        // No attached children means the list was emptied, so tracking starts over.
        if (visibleItemCount == 0)
        {
            previousTotal = 0;
            loading = true;
        }

        if (loading) {

            // Any growth past previousTotal ends the wait: with previousTotal 10, a total of 11
            // ends it.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: total 20, visible 5, first 14 gives 15 <= 15, so more is loaded.
        boolean nextGroup = (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold);
        if (!loading && nextGroup) {
            // current_page starts at 1, so the first request is page 2. It is not reset when the
            // list empties.
            current_page++;
            onLoadMore(current_page);
            loading = true;

        }
    }

    public abstract void onLoadMore(int page);

    public void onFirstVisibleItem(int firstVisibleItem) {
    }

}
