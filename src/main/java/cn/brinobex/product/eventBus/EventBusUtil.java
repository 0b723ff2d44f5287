package cn.brinobex.product.eventBus;

import android.content.Context;

import cn.brinobex.product.base.Product;

public class EventBusUtil {

    /**
     * Hands a main-thread event to the page. The context may be null.
     */
    public static void disEventBus(Context context, Product target, MainThread event) {
        target.onEventBus(event);
    }
}
