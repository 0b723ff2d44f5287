/*
 * Sizes a RelativeLayout so one side follows the other by a ratio, read from layout attributes or
 * set in code. The ratio is the explicit scale radio when it is positive. Otherwise it is
 * fixHeight/fixWidth when width drives the size, or fixWidth/fixHeight when height drives it.
 * onMeasure applies the ratio during layout passes. Each setter stores its value and calls
 * updateSize, which works from the current measured size and passes a new size to ProductUiUtil
 * only when it changed.
 */
package cn.brinobex.product.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.brinobex.product.R;
import cn.brinobex.product.util.Plog;
import cn.brinobex.product.util.ProductUiUtil;

public class ScaleRelativeLayout extends RelativeLayout {

    /**
     * Ratio of the derived side to the driving side; any value not above zero, including the -1
     * default from attributes, falls back to the fix width and height.
     */
    private float mScaleRadio;
    /**
     * 0 turns scaling off; WIDTH derives height from width, HEIGHT derives width from height.
     */
    private int mScaleType = 0;

    /**
     * Reference width and height whose proportion gives the ratio when mScaleRadio is not
     * positive.
     */
    private int fixWidth = 0;
    private int fixHeight = 0;

    private static final int WIDTH = 1;
    private static final int HEIGHT = 2;



    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleRelativeLayout(Context context) {
        this(context,null);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null){
            // Reads the ScaleImageView attribute set, so this layout accepts the same XML
            // attributes; the array is recycled once the four values are copied.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
            if(a != null){
                mScaleRadio = a.getFloat(R.styleable.ScaleImageView_scale_radio,-1f);
                mScaleType = a.getInt(R.styleable.ScaleImageView_scale_type,0);
                fixWidth = a.getInt(R.styleable.ScaleImageView_scale_fix_width,0);
                fixHeight = a.getInt(R.styleable.ScaleImageView_scale_fix_height,0);
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            float radio = mScaleRadio;
            if (radio <= 0) {//当ScaleRadio小于等于0时，获取由固定宽高得到的宽高比
                if (mScaleType == WIDTH) {
                    // Example: fixWidth 16 and fixHeight 9 give 0.5625. A zero fixWidth gives
                    // infinity, or NaN when both are zero, and the check below rejects both.
                    radio = ((float) fixHeight / (float) fixWidth);
                } else if (mScaleType == HEIGHT) {
                    radio = ((float) fixWidth / (float) fixHeight);
                }
            }

            // mScaleType为0时不按比例缩放
            if (mScaleType == 0 || !(radio > 0f) || Float.isInfinite(radio)) {
                // A ratio that is not positive, is NaN or is infinite also falls back to normal
                // measuring.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Only an exact, nonzero driving size is scaled; AT_MOST or UNSPECIFIED specs and a
            // zero size measure normally. Example: an exact width of 320 with ratio 0.5625 forces
            // an exact height of 180, and the cast truncates any fraction.
            if (mScaleType == WIDTH && widthMode == MeasureSpec.EXACTLY && width != 0) {
                int resultHeight = (int) (width * radio);
                int resultHeightSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, resultHeightSpec);
            } else if (mScaleType == HEIGHT && heightMode == MeasureSpec.EXACTLY && height != 0) {
                int resultWidth = (int) (height * radio);
                int resultWidthSpec = MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY);
                super.onMeasure(resultWidthSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            // If scaled measuring fails, the view is still measured normally so it gets a size,
            // and the error is then logged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Plog.e(e);
        }
    }

    /**
     * Applies the ratio outside a layout pass using the last measured size; before the first
     * measure both sizes are zero, so nothing changes and it returns early.
     */
    private void updateSize() {
        float radio = mScaleRadio;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (radio <= 0) {//当ScaleRadio小于等于0时，获取由固定宽高得到的宽高比
            if (mScaleType == WIDTH) {
                radio = ((float) fixHeight / (float) fixWidth);
            } else if (mScaleType == HEIGHT) {
                radio = ((float) fixWidth / (float) fixHeight);
            }
        }

        if (mScaleType == 0 || !(radio > 0f) || Float.isInfinite(radio)) {
            return;
        }

        if (mScaleType == WIDTH && width != 0) {
            height = (int) (width * radio);
        }
        if (mScaleType == HEIGHT && height != 0) {
            width = (int) (height * radio);
        }
        if (width == getMeasuredWidth() && height == getMeasuredHeight()) {
            return;//当width、height未发生改变的时候，不重复设置
        }
        // Reached only when the derived size differs from the measured one, so repeated setter
        // calls with the same values do not apply the size again.
        ProductUiUtil.setViewWidthHeight(this, width, height);

    }

    /**
     * Maps the enum to the WIDTH or HEIGHT code and recomputes the size at once.
     */
    public void setScaleRadioType(ScaleImageView.ImageScaleType scaleType) {
        switch (scaleType){
            case WIDTH:
                mScaleType = WIDTH;
                break;
            case HEIGHT:
                mScaleType = HEIGHT;
                break;
        }
        updateSize();
    }

    public void setScaleRadio(float radio) {
        mScaleRadio = radio;
        updateSize();
    }

    public void setFixWidth(int fixWidth) {
        this.fixWidth = fixWidth;
        updateSize();
    }

    public void setFixHeight(int fixHeight) {
        this.fixHeight = fixHeight;
        updateSize();
    }
    /**
     * Sets both sides before a single recompute, so no ratio built from one new and one old value
     * is applied in between.
     */
    public void setFixWidthHeight(int fixWidth, int fixHeight) {
        this.fixWidth = fixWidth;
        this.fixHeight = fixHeight;
        updateSize();
    }

    /**
     * Returns the raw int code, where 0 means no scaling, 1 width-driven and 2 height-driven.
     */
    public int getScaleRadioType(){
        return mScaleType;
    }

    public float getScaleRadio(){
        return mScaleRadio;
    }

    public int getFixWidth(){
        return fixWidth;
    }

    public int getFixHeight(){
        return fixHeight;
    }

    public static enum ImageScaleType {

        WIDTH, HEIGHT;
    }
}
