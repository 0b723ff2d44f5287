package com.selravan.kids.bean;

/**
 * An account that signed in on this phone (AppDefault's user list; nothing reads its fields).
 */
public class User {
}
