/*
 * Wraps the fence-list socket request in an Observable. Each subscription sends one request
 * through NetworkModel.loadDataFromServer. On success it emits the reply and completes.
 */
package com.selravan.kids.mvp.fencing;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.FencingListParams;
import com.selravan.kids.network.socket.response.FencingListResult;

import rx.Observable;
import rx.Subscriber;

/**
 * The watch's fence list as an Observable: one reply on the main thread, or nothing when the
 * request fails.
 */
public class FencingModel extends NetworkModel {

    public Observable<FencingListResult> getFencings(final String userkey, final String terminalid, Context context) {
        return Observable.create(new Observable.OnSubscribe<FencingListResult>() {
            @Override
            public void call(final Subscriber<? super FencingListResult> subscriber) {
                loadDataFromServer(new SocketRequest<>(new FencingListParams(userkey, terminalid), new NetworkListener<FencingListResult>() {
                    @Override
                    public void onError(VolleyError error) {
                        // The VolleyError is not passed on, so subscribers see an empty, completed
                        // stream.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSuccess(FencingListResult response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }));
            }
        });
    }
}
