// Stand-in for the Umeng share SDK (not served by any registry here).
package com.umeng.socialize;

public class UMShareConfig {
}
