/*
 * A ListView that is also its own scroll listener. onTouchEvent detects a pull that starts with
 * the top in view and calls the refresh listener. onScroll calls the load listener when the last
 * row shows. The flags loading, refreshing and noMoreData block repeat calls until the owner
 * clears them: stopRefreshing after a refresh, stopLoading after a page. A refresh also clears
 * noMoreData.
 */
package com.cydator.sdk.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView

/**
 * A list that pages: pulling down at its top asks for a refresh, scrolling to its last row asks
 * for the next page. The owner ends each with stopRefreshing/stopLoading, and showNoMoreData stops
 * the paging until the next refresh.
 */
class GmPagerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListView(context, attrs), AbsListView.OnScrollListener {

    interface OnLoadListener {
        fun onLoad()
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * Header and footer are added as non-selectable rows, so they count in totalItemCount and
     * shift adapter positions by one.
     */
    private val header = TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }
    private val footer = TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }
    private var loadListener: OnLoadListener? = null
    private var refreshListener: OnRefreshListener? = null
    /**
     * These flags are set here and cleared only by the owner's stop calls, so if the owner never
     * calls them, no further load or refresh fires.
     */
    private var loading = false
    private var refreshing = false
    private var noMoreData = false
    /**
     * -1 means the current gesture did not start with the first row visible, so that gesture
     * cannot refresh.
     */
    private var downY = -1f

    init {
        addHeaderView(header, null, false)
        addFooterView(footer, null, false)
        header.visibility = GONE
        // Because the view registers itself here, a later setOnScrollListener from outside would
        // replace this listener and stop the paging.
        setOnScrollListener(this)
    }

    fun setLoadListener(listener: OnLoadListener) {
        loadListener = listener
    }

    fun setRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun stopRefreshing() {
        refreshing = false
        header.visibility = GONE
    }

    fun stopLoading() {
        loading = false
        // Keeps the no-more-data text once showNoMoreData has run.
        if (!noMoreData) footer.text = ""
    }

    fun showNoMoreData() {
        noMoreData = true
        footer.text = "没有更多了"
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Position 0 is the header row, so the pull only has to start with that row in view,
            // even partly scrolled.
            MotionEvent.ACTION_DOWN -> downY = if (firstVisiblePosition == 0) ev.y else -1f
            MotionEvent.ACTION_UP -> {
                // A pull of a fifth of the list's height at its top refreshes.
                if (downY >= 0 && ev.y - downY > height / 5f && !refreshing) {
                    // For example, a 1000 px list needs a downward pull of more than 200 px.
                    refreshing = true
                    // Clearing noMoreData lets paging resume after the refresh.
                    noMoreData = false
                    header.text = "正在刷新..."
                    header.visibility = VISIBLE
                    refreshListener?.onRefresh()
                }
                downY = -1f
            }
        }
        // The event always passes on to ListView, so the list still scrolls during a pull.
        return super.onTouchEvent(ev)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Only a list longer than the screen pages on; a short first page has nothing below it.
        if (!loading && !refreshing && !noMoreData && visibleItemCount < totalItemCount &&
            firstVisibleItem + visibleItemCount >= totalItemCount
        ) {
            loading = true
            footer.text = "加载中..."
            loadListener?.onLoad()
        }
    }
}
