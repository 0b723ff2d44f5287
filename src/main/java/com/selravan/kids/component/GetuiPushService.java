package com.selravan.kids.component;

import com.igexin.sdk.PushService;

/**
 * 个推Service
 */
public class GetuiPushService extends PushService {
}
