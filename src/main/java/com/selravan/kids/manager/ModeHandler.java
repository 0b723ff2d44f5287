/*
 * Declares the single hook through which a mode-specific handler sets up the title view and header
 * image, using display flags, payment flags, stored terminal settings and a shadow transformer.
 */
package com.selravan.kids.manager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.reai.ShadowTransformer;
import com.selravan.kids.view.SimpleDraweeView;

public interface ModeHandler {


    void initMode(Context self, View app_title
            , boolean isBatteryShow, boolean isStationShow, boolean isGpsShow
            , boolean needpay, boolean payenable, UserTerminalDefault mUserTerminalDefault
            , SimpleDraweeView mHeadIv, boolean isMix, ShadowTransformer shadowTransformer
    );
}
