/*
 * Turns finger moves at either end of the list into a changing header height or footer bottom
 * margin. On release it uses those sizes to decide whether to call the listener or snap back, and
 * mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore clears them.
 * setAdapter wraps a StickyListHeadersAdapter so that the first row of each group holds its header
 * inside one vertical row view. dispatchDraw paints the header of the top row's group after the
 * rows, so it lies over them. The view takes its own scroll-listener slot and forwards scroll
 * events to the listener given through setMyScrollListener.
 */
package com.example.king.dyu.gugemap;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.king.dyu.R;

/**
 * ListView for a StickyListHeadersAdapter: the first row of each group shows the group's header
 * above it, and the header of the group at the top stays pinned there while scrolling. A header
 * pulled down past its height calls onRefresh, and a footer pulled up or tapped calls onLoadMore.
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks for the two pull actions, both made from touch handling on the UI thread; the list
     * stays in its busy state until the matching stop method is called.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The refresh header and the load-more footer follow the finger at this fraction of its travel.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * May be null, in which case a refresh or load still starts and shows its busy state, but
     * nobody is told.
     */
    private IXListViewListener mListViewListener;
    /**
     * Receives the events from the scroll-listener slot this view keeps for itself.
     */
    private OnScrollListener mScrollListener;
    /**
     * Null when a plain adapter was set, which turns off pinned-header drawing in dispatchDraw.
     */
    private StickyListHeadersAdapter mStickyAdapter;
    /**
     * Passed back to getHeaderView as the view to reuse on every frame that draws a pinned header.
     */
    private View mPinnedHeader;
    /**
     * Raw screen Y of the last touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;

    /**
     * Its layout height is the current pull of the refresh header, read and written through
     * headerVisibleHeight and setHeaderVisibleHeight.
     */
    private final View mHeaderContainer;
    private final View mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * Release threshold and resting height while refreshing, read from the content's layout
     * params, so it is a pixel size only when the layout gives a fixed height.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh;
    private boolean mPullRefreshing;

    private final View mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    /**
     * Release threshold for the footer's bottom margin, taken from the footer content's layout
     * height.
     */
    private final int mPullLoadDelta;
    private boolean mEnablePullLoad;
    /**
     * Blocks further onLoadMore calls until stopLoadMore or setPullLoadEnable clears it.
     */
    private boolean mPullLoading;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Takes ListView's single scroll-listener slot; outside code must use setMyScrollListener
        // to get scroll events.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this list as parent, without attaching, gives the root layout params
        // suited to a list.
        View header = inflater.inflate(R.layout.sticky_list_refresh_header, this, false);
        mHeaderContainer = header.findViewById(R.id.map_refresh_container);
        mHeaderContent = header.findViewById(R.id.map_refresh_content);
        mHeaderHint = header.findViewById(R.id.map_refresh_hint);
        mHeaderTime = header.findViewById(R.id.map_refresh_time);
        mHeaderProgress = header.findViewById(R.id.map_refresh_progress);
        // Read before anything changes the content's layout params, so it keeps the layout's
        // value.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // Added as a non-selectable list header, so it counts in getHeaderViewsCount, which
        // dispatchDraw subtracts to get adapter positions.
        addHeaderView(header, null, false);
        setPullRefreshEnable(false);

        View footer = inflater.inflate(R.layout.sticky_list_load_more_footer, this, false);
        mFooterContent = footer.findViewById(R.id.map_load_more_content);
        mFooterHint = footer.findViewById(R.id.map_load_more_hint);
        mFooterProgress = footer.findViewById(R.id.map_load_more_progress);
        mPullLoadDelta = mFooterContent.getLayoutParams().height;
        // A tap on the footer goes through the same enable and busy guards as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setMyScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the hint and time but leaves the space they take inside the container.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Also clears any load in progress, so re-enabling shows the idle hint even if
        // stopLoadMore was never called.
        mPullLoading = false;
        // GONE removes the footer content's space as well, unlike the header's INVISIBLE.
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        showFooterState(R.string.map_load_more, false);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls are harmless.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
            showHeaderState(R.string.map_pull_refresh, false);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            showFooterState(R.string.map_load_more, false);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached view came from the old adapter and may not suit the new one.
        mPinnedHeader = null;
        if (adapter instanceof StickyListHeadersAdapter) {
            mStickyAdapter = (StickyListHeadersAdapter) adapter;
            // ListView wraps this adapter again, since header and footer views were added in the
            // constructor.
            super.setAdapter(new HeaderRowsAdapter(mStickyAdapter));
        } else {
            mStickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when a gesture arrives without a DOWN seen here, so the first move
        // gives a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only at the top of the list, and only when it is
                // already open or being pulled down, so pushing up can close it again; for
                // example, an 18px move down opens it by 10px.
                if (getFirstVisiblePosition() == 0 && (headerVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (footerPull() > 0 || deltaY < 0)) {
                    updateFooterPull(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every action other than down and move, cancel included, counts as a release.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The refresh starts only when the header was pulled past its full height.
                    if (mEnablePullRefresh && !mPullRefreshing && headerVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        showHeaderState(R.string.map_refreshing, true);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Snaps to the full height while refreshing and collapses otherwise.
                    setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
                }
                if (footerPull() > mPullLoadDelta) {
                    startLoadMore();
                }
                // The footer pull always springs back on release, whether or not a load started.
                setFooterPull(0);
                break;
        }
        // ListView still handles every event, so the list scrolls while the header or footer
        // moves.
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        if (!mEnablePullRefresh) {
            return;
        }
        // The cast truncates toward zero, so a 1px move (0.55 after the ratio) changes nothing.
        setHeaderVisibleHeight((int) delta + headerVisibleHeight());
        if (!mPullRefreshing) {
            showHeaderState(headerVisibleHeight() > mHeaderHeight ? R.string.map_release_refresh : R.string.map_pull_refresh, false);
        }
        // Keeps the list at its top while the header grows above the rows.
        setSelection(0);
    }

    private void updateFooterPull(float delta) {
        // While loading, the footer ignores pulls, so it cannot start a second load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        setFooterPull((int) delta + footerPull());
        showFooterState(footerPull() > mPullLoadDelta ? R.string.map_release_load : R.string.map_load_more, false);
    }

    private void startLoadMore() {
        // Shared guard for pulls and taps, which makes onLoadMore fire once per load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        showFooterState(R.string.map_loading, true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int headerVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Negative heights are clamped to 0, the fully closed header.
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int footerPull() {
        // The footer content's layout params must be MarginLayoutParams, or this cast fails.
        return ((MarginLayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterPull(int pull) {
        MarginLayoutParams lp = (MarginLayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(pull, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void showHeaderState(int hint, boolean busy) {
        mHeaderHint.setText(hint);
        mHeaderProgress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
    }

    private void showFooterState(int hint, boolean busy) {
        mFooterHint.setText(hint);
        // GONE here, unlike the header's INVISIBLE, frees the progress bar's space next to the
        // hint.
        mFooterProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Positions count only adapter rows, not the list's header view; ids are compared with equals,
     * and position 0 always opens a group.
     */
    private boolean isGroupStart(int position) {
        return position == 0 || !mStickyAdapter.getHeaderId(position).equals(mStickyAdapter.getHeaderId(position - 1));
    }

    /**
     * Draws the header of the group at the top over the rows, pushed up by the next group's
     * header as that one arrives.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header painted afterwards covers them.
        super.dispatchDraw(canvas);
        // While the refresh header is the first visible child this is negative and nothing is
        // pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mStickyAdapter == null || getChildCount() == 0 || first < 0 || first >= mStickyAdapter.getCount()) {
            return;
        }
        // When the top row opens its group and is not scrolled under the top padding, its own
        // header is fully shown and nothing is drawn over it.
        if (getChildAt(0).getTop() >= getPaddingTop() && isGroupStart(first)) {
            return;
        }
        mPinnedHeader = mStickyAdapter.getHeaderView(first, mPinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mPinnedHeader.getLayoutParams();
        // A positive layout height is used exactly; otherwise the header is measured at its
        // natural height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mPinnedHeader.getMeasuredHeight();
        // Laid out at the origin; the translate below moves it into place.
        mPinnedHeader.layout(0, 0, width, height);
        int offset = 0;
        // Looks for the next group's first visible row; its top pushes the pinned header up. With
        // top padding 0 and a height of 40, a row top of 25 gives an offset of -15, and a top of
        // 60 gives 0.
        for (int i = 1; i < getChildCount() && first + i < mStickyAdapter.getCount(); i++) {
            if (isGroupStart(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - height);
                break;
            }
        }
        canvas.save();
        // Clipping to the padded area keeps a header that is being pushed up out of the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * The adapter's rows, each with its group's header above it when it opens the group.
     */
    private class HeaderRowsAdapter extends BaseAdapter {
        /**
         * Data-set observers are handed to this delegate, so its change notices reach the list
         * directly.
         */
        private final StickyListHeadersAdapter mDelegate;

        HeaderRowsAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDelegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDelegate.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With a single view type, every recycled view is a HeaderRow, and a new one is made
            // otherwise.
            HeaderRow row = convertView instanceof HeaderRow ? (HeaderRow) convertView : new HeaderRow(getContext());
            // The row's previous item is passed back as the view to reuse, with the row as parent.
            View item = mDelegate.getView(position, row.mItem, row);
            // The last header view is offered for reuse even when the row did not show it the last
            // time.
            View header = isGroupStart(position) ? mDelegate.getHeaderView(position, row.mHeader, row) : null;
            row.show(header, item);
            return row;
        }
    }

    /**
     * Vertical pair of an optional group header above an item view, kept so both can be reused.
     */
    private static class HeaderRow extends LinearLayout {
        /**
         * Not cleared when a row is shown without a header, so the view stays available for reuse.
         */
        View mHeader;
        View mItem;

        HeaderRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void show(View header, View item) {
            // Detaches both old children first, since the reused views may be added back to this
            // same row.
            removeAllViews();
            if (header != null) {
                mHeader = header;
                addView(header);
            }
            mItem = item;
            addView(item);
        }
    }
}
