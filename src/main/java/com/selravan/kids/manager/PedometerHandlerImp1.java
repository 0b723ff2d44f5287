package com.selravan.kids.manager;

/**
 * Chosen when the watch counts steps.
 */
public class PedometerHandlerImp1 implements PedometerHandler {
}
