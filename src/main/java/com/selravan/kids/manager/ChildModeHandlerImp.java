/*
 * ModeHandler whose initMode has an empty body. When Controller's mode proxy routes a call here,
 * none of the passed views, flags or adapter is changed.
 */
package com.selravan.kids.manager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.reai.ShadowTransformer;
import com.selravan.kids.view.SimpleDraweeView;

public class ChildModeHandlerImp implements ModeHandler {

    @Override
    public void initMode(Context context, View useravatar, boolean isHaiYang, boolean isChild, boolean t_gps, boolean t_nottouch_remind, boolean t_whole_remind, UserTerminalDefault userTerminalDefault, SimpleDraweeView expressionImage, boolean t_live_speed, ShadowTransformer mViewPagerAdapter) {

    }

}
