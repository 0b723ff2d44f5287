/*
 * Runs the device-management screen for one watch terminal. After the views are bound, it reads
 * the terminal and that terminal's stored config and user info, loads the config into the shared
 * Controller, and then shows or hides each settings row based on Controller flags and config
 * values. A row click either opens a sub-screen with the terminal or asks for confirmation and
 * sends a command through NetworkModel as a socket request. StringMessage events on EventBus close
 * the screen, reload the info, refresh the avatar or remove owner rights; the activity registers
 * in setupViews and unregisters in onDestroy. Live monitoring runs SetMonitorRunnable on a worker,
 * and handleMessage reacts to its result codes.
 */
package com.selravan.kids.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.mvp.delterminal.DeleteTerminalDelegate;
import com.selravan.kids.mvp.delterminal.DeleteTerminalDelegateImpl;
import com.selravan.kids.mvp.heartrate.CallUpWatchClient;
import com.selravan.kids.mvp.wifi.Terminal;
import com.selravan.kids.mvp.wifi.WifiActivity_;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SetMonitorRunnable;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.ResetParams;
import com.selravan.kids.network.socket.request.ResetWatchParams;
import com.selravan.kids.network.socket.request.SearchParams;
import com.selravan.kids.network.socket.request.SetMonitorParams;
import com.selravan.kids.network.socket.request.ShutDownParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.HeartRateActiveResult2;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.MonitorDialog;
import com.selravan.kids.view.dialog.ShutDownDialog;
import com.umeng.analytics.MobclickAgent;

import common.utils.Logger;
import common.utils.NetUtil;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;

/**
 * com.selravan.kids.activities.TerminalSettingActivity
 * 设备管理页
 */

@EActivity(R.layout.activity_terminal_setting2)
public class TerminalSettingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Right-hand icon of the navigation title. It is taken from the title view in setupViews
     * rather than injected, and the settings popup drops down from it.
     */
    ImageView title_bar_right_iv;

    @ViewById(R.id.tool_act_bar_title)
    NavigationTitleView tool_act_bar_title;

    @ViewById(R.id.check_bill_rl)
    View check_bill_rl;
    /**
     * Supplies the user key, user id and username used in every request this screen builds.
     */
    private AppDefault appDefault;
    @ViewById(R.id.alarm_rl)
    View alarm_rl;
    @ViewById(R.id.search_rl)
    View search_rl;
    @ViewById(R.id.volume_rl)
    View volume_rl;
    @ViewById(R.id.location_mode_rl)
    View location_mode_rl;
    @ViewById(R.id.power_reset_rl)
    View power_reset_rl;
    @ViewById(R.id.silence_btn)
    AppInfo silence_btn;
    @ViewById(R.id.fencing_btn)
    AppInfo fencing_btn;

    /**
     * Popup layout, inflated only once and then reused by both popup paths, so its visibilities
     * and listeners are set again each time it is shown.
     */
    private View contentView;
    private TerminalDefault mTerminalDefault;

    @ViewById(R.id.wifi_rl)
    View wifi_rl;
    @ViewById(R.id.alarm_name_tv)
    TextView alarm_name_tv;
    /**
     * Config snapshot read in setupViews. Its wifi_setting, workmode, monitor and schpower fields
     * decide which rows show and which shutdown dialog opens.
     */
    private TerminalConfigResult.Data config;
    /**
     * Name, gender and mobile of the watch, used for the header, dialog texts and the SMS. It is
     * reloaded only on a "3" event.
     */
    private QueryUserTerminalInfoResult.Data info;
    /**
     * Current terminal. isowner equal to 1 unlocks shutdown, restart and untie; any other value
     * gets an admin-only toast.
     */
    private TerminallistResult.Terminal terminal;
    /**
     * Non-null only while a monitor request is pending. handleMessage checks for null, so codes
     * that arrive after the dialog is dismissed change nothing.
     */
    private MonitorDialog monitorDialog;
    /**
     * Replaced each time the popup is shown, so onDestroy dismisses only the latest one.
     */
    private PopupWindow mPopupWindow;
    NetworkModel networkModel;
    @ViewById(R.id.icon_iv)
    ImageView icon_iv;
    @ViewById(R.id.number_tv)
    TextView number_tv;
    @ViewById(R.id.name_tv)
    TextView name_tv;
    @ViewById(R.id.detach_rl)
    View detach_rl;
    private static final String TAG = "TerminalSettingActivity";
    private static final String SMS_BODY = "挂断电话";
    /**
     * Compared with the argument of getAppInfoNums so the bill entry can be left out of the count.
     */
    private static int CHECKBILL_BTN = 1;
    private static int WATCHALARM_BTN = 2;
    private Controller mController;
    /**
     * Separate instance for the same user-terminal id; only clickDeleteWatch reads it.
     */
    private UserTerminalDefault mCurrentUserTerminalDefault;
    /**
     * Serves the info reload on a "3" event and acts as the onResume guard showing that setupViews
     * has run.
     */
    UserTerminalDefault userTerminalDefault;
    private DeleteTerminalDelegate viewDelagate;
    /**
     * Passed to SetMonitorRunnable and also used to post the delayed close code 100 that
     * handleMessage acts on.
     */
    MyHandler mHandler = new MyHandler(this);


    /**
     * Setup order matters here. Every stored default is keyed by the terminal's ids, so the
     * terminal is read first. info and the Controller config must be in place before
     * setupTitleIcon and init, because init reads info.name, info.gender and the Controller flags.
     */
    @AfterViews
    void setupViews() {

        title_bar_right_iv = tool_act_bar_title.getRightIcon();
        title_bar_right_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSetPopWindow();
            }
        });

        terminal = getTerminal();

        appDefault = new AppDefault();
        // config and mTerminalDefault are separate TerminalDefault objects for the same id; the
        // delete action reads the imei through the latter.
        config = new TerminalDefault(terminal.terminalid).getConfig();
        mCurrentUserTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        viewDelagate = new DeleteTerminalDelegateImpl(this);

        mTerminalDefault = new TerminalDefault(terminal.terminalid);

        mController = Controller.getInstance();
        // Puts this terminal's config into the shared Controller so its is*_enable flags describe
        // this watch when init runs.
        mController.resetTerminalConfig(new TerminalDefault(terminal.terminalid)
                .getConfig());
        userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        info = userTerminalDefault.getInfo();
        setupTitleIcon(info, terminal.terminalid, terminal.userterminalid, getString(R.string.t_m_manage_title));
        networkModel = new NetworkModel();

        EventBus bus = EventBus.getDefault();
        // Registers only once, because greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (bus.isRegistered(this) == false) {
            bus.register(this);
        }
        init();
        // Asks the delete delegate for the watcher list after the rows are laid out.
        viewDelagate.getWatchers(terminal.terminalid);
    }


    /**
     * Runs init again on return from a sub-screen so the header, the name and the current
     * Controller flags are shown again. The null check skips this if setupViews has not yet
     * assigned userTerminalDefault.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userTerminalDefault != null) {
            init();
        }
    }


    /**
     * Reloads the stored config into the Controller and re-renders the rows. The config field
     * itself is not reassigned, so the wifi and work-mode rows keep following the snapshot taken
     * in setupViews.
     */
    private void refreshFunctions() {
        mController = Controller.getInstance();
        mController.resetTerminalConfig(new TerminalDefault(terminal.terminalid)
                .getConfig());
        init();
    }

    /**
     * Handles string codes posted on EventBus. "1" closes the screen. "3" reloads info, refreshes
     * the rows and then also runs the "4" step that refreshes the avatar. "9" removes owner
     * rights, so owner-only actions then show admin-only toasts. Any other string is ignored.
     */
    public void onEventMainThread(StringMessage message) {
        String msg = message.msg;
        switch (msg) {
            case "1":
                finish();
                break;
            case "3":
                info = userTerminalDefault.getInfo();
                name_tv.setText(info.name);
                setWatchPhoneNumber(info);
                refreshFunctions();
//                并没有break
            case "4":
                updateTitle();
                break;
            case "9":
                terminal.isowner = 0;
                break;
        }
    }

    @UiThread
    void updateTitle() {
        GlideUtil.show(icon_iv, ImageUtils.getHeader(this, terminal.terminalid, terminal.userterminalid, info.gender));
    }

    /**
     * Dismisses any open popup so its window does not outlive the activity, then stops receiving
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Derives each row's visibility from the Controller flags and the config snapshot. Fencing is
     * always visible, and the silence row is hidden only in old main mode.
     */
    private void init() {
        GlideUtil.show(icon_iv, ImageUtils.getHeader(this, terminal.terminalid, terminal.userterminalid, info.gender));
        name_tv.setText(info.name);
        setWatchPhoneNumber(info);

        //控制电子围栏
        fencing_btn.setVisibility(View.VISIBLE);
        //控制常用设置
        if (mController.isOldMainMode()) {
            silence_btn.setVisibility(View.GONE);
        } else {
            silence_btn.setVisibility(View.VISIBLE);
        }
        //是否开启我的账单功能
        if (mController.isCheck_bill_enable()) {
            check_bill_rl.setVisibility(View.VISIBLE);
        } else {
            check_bill_rl.setVisibility(View.GONE);
        }

        // The Wi-Fi row shows only when wifi_setting is exactly 1; 0 or any other value hides it.
        if (config.wifi_setting == 1) {
            wifi_rl.setVisibility(View.VISIBLE);
		} else {
            wifi_rl.setVisibility(View.GONE);
		}

        if (mController.isAlarm_enable()) {
            alarm_rl.setVisibility(View.VISIBLE);
        } else {
            alarm_rl.setVisibility(View.GONE);
        }
        //手表设备音量
        if (mController.isVolume_enable()
                && !mController.isPet_product_enable()) {
            volume_rl.setVisibility(View.VISIBLE);
        } else if (mController.isVolume_enable()
                && mController.isPet_product_enable()) {
            volume_rl.setVisibility(View.VISIBLE);
        } else {
            volume_rl.setVisibility(View.GONE);
        }

        if (mController.isWork_mode_enable()) {
            // Even when work mode is enabled, an empty workmode or "0@0" hides the row. For
            // example, "0@0" gives GONE and "1@0" gives VISIBLE.
            if (TextUtils.isEmpty(config.workmode)
                    || ("0@0".equals(config.workmode))) {
                location_mode_rl.setVisibility(View.GONE);
            } else {
                location_mode_rl.setVisibility(View.VISIBLE);
            }

        } else {
            location_mode_rl.setVisibility(View.GONE);
        }

        // Pet products never show the find-watch row, even when search is enabled.
        if (mController.isPet_product_enable()) { //属于宠物产品
            search_rl.setVisibility(View.GONE);
        } else if (!mController.isPet_product_enable()
                && mController.isSearch_terminal_enable()) {
            //不属于宠物产品且支持查找手表。
            search_rl.setVisibility(View.VISIBLE);
        } else {//不属于宠物产品且不支持查找手表。
            search_rl.setVisibility(View.GONE);
        }
        //是否开启重启和关机功能
        if (mController.isshutdown_enable()) {
            power_reset_rl.setVisibility(View.VISIBLE);

        } else {
            power_reset_rl.setVisibility(View.GONE);
        }
        //控制是否显示脱落消息
        detach_rl.setVisibility(mController.is是否支持脱落报警() ? View.VISIBLE : View.GONE);

        xiaofei();
    }

    private void xiaofei() {
    }

    /**
     * Shows the settings popup under the title icon. Unlike the title_bar_right_iv branch in
     * onClick, it leaves pop_monitor_rl visibility unchanged. The popup is focusable and has a
     * non-null background, so a touch outside closes it.
     */
    void showSetPopWindow() {
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.t_setting_pop1,
                    null);

        }
        contentView.findViewById(R.id.pop_endcall_rl).setVisibility(View.GONE);
        contentView.findViewById(R.id.pop_reset_rl).setVisibility(View.VISIBLE);
        // Listeners are set again on every show, and each popup click is routed to onClick.
        contentView.findViewById(R.id.pop_monitor_rl).setOnClickListener(this);
        contentView.findViewById(R.id.pop_endcall_rl).setOnClickListener(this);
        contentView.findViewById(R.id.pop_reset_rl).setOnClickListener(this);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(title_bar_right_iv);
    }

    @Click(R.id.pop_reset_rl)
    void dismissWindowAndReset() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        resetTerminal();
    }

    @Click(R.id.pop_endcall_rl)
    void dismissWindowAndEndCall() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        endCall();
    }


    /**
     * Central handler for the popup entries. The title icon case shows the monitor entry only when
     * config.monitor is 1 and the user owns the terminal; for example, monitor 1 with isowner 0
     * hides it. The popup is anchored to the clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_iv:
                if (contentView == null) {
                    contentView = getLayoutInflater().inflate(
                            R.layout.t_setting_pop1, null);

                }
                if (config.monitor == 1 //终端端配置监听为开启
                        && terminal.isowner == 1) { //并且是管理员
                    contentView.findViewById(R.id.pop_monitor_rl).setVisibility(
                            View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.pop_monitor_rl).setVisibility(
                            View.GONE);
                }
                contentView.findViewById(R.id.pop_endcall_rl).setVisibility(
                        View.GONE);
                contentView.findViewById(R.id.pop_reset_rl).setVisibility(
                        View.VISIBLE);
                contentView.findViewById(R.id.pop_monitor_rl).setOnClickListener(
                        this);
                contentView.findViewById(R.id.pop_endcall_rl).setOnClickListener(
                        this);
                contentView.findViewById(R.id.pop_reset_rl).setOnClickListener(
                        this);
                mPopupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.pop_monitor_rl:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                startMonitor();
                break;
            case R.id.pop_endcall_rl:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                endCall();
                break;
            case R.id.pop_reset_rl:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                resetTerminal();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Passes the lifecycle stop on to the network model.
        networkModel.onStop();
    }

    //基本信息
    @Click(2131297258)
    void setTerminalInfo() {
        // Opens the basic-info screen for the current terminal.
        MobclickAgent.onEvent(this, "TerminalSettingAct_setTerminalInfo");
        startActivityWithTerminal(TerminalInfoActivity_.class, terminal);
    }

    @Click(R.id.detach_rl)
    void setDetachFunction(){
        // Opens the detach-notice screen with the current terminal.
        startActivityWithTerminal(DetachNoticeActivity.class,terminal);
    }

    //电子围栏
    @Click(R.id.fencing_btn)
    void fencing() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_fencing");
        startActivityWithTerminal(FencingActivity.class, terminal);
    }

    //关机
    @Click(2131297184)
    void shutdown() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_shutdown");

        // Only the owner can power off; other users get a toast and no request is sent.
        if (terminal.isowner != 1) {
            PromptUtil.toast(this.getApplicationContext(),
                    R.string.only_admin_can_shutdown);
        } else {
            // When schpower is 2, ShutDownDialog offers either a scheduled time or an immediate
            // power-off. Any other value gets a plain confirm dialog that always sends an
            // immediate power-off.
            if (config.schpower == 2) {
                new ShutDownDialog(TerminalSettingActivity.this, info.name,
                        new ShutDownDialog.Listener() {
                            @Override
                            public void schedulePower(String timeText) {
                                // The constructor that takes timeText builds a scheduled
                                // power-off; the one without it builds an immediate power-off.
                                ShutDownParams params = new ShutDownParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid, timeText);
                                // No listener is passed, so this screen does not react to the
                                // reply.
                                networkModel.loadDataFromServer(new SocketRequest(params, null));
                            }

                            @Override
                            public void justShutDown() {
                                ShutDownParams params = new ShutDownParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid);
                                networkModel.loadDataFromServer(new SocketRequest(params, null));
                            }
                        }).show();
            } else {
                DialogUtil.MyCommitDialog(this,
                        getString(R.string.power_off),
                        getString(R.string.send_power_off_command),
                        info.name,
                        getString(R.string.power_off),
                        getString(R.string.cancel),
                        new CommitDialogCallBack() {

                            @Override
                            public void onCommit() {

                                ShutDownParams params = new ShutDownParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid);
                                networkModel.loadDataFromServer(new SocketRequest(params, null));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }

    //重启
    @Click(R.id.power_reset_rl)
    void resetWatch() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_power_reset");
        // Restart is owner-only as well. Confirming sends ResetWatchParams and does not wait on a
        // reply here.
        if (terminal.isowner != 1) {
            PromptUtil.toast(this.getApplicationContext(),
                    R.string.only_admin_can_reset);
        } else {
            DialogUtil.MyCommitDialog(TerminalSettingActivity.this,
                    getString(R.string.manager_power_reset),
                    getString(R.string.reset_watch_help), info.name, getString(R.string.reset_watch),
                    getString(R.string.cancel), new CommitDialogCallBack() {

                        @Override
                        public void onCommit() {
                            ResetWatchParams params = new ResetWatchParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid);
                            networkModel.loadDataFromServer(new SocketRequest(params, null));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    //查找手表
    @Click(R.id.search_rl)
    void search() {
        // Find-watch has no owner check; the request goes out only from the confirm button of
        // showDetermine.
        MobclickAgent.onEvent(this, "TerminalSettingAct_search");
        showDetermine(
                getString(R.string.search_terminal),
                getString(R.string.search_watch_help),
                getString(R.string.search_watch),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchParams params = new SearchParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid);
                        networkModel.loadDataFromServer(new SocketRequest(params, null));
                    }
                });
    }

    //我的账单
    @Click(R.id.check_bill_rl)
    void checkbill() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_checkbill");
        startActivityWithTerminal(CheckBillActivity.class, terminal);
    }

    //实时监听
    void startMonitor() {
        // Network availability is checked first. The dialog is shown before the runnable starts,
        // so result codes always find monitorDialog set. The analytics event is logged in both
        // branches.
        if (NetUtil.checkNet(this)) {
            SetMonitorParams params = new SetMonitorParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid, appDefault.getUsername());
            monitorDialog = new MonitorDialog(TerminalSettingActivity.this);
            monitorDialog.show();
            NetUtil.execute(new SetMonitorRunnable(mHandler, params, info));
        } else {
            PromptUtil.toast(getApplicationContext(),
                    R.string.app_no_connection);
        }
        MobclickAgent.onEvent(this, "TerminalSettingAct_startMonitor");
    }

    //勿扰设置
    @Click(R.id.silence_btn)
    void silence() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_silence");
        startActivityWithTerminal(SilenceActivity.class, terminal);
    }

    /**
     * Code 1 carries the number to call in msg.obj: the dialog is closed and the dialer opens.
     * Codes 2 and 3 show a failure or powered-off message and then post code 100 after 2000 ms.
     * Code 100 closes the dialog. Codes 2 and 3 post 100 only while a dialog exists.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (monitorDialog != null) {
                    monitorDialog.dismiss();
                    monitorDialog = null;
                }
                String phone = (String) msg.obj;
                dial(phone);
                break;

            case 2:
                if (monitorDialog != null) {
                    monitorDialog.setErrorMsg(R.string.monitor_failure);
                    mHandler.sendEmptyMessageDelayed(100, 2000);
                }
                break;
            case 3:
                if (monitorDialog != null) {
                    monitorDialog.setErrorMsg(R.string.cannot_monitor_by_power_off);
                    mHandler.sendEmptyMessageDelayed(100, 2000);
                }
                break;
            case 100:
                if (monitorDialog != null) {
                    monitorDialog.dismiss();
                    monitorDialog = null;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Builds a dial URI from the number. A leading "00" becomes "+", so "0086123" becomes
     * "tel:+86123", and any other number is used as it is. ACTION_DIAL only opens the dialer with
     * the number filled in, and a failure to start it, such as no dialer app, is only logged.
     */
    private void dial(String phone) {
        Uri uri = null;
        if (phone.startsWith("00") == true) {
            uri = Uri.parse("tel:+" + phone.substring(2, phone.length()));
        } else {
            uri = Uri.parse("tel:" + phone);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 挂断电话
    void endCall() {
        //直接发消息给儿童手表的号码
        DialogUtil.MyCommitDialog(this, getString(R.string.end_call), getString(R.string.end_call_jjww), "停止", new CommitDialogCallBack() {
            @Override
            public void onCommit() {
                try {
                    // Opens the SMS composer addressed to the watch's mobile number with SMS_BODY
                    // prefilled. The user still has to send it, and if the composer cannot start a
                    // failure toast appears.
                    Uri uri = Uri.parse("smsto:" + info.mobile);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("sms_body", SMS_BODY);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TerminalSettingActivity.this, "发送失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // Logged when the confirmation opens, not when the user confirms.
        MobclickAgent.onEvent(this, "TerminalSettingAct_endCall");
    }

    //解绑
    void resetTerminal() {
        // Untie is owner-only and needs two confirmations in a row, the second nested in the first
        // one's onCommit, before ResetParams is sent.
        if (terminal.isowner != 1) {
            PromptUtil.toast(this.getApplicationContext(),
                    R.string.only_admin_can_untie);
        } else {
            DialogUtil.MyCommitDialog(TerminalSettingActivity.this,
                    getString(R.string.untie_title),
                    getString(R.string.untie_content1), getString(R.string.untie), new CommitDialogCallBack() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onCommit() {
                            Logger.i("onCommit");
                            DialogUtil.MyCommitDialog(TerminalSettingActivity.this,
                                    getString(R.string.untie_title),
                                    getString(R.string.untie_content2),
                                    getString(R.string.untie),
                                    new CommitDialogCallBack() {

                                        @Override
                                        public void onCommit() {
                                            networkModel.loadDataFromServer(new SocketRequest(new ResetParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid),new NetworkListener<BasicResult>() {
                                                @Override
                                                public void onError(VolleyError error) {
                                                    PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
                                                }

                                                @Override
                                                public void onSuccess(BasicResult response) {
                                                    // Only code 0 counts as success; any other code
                                                    // leaves the screen open with no message. On
                                                    // success, local chat history is removed for the
                                                    // user id and for the user id with "@@" appended.
                                                    if (response.code == 0) {
                                                        ChatUtil.clear(appDefault.getUserid(), terminal.terminalid, TerminalSettingActivity.this);
                                                        ChatUtil.clear(appDefault.getUserid() + "@@", terminal.terminalid, TerminalSettingActivity.this);
                                                        // Every subscriber that handles "1", this activity
                                                        // included, finishes; the explicit finish then
                                                        // closes this screen as well.
                                                        EventBus.getDefault().post(new StringMessage("1"));
                                                        finish();
                                                    }
                                                }
                                            } ));
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    });

        }
        // Logged on every call, including when a non-owner is refused.
        MobclickAgent.onEvent(this, "TerminalSettingAct_resetTerminal");
    }

    //工作模式
    @Click(R.id.location_mode_rl)
    void locationMode() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_location_mode");
        startActivityWithTerminal(LocationModeActivity.class, terminal);
    }

    //闹钟
    @Click(R.id.alarm_rl)
    void watchAlarm() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_alarm");
        // Opens the alarm screen with the current terminal.
        startActivityWithTerminal(AlarmActivity.class, terminal);
    }


    //音量
    @Click(R.id.volume_rl)
    void watchVolume() {
        MobclickAgent.onEvent(this, "TerminalSettingAct_alarm");
        // Opens the volume screen with the current terminal.
        startActivityWithTerminal(WatchVolumeActivity.class, terminal);
    }

    //wifi
    @Click(R.id.wifi_rl)
    void watchWifiSetting() {
        // WifiActivity_ expects the wifi Terminal type, so the ids and the owner flag are copied
        // over and gender comes from info. The local variable hides the field, so the source is
        // read through this.terminal.
        Terminal terminal = new Terminal();
        terminal.isowner = this.terminal.isowner;
        terminal.terminalid = this.terminal.terminalid;
        terminal.userterminalid = this.terminal.userterminalid;
        terminal.videoterminalid = this.terminal.videoterminalid;
        terminal.gender = info.gender;
        Intent intent = new Intent(TerminalSettingActivity.this, WifiActivity_.class);
        intent.putExtra("terminal", terminal);
        startActivity(intent);
    }

    private void processString(String s) {
    }

    private void setWatchPhoneNumber(QueryUserTerminalInfoResult.Data data) {
    }

    private boolean isKeleSimpleChinese() {
        Locale l = Locale.getDefault();
        // The country code is upper-cased with the default locale before it is compared with "CN".
        String country = l.getCountry().toUpperCase(l); // 获得国家码
        if (!"CN".equals(country)
                && "Sample-Sample+".equals("Demo App")) {
            return true;
        }
        return false;
    }

    /**
     * Counts the enabled shortcut entries: fencing, voice notice, and silence when not in old main
     * mode, plus the bill entry unless btnNum is CHECKBILL_BTN. For example, with fencing on,
     * voice off, old main off and bill on, CHECKBILL_BTN gives 2 and WATCHALARM_BTN gives 3.
     */
    private int getAppInfoNums(int btnNum) {
        boolean hasOldMain = mController.isOldMainMode();
        // 是否打开电子围栏
        boolean hasFencing = mController.isfence_enable()
                && !"Example Net_Example Guard".equals("Demo App");
        boolean hasVoiceChat = mController.isVoice_notice_enable();
        int i = 0;
        if (hasFencing) {
            i++;
        }
        if (hasVoiceChat) {
            i++;
        }
        if (!hasOldMain) {
            i++;
        }

        if (btnNum == CHECKBILL_BTN) {
            return i;
        } else {
            if (mController.isCheck_bill_enable()) {
                i++;
            }
            return i;
        }
    }

    /**
     * 呼叫手表
     */
    ProgressDialog dialog;

    /**
     * Shows the progress dialog and then queries the watch state through CallUpWatchClient. Every
     * callback dismisses the dialog. onNext reports a powered-off watch only when iflogin is not 1
     * and state is 2.
     */
    private void callUpWatch() {
        dialog.show();
        AppDefault appDao = new AppDefault();
        String userkey = appDao.getUserkey();
        String userid = appDao.getUserid();
        String imei = terminal.terminalid;
        CallUpWatchClient call = new CallUpWatchClient(userkey, userid, imei);
        Observable<HeartRateActiveResult2.Result> result = call.queryHeartRate();
        result.subscribe(new Subscriber<HeartRateActiveResult2.Result>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
                Log.i(TAG, "callUpWatch() onCompleted: ");
                Toast.makeText(TerminalSettingActivity.this, "连接超时,请稍后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(TerminalSettingActivity.this, "连接超时,请稍后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HeartRateActiveResult2.Result result) {
                dialog.dismiss();
                Log.i(TAG, result.toString());
                Log.i(TAG, "callUpWatch() onNext: ");
                if (result.iflogin!= 1){
                    if (result.state==2){
                        Toast.makeText(TerminalSettingActivity.this,"手表已经关机!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 删除设备
     *
     * */
    @Click(2131296595)
    public void clickDeleteWatch() {
        // Passes the terminal, the stored name and the stored imei to the delete delegate, which
        // takes over the deletion; nothing happens when terminal is null.
        if (terminal != null) {
            viewDelagate.doDelete(terminal,
                    mCurrentUserTerminalDefault.getInfo().name,
                    mTerminalDefault.getConfig().imei);
        }
    }
}
