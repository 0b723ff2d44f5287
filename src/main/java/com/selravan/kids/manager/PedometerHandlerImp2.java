package com.selravan.kids.manager;

/**
 * Chosen when the watch counts no steps.
 */
public class PedometerHandlerImp2 implements PedometerHandler {
}
