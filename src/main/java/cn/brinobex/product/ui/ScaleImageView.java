package cn.brinobex.product.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose other side follows a ratio (attributes of R.styleable.ScaleImageView, read
 * by ScaleRelativeLayout); ImageScaleType says which side is given.
 */
public class ScaleImageView extends AppCompatImageView {

    public enum ImageScaleType {
        WIDTH, HEIGHT
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
