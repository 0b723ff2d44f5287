/*
 * Drives a two-page form for adding a watch and reacts to the result of the add request.
 * attachView picks one of three layouts (old-man, pet or default) from Controller flags and starts
 * on page 1. nextStep and preStep move between the pages through an AtomicInteger. On page 2,
 * nextStep reads the form from the view and submits it through AddWatchModel, with this presenter
 * as the EventHandler. The result callbacks hide the progress indicator and show a success screen
 * or a prompt dialog chosen by error code. attachView must run before either step method, because
 * it creates the page counter.
 */
package com.selravan.kids.mvp.fillwatchinfo;

import android.content.Context;

import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.Presenter;

import common.utils.PromptUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class FillWatchInfoPresenter implements Presenter<IFillWatchInfoView>, EventHandler {
    private String imei;
    private Context context;
    private final String userkey;
    private final String userid;
    private IFillWatchInfoView view;
    private final AddWatchModel addWatchModel;
    private AtomicInteger currentPage;
    private final AppDefault appDefault;
    /**
     * Both flags are set only in attachView, and old-man mode is checked first, so isPet stays
     * false whenever isOld is true.
     */
    public boolean isOld;
    public  boolean isPet;
    Controller mController;
    
    public FillWatchInfoPresenter(String imei, Context context) {
        this.imei = imei;
        this.context = context;
        appDefault = new AppDefault();
        userkey = appDefault.getUserkey();
        userid = appDefault.getUserid();
        addWatchModel = new AddWatchModel();
        mController =Controller.getInstance();
    }

    @Override
    public void attachView(IFillWatchInfoView view) {
        this.view = view;
        // Each attach restarts the form on page 1.
        currentPage = new AtomicInteger(1);
        if(mController.isOldMainMode()){
            isOld = true;
            view.initOldManPage1();
            
        }else{
            if(mController.isPet_product_enable()){
                isPet = true;
                view.initPetPage1();
            }else{
                    view.initPage1();
            }
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void onStop() {
        addWatchModel.onStop();
    }

    public void preStep() {
        // From page 2 this returns to page 1; on page 1 the back action closes the screen instead.
        if (currentPage.compareAndSet(2, 1)) {
            if(isOld){
                view.initOldManPage1();
            }else if(isPet){
                view.initPetPage1();
            }else{
                view.initPage1();
            }

        } else {
            view.finishActivity();
        }
    }

    public void nextStep() {
        // compareAndSet moves from page 1 to page 2 only once; any later call, made while on page
        // 2, submits the form.
        if (currentPage.compareAndSet(1, 2)) {
            if(isOld){
                view.initOldManPage2();
            }else if(isPet){
                view.initPetPage2();
            }else{
                view.initPage2();
            }
        } else {
            view.showProgress();
            String watchPhoneNumber = view.getWatchPhoneNumber();
            String watchName = view.getWatchName();
            String relation = view.getRelation();
            int gender = view.getGender();
            int watchPhoneNumberType = view.getWatchPhoneNumberType();
            String watchPhoneNumber2 = view.getWatchPhoneNumber2();
            String watchPhoneAreaCode = view.getWatchPhoneAreaCode();
            String watchPhoneAreaCode2 = view.getWatchPhoneAreaCode2();

            // A 16-character value is sent as the cid and any other length as the wid; for
            // example, a 15-character value takes the wid path.
            if (imei.length() == 16) {
                // Type and subType are sent as 0 in both branches.
                addWatchModel.addWatchCid(imei, userkey, userid, this,
                        watchPhoneNumber, watchName, relation, 0, 0, gender,
                        watchPhoneNumber2, watchPhoneNumberType, watchPhoneAreaCode, watchPhoneAreaCode2);
            } else {
                addWatchModel.addWatchWid(imei, userkey, userid, this,
                        watchPhoneNumber, watchName, relation, 0, 0, gender,
                        watchPhoneNumber2, watchPhoneNumberType, watchPhoneAreaCode, watchPhoneAreaCode2);
            }
        }
    }

    @Override
    public void onSuccessAdmin(String terminalid, String userterminalid, int gps, int relatives) {
        // Sets the operation guide flag before passing the new terminal's ids to the view.
        appDefault.setOperationGuide(true);
        view.successAdmin(terminalid, userterminalid,gps,relatives);
    }

    @Override
    public void onSuccessOthers() {
        view.hideProgress();
        view.successOthers();

    }

    @Override
    public void onNetworkError() {
        view.hideProgress();
        // The cast needs the attached view to be a Context.
        PromptUtil.toast((Context) view, R.string.app_no_connection);
    }

    @Override
    public void onError(int errorCode, String masterPhone) {
        view.hideProgress();
        switch (errorCode) {
            // -1 is the model's code for an add that waits on the owner's confirmation, and it is
            // the only case where masterPhone is set; the phone is placed between two fixed
            // strings.
            case -1:// 需要管理员确认
                String title = context.getString(R.string.cid_add_failed);
                String content = context.getString(R.string.connect_content_1) + masterPhone
                        + context.getString(R.string.connect_content_2);
                view.showPromtDialog(title, content);

                break;
            case 8:
                view.showPromtDialog(context.getString(R.string.cid_apply_success_title), context.getString(R.string.cid_apply_success_content));
                break;
            case 5: // 添加次数过多
                String errorMsg = context.getString(R.string.add_too_much_times);
                view.showPromtDialog(context.getString(R.string.cid_add_failed), errorMsg);
                break;

            case 101: // 绑定人数达到上限
                String overMaxMsg = context.getString(R.string.add_watch_too_many_people);
                view.showPromtDialog(context.getString(R.string.cid_add_failed), overMaxMsg);
                break;
            // Every other code, including unlisted ones, shows the cid_invalied string under the
            // add-failed title.
            default: // 绑定失败
                String address = context.getString(R.string.cid_invalied);
                view.showPromtDialog(context.getString(R.string.cid_add_failed), address);
                break;
        }
    }
}
