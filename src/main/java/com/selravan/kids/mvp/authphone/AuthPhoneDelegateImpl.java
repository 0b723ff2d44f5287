/*
 * Walks the user through pending phone-authorization records for one terminal, one dialog at a
 * time. onApplyMessage reads the records from the content provider on an IO thread and keeps the
 * list; when loading completes, showDialog takes the head record and shows a confirm dialog that
 * cannot be cancelled. Either button sends the choice to the server through anthPhone, whose
 * callbacks update or delete the local row and then call showDialog again, so the list drains by
 * one item per answer. attach must run before onApplyMessage, because every step uses the
 * activity.
 */
package com.selravan.kids.mvp.authphone;

import android.content.ContentValues;
import android.view.View;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.DBUtils;
import com.selravan.kids.component.MyContentProvider;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.AuthPhoneParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.view.dialog.DetermineDialog;

import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AuthPhoneDelegateImpl implements AuthPhoneDelegate {

    BaseActivity act;
    /**
     * Records still waiting to be shown; showDialog consumes it from the front and clear sets it
     * to null.
     */
    List<CustomData> authPhoneData;
    String terminalid;
    DetermineDialog dialog;
    /**
     * The running database load, cancelled by clear.
     */
    Subscription subscription;

    NetworkModel networkModel;

    @Override
    public void attach(BaseActivity act) {
        this.act = act;
    }

    @Override
    public void detach() {
        // Cancels the load and closes the dialog before the network model stops and the activity
        // reference is dropped.
        clear();
        networkModel.onStop();
        act = null;
    }

    public AuthPhoneDelegateImpl(String terminalid) {
        this.terminalid = terminalid;
        networkModel = new NetworkModel();
    }

    @Override
    public void clear() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        authPhoneData = null;
        // The dialog is released only when it is showing; a hidden instance is kept for reuse.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onApplyMessage(final String userid, final String terminalName) {
        // Resets any earlier load, list and dialog so a new request starts from scratch.
        clear();
        // defer postpones the database query until subscription, so it runs on the IO scheduler.
        // onNext stores the list on the main thread before onCompleted shows the first dialog. On
        // error no dialog appears.
        subscription = Observable.defer(new Func0<Observable<List<CustomData>>>() {
            public Observable<List<CustomData>> call() {
                return Observable.just(DBUtils.getAuthPhoneData2(act.getContentResolver(), act.getResources(), userid, terminalid, terminalName));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CustomData>>() {
                    @Override
                    public void onCompleted() {
                        showDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<CustomData> authPhoneData) {
                        AuthPhoneDelegateImpl.this.authPhoneData = authPhoneData;
                    }
                });
    }

    private void showDialog() {
        CustomData data;
        try {
            // Taking the head record shrinks the list. An empty list throws
            // IndexOutOfBoundsException and a null list throws NullPointerException; both end the
            // sequence with the StringMessage("6") event.
            data = authPhoneData.remove(0);
        } catch (Exception e) {
            EventBus.getDefault().post(new StringMessage("6"));
            return;
        }
        if (dialog == null)
            dialog = new DetermineDialog(act);
        dialog.setTitle(act.getString(R.string.follow_notice))
                .setContent(data.content)
                .setDetermine(act.getString(R.string.ok))
                .setCancel(act.getString(R.string.chat_disagree))
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        anthPhone(data, 1);
                    }
                }).setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anthPhone(data, 0);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel paths off, the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        if (dialog.isShowing())
            dialog.dismiss();
        dialog.show();
    }

    public void anthPhone(final CustomData data, final int isauth) {
        act.showProgress();
        AppDefault ad = new AppDefault();
        // isauth is 1 for the OK button and 0 for disagree. The user key and id come from stored
        // app defaults; phone, imei and logid come from the record.
        networkModel.loadDataFromServer(new SocketRequest(new AuthPhoneParams(ad.getUserkey(), ad.getUserid(), data.phone, data.imei, isauth, data.logid),
                new NetworkListener<BasicResult>() {
                    @Override
                    public void onError(VolleyError error) {
                        act.hideProgress();
                        PromptUtil.toast(act, act.getString(R.string.network_error));
                        // The record was already removed from the list, so this shows the next
                        // record or posts the end event.
                        showDialog();
                    }

                    @Override
                    public void onSuccess(BasicResult result) {
                        act.hideProgress();
                        if (result.code == 0) {
                            PromptUtil.toast(act, act.getString(R.string.main_operate_success));
                            ContentValues values = new ContentValues();
                            values.put("isread", 1);
                            // Example: choosing disagree (isauth 0) stores isauth 2; choosing OK
                            // stores 1 and announces the terminal id with StringMessage("16").
                            if (isauth == 0) {
                                values.put("isauth", 2);
                            } else {
                                values.put("isauth", 1);
                                EventBus.getDefault().post(new StringMessage("16", terminalid));
                            }
                            // Only rows still pending (isauth "0") with the same imei and phone
                            // are changed, which can mark several rows at once.
                            act.getContentResolver().update(MyContentProvider.AUTHPHONE_URI, values, "isauth = ? and imei = ? and phone = ?", new String[]{"0", data.imei, data.phone});
                        } else {
                            // A non-zero server code removes only this record, matched by its
                            // logid, instead of marking it.
                            act.getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "logid = ?", new String[]{data.logid});
                        }
                        showDialog();
                    }
                }));

    }
}
