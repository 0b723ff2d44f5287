/*
 * Marker interface for the phone login view delegate; it only extends ViewDelegate.
 */
package com.selravan.kids.ui.phoneLogin;

import com.selravan.kids.mvp.wifi.ViewDelegate;

public interface PhoneLoginViewDelegate extends ViewDelegate{
}
