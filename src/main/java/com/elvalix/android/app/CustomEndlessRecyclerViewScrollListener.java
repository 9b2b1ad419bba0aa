package com.elvalix.android.app;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end, for lists whose item count and
 * whether more items exist are told by the caller after each page (the adapter may hold headers).
 * No page is asked for until the caller says more exist.
 */
public abstract class CustomEndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Items left below the last visible one when the next page is asked for.
     */
    private final int visibleThreshold = 5;
    /**
     * The first page, which the caller loads itself before scrolling asks for more.
     */
    private final int startingPageIndex = 1;
    private int currentPage = startingPageIndex;
    private int totalItemCount = 0;
    private boolean loading = false;
    private boolean callLoadMore = false;
    private boolean continueLoadMoreCallback = true;

    private final LinearLayoutManager mLayoutManager;

    public CustomEndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (loading || !callLoadMore || !continueLoadMoreCallback) {
            return;
        }
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Says whether the server has more items than the list holds.
     */
    public void setCallLoadMore(boolean callLoadMore) {
        this.callLoadMore = callLoadMore;
    }

    /**
     * Sets the number of items loaded so far; a page has arrived, so another may be asked for.
     */
    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
        this.loading = false;
    }

    /**
     * Says whether the page that arrived had items; an empty page stops further requests.
     */
    public void setContinueLoadMoreCallback(boolean continueLoadMoreCallback) {
        this.continueLoadMoreCallback = continueLoadMoreCallback;
        this.loading = false;
    }

    /**
     * Sets the page last loaded; the next page asked for is the one after it.
     */
    public void setPage(int page) {
        this.currentPage = page;
    }

    /**
     * Forgets the pages loaded, for a fresh list whose first page the caller reloads.
     */
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.totalItemCount = 0;
        this.loading = false;
        this.continueLoadMoreCallback = true;
    }

    /**
     * Asks for the given page.
     *
     * @param page            the page wanted
     * @param totalItemsCount items loaded so far
     * @param view            the list
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
