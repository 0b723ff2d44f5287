/*
 * Turns one blocking heartrateactive socket request into an Observable, using the credentials and
 * watch id fixed at construction. The request runs on an io thread. Replies without code 0 and a
 * result body are dropped, and the inner result is delivered on the Android main thread.
 */
package com.selravan.kids.mvp.heartrate;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.socket.request.HeartRateActiveParams;
import com.selravan.kids.network.socket.response.HeartRateActiveResult2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Asks the server whether the watch is online for the heart-rate service (heartrateactive): one
 * answer, or none when the server gave no success.
 */
public class CallUpWatchClient {
    private final String userkey;
    private final String userid;
    private final String terminalid;

    public CallUpWatchClient(String userkey, String userid, String terminalid) {
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    public Observable<HeartRateActiveResult2.Result> queryHeartRate() {
        // fromCallable runs the blocking call again for each subscription, so each subscribe sends
        // a new request.
        return Observable.fromCallable(new Callable<HeartRateActiveResult2>() {
            @Override
            public HeartRateActiveResult2 call() {
                return MyApplication.getInstance().getNetworkClient().socketBlockingRequest(HeartRateActiveResult2.class,
                        new HeartRateActiveParams(userkey, userid, terminalid));
            }
        }).filter(new Func1<HeartRateActiveResult2, Boolean>() {
            @Override
            public Boolean call(HeartRateActiveResult2 result) {
                // A null reply, a non-zero code or a missing result body yields no item, only
                // completion.
                return result != null && result.code == 0 && result.result != null;
            }
        }).map(new Func1<HeartRateActiveResult2, HeartRateActiveResult2.Result>() {
            @Override
            public HeartRateActiveResult2.Result call(HeartRateActiveResult2 result) {
                return result.result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
