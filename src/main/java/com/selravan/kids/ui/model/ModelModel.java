/*
 * Model type for the model screen that declares nothing beyond Model.
 */
package com.selravan.kids.ui.model;

import com.selravan.kids.mvp.wifi.Model;

public interface ModelModel extends Model {
}
