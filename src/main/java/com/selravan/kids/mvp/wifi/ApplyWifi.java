/*
 * Sends a terminal's Wi-Fi settings over a secure socket and reports the device's answer as a
 * single-result Observable. apply checks connectivity, serializes SetWifiInfoParams, and wraps a
 * RemoteWifiConfiguration. Its subscribe opens the connection, writes the request, and reads
 * replies until a final state arrives. A one-second timer counts down a timeout shared with the
 * read loop and disconnects the engine once it drops below zero. A null read is reported as a
 * NetworkException.
 */
package com.selravan.kids.mvp.wifi;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.mvp.wifi.params.SetWifiInfoParams;
import com.selravan.kids.network.socket.request.HeartParams;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.networknew.codec.CoderFactory;
import com.selravan.kids.networknew.socket.SecureStringSocketEngine;
import com.google.gson.Gson;

import common.utils.IOUtil;
import common.utils.NetUtil;
import common.utils.ThreadTransformer2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApplyWifi {

    /**
     * apply builds a new instance per call, because timeout and timer belong to one request.
     */
    static class RemoteWifiConfiguration implements ObservableOnSubscribe<ApplyWifiResult.Result> {

        /**
         * Seconds left before the connection is cut; the timer counts it down and state 13 replies
         * raise it. It is volatile so the timer's check sees increments made on the reading
         * thread.
         */
        private volatile long timeout = 15;
        private final String json;
        private final String heart;

        public RemoteWifiConfiguration(String json, String heart) {
            this.json = json;
            this.heart = heart;
        }

        /**
         * Countdown subscription: set in subscribe, then disposed and nulled by the doOnDispose
         * and doOnTerminate hooks in apply.
         */
        Disposable timer;

        @Override
        public void subscribe(ObservableEmitter<ApplyWifiResult.Result> e) throws Exception {
            CoderFactory coderFactory = MyApplication.getInstance().getNetworkClient().getCoderFactory();
            final SecureStringSocketEngine engine = new SecureStringSocketEngine("server.example", 11645, coderFactory, true);
            // On connection failure the engine is disconnected before NetworkException is
            // reported, and the error is emitted only while the subscriber is still there.
            try {
                engine.connect();
            } catch (IOException ex) {
                engine.disconnect();
                if (!e.isDisposed()) {
                    e.onError(new NetworkException());
                }
                return;
            }
            // interval ticks every second on RxJava's computation scheduler. Starting at 15, the
            // 16th tick takes timeout to -1 and disconnects, about 16 seconds without a state 13
            // reply.
            timer = Observable.interval(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    synchronized (RemoteWifiConfiguration.this) {
                        timeout--;
                    }
                    if (timeout < 0) {
                        engine.disconnect();
                    }
                }
            });
            // Registering the timer means disposing the downstream subscription also stops the
            // countdown.
            e.setDisposable(timer);

            IOUtil.write(engine, json);
            Gson gson = MyApplication.getInstance().getNetworkClient().getGson();
            String response;
            // Each reply is one JSON ApplyWifiResult. Replies with a nonzero code or a state not
            // handled below are ignored and reading continues.
            while ((response = IOUtil.read(engine)) != null) {
                if (e.isDisposed()) {
                    engine.disconnect();
                    return;
                }
                ApplyWifiResult applyWifiResult = gson.fromJson(response, ApplyWifiResult.class);
                if (applyWifiResult.code == 0) {
                    switch (applyWifiResult.result.state) {
                        case 0: {//设置成功
                            engine.disconnect();
                            if (!e.isDisposed()) {
                                e.onNext(applyWifiResult.result);
                                e.onComplete();
                            }
                            return;
                        }
                        case 10: {//断电
                            engine.disconnect();
                            // Power-off counts as a final answer: the result is emitted with
                            // isPowerOff set and the stream completes.
                            applyWifiResult.result.isPowerOff = true;
                            if (!e.isDisposed()) {
                                e.onNext(applyWifiResult.result);
                                e.onComplete();
                            }
                            return;
                        }
                        case 13: {
                            // device still working: extend the wait
                            synchronized (this) {
                                // Here this is the RemoteWifiConfiguration itself, the same lock
                                // the timer takes. Each such reply adds 20 seconds, so 3 seconds
                                // left becomes 23.
                                timeout += 20;
                            }
                            break;
                        }
                    }
                }
            }
            engine.disconnect();
            if (!e.isDisposed()) {
                e.onError(new NetworkException());
            }

        }
    }

    public Observable<ApplyWifiResult.Result> apply(String key, String terminalid, String pw, WifiAp ap) {
        // Fails fast with NetworkException when there is no network, before any socket is opened.
        if (!NetUtil.checkNet(MyApplication.getInstance())) {
            return Observable.error(new NetworkException());
        }
        NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();
        SetWifiInfoParams params = new SetWifiInfoParams(key, terminalid, pw, ap.name, ap
                .password);
        String json = networkClient.getGson().toJson(params);
        HeartParams heartParams = new HeartParams(key, terminalid);
        String heart = networkClient.getGson().toJson(heartParams);
        final RemoteWifiConfiguration request = new RemoteWifiConfiguration(json, heart);
        // Both hooks dispose and clear the timer, so the countdown stops whether the request ends
        // by result, by error or by disposal.
        return Observable.create(request)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (request.timer != null) {
                            request.timer.dispose();
                            request.timer = null;
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (request.timer != null) {
                            request.timer.dispose();
                            request.timer = null;
                        }
                    }
                })
                .compose(new ThreadTransformer2<ApplyWifiResult.Result>());
    }

}
