/*
 * Static helpers that apply common settings to Android views, each usually ignoring a null
 * argument. They set single-line ellipsizing and underlining on text, force or restore layout
 * direction, read theme attributes with fallbacks, show an icon and label for a position type, and
 * compute a view's center. Layout-direction calls chain from Activity to Window to the decor view,
 * so the whole view tree is affected. No state is kept between calls.
 */
package com.selravan.kids.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;

public class UiUtil {

    public static void singleLineTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        // Ellipsis at the end plus a one-line limit, so overflowing text is cut with "…" instead
        // of wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
    }

    public static int getDimens(Context context, int r) {
        // getDimensionPixelOffset converts the dimension to pixels and truncates to an int; a null
        // context throws.
        return context.getResources().getDimensionPixelOffset(r);
    }

    public static void leftToRight(Activity activity) {
        if (activity == null) {
            return;
        }
        // Sets the decor view's layout direction; child views inherit layout direction by default,
        // so the whole window lays out left-to-right unless a child sets its own.
        leftToRight(activity.getWindow());
    }

    public static void leftToRight(Window window) {
        if (window != null) {
            try {
                UiUtil.leftToRight(window.getDecorView());
            } catch (Exception e) {

            }
        }
    }

    public static void leftToRight(View view) {
        if (view == null) {
            return;
        }

        try {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } catch (Exception e) {

        }
    }

    public static void locale(View view) {
        if (view == null) {
            return;
        }

        // Restores the direction implied by the current locale; unlike leftToRight, there is no
        // try/catch here.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    }

    public static int getAttrColor(Context context, int attrId, int defaultColor) {
        try {
            TypedValue typedValue = new TypedValue();

            // resolveAttribute follows references (resolveRefs true), and its boolean result is
            // ignored. An attribute the theme lacks leaves the new TypedValue's data at 0, so the
            // default is returned only when an exception is thrown, for example with a null
            // context.
            context.getTheme().resolveAttribute(attrId, typedValue, true);

            return typedValue.data;

        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static int getAttrColor(Context context, int attrId) {
        return getAttrColor(context, attrId, Color.BLACK);
    }

    public static int getAttrInt(Context context, int attrId, int defaultInt) {
        try {
            TypedValue typedValue = new TypedValue();

            context.getTheme().resolveAttribute(attrId, typedValue, true);

            // Same lookup as getAttrColor: data holds the raw int of the resolved value, and an
            // unresolved attribute gives 0, not defaultInt.
            return typedValue.data;

        } catch (Exception e) {
            return defaultInt;
        }
    }

    public static int getAttrInt(Context context, int attrId) {
        return getAttrInt(context, attrId, 0);
    }

    public static int getAttrRes(Context context, int attrId, int defaultRes) {
        try {
            TypedValue typedValue = new TypedValue();

            context.getTheme().resolveAttribute(attrId, typedValue, true);

            // resourceId of the resolved value; it is 0 when no resource backs the value.
            // defaultRes (-1 in the short overload) is returned only on an exception.
            return typedValue.resourceId;

        } catch (Exception e) {
            return defaultRes;
        }
    }

    public static int getAttrRes(Context context, int attrId) {
        return getAttrRes(context, attrId, -1);
    }
    public static void openLine(TextView textView) {
        if (textView == null) {
            return;
        }

        // setFlags replaces the whole flag set with the underline flag alone, clearing any earlier
        // paint flags; the next line re-enables anti-aliasing because of that.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    // positionType: 1 = GPS, 2 = base station, 3 = WiFi
    public static void showPositionType(int positionType, TextView showTextView, ImageView imageView) {
        // Any other positionType leaves both views untouched. Each view is null-checked
        // separately, so the text can be set without the image and vice versa. Each icon gets its
        // own size, passed through ProductUtil.dpToPxInt as 12x12, 13x12 and 14x10.
        Context context;
        switch (positionType) {
            case 1:
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.showinfo_satellite_image);
                    context = imageView.getContext();
                    ProductUiUtil.setViewWidthHeight(imageView, ProductUtil.dpToPxInt(context, 12.0F), ProductUtil.dpToPxInt(context, 12.0F));
                }

                if (showTextView != null) {
                    showTextView.setText(R.string.gps_location);
                }
                break;
            case 2:
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.showinfo_tracksign_image);
                    context = imageView.getContext();
                    ProductUiUtil.setViewWidthHeight(imageView, ProductUtil.dpToPxInt(context, 13.0F), ProductUtil.dpToPxInt(context, 12.0F));
                }

                if (showTextView != null) {
                    showTextView.setText(R.string.base_station_location);
                }
                break;
            case 3:
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.infowindow_positiontype_wifi);
                    context = imageView.getContext();
                    ProductUiUtil.setViewWidthHeight(imageView, ProductUtil.dpToPxInt(context, 14.0F), ProductUtil.dpToPxInt(context, 10.0F));
                }

                if (showTextView != null) {
                    showTextView.setText(R.string.wifi_location);
                }
                break;
        }
    }

    /**
     * 获取view中心点x
     * @param view 传入的view
     * @return 中心点x坐标值
     */
    public static int getViewCenterX(View view){
        if (view == null){
            return -1;
        }
        // Coordinates are relative to the parent and are 0 before layout. Integer halving
        // truncates: left 100 and right 301 give 201/2 = 100, plus 100, so 200. The -1 null result
        // cannot be told apart from a real center at -1.
        return (view.getRight()-view.getLeft())/2+view.getLeft();
    }

    /**
     * 获取view中心点y
     * @param view 传入的view
     * @return 中心点y坐标值
     */
    public static int getViewCenterY(View view){
        if (view == null){
            return -1;
        }
        // Vertical counterpart of getViewCenterX, with the same parent-relative coordinates,
        // truncation and -1 result for null.
        return (view.getBottom()-view.getTop())/2+view.getTop();
    }


}
