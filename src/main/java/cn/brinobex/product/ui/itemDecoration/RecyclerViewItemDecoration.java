/*
 * Adds equally sized spacing around RecyclerView items and paints it in one color, for linear and
 * grid layouts. Each constructor first loads shared defaults through defConfig, then applies its
 * own arguments, and finally lets init build the Paint from the resulting color. During layout,
 * getItemOffsets places a gap after every item by default and uses the edge flags to add or remove
 * the outer gaps. When drawing, onDraw reads back the insets the layout manager stored and fills
 * them with the paint.
 */
package cn.brinobex.product.ui.itemDecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView item装饰类
 *
 * @decorationSize : 间隔的大小
 * @decorationClolor : 间隔的颜色，默认透明
 * @isDrawAll : 控制是否上下左右都画间隔 ：false
 *
 * 注：isDrawAll 优先级更高
 * @isDrawHead : 控制是否在上方画间隔 ：false
 * @isDarwFoot : 控制是否下方画间隔 ：false
 * @isDrawLeft : 控制是否左边画间隔 ：false
 * @isDrawRight : 控制是否右边画间隔 ：false
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only by defConfig; when getInstance returns null, the field initializers below stay in
     * force.
     */
    private RecyclerViewItemDecorationConfig decorationConfig = null;

    private int decorationSize = 1;     //装饰间隔的大小
    private int decorationColor = Color.TRANSPARENT;  //装饰间隔的颜色

    private boolean isDrawAll = false;   //是否上下左右都画间隔
    private boolean isDrawHead = false;  //是否在上方画间隔
    private boolean isDrawFoot = false;  //是否在下方画间隔
    private boolean isDrawLeft = false;  //是否在左边画间隔
    private boolean isDrawRight = false; //是否在右边画间隔

    private Paint paint = null;

    public RecyclerViewItemDecoration() {
        // defConfig must run before the argument assignments, or the shared defaults would
        // overwrite the values passed in; init runs last so the paint picks up the final color.
        defConfig();
        init();
    }

    public RecyclerViewItemDecoration(int decorationSize) {
        defConfig();
        this.decorationSize = decorationSize;
        init();
    }

    public RecyclerViewItemDecoration(int decorationSize, int decorationColor) {
        defConfig();
        this.decorationSize = decorationSize;
        this.decorationColor = decorationColor;
        init();
    }

    public RecyclerViewItemDecoration(int decorationSize, int decorationColor, boolean isDrawAll) {
        defConfig();
        this.decorationSize = decorationSize;
        this.decorationColor = decorationColor;
        this.isDrawAll = isDrawAll;
        init();
    }


    public RecyclerViewItemDecoration(int decorationSize, int decorationColor, boolean isDrawHead, boolean isDrawFoot) {
        defConfig();
        this.decorationSize = decorationSize;
        this.decorationColor = decorationColor;
        this.isDrawHead = isDrawHead;
        this.isDrawFoot = isDrawFoot;
        init();
    }

    public RecyclerViewItemDecoration(int decorationSize, int decorationColor, boolean isDrawHead,
                                      boolean isDrawFoot, boolean isDrawLeft, boolean isDrawRight) {
        defConfig();
        this.decorationSize = decorationSize;
        this.decorationColor = decorationColor;
        this.isDrawHead = isDrawHead;
        this.isDrawFoot = isDrawFoot;
        this.isDrawLeft = isDrawLeft;
        this.isDrawRight = isDrawRight;
        init();
    }

    /**
     * Copies every setting from the shared config when one exists, so the no-argument constructor
     * yields those values rather than the field initializers.
     */
    private void defConfig(){
        decorationConfig = RecyclerViewItemDecorationConfig.getInstance();

        if (decorationConfig == null) {
            return;
        }

        decorationSize = decorationConfig.getDecorationSize();
        decorationColor = decorationConfig.getDecorationColor();
        isDrawAll = decorationConfig.isDrawAll();
        isDrawHead = decorationConfig.isDrawHead();
        isDrawFoot = decorationConfig.isDrawFoot();
        isDrawLeft = decorationConfig.isDrawLeft();
        isDrawRight = decorationConfig.isDrawRight();
    }

    private void init() {
        createPaint();
    }

    public int getDecorationSize() {
        return decorationSize;
    }

    public void setDecorationSize(int decorationSize) {
        this.decorationSize = decorationSize;
    }

    public int getDecorationColor() {
        return decorationColor;
    }

    public void setDecorationColor(int decorationColor) {
        this.decorationColor = decorationColor;
        // The paint is updated here because onDraw uses it as is; the size and flag setters need
        // no such step, since only getItemOffsets reads those values.
        if(paint == null){
            createPaint();
        }else{
            paint.setColor(decorationColor);
        }
    }

    public boolean isDrawAll() {
        return isDrawAll;
    }

    public void setDrawAll(boolean drawAll) {
        isDrawAll = drawAll;
    }

    public boolean isDrawHead() {
        return isDrawHead;
    }

    public void setDrawHead(boolean drawHead) {
        isDrawHead = drawHead;
    }

    public boolean isDrawFoot() {
        return isDrawFoot;
    }

    public void setDrawFoot(boolean drawFoot) {
        isDrawFoot = drawFoot;
    }

    public boolean isDrawLeft() {
        return isDrawLeft;
    }

    public void setDrawLeft(boolean drawLeft) {
        isDrawLeft = drawLeft;
    }

    public boolean isDrawRight() {
        return isDrawRight;
    }

    public void setDrawRight(boolean drawRight) {
        isDrawRight = drawRight;
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // parent is annotated non-null, so in practice this exit is taken for a RecyclerView
        // without an adapter, leaving outRect as the base call set it.
        if (parent == null || parent.getAdapter() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so this admits any LinearLayoutManager;
        // other managers get no offsets from here.
        if (!(layoutManager instanceof LinearLayoutManager) && !(layoutManager instanceof GridLayoutManager)) {
            return;
        }

        int pos = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        int left = 0, top = 0, right = 0, bottom = 0;

        // The grid test must come first because every GridLayoutManager would also match the
        // LinearLayoutManager branch.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // Indexes assume each item fills one span; lineCount is itemCount over spanCount
            // rounded up, so 7 items in 3 spans give 2 + 1 = 3 lines, and position 5 lands at
            // spanIndex 2, lineIndex 1.
            int lineCount = itemCount / spanCount + (itemCount % spanCount > 0 ? 1 : 0);
            int spanIndex = pos % spanCount;
            int lineIndex = pos / spanCount;
            // Every cell starts with a gap on its right and bottom so neighbours are separated
            // once; the edge rules below then adjust the outer cells.
            right = decorationSize;
            bottom = decorationSize;

            if (gridLayoutManager.getOrientation() != GridLayoutManager.HORIZONTAL) {
                // With a single span, spanIndex 0 takes this first branch, so the last-span rule
                // is skipped and the right gap stays.
                if (spanIndex == 0) {
                    if (isDrawAll || isDrawLeft) {
                        left = decorationSize;
                    }
                } else if (spanIndex == spanCount - 1) {
                    right = (isDrawAll || isDrawRight) ? decorationSize : 0;
                }

                if (lineIndex == 0) {
                    if (isDrawAll || isDrawHead) {
                        top = decorationSize;
                    }
                } else if (lineIndex == lineCount - 1) {
                    bottom = (isDrawAll || isDrawFoot) ? decorationSize : 0;
                }
            } else {
                // In a horizontal grid lines run left to right: head and foot act on the left of
                // the first line and the right of the last, while the right flag governs the top
                // of span 0 and the left flag the bottom of the last span.
                if (lineIndex == 0) {
                    if (isDrawAll || isDrawHead) {
                        left = decorationSize;
                    }
                } else if (lineIndex == lineCount - 1) {
                    right = (isDrawAll || isDrawFoot) ? decorationSize : 0;
                }

                if (spanIndex == 0) {
                    if (isDrawAll || isDrawRight) {
                        top = decorationSize;
                    }
                } else if (spanIndex == spanCount - 1) {
                    bottom = (isDrawAll || isDrawLeft) ? decorationSize : 0;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            // Vertical list: a bottom gap follows each item, head adds a top gap to position 0,
            // the last item loses its bottom gap unless foot is set, and the left and right flags
            // apply to every item.
            if (linearLayoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL) {
                bottom = decorationSize;

                if (pos == 0) {
                    if (isDrawAll || isDrawHead) {
                        top = decorationSize;
                    }
                } else if (pos == itemCount - 1) {
                    bottom = (isDrawAll || isDrawFoot) ? decorationSize : 0;
                }

                if (isDrawAll || isDrawLeft) {
                    left = decorationSize;
                }

                if (isDrawAll || isDrawRight) {
                    right = decorationSize;
                }
            } else {

                // The horizontal list mirrors this along x: a right gap after each item, head and
                // foot on the outer ends, and the left and right flags become bottom and top gaps
                // on every item.
                right = decorationSize;

                if (pos == 0) {
                    if (isDrawAll || isDrawHead) {
                        left = decorationSize;
                    }
                } else if (pos == itemCount - 1) {
                    right = (isDrawAll || isDrawFoot) ? decorationSize : 0;
                }

                if (isDrawAll || isDrawLeft) {
                    bottom = decorationSize;
                }

                if (isDrawAll || isDrawRight) {
                    top = decorationSize;
                }
            }
        }
        // Overwrites whatever the base call stored, so only these four values reach the layout
        // manager.
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager) && !(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        // This changes the RecyclerView's own clipping setting and leaves it off, so drawing is no
        // longer clipped to its padding.
        if (parent.getClipToPadding()) {
            parent.setClipToPadding(false);
        }

        if (paint == null) {
            createPaint();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The layout manager reports the insets stored for the child, which are the
            // getItemOffsets results combined with those of any other decorations on the same
            // RecyclerView.
            int leftDecoration = layoutManager.getLeftDecorationWidth(child);
            int topDecoration = layoutManager.getTopDecorationHeight(child);
            int rightDecoration = layoutManager.getRightDecorationWidth(child);
            int bottomDecoration = layoutManager.getBottomDecorationHeight(child);

            //画左边间隔
            if (leftDecoration > 0) {
                c.drawRect(child.getLeft() - leftDecoration, child.getTop(), child.getLeft(),
                        child.getBottom(), paint);
            }

            //画上方间隔
            if (topDecoration > 0) {
                // Top and bottom bands stretch across the side gaps to fill the corners: for a
                // child spanning x 10 to 110 with 2-pixel side gaps, the band covers x 8 to 112,
                // while the side bands cover only the child's height.
                c.drawRect(child.getLeft() - leftDecoration, child.getTop() - topDecoration,
                        child.getRight() + rightDecoration, child.getTop(), paint);
            }

            //画右边间隔
            if (rightDecoration > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + rightDecoration,
                        child.getBottom(), paint);
            }

            //画下方间隔
            if (bottomDecoration > 0) {
                c.drawRect(child.getLeft() - leftDecoration, child.getBottom(),
                        child.getRight() + rightDecoration, child.getBottom() + bottomDecoration, paint);
            }
        }
    }

    /**
     * Reuses an existing paint, so repeated calls only refresh anti-aliasing and the color.
     */
    private void createPaint() {
        if(paint == null){
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setColor(decorationColor);
    }
}
