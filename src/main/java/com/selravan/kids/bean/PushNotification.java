/*
 * A push's type string paired with its JSON body.
 */
package com.selravan.kids.bean;

import org.json.JSONObject;

public class PushNotification {
    public String pushType;
    public JSONObject jsonObject;
}
