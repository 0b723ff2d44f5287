package cn.brinobex.product.eventBus;

/**
 * An event delivered on the main thread to every registered page.
 */
public class MainThread {
}
