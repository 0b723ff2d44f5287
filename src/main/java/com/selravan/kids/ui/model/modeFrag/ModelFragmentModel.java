/*
 * Marker interface for the fragment's model; it adds nothing to Model.
 */
package com.selravan.kids.ui.model.modeFrag;

import com.selravan.kids.mvp.wifi.Model;

public interface ModelFragmentModel extends Model{
}
