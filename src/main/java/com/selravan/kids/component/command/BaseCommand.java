package com.selravan.kids.component.command;

/**
 * One request of a background service. execute() returns 200 on success, 100 when it should be
 * tried again (no network, or the request failed on the way) and 500 on any other failure.
 */
public interface BaseCommand {
    int execute();
}
