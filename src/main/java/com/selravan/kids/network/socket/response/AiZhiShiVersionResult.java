/*
 * Reply with no fields of its own, only the inherited code and desc.
 */
package com.selravan.kids.network.socket.response;

public class AiZhiShiVersionResult extends BasicResult {
}
