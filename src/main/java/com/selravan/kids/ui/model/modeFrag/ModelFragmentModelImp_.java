/*
 * Builds the fragment's model bean bound to a Context. getInstance_ creates a new instance on
 * every call, and rebind replaces the stored Context.
 */
package com.selravan.kids.ui.model.modeFrag;

import android.content.Context;

public final class ModelFragmentModelImp_ extends ModelFragmentModelImp {
  private Context context_;

  private ModelFragmentModelImp_(Context context) {
    context_ = context;
    init_();
  }

  public static ModelFragmentModelImp_ getInstance_(Context context) {
    return new ModelFragmentModelImp_(context);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  /**
   * There is nothing to inject here, so this method is empty.
   */
  private void init_() {
  }
}
