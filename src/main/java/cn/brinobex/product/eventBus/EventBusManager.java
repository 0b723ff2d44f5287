/*
 * Keeps registration on the default EventBus idempotent and tracks a set of string tags for each
 * target object, all in one process-wide instance. A tag set is created on the first addTag for
 * its target and dropped by either unregister or cleanTag.
 */
package cn.brinobex.product.eventBus;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registers pages on the default EventBus and keeps each page's tags.
 */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final Map<Object, Set<String>> tags = new HashMap<Object, Set<String>>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object target) {
        // EventBus throws when a subscriber is registered twice, so this check lets callers call
        // register repeatedly.
        if (!EventBus.getDefault().isRegistered(target))
            EventBus.getDefault().register(target);
    }

    public void unregister(Object target) {
        EventBus.getDefault().unregister(target);
        tags.remove(target);
    }

    public boolean addTag(Object target, String tag) {
        Set<String> set = tags.get(target);
        if (set == null) {
            set = new HashSet<String>();
            tags.put(target, set);
        }
        return set.add(tag);
    }

    public boolean removeTag(Object target, String tag) {
        Set<String> set = tags.get(target);
        // Returns false both when the target has no set and when the tag was not in it.
        return set != null && set.remove(tag);
    }

    public void cleanTag(Object target) {
        tags.remove(target);
    }
}
