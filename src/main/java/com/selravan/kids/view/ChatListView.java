/*
 * Adds pull-to-refresh to a ListView. A header row is hidden by a negative top padding equal to
 * mHeadContentHeight, and onTouchEvent enlarges that padding as the finger drags down while the
 * header is the first visible item. On release, a four-value state decides whether to call the
 * listener or slide the header back. Slides run on a Scroller, and computeScroll copies its value
 * into the header's padding each frame. Dragging is ignored until setCanRefresh(true), and
 * onRefreshComplete must be called to close a header left in REFRESHING.
 */
package com.selravan.kids.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;

import com.selravan.kids.R;

import common.utils.DensityUtil;
import common.utils.Logger;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * These are the header states. mState starts and rests at DONE, and it leaves REFRESHING only
     * through onRefreshComplete.
     */
    private final int RELEASE_To_REFRESH = 0;
    private final int PULL_To_REFRESH = 1;
    private final int REFRESHING = 2;
    private final int DONE = 3;
    /**
     * Finger travel is divided by this, with integer division, before it becomes padding, so the
     * header moves half as far as the finger.
     */
    private final int RATIO = 2;
    private ProgressBar mHeadprogressBar;
    /**
     * True once mStartY holds the start of the current drag; it is cleared on up or cancel so the
     * next gesture records a fresh start.
     */
    private boolean mIsRecored;
    private int mHeadContentHeight;
    private int mStartY;
    /**
     * Kept current by onScroll; a drag is recorded only while this is 0, which means the header
     * row is the first visible position.
     */
    private int mFirstItemIndex;
    private int mState = DONE;
    private PullRefreshListener mListener;
    private boolean mIsRefreshable;
    private LinearLayout mHeadView;
    private Scroller mScroller;
    private final int SCROLL_DURATION = 400;


    public ChatListView(Context context) {
        super(context);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // 2 is View.OVER_SCROLL_NEVER, which turns off the platform edge effect so only the
            // header reacts to a pull past the top.
            setOverScrollMode(2);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeadView =(LinearLayout) inflater.inflate(R.layout.chat_pull_refresh_head, this, false);
        mHeadprogressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        // This one value is both the hidden offset and the pull threshold: if dip2px returns 120
        // here, the header starts at padding -120 and a refresh is armed after 240 px of drag.
        mHeadContentHeight = DensityUtil.dip2px(context, 60);
        // The header takes list position 0, which is what the mFirstItemIndex == 0 checks look
        // for.
        addHeaderView(mHeadView, null, true);
        // With mState at DONE, this hides the progress bar and sets the padding to
        // -mHeadContentHeight at once, without animating.
        changeHeaderViewByState(false);
        setOnScrollListener(this);
        mState = DONE;
        mIsRefreshable = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mFirstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch stops any running slide, so computeScroll stops overwriting the padding that
        // the drag now sets.
        if (!mScroller.isFinished())
            mScroller.forceFinished(true);
        if (!mIsRefreshable)
            return super.onTouchEvent(event);
        int curY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A start point is taken only when the header is at the top; otherwise ACTION_MOVE
                // takes one later, once scrolling brings position 0 into view.
                if (mFirstItemIndex == 0 && !mIsRecored) {
                    mIsRecored = true;
                    mStartY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (mState) {
                    // Released past the threshold: refresh switches to REFRESHING, slides the
                    // header to padding 0 and notifies the listener.
                    case RELEASE_To_REFRESH:

                        refresh();
                        break;
                    // Released short of the threshold: the pull is abandoned and the header slides
                    // back to hidden.
                    case PULL_To_REFRESH:
                        mState = DONE;
                        changeHeaderViewByState(true);
                        break;
                    case DONE:
                        changeHeaderViewByState(true);
                        break;
                    case REFRESHING:
                        break;
                }
                mIsRecored = false;
                break;

            case MotionEvent.ACTION_MOVE:
                curY = (int) event.getY();
                // This handles drags that begin lower in the list: the start is taken at the first
                // move after the header becomes first visible.
                if (!mIsRecored && mFirstItemIndex == 0) {
                    mIsRecored = true;
                    mStartY = curY;
                }
                if (mState != REFRESHING && mIsRecored) {

                    if (mState == RELEASE_To_REFRESH) {
                        setSelection(0);
                        // With a 120 px header, a 200 px drag gives 100 < 120, which drops back to
                        // PULL_To_REFRESH; moving back above the start (0 or less) resets to DONE.
                        if (((curY - mStartY) / RATIO < mHeadContentHeight)
                                && (curY - mStartY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState(false);
                        } else if (curY - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState(false);
                        }
                    } else if (mState == PULL_To_REFRESH) {
                        setSelection(0);
                        // With a 120 px header, a 240 px drag gives 240 / 2 = 120 >= 120, which
                        // arms RELEASE_To_REFRESH.
                        if ((curY - mStartY) / RATIO >= mHeadContentHeight) {
                            mState = RELEASE_To_REFRESH;
                            changeHeaderViewByState(false);
                        } else if (curY - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState(false);
                        }
                    } else if (mState == DONE) {
                        // Any downward travel from DONE starts a pull; upward moves leave the list
                        // scrolling normally.
                        if (curY - mStartY > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState(false);
                        }
                    }

                    // The padding tracks the finger: with a 120 px header, a 100 px drag gives
                    // -120 + 50 = -70, so 50 px of the header shows.
                    if (mState == PULL_To_REFRESH) {
                        mHeadView.setPadding(
                                0,
                                -1 * mHeadContentHeight
                                        + (curY - mStartY) / RATIO, 0, 0);

                    }

                    // Past the threshold the padding goes positive: a 300 px drag gives 150 - 120
                    // = 30, which pushes the header below the list top.
                    if (mState == RELEASE_To_REFRESH) {
                        mHeadView.setPadding(0, (curY - mStartY) / RATIO
                                - mHeadContentHeight, 0, 0);
                    }
                }
                break;
        }

        // The event is passed on in every case so that normal list scrolling and item clicks keep
        // working.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the progress bar and the header padding to match mState. With anim false the padding
     * jumps to its target; with anim true, REFRESHING and DONE start a Scroller slide from the
     * current padding to 0 or to -mHeadContentHeight. The two pull states set no padding here,
     * because onTouchEvent sets it directly.
     */
    private void changeHeaderViewByState(boolean anim) {
        boolean startScroll = false;
        int headHeight = 0;
        switch (mState) {
            case RELEASE_To_REFRESH:

                mHeadprogressBar.setVisibility(View.VISIBLE);
                break;
            case PULL_To_REFRESH:

                mHeadprogressBar.setVisibility(View.VISIBLE);

                break;
            case REFRESHING:
                if (anim) {
                    startScroll = true;
                } else {
                    mHeadView.setPadding(0, 0, 0, 0);
                }
                mHeadprogressBar.setVisibility(View.VISIBLE);
                break;
            case DONE:
            default:
                if (anim) {
                    startScroll = true;
                    headHeight = -1 * mHeadContentHeight;
                } else {
                    mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                }
                mHeadprogressBar.setVisibility(View.GONE);
                break;
        }
        // Releasing at padding 30 into REFRESHING scrolls by 0 - 30 = -30 over 400 ms; closing
        // from 0 into DONE with a 120 px header scrolls by -120.
        if (anim && startScroll) {
            int curY = mHeadView.getPaddingTop();
            mScroller.forceFinished(true);

            mScroller.startScroll(0, curY, 0, headHeight - curY,
                    SCROLL_DURATION);
        }
        mHeadView.invalidate();
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        mListener = listener;
    }

    /**
     * This acts only while REFRESHING, so early or repeated calls are ignored; it slides the
     * header closed.
     */
    public void onRefreshComplete() {
        if (mState == REFRESHING) {
            mState = DONE;
            changeHeaderViewByState(true);
        }
    }

    private void onRefresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public interface PullRefreshListener {

        public abstract void onRefresh();
    }

    public void setCanRefresh(boolean canRefresh) {
        mIsRefreshable = canRefresh;
    }

    /**
     * The state is set before the listener runs, so a listener that calls onRefreshComplete right
     * away finds REFRESHING and closes the header.
     */
    private void refresh() {
        mState = REFRESHING;
        changeHeaderViewByState(true);
        onRefresh();
    }

    @Override
    public void computeScroll() {
        // While a slide runs, each draw copies the Scroller's current Y into the header's top
        // padding; setPadding requests a new layout, which leads to another draw and another call
        // here until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            mHeadView.setPadding(0, y, 0, 0);

        }
        super.computeScroll();
    }


    /**
     * Returns early when there is no adapter, no items, or no child view at the last visible
     * position; otherwise it only logs the list's measured height and bottom and the last child's
     * bottom.
     */
    public void scrollBottom(){
        ListAdapter adapter = getAdapter();
        if (adapter==null||adapter.getCount()<=0){
            return;
        }
        int bottomPosition = getLastVisiblePosition();
        // Children are indexed from the first visible position, so the adapter position is shifted
        // by getFirstVisiblePosition.
        View lastPosi = getChildAt(bottomPosition - getFirstVisiblePosition());
        if (lastPosi==null){
            return;
        }
        Logger.i("getMeasuredHeight="+getMeasuredHeight());
        Logger.i("getBottom="+getBottom());
        Logger.i("lastPosi.getBottom="+lastPosi.getBottom());
    }
}
