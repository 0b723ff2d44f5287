/*
 * Draws a resizable fence preview as a rectangle or a circle. It keeps sizes in meters, clamped to
 * 200–2000, and converts them to pixels with `scale`. The labels are created lazily, once, on the
 * first `update` or `setIsCircle`. Calling `setIsCircle` before `update` matters: an update for
 * the other shape only stores its value without resizing or relabelling. `zoomX` and `zoomY` turn
 * drag distances in pixels into meter changes and feed them back through `update`.
 */
package com.selravan.kids.view.fencing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.brinobex.product.util.ProductUiUtil;

import com.selravan.kids.R;
import com.selravan.kids.view.AppTextView;

import common.utils.DensityUtil;

public class FencingView extends RelativeLayout implements IFencingView {
    private AppTextView diameterTv, widthTv, heightTv;
    private AppTextView fencingNameTv;
    /**
     * Sizes in meters, as the "m" suffix on the labels shows, each kept within 200–2000 by
     * `update`.
     */
    int width, height, diameter;
    /**
     * Pixels per meter; at 0.3, a 500 m side is drawn as 150 px.
     */
    float scale = 0.3f;
    boolean isCircle;
    /**
     * Makes sure `init` adds the label views only once, whichever of its three callers runs first.
     */
    boolean hasInit;
    private Context context;

    public FencingView(Context context) {
        super(context);
        this.context = context;
    }

    public FencingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public FencingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Places the width label at bottom centre, the height label vertically centred on the left
     * edge, the diameter label in the centre, and the name 24 dp below the top.
     * `setClipChildren(false)` lets the children draw past the view's bounds.
     */
    private void init() {
        setClipChildren(false);
        widthTv = createTextView();
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(ALIGN_PARENT_BOTTOM);
        lp1.addRule(CENTER_HORIZONTAL);
        this.addView(widthTv, lp1);
        heightTv = createTextView();
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_VERTICAL);
        this.addView(heightTv, lp2);

        diameterTv = createTextView();
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.addRule(CENTER_IN_PARENT);
        this.addView(diameterTv, lp3);

        fencingNameTv = createTextView();
        fencingNameTv.setTextSize(14);
        fencingNameTv.setText(context.getString(R.string.fence_press_edit));
        fencingNameTv.setTextColor(ContextCompat.getColor(context, R.color.fencing_view_title_text_color));
        ProductUiUtil.setTextBold(fencingNameTv);
        fencingNameTv.setSingleLine(true);
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(CENTER_HORIZONTAL);
        lp4.topMargin = DensityUtil.dip2px(getContext(), 24);
        this.addView(fencingNameTv, lp4);
    }

    /**
     * Labels start invisible and only appear when `showTextviews` is called.
     */
    private AppTextView createTextView() {
        AppTextView tv = new AppTextView(getContext());
        tv.setTextColor(ContextCompat.getColor(context, R.color.fencing_view_title_text_color));
        tv.setVisibility(INVISIBLE);
        tv.setTextSize(14);
        ProductUiUtil.setTextBold(tv);
        return tv;
    }

    /**
     * Divides the pixel delta by `scale` to get meters. A rectangle grows by twice that amount
     * because both sides move; a circle grows by 1.42 times it. For example, at scale 0.3 a 15 px
     * drag is 50 m, so width 400 becomes 500, or diameter 400 becomes 471. A negative delta
     * shrinks the shape, down to the clamp.
     */
    public void zoomX(float target) {
        target = target / scale;
        if (isCircle) {
            update((int) (diameter + target * 1.42));
        } else {
            update((int) (width + target * 2), height);
        }
    }

    public void zoomY(float target) {
        target = target / scale;
        if (isCircle) {
            update((int) (diameter + target * 1.42));
        } else {
            update(width, (int) (height + target * 2));
        }
    }

    @Override
    public void setFencingName(String name) {
    }

    /**
     * Clamps first, so 3000×100 becomes 2000×200, which is 600×60 px at scale 0.3. The values are
     * stored even in circle mode, but layout and labels change only for a rectangle. It needs
     * layout params to be present, so the view must already be attached to a parent.
     */
    @Override
    public void update(int width, int height) {
        if (width > 2000)
            width = 2000;
        if (width < 200)
            width = 200;
        if (height > 2000)
            height = 2000;
        if (height < 200)
            height = 200;

        this.width = width;
        this.height = height;
        if (!isCircle) {
            if (!hasInit) {
                hasInit = true;
                init();
            }
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = (int) (this.width * scale);
            lp.height = (int) (this.height * scale);
            this.setLayoutParams(lp);
            widthTv.setText(width + "m");
            heightTv.setText(height + "m");
        }
    }

    /**
     * Clamps and stores the diameter in any mode, but resizes into a square and relabels only when
     * `isCircle` is set.
     */
    @Override
    public void update(int diameter) {
        if (diameter > 2000)
            diameter = 2000;
        if (diameter < 200)
            diameter = 200;
        this.diameter = diameter;
        if (isCircle) {
            if (!hasInit) {
                hasInit = true;
                init();
            }
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = (int) (this.diameter * scale);
            lp.height = (int) (this.diameter * scale);
            this.setLayoutParams(lp);
            diameterTv.setText(diameter + "m");
        }
    }

    @Override
    public void showTextviews() {
        if (isCircle) {
            diameterTv.setVisibility(View.VISIBLE);
        } else {
            widthTv.setVisibility(View.VISIBLE);
            heightTv.setVisibility(View.VISIBLE);
        }
        fencingNameTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTextViews() {
        fencingNameTv.setVisibility(View.INVISIBLE);
        diameterTv.setVisibility(View.INVISIBLE);
        widthTv.setVisibility(View.INVISIBLE);
        heightTv.setVisibility(View.INVISIBLE);
    }

    public void setEditMode(boolean edit) {

    }

    /**
     * The exact float comparison skips the work when the scale is unchanged. Otherwise it re-runs
     * `update` with the stored meters so the pixel size matches the new scale.
     */
    @Override
    public void setMeterPx(float scale) {
        if (scale != this.scale) {
            this.scale = scale;
            if (isCircle) {
                update(this.diameter);
            } else {
                update(this.width, this.height);
            }
        }
    }

    /**
     * Returns meters: the diameter for a circle, or the larger side for a rectangle.
     */
    @Override
    public float calculateSize() {
        if (isCircle) {
            return diameter;
        }
        return width > height ? width : height;
    }

    /**
     * Hides only the labels of the other shape; the current shape's labels keep whatever
     * visibility they had.
     */
    @Override
    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        if (!hasInit) {
            hasInit = true;
            init();
        }
        if (isCircle) {
            widthTv.setVisibility(INVISIBLE);
            heightTv.setVisibility(INVISIBLE);
            setBackgroundResource(R.drawable.bg_circle_fencing);
        } else {
            diameterTv.setVisibility(INVISIBLE);
            setBackgroundResource(R.drawable.bg_rect_fencing);
        }
    }

    @Override
    public boolean isCircle() {
        return isCircle;
    }

    @Override
    public int getFencingDiameter() {
        return diameter;
    }

    /**
     * Uses the bounds from the last layout pass, in the parent's coordinates.
     */
    @Override
    public Rect getFencingRect() {
        int top = this.getTop();
        int left = this.getLeft();
        int right = this.getRight();
        int bottom = this.getBottom();
        return new Rect(left, top, right, bottom);
    }
}
