/*
 * Holds a reply whose payload is one integer, result, beside BasicResult's fields.
 */
package com.selravan.kids.network.socket.response;

public class GetVolumeResult extends BasicResult {
    public int result;
}
