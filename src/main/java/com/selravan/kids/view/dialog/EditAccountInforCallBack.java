package com.selravan.kids.view.dialog;

public interface EditAccountInforCallBack {
    /**
     * area is the country code in "00" form, such as "0086".
     */
    void phoneCallBack(String area, String phone);
}
