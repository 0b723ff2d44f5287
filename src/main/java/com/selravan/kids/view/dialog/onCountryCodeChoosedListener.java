package com.selravan.kids.view.dialog;

public interface onCountryCodeChoosedListener {
    /**
     * countryCode is in "+" form, such as "+86".
     */
    void choosed(String countryCode);
}
