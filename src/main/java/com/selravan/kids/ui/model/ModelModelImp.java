/*
 * Injectable model for the model screen; all of its behaviour comes from SimpleModel.
 */
package com.selravan.kids.ui.model;

import com.selravan.kids.mvp.wifi.SimpleModel;

import org.androidannotations.annotations.EBean;

@EBean
public class ModelModelImp extends SimpleModel implements ModelModel {
}
