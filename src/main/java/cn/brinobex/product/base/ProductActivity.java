/*
 * Contract for the base activities: lifecycle hooks called from platform callbacks (onInit,
 * onLoad, onShow, onHide, onFinish), plus enter and exit animation resources, on top of Product.
 */
package cn.brinobex.product.base;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;

public interface ProductActivity extends Product {

    @AnimRes
    @AnimatorRes
    int getInAnimRes();

    @AnimRes
    @AnimatorRes
    int getOutAnimRes();

    void onFinish();

    void onHide();

    void onInit();

    void onLoad(Bundle savedInstanceState);

    void onShow();

}
