/*
 * Presenter for adding a watch. It checks the entered id's format, shows progress, has
 * AddWatchModel send the request, and turns the model's EventHandler callbacks into view updates.
 * Whether ids are CIDs or WIDs is fixed at construction, and the user id and key are read from
 * AppDefault once at that point. attachView must come before addWatch or any callback, since every
 * path calls view directly.
 */
package com.selravan.kids.mvp.addwatch;

import com.selravan.kids.R;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.Presenter;

import de.greenrobot.event.EventBus;

public class AddWatchPresenter implements EventHandler, Presenter<IAddWatchView> {
    private final boolean addWithCid;

    private IAddWatchModel model;
    private final String userid;
    private final AppDefault appDefault;
    private final String userkey;

    private IAddWatchView view;

    public AddWatchPresenter(boolean addWithCid) {
        model = new AddWatchModel();
        this.addWithCid = addWithCid;
        appDefault = new AppDefault();

        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
    }

    /**
     * When regexCheck is false the id is sent unchecked. On a format failure the view shows an
     * error and restarts scanning, and no request is made.
     */
    public void addWatch(String id, boolean regexCheck) {
        if (addWithCid) {//使用CID添加
            // The whole id must be 16 letters and digits, e.g. "AB12CD34EF56GH78".
            if(regexCheck && !id.matches("[A-Za-z0-9]{16}")){//cid格式为16位字母和数字组成
                view.showErrorMessage(R.string.cid_format_error);
                view.startScan();
                return;
            }

            view.showProgress();
            model.addWatchCid(id, userkey, userid, this);
        } else {//使用WID添加
            // For example, a 14-digit id or one containing a letter fails here.
            if(regexCheck && !id.matches("\\d{15}")){//wid格式为15位数字组成
                view.showErrorMessage(R.string.wid_format_error);
                view.startScan();
                return;
            }

            view.showProgress();
            model.addWatchWid(id, userkey, userid, this);
        }
    }

    public void onStop() {
        model.onStop();
    }

    @Override
    public void attachView(IAddWatchView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view=null;
    }

    /**
     * Admin success hands the new ids to the view; the other-member path shows a dialog instead.
     * Both set the operation-guide flag.
     */
    @Override
    public void onSuccessAdmin(String terminalid, String userterminalid) {
        view.hideProgress();
        appDefault.setOperationGuide(true);
        view.setWatchInfo(terminalid, userterminalid);
    }

    @Override
    public void onSuccessOthers() {
        view.hideProgress();
        view.showSuccessDialog();
        appDefault.setOperationGuide(true);
        // Posts a StringMessage of "1" on the default EventBus for any subscriber registered for
        // that type.
        EventBus.getDefault().post(new StringMessage("1"));
    }

    @Override
    public void onNetworkError() {
        view.hideProgress();
        view.showErrorMessage(R.string.network_error);
        view.startScan();
    }

    @Override
    public void onError(int code, String ownerphone) {
        view.hideProgress();

        // -1 comes from the model when confirmstate is not 1. 5, 8 and 101 have fixed texts; code
        // 8 gets a success title. Any other code, such as 3, shows an invalid-CID or invalid-WID
        // message depending on addWithCid.
        switch (code) {
            case -1:
                view.showPromtDialog("添加失败", "请联系"+ownerphone+"打开添加成员开关");
                break;
            case 5:
                view.showPromtDialog("添加失败", "您已成功添加该手表，请不要重复添加");
                break;
            case 8:
                view.showPromtDialog("申请成功", "申请成功，请等待管理员确认");
                break;
            case 101:
                view.showPromtDialog("添加失败", "手表绑定人数到达上限");
                break;
            default:
                view.showPromtDialog("添加失败", addWithCid ? "非法的CID号码，无法添加" : "非法的WID号码，无法添加");
                break;
        }
    }
}
