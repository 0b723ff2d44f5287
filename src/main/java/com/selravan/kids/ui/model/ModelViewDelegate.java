/*
 * View delegate type for the model screen that declares nothing beyond ViewDelegate.
 */
package com.selravan.kids.ui.model;

import com.selravan.kids.mvp.wifi.ViewDelegate;

public interface ModelViewDelegate extends ViewDelegate {
}
