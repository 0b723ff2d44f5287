/*
 * Regular-expression patterns for checking user input: verification codes, passwords, names, short
 * numbers, phone numbers and device ids.
 */
package com.selravan.kids.config;

/**
 * Fields are implicitly public static final and the patterns carry no anchors, so whether a whole
 * string must match depends on the caller using matches().
 */
public interface Constants {
    /**
     * 验证码，6位数字
     */
    String VALIDCODE_REGEX = "\\d{6}";
    /**
     * 密码
     */
    String  PASSWORD_REGEX = "\\w{6,16}";
    /**
     * 用户名
     */
    String USERNAME_REGEX = ".{2,24}";
    /**
     * 短号
     */
    String SHORT_NUM_REGEX = "\\d{2,11}";
    /**
     * 宝贝手机号码
     */
    String WATCH_PHONENUMBER_REGEX = ".{2,24}";
    /**
     * 白名单手机号码
     */
    String WHITE_PHONENUMBER_REGEX = ".{2,24}";
    /**
     * 手表id
     */
    String WID_REGEX = "\\d{15}";
    /**
     * 手机id
     */
    String CID_REGEX = "\\w{16}";
}
