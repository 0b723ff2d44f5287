/*
 * Clips an image view to a rounded rectangle whose corner radius is recomputed from the view's
 * current size each time the outline is requested.
 */
package cn.brinobex.product.ui;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An avatar image view with rounded corners (a quarter of its shorter side).
 */
public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth(), h = view.getHeight();
                // Example: a 200x120 view gets a 30px radius, and a view with zero size gets 0.
                outline.setRoundRect(0, 0, w, h, Math.min(w, h) / 4f);
            }
        });
        // Without this the outline would only shape the shadow, and the image itself would not be
        // clipped.
        setClipToOutline(true);
    }
}
