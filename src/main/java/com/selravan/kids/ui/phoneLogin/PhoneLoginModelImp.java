/*
 * Model bean for phone login; all of its behaviour is inherited from SimpleModel.
 */
package com.selravan.kids.ui.phoneLogin;

import com.selravan.kids.mvp.wifi.SimpleModel;

import org.androidannotations.annotations.EBean;

@EBean
public class PhoneLoginModelImp extends SimpleModel implements PhoneLoginModel {
}
