/*
 * A horizontal carousel list that tracks which child straddles its middle, enlarges children as
 * they near that middle, and can scroll a given position to the middle. The overridden setAdapter
 * and setLayoutManager keep typed copies that onScrolled, updateItem and scrollCalibrationPosition
 * rely on; those methods stop early while no LinearLayoutManager is set. onScrollStateChanged
 * records the middle position when a scroll begins and, once the list is idle again, passes the
 * new middle position to OnScrollEndListener if it changed. Item width is one third of the view's
 * measured width, so three items fill the view.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.selravan.kids.util.UiUtil;

public class HeadRecyclerView extends RecyclerView {
    private Adapter mAdapter = null;
    private LinearLayoutManager mLayoutManager = null;

    /**
     * Cached slot width in pixels; stays -1 until getItemWidth runs after the view has been
     * measured.
     */
    private int itemWidth = -1;
    /**
     * Cached centre used by updateItem; it is fetched once and reused, so it is not refreshed if
     * the view later resizes.
     */
    private int thisCenterX = -1;
    private OnScrollEndListener mOnScrollEndListener = null;
    /**
     * Middle position when the current scroll began, or -1 between scrolls.
     */
    private int startScrollPosi = -1;//记录开始滑动的位置

    public HeadRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) layout;
        } else {
            mLayoutManager = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching may happen before measurement, in which case the width stays -1 and is
        // computed on a later call.
        getItemWidth();
    }

    public int getItemWidth() {
        // Once a positive width has been stored it is never recomputed.
        if (itemWidth < 0) {
            if (getMeasuredWidth() > 0) {
                itemWidth = getMeasuredWidth() / 3;
            } else {
                itemWidth = -1;
            }
        }
        return itemWidth;
    }

    private int getCenterX() {
        // Half the view's width, in the same parent-relative coordinates that the children's
        // getLeft and getRight use.
        return (getRight() - getLeft()) / 2;
    }

    /**
     * 取出位置，取出中间的view
     */
    public int getCenterPosition() {
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int endPosi = manager.findLastVisibleItemPosition();
                int startPosi = manager.findFirstVisibleItemPosition();
                int centerX = getCenterX();
                if (centerX < 0) return -1;
                // Returns the first visible child whose horizontal span contains the centre, so a
                // child edge lying exactly on the centre wins over the child that follows it.
                for (int i = startPosi; i <= endPosi; i++) {
                    View view = manager.findViewByPosition(i);
                    if (view != null) {
                        if (view.getLeft() <= centerX && centerX <= view.getRight()) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    public View getPositionView(int posi) {
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                return manager.findViewByPosition(posi);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 检查位置
     */
    private boolean canUserPosition(int position) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return false;
        } else if (position < 0 || position >= mAdapter.getItemCount() - 1) {
            return false;
        }
        return true;
    }

    /**
     * 定位动画
     *
     * @param position 想要滑到该位置
     */
    public void scrollCalibrationPosition(int position) {
        if (canUserPosition(position)) {
            if ((mLayoutManager == null)) {
                return;
            }
            int centerPosition = getCenterPosition();
            if (centerPosition < 0 || centerPosition == position) {
                return;
            }
            // Scrolls by whole slots: with the middle at 2, a target of 4 and slots 300 px wide,
            // the list scrolls 600 px to the right.
            smoothScrollBy((position - centerPosition) * itemWidth, 0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE://滑动停止
                if (mOnScrollEndListener != null) {
                    int centerPosi = getCenterPosition();
                    if (startScrollPosi != centerPosi && centerPosi >= 0 && centerPosi < mAdapter.getItemCount()) {
                        mOnScrollEndListener.scrollEnd(centerPosi);
                    }
                }
                startScrollPosi = -1;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING://手指拖动
            case RecyclerView.SCROLL_STATE_SETTLING://用户没有触摸
                // Only the first DRAGGING or SETTLING after idle records a start, so a fling that
                // follows a drag keeps the position from before the drag.
                if (startScrollPosi < 0) {
                    startScrollPosi = getCenterPosition();
                }
                break;
        }
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx != 0) {
            if (mLayoutManager == null || mAdapter == null) {
                return;
            }
            updateItem();
        }
    }

    public void updateItem() {
        if (thisCenterX < 0) {
            thisCenterX = UiUtil.getViewCenterX(this);
        }
        if (thisCenterX < 0) return;
        int startPosi = mLayoutManager.findFirstVisibleItemPosition();
        int endPosi = mLayoutManager.findLastVisibleItemPosition();
        // Scale falls off linearly with distance from the centre: 1.6 when centred, and for a 300
        // px slot, 1.3 at 150 px away; children one slot away or farther are reset to 1.
        for (int i = startPosi; i <= endPosi; i++) {
            View childView = mLayoutManager.findViewByPosition(i);
            if (childView == null) continue;
            int childCenterX = UiUtil.getViewCenterX(childView);//item的中心点
            int disCent = Math.abs(thisCenterX - childCenterX);//item到屏幕中间的距离
            if (disCent < getItemWidth()) {
                float scale = (itemWidth - disCent) * 0.6F / itemWidth + 1;
                childView.setScaleX(scale);
                childView.setScaleY(scale);
            } else {
                childView.setScaleX(1);
                childView.setScaleY(1);
            }
        }
    }


    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
        mOnScrollEndListener = onScrollEndListener;
    }

    public interface OnScrollEndListener {

        void scrollEnd(int position);
    }


}
