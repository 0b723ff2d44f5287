package com.selravan.kids.juphoon.listener;

import com.juphoon.cloud.JCCallItem;

/**
 * Told when a call item ends: the item, its reason and a description.
 */
public interface onCallItemRemove {
    void onRemove(JCCallItem jcCallItem, int reason, String description);
}
