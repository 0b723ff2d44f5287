package com.selravan.kids.manager;

/**
 * The step-counter handler that the Controller proxy forwards to; nothing in the app calls a
 * member of it yet.
 */
public interface PedometerHandler {
}
