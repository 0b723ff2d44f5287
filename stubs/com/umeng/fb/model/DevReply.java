// Stand-in for the Umeng feedback SDK (not served by any registry here): a reply from the developer side, which never answers here.
package com.umeng.fb.model;

public class DevReply extends Reply {
    private DevReply(String content, String appkey, String userid, String feedbackId, String userName) {
        super(content);
    }
}
