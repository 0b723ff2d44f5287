/*
 * Common base for the app's activities. It applies the Old or Child theme before any layout, marks
 * the class as foreground between onStart and onStop, reports resume and pause to MobclickAgent,
 * and may restart the heart service on restart. It also owns lazily created helpers the subclasses
 * share: a progress overlay, one reusable confirm dialog, a list of extra dialogs, a
 * CompositeDisposable and a NetworkModel. onDestroy tears these down, so subclasses that register
 * dialogs or subscriptions here need not release them themselves.
 */
package com.selravan.kids.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.component.HeartService;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.networknew.NetworkModel;
import com.selravan.kids.util.AppStatusUtil;
import com.selravan.kids.util.HeartServiceUtil;
import com.selravan.kids.view.dialog.DetermineDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private NetworkModel mNetworkModel = null;
    private CompositeDisposable mCompositeDisposable = null;
    private DetermineDialog mDetermineDialog = null;
    private List<Dialog> dialogList = null;
    private View progressView;

    /**
     * Set at the very end of onDestroy, after the superclass has run.
     */
    protected boolean isDestroyed;

    @Override
    public void setContentView(int layoutResID) {
        // The theme must be in place before super.setContentView inflates the layout, or the views
        // would take the previous theme.
        setupStyle();
        super.setContentView(layoutResID);
    }

    private void setupStyle() {
        if (Controller.getInstance().isOldMainMode()) setTheme(R.style.Old);
        else setTheme(R.style.Child);
    }

    protected void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Pairs with getStringExtra, which reads the same extra key.
     */
    protected void startActivity(Class cls, String extra) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("extra", extra);
        startActivity(intent);
    }

    protected String getStringExtra() {
        Intent intent = getIntent();
        return intent.getStringExtra("extra");
    }

    /**
     * Pairs with getTerminal, which reads the terminal back as a Parcelable under the same key.
     */
    public void startActivityWithTerminal(Class cls, TerminallistResult.Terminal terminal) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("terminal", terminal);
        startActivity(intent);
    }

    protected TerminallistResult.Terminal getTerminal() {
        Intent intent = getIntent();
        return intent.getParcelableExtra("terminal");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (mCompositeDisposable != null) mCompositeDisposable.clear();      //保证Activity生命周期一致
        super.onCreate(savedInstanceState);
        initTheme();
    }

    private void initTheme() {
        AppStatusUtil.whiteFont(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.getInstance().setIsRunningForeground(getClass(), true);    //核心代码,表示当前处于前台环境
    }

    /**
     * Restarts the heart service when more than 180000 ms of elapsed time have passed since
     * HeartService last sent a heart command. For example, a command last sent at 1,000,000 ms and
     * a restart at 1,200,000 ms give 200,000 > 180,000, so the service restarts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //超过3分钟未发送心跳则重新启动心跳服务
        if (SystemClock.elapsedRealtime() - HeartService.lastSendHeartCommandTime >
                180000L) HeartServiceUtil.getInstance().start(this);
    }


    @Override
    protected void onDestroy() {
        // Teardown order: confirm dialog, subscriptions, registered dialogs, the heart service,
        // then the network model if one was ever created, all before super.onDestroy.
        closeDetermine();       //关闭确认对话框
        disposeDisposable();
        dismissDialog();
        HeartServiceUtil.getInstance().destroy();     //心跳服务摧毁
        if (mNetworkModel != null) mNetworkModel.onStop();
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, mirroring onStart, which sets it after super.onStart.
        MyApplication.getInstance().setIsRunningForeground(getClass(), false);    //核心代码
        super.onStop();
        // The overlay stays hidden when the activity returns until showProgress is called again.
        hideProgress();
    }

    /**
     * Inflates pop_progress once, full-size over the content root, and reuses it afterwards; later
     * calls only make it visible.
     */
    public void showProgress() {
        if (progressView == null) {
            progressView = View.inflate(this, R.layout.pop_progress, null);
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.addView(progressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // INVISIBLE keeps the overlay attached, so the next showProgress skips inflation.
        if (progressView != null) progressView.setVisibility(View.INVISIBLE);
    }

    public boolean isProgressShow() {
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Each shorter overload fills a missing button text with an empty string and a missing
     * listener with null, ending in the six-argument form.
     */
    public void showDetermine(String title, String content) {
        showDetermine(title, content, null);
    }

    public void showDetermine(String title, String content, View.OnClickListener determine) {
        showDetermine(title, content, "", determine);
    }

    public void showDetermine(String title, String content, View.OnClickListener determine, View.OnClickListener cancel) {
        showDetermine(title, content, "", determine, cancel);
    }

    /**
     * 通用确认对话框
     *
     * @param title       标题
     * @param content     内容
     * @param determineTx 确定按钮文字
     * @param determine   确定按钮事件
     */
    public void showDetermine(String title, String content, String determineTx, View.OnClickListener determine) {
        showDetermine(title, content, determineTx, determine, null);
    }

    public void showDetermine(String title, String content, String determineTx, View.OnClickListener determine, View.OnClickListener cancel) {
        showDetermine(title, content, determineTx, "", determine, cancel);
    }

    public void showDetermine(String title, String content, String determineTx, String cancelTx, View.OnClickListener determine, View.OnClickListener cancel) {
        // One dialog is created per activity and reused; a dialog that is already showing is
        // dismissed and shown again with the new text and listeners.
        if (mDetermineDialog == null) mDetermineDialog = new DetermineDialog(this);
        mDetermineDialog.setTitle(title).setContent(content).setDetermine(determineTx).setCancel(cancelTx).
                setOnClickDetermineListener(determine).setOnClickCancelListener(cancel);
        if (mDetermineDialog.isShowing()) mDetermineDialog.dismiss();
        mDetermineDialog.show();
    }

    public void closeDetermine() {
        if (mDetermineDialog != null && mDetermineDialog.isShowing()) mDetermineDialog.dismiss();
    }

    /**
     * Null is ignored; the composite is created on first use and again after disposeDisposable has
     * dropped it.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) return;
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    public void disposeDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            // Dropping the disposed composite lets a later addDisposable start a fresh one, since
            // a disposed CompositeDisposable would dispose new items at once.
            mCompositeDisposable = null;
        }
    }

    /**
     * Dialogs added here are dismissed by dismissDialog, which onDestroy calls.
     */
    public void addDialog(Dialog dialog) {
        if (dialogList == null) dialogList = new ArrayList<>();
        dialogList.add(dialog);
    }

    //关闭所有对话框
    public void dismissDialog() {
        if (!ProductUtil.isNull(dialogList)) {
            for (Dialog dialog : dialogList) {
                // Each dismiss is wrapped on its own, so one failing dialog does not stop the
                // rest.
                try {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Created on the first request and kept until onDestroy stops it.
     */
    public NetworkModel getNetworkModel() {
        if (mNetworkModel == null) mNetworkModel = new NetworkModel();
        return mNetworkModel;
    }

    public <T> void loadDataFromServer(NetworkModel.SocketRequest<T> request) {
        if (mNetworkModel == null) mNetworkModel = getNetworkModel();
        mNetworkModel.loadDataFromServer(request);
    }

    /**
     * Empty hooks for subclasses to override; this class never calls them.
     */
    protected void handleMessage(Message msg) {

    }

    protected void setupTitleIcon(QueryUserTerminalInfoResult.Data data, String text, String getway, String xmlyID) {

    }

    protected void onReceiveResult(int type, Bundle bundle) {

    }
}
