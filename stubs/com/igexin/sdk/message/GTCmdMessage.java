// Stand-in for the Getui push SDK (not served by any registry here).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
