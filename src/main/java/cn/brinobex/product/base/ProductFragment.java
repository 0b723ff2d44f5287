/*
 * Page lifecycle steps (init, view load, show, hide, finish) added to Product's tag and event
 * methods.
 */
package cn.brinobex.product.base;

import android.os.Bundle;
import android.view.View;

/**
 * Lifecycle hooks that ProductBaseFragment calls.
 */
public interface ProductFragment extends Product {

    void onInit();

    View onLoad(Bundle savedInstanceState);

    void onShow();

    void onHide();

    void onFinish();
}
