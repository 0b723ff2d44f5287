/*
 * Builds a title bar from XML attributes: init, run from the constructor, reads colours, text,
 * left-button type and right-icon sizes once, inflates navigation_title_layout into this view,
 * then wires the child views. Attribute values are applied only at construction, so later changes
 * go through the setters. The left view either does nothing or finishes the hosting Activity. The
 * right icon exists only when ntvRightIcon is given; it is then built in code and added to
 * addLayout.
 */
package com.selravan.kids.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.bumptech.glide.Glide;
import com.selravan.kids.R;

/**
 * 标题自定义view
 */

public class NavigationTitleView extends FrameLayout {
    /**
     * <pre>
     * 点击左侧返回按钮 会自动调用Activity.finish方法
     * 使用此种类时 左侧会有返回按钮 自动finishActivity
     * </pre>
     */
    public static final int BACK = 0x0001;
    /**
     * 左侧不会有返回按钮或者其他功能
     */
    public static final int NONE = 0x0000;

    /*layout_background*/
    private int layoutBackgroundColor = Color.TRANSPARENT;
    /**
     * 此layout是否在StatusBar区域之内
     */
    private boolean inStatusBar = true;

    /**
     * 目前有两种种情况：1.后退(Back) 点击后退后 自动调用了Activity的finish方法
     * 2.其他 自定义
     */
    private int leftBackType = 0;
    /*center_text*/
    private String centerTextStr = "";
    /*center_text_color*/
    private int centerTextColor = Color.BLACK;

    /*right_view*/
    private int rightIconRes = -1;
    /**
     * -1 means not set in XML; init then falls back to the matching navigation_title_right_icon
     * dimen resource.
     */
    private int rightIconWidth = -1;
    private int rightIconHeight = -1;
    private int rightIconMarginRight = -1;
    /**right_view_padding*/
    private int rightIconPadding = 0;
    /**right_view_padding_horizontal*/
    private int rightIconPaddingHorizontal = 0;
    /**right_view_padding_vertical*/
    private int rightIconPaddingVertical = 0;

    /**最外层的Layout 用来处理InStatusBar*/
    private StatusFrameLayout parentLayout = null;
    /**用来控制TopbarView整个Layout*/
    private RelativeLayout addLayout = null;
    /**用来占Layout位置*/
    private View leftView = null;
    /**TopbarView Text*/
    private TextView centerText = null;
    /**右侧ImageView*/
    private ImageView rightIcon = null;

    /**
     * Code-built instances pass no attributes, so every field keeps the default written in init or
     * at its declaration.
     */
    public NavigationTitleView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //默认值
        inStatusBar = true;
        leftBackType = NONE;
        centerTextStr = "";

        // With attrs null the array holds no values, so each getter below returns its fallback
        // argument.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationTitleView);
        if (typedArray != null) {
            layoutBackgroundColor = typedArray.getColor(R.styleable.NavigationTitleView_ntvLayoutBackgroundColor, layoutBackgroundColor);
            inStatusBar = typedArray.getBoolean(R.styleable.NavigationTitleView_ntvInStatusBar, inStatusBar);
            // getString has no fallback argument and yields null when the attribute is missing,
            // replacing the empty default.
            centerTextStr = typedArray.getString(R.styleable.NavigationTitleView_ntvCenterText);
            centerTextColor = typedArray.getColor(R.styleable.NavigationTitleView_ntvCenterTextColor, centerTextColor);
            // Only NONE and BACK are handled by the switch below; any other value leaves the left
            // view's click state as inflated.
            leftBackType = typedArray.getInt(R.styleable.NavigationTitleView_ntvLeftBackType, NONE);
            rightIconRes = typedArray.getResourceId(R.styleable.NavigationTitleView_ntvRightIcon, -1);
            rightIconWidth = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconWidth, -1);
            rightIconHeight = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconHeight, -1);
            rightIconMarginRight = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconMarginRight, -1);
            // Shared padding is read first because it is the fallback for both axes: with
            // ntvRightIconPadding 8px and no axis values, horizontal and vertical both become 8px.
            rightIconPadding = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconPadding, 0);
            rightIconPaddingHorizontal = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconPaddingHorizontal, rightIconPadding);
            rightIconPaddingVertical = typedArray.getDimensionPixelOffset(R.styleable.NavigationTitleView_ntvRightIconPaddingVertical, rightIconPadding);

            // recycle returns the array for reuse, so it must not be read after this.
            typedArray.recycle();
        }

        // Inflating with this view as root attaches the layout as a child, so the lookups below
        // search the inflated tree.
        View view = inflate(context, R.layout.navigation_title_layout, NavigationTitleView.this);
        parentLayout = (StatusFrameLayout) view.findViewById(R.id.navigation_title_layout_parent_layout);
        addLayout = (RelativeLayout) view.findViewById(R.id.navigation_title_layout_add_layout);
        leftView = view.findViewById(R.id.navigation_title_layout_left_view);
        centerText = (TextView) view.findViewById(R.id.navigation_title_layout_center_text);

        //parentLayout 是否在statusBar之内
        parentLayout.setInStatusBar(inStatusBar);
        //中间文字
        centerText.setText(centerTextStr);
        centerText.setTextColor(centerTextColor);
        //layout背景色
        addLayout.setBackgroundColor(layoutBackgroundColor);

        switch (leftBackType) {
            case NONE:
                leftView.setOnClickListener(null);
                break;
            case BACK:
                // Field initializers run before the constructor body, so during construction the
                // listener is still null and is created here.
                if (onLeftViewClickBackListener == null) {
                    onLeftViewClickBackListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = getContext();
                            // The click is ignored unless the view's context is itself an
                            // Activity; a wrapped context fails instanceof.
                            if (context != null && context instanceof Activity) {
                                Activity activity = (Activity) context;
                                // finish is called only when ProductUtil.canUserActivity accepts
                                // the activity.
                                if(ProductUtil.canUserActivity(activity)) {
                                    activity.finish();
                                }
                            }
                        }
                    };
                }

                leftView.setOnClickListener(onLeftViewClickBackListener);
                break;
        }

        //右侧图标
        if (rightIconRes != -1) {
            // The icon is made in code, not in the layout, so it exists only when a resource id
            // was given; otherwise rightIcon stays null and the right-icon methods do nothing.
            rightIcon = new ImageView(context);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            int width = rightIconWidth;
            if (width == -1) {
                width = context.getResources().getDimensionPixelOffset(R.dimen.navigation_title_right_icon_width);
            }

            int height = rightIconHeight;
            if (height == -1) {
                height = context.getResources().getDimensionPixelOffset(R.dimen.navigation_title_right_icon_height);
            }

            // Sizes fall back per axis: with width unset and height 24px, width comes from
            // navigation_title_right_icon_width while height stays 24px; the rules then centre the
            // icon vertically and pin it to the right edge of addLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightIcon.setLayoutParams(params);
            addLayout.addView(rightIcon);
            // The resource id is loaded through Glide rather than set directly on the ImageView.
            Glide.with(getContext()).load(rightIconRes).into(rightIcon);

            int marginRight = rightIconMarginRight;
            if (marginRight == -1) {
                marginRight = context.getResources().getDimensionPixelOffset(R.dimen.navigation_title_right_icon_margin_right);
            }

            // Called after setLayoutParams and addView, so it works on the params already attached
            // to the icon.
            ProductUiUtil.setViewMarginRight(rightIcon, marginRight);

            // Padding is applied only when positive, so a zero or unset value keeps the
            // ImageView's own padding.
            if (rightIconPaddingHorizontal > 0) {
                ProductUiUtil.setViewPaddingHorizontal(rightIcon, rightIconPaddingHorizontal);
            }

            if (rightIconPaddingVertical > 0) {
                ProductUiUtil.setViewPaddingVertical(rightIcon, rightIconPaddingVertical);
            }
        } else {
            rightIcon = null;
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public StatusFrameLayout getParentLayout() {
        return parentLayout;
    }

    public TextView getCenterText() {
        return centerText;
    }

    public void setCenterText(String text) {
        // The view is updated only when the stored string is judged null by ProductUtil.isNull or
        // differs from text, so setting the same title twice does nothing.
        if (ProductUtil.isNull(centerTextStr) || !centerTextStr.equals(text)) {
            centerTextStr = text;
            if (centerText != null) {
                centerText.setText(centerTextStr);
            }
        }
    }

    /**
     * getString throws for an unknown id; the catch then leaves both the stored string and the
     * TextView unchanged.
     */
    public void setCenterText(int resid) {
        try {
            centerTextStr = getContext().getString(resid);

            //设置中间文字
            if (centerText != null) {
                centerText.setText(resid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Assigned only by init for the BACK type; reused when already present, so the same listener
     * instance is attached.
     */
    private OnClickListener onLeftViewClickBackListener = null;

    /**
     * Replaces whatever init attached, including the BACK finish behaviour; passing null clears
     * the click handler.
     */
    public void setLeftViewClickListener(View.OnClickListener onClickListener) {
        if (leftView != null) {
            leftView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing when no right icon was configured or it has been removed.
     */
    public void setRightViewClickListener(View.OnClickListener onClickListener){
        if(rightIcon != null) {
            rightIcon.setOnClickListener(onClickListener);
        }
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * After removal getRightIcon returns null and setRightViewClickListener does nothing; this
     * class has no way to add the icon back.
     */
    public void removeRightIcon() {
        if (rightIcon != null) {
            addLayout.removeView(rightIcon);
            rightIcon = null;
        }
    }
}
