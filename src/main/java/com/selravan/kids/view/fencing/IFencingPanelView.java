package com.selravan.kids.view.fencing;

import android.widget.TextView;

import com.selravan.kids.network.socket.response.FencingListResult;

import rx.Observable;

/**
 * The panel under the fence editor's map: name, icon, address and the silence times.
 */
public interface IFencingPanelView {
    Observable<TextView> fencingNameEvents();

    String getFencingName();

    void bindData(FencingListResult.Data data);

    Observable<TextView> silenceTimeEvents();

    String[] getSilenceTime();

    void setAddress(String address);
}
