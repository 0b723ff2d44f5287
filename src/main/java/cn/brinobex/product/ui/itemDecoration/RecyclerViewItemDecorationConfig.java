/*
 * Holds one shared set of decoration defaults: a size of 1, a transparent color and all draw flags
 * false. Nothing in the class changes these fields, and each getter returns its field as it is.
 */
package cn.brinobex.product.ui.itemDecoration;

import android.graphics.Color;

/**
 * The app-wide defaults of RecyclerViewItemDecoration: a 1 px transparent gap, drawn nowhere.
 */
public class RecyclerViewItemDecorationConfig {

    private static final RecyclerViewItemDecorationConfig INSTANCE = new RecyclerViewItemDecorationConfig();

    private int decorationSize = 1;
    private int decorationColor = Color.TRANSPARENT;
    /**
     * Boolean fields start as false, so every isDraw getter returns false.
     */
    private boolean isDrawAll;
    private boolean isDrawHead;
    private boolean isDrawFoot;
    private boolean isDrawLeft;
    private boolean isDrawRight;

    public static RecyclerViewItemDecorationConfig getInstance() {
        return INSTANCE;
    }

    public int getDecorationSize() {
        return decorationSize;
    }

    public int getDecorationColor() {
        return decorationColor;
    }

    public boolean isDrawAll() {
        return isDrawAll;
    }

    public boolean isDrawHead() {
        return isDrawHead;
    }

    public boolean isDrawFoot() {
        return isDrawFoot;
    }

    public boolean isDrawLeft() {
        return isDrawLeft;
    }

    public boolean isDrawRight() {
        return isDrawRight;
    }
}
