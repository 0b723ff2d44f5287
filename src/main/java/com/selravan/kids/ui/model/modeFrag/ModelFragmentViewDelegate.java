/*
 * Marker interface for the fragment's view delegate; it adds nothing to ViewDelegate.
 */
package com.selravan.kids.ui.model.modeFrag;

import com.selravan.kids.mvp.wifi.ViewDelegate;

public interface ModelFragmentViewDelegate extends ViewDelegate{
}
