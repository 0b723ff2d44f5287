package com.selravan.kids.mvp.login.wx;

import android.app.Activity;

import com.selravan.kids.config.userdefault.AppDefault;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * WeChat authorisation through the share SDK (set up with the WeChat app id in AgreeSdkInit). On
 * success the WeChat identity, nickname and head picture are stored for the server login that
 * follows; the observable then emits true. A failure or cancel emits false.
 */
public class OauthService {

    public Observable<Boolean> doOauthVerifyWX(final Activity activity) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                        AppDefault appDefault = new AppDefault();
                        appDefault.setWXUserid(data.get("unionid"));
                        appDefault.setWXUserNickName(data.get("name"));
                        appDefault.setWXUserHeadUrl(data.get("iconurl"));
                        finish(subscriber, true);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        finish(subscriber, false);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        finish(subscriber, false);
                    }
                });
            }
        });
    }

    private static void finish(Subscriber<? super Boolean> subscriber, boolean success) {
        subscriber.onNext(success);
        subscriber.onCompleted();
    }
}
