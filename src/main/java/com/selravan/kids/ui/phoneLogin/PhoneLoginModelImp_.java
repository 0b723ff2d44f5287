/*
 * Creates the phone login model bean bound to a Context. getInstance_ makes a new instance on
 * every call, and rebind replaces the stored Context.
 */
package com.selravan.kids.ui.phoneLogin;

import android.content.Context;

public final class PhoneLoginModelImp_ extends PhoneLoginModelImp {
  private Context context_;

  private PhoneLoginModelImp_(Context context) {
    context_ = context;
    init_();
  }

  public static PhoneLoginModelImp_ getInstance_(Context context) {
    return new PhoneLoginModelImp_(context);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  private void init_() {
  }
}
