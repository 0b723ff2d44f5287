/*
 * Reply adding an int ownerstatus to the inherited code and desc.
 */
package com.selravan.kids.network.socket.response;

public class DeleteTerminalResult extends BasicResult {
    public int ownerstatus;
}
