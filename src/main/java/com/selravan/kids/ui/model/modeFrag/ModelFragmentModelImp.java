/*
 * Model bean for ModelFragment; its behaviour comes entirely from SimpleModel, and
 * ModelFragmentModelImp_ creates it.
 */
package com.selravan.kids.ui.model.modeFrag;

import com.selravan.kids.mvp.wifi.SimpleModel;

import org.androidannotations.annotations.EBean;

@EBean
public class ModelFragmentModelImp extends SimpleModel implements ModelFragmentModel {
}
