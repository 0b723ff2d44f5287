package com.selravan.kids.view.fencing;

import android.graphics.Rect;

/**
 * The fence preview drawn over the map: a circle (diameter) or a rectangle (width × height), in
 * metres.
 */
public interface IFencingView {
    void setFencingName(String name);

    void update(int width, int height);

    void update(int diameter);

    void showTextviews();

    void hideTextViews();

    void setMeterPx(float scale);

    float calculateSize();

    void setIsCircle(boolean isCircle);

    boolean isCircle();

    int getFencingDiameter();

    Rect getFencingRect();
}
