/*
 * Draws a drawable divider between RecyclerView items and reserves space for it through
 * getItemOffsets. In vertical mode the divider runs along each item's bottom edge; in horizontal
 * mode it runs along each item's right edge. The Context constructors load
 * R.drawable.divider_horizontal, while the Drawable constructor uses the given divider in vertical
 * mode. Drawing is clipped to the padded area when the RecyclerView clips to its padding.
 */
package com.selravan.kids.mvp.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravan.kids.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Used both to draw and to size the offsets, through its intrinsic height or width.
     */
    private Drawable mDivider;

    /**
     * VERTICAL draws lines under items; any other value takes the horizontal path.
     */
    private int mOrientation;

    /**
     * Scratch rectangle reused for each child, so no Rect is allocated on every draw.
     */
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context) {
        this(context, VERTICAL);
    }

    public DividerItemDecoration(Drawable divider) {
        this.mDivider = divider;
        mOrientation = VERTICAL;
    }

    public DividerItemDecoration(Context context, int orientation) {
        mDivider = ContextCompat.getDrawable(context,R.drawable.divider_horizontal);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to measure, and drawHorizontal
        // would call into it.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // When clipping to padding, dividers span only the padded width and are clipped to the
        // padded area; otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(),
                    right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        // no divider below the last child
        final int childCount = parent.getChildCount() ;
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The line sits at the bottom of the child's decorated bounds, inside the space
            // getItemOffsets reserved, and follows translationY so it moves with animating items.
            // With bounds bottom 300, translation 0 and intrinsic height 2, the divider covers 298
            // to 300.
            final int bot = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int tp = bot - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, tp, right, bot);
            mDivider.draw(c);
        }
        c.restore();
    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        // Unlike drawVertical, every child including the last gets a divider: a right edge of 120
        // with width 1 draws from 119 to 120.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int r = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int lf = r - mDivider.getIntrinsicWidth();
            mDivider.setBounds(lf, top, r, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
