/*
 * Implements ModeHandler with an initMode that does nothing, so choosing this handler leaves the
 * title view, header image and transformer exactly as they already were.
 */
package com.selravan.kids.manager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.reai.ShadowTransformer;
import com.selravan.kids.view.SimpleDraweeView;

public class PetModeHanlderImp implements ModeHandler {

    @Override
    public void initMode(Context self, View app_title, boolean isBatteryShow, boolean isStationShow, boolean isGpsShow, boolean needpay, boolean payenable, UserTerminalDefault mUserTerminalDefault, SimpleDraweeView mHeadIv, boolean isMix, ShadowTransformer mShadowTransformer) {

    }
}
