/*
 * Receives the pet type number chosen in SelectPetTypeDialog, from 2 upward.
 */
package com.selravan.kids.view.dialog;

public interface SelectPetTypeCallBack {

    void selected(int type);
}
