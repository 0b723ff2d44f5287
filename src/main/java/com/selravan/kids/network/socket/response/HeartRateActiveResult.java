/*
 * Holds a reply type that adds no fields to BasicResult.
 */
package com.selravan.kids.network.socket.response;

public class HeartRateActiveResult extends BasicResult {
}
