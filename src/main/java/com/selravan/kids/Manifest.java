/*
 * Holds permission name strings as constants, grouped in the nested permission class, so code can
 * refer to each permission without repeating its literal.
 */
package com.selravan.kids;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.sangfei.fiona.permission.MIPUSH_RECEIVE";
    public static final String PERSISTENT_ACTIVITY = "android.permission.PERSISTENT_ACTIVITY";
    public static final String PROCESS_PUSH_MSG = "com.sangfei.fiona.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.sangfei.fiona.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.sangfei.fiona.permission.PUSH_WRITE_PROVIDER";
    public static final String fiona = "getui.permission.GetuiService.com.sangfei.fiona";
  }
}
