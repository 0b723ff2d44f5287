/*
 * Delegates the isAudoLocationMode running-mode check to AppUtil for callers in the config
 * package.
 */
package com.selravan.kids.config;

import com.selravan.kids.util.AppUtil;

public class TerminalConfig {
    public static boolean isAudoLocationMode(String running_mode){
        return AppUtil.isAudoLocationMode(running_mode);
    }
}
