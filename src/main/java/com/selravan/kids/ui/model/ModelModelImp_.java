/*
 * Each getInstance_ call builds a new ModelModelImp around a Context; init_ is empty, so rebind
 * only replaces the stored context.
 */
package com.selravan.kids.ui.model;

import android.content.Context;

public final class ModelModelImp_
    extends ModelModelImp
{

    private Context context_;

    private ModelModelImp_(Context context) {
        context_ = context;
        init_();
    }

    public static ModelModelImp_ getInstance_(Context context) {
        return new ModelModelImp_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
