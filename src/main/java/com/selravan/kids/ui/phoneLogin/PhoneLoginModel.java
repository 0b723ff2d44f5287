/*
 * Marker interface for the phone login model; it adds nothing to Model.
 */
package com.selravan.kids.ui.phoneLogin;

import com.selravan.kids.mvp.wifi.Model;

public interface PhoneLoginModel extends Model{
}
