/*
 * Reply with no fields of its own beyond the inherited code and desc.
 */
package com.selravan.kids.network.socket.response;

public class DownloadOscardResult extends BasicResult {
}
