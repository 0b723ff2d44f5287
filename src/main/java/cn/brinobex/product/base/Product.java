package cn.brinobex.product.base;

import cn.brinobex.product.eventBus.MainThread;

/**
 * A page that takes tags and main-thread events.
 */
public interface Product {

    boolean addTag(String tag);

    boolean removeTag(String tag);

    void cleanTag();

    void onEventBus(MainThread event);
}
