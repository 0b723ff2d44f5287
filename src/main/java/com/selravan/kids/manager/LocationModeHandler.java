/*
 * Declares a hook that sets up a map screen's location mode from the watch's settings and display
 * flags.
 */
package com.selravan.kids.manager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.map.MapPresenter;

public interface LocationModeHandler {

    void initLocationMode(Context self, TerminalDefault td, MapPresenter presenter, View view, boolean isOnline, boolean isPedometerShow, boolean isWeatherShow, boolean isTarget1MatchMode);
}
