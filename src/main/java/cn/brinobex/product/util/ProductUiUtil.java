/*
 * Static shortcuts for view visibility, short toasts, layout size, margins, padding and bold text.
 * The size and margin helpers edit the view's existing layout params in place and then set them
 * back on the view, which requests a new layout pass.
 */
package cn.brinobex.product.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ProductUiUtil {

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        // The string resource is resolved first, so an unknown id throws before any toast is made.
        toast(context, context.getString(resId));
    }

    /**
     * Sizes in pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
     */
    public static void setViewWidth(View view, int width) {
        // Needs the view to already have layout params, which it gets once added to a parent or
        // inflated with one; otherwise this is null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Setting the params again is what requests a relayout; changing the field alone would
        // not.
        view.setLayoutParams(params);
    }

    public static void setViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setViewMarginLeft(View view, int margin) {
        // The cast throws ClassCastException unless the parent's layout params support margins, as
        // LinearLayout's and RelativeLayout's do.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setViewMarginRight(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setViewMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setViewPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    public static void setViewPaddingHorizontal(View view, int padding) {
        // Keeps the current top and bottom padding and replaces only left and right.
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public static void setViewPaddingVertical(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
    }

    public static void setTextBold(TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
