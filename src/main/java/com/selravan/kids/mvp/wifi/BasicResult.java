/*
 * Reply code of a Wi-Fi request; ApplyWifiResult extends it.
 */
package com.selravan.kids.mvp.wifi;

public class BasicResult {
    public int code;
}
