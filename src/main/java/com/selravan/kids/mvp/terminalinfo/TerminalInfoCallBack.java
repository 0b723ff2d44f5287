/*
 * Receives the trimmed, non-empty text accepted by MyEditDialog's OK button.
 */
package com.selravan.kids.mvp.terminalinfo;

public interface TerminalInfoCallBack {

    void inputOver(String content);
}
