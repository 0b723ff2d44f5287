/*
 * Defines storage directory paths derived from a base path, and inherits the input-validation
 * patterns from Constants.
 */
package com.selravan.kids.config;

/**
 * 程序中的常量
 */
public class AppCon implements Constants {
    /**
     * The other paths are concatenated once, when the class is initialized, so assigning BASE_PATH
     * later does not change them.
     */
    public static String BASE_PATH = "";
    /**
     * 图标路径
     */
    public static String ICON_PATH = BASE_PATH + "/icon";
    /**
     * 临时文件路径
     */
    public static String TEMP_PATH = BASE_PATH + "/temp";
    /**
     * 聊天文件路径
     */
    public static String CHAT_PATH = BASE_PATH + "/chat";
    /**
     * 头像，照片等存储文件路径
     */
    public static String IMG_PATH = BASE_PATH + "/img";

}
