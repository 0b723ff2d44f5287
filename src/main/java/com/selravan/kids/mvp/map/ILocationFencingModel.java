/*
 * Declares a model with Rx streams for a terminal's location change and for address updates, plus
 * start, restart and stop calls.
 */
package com.selravan.kids.mvp.map;

import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import rx.Observable;

public interface ILocationFencingModel {
    Observable<String> locationChange(TerminallistResult.Terminal terminal);

    Observable<LocationResult.Data> addressChange();

    void start();

    void reStart();

    void stop();
}
