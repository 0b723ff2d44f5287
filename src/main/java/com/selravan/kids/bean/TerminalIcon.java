/*
 * Pairs a watch's name with the path of its image.
 */
package com.selravan.kids.bean;

public class TerminalIcon {
    public String imagePath;
    public String terminalName;
}
