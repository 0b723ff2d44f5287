/*
 * Drives the voice-chat screen between the user and one terminal. onCreate reads the terminal from
 * the intent, loads its config and the user's settings, and then builds the views, the title's
 * clear button, the bottom action buttons and the message list, in that order. Hold-to-talk
 * touches start the recorder after a short delay, and RecorderObserver callbacks update the
 * on-screen hints. Finished recordings are saved through ChatUtil, and an EventBus event is
 * posted. The visible list is rebuilt from the database by getDataFromDB, which merges chat rows
 * with several notice sources and sorts them by stime.
 */
package com.selravan.kids.mvp.chat;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.activities.ChatActivity;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.AuthPhoneParams;
import com.selravan.kids.network.socket.request.GetChatImageMsgParams;
import com.selravan.kids.network.socket.request.GetTerminalAskData;
import com.selravan.kids.network.socket.request.SetAiZhiShiBlackboardDataParam;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalAskDataResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.AppTextView;
import com.selravan.kids.view.ChatListView;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.MonitorDialog;

import common.utils.MyLogger;
import common.utils.NetUtil;
import common.utils.PermissionUtils;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 聊天框
 */
public class ChatViewController extends ViewController implements
        View.OnClickListener, View.OnTouchListener, RecorderObserver {
    /**
     * Attached as the obj of handler message 102, which update schedules while recording.
     */
    private static final int STORAGE = 3;
    /**
     * Row cap passed to each ChatUtil.queryMsg call, so each of the two chat queries returns at
     * most 100 rows.
     */
    private static final int LIMIT = 100;
    /**
     * Query type passed to ChatUtil.queryMsg for both the received-messages and sent-messages
     * queries.
     */
    private static final int CHAT = 0;
    private static int ISHAVEREAD;
    private static final int ANIMATION_DELAY = 200;
    private static final int ANIMATION_DURATION = 200;
    private ChatMessageAdapter adapter;
    private ChatListView listview;
    private NavigationTitleView chat_act_title;
    private View clear_btn;
    private Controller mController;
    private AppTextView recorder_btn;

    private TextView recorder_hint_desc_tv;
    private View recorder_hint_rl, recorder_hint_recording_ll, recorder_hint_progress, recorder_hint_cancel_iv, recorder_hint_duration_less, recorder_hint_volume_iv;
    NetworkModel networkModel;
    private AudioManager am;
    /**
     * Single pending scroll timer; scrollBottom replaces it so only the most recent scroll request
     * runs.
     */
    private Timer mTimer = null;
    /**
     * Set on finger down and cleared on release or when the recorder reports state 4; the delayed
     * runnables check it to decide whether to act.
     */
    private boolean wantRecording;
    /**
     * Time of the last ACTION_DOWN, used to measure hold length for the 1700 ms minimum and the
     * 400 ms move threshold.
     */
    private long touchDownMillis;
    private BaseActivity activity = null;
    private boolean isPlusEnable = false;
    /**
     * Number of list items after the last full load or new-message append; drives the clear
     * button's visibility.
     */
    private int offset;
    private IPlayerManager playerManager;
    private IRecorderManager recorderManager;
    /**
     * Countdown text from updateDisplay; reshown when the finger slides back out of the cancel
     * zone, and reset to null when a new recording pop opens.
     */
    private String recorderLastTime;
    private Handler mHandler;
    private TerminallistResult.Terminal terminal;
    private UserTerminalDefault userTerminalDefault;
    private AppDefault appDefault;
    private QueryUserTerminalInfoResult.Data info;
    /**
     * Avatar for the terminal side, built from the terminal ids and the gender in info.
     */
    private Uri header_left;
    /**
     * Avatar for the user's own side, taken from headUri once initData has chosen it.
     */
    private Uri header_right;
    private TerminalConfigResult.Data config;
    private Uri headUri;
    private Uri terminalHeader;
    /**
     * Full conversation shown by the adapter; getDataFromDB rebuilds it and then replaces it with
     * the sorted copy.
     */
    List<AbstractorMessage> chatMsgList;
    /**
     * Scratch list filled by getUnreadMsgFromDB and appended to the adapter by onNewMsg.
     */
    List<AbstractorMessage> newChatMsgList;
    private MonitorDialog monitorDialog;

    /**
     * Both lists are created here so that getDataFromDB can call clear and addAll on them before
     * any other setup.
     */
    public ChatViewController(BaseActivity activity, Handler mHandler) {
        super(activity, R.layout.activity_chat_new);
        this.activity = activity;
        this.mHandler = mHandler;
        chatMsgList = new ArrayList<>();
        newChatMsgList = new ArrayList<>();
    }

    /**
     * Returns false and shows only an SD-card warning when external storage is not mounted; in
     * that case the managers, views and adapter stay null, which is why onDestroy null-checks
     * them. The intent must carry a "terminal" parcelable, because every later step reads its ids.
     */
    public boolean onCreate() {
        Intent intent = getIntent();
        terminal = intent.getParcelableExtra("terminal");
        config = new TerminalDefault(terminal.terminalid).getConfig();
        mController = Controller.getInstance();
        // mController must be assigned before initView, because initPlusFunctionView queries it
        // for the camera and mode flags.
        mController.resetTerminalConfig(new TerminalDefault(terminal.terminalid).getConfig());
        appDefault = new AppDefault();
        userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        info = userTerminalDefault.getInfo();
        networkModel = new NetworkModel();
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Reuses the recorder hint overlay to show the storage warning, since no other view is
            // set up on this path.
            View v = findViewById(R.id.recorder_hint_rl);
            v.setVisibility(View.VISIBLE);

            v = findViewById(R.id.recorder_hint_duration_less);
            v.setVisibility(View.VISIBLE);

            recorder_hint_desc_tv = (TextView) findViewById(R.id.recorder_hint_desc_tv);
            recorder_hint_desc_tv.setVisibility(View.VISIBLE);
            recorder_hint_desc_tv.setText(getString(R.string.check_sdcard));
            return false;
        } else {
            // The player and recorder are created before initView and initData because the adapter
            // and the touch handler use them.
            playerManager = new PlayerManager();
            recorderManager = new RecorderManager();
            recorderManager.addObserver(this);
            initView();
            initTitle();
            initData();
        }
        return true;
    }

    /**
     * The confirm dialog clears both the terminal's history and the user's own "@@"-suffixed
     * history, empties the adapter in place, and posts the same "29" event that sendVoice posts.
     */
    private void initTitle() {
        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.MyCommitDialog(activity, getString(R.string.delete), getString(R.string.confirm_clear_message),
                        new CommitDialogCallBack() {
                            @Override
                            public void onCommit() {
                                // Two clears are needed because sent messages are stored under the
                                // user id with "@@" appended.
                                ChatUtil.clear(appDefault.getUserid(), terminal.terminalid, context);
                                ChatUtil.clear(appDefault.getUserid() + "@@", terminal.terminalid, context);
                                clear_btn.setVisibility(View.INVISIBLE);
                                adapter.setData(new ArrayList<AbstractorMessage>());
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new StringMessage("29", terminal.terminalid));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    /**
     * Looks up the recorder button and every hint sub-view that the pop helpers toggle; clear_btn
     * is the title bar's right icon.
     */
    private void initView() {
        recorder_btn = (AppTextView) findViewById(R.id.recorder_btn);
        recorder_btn.setOnTouchListener(this);
        listview = (ChatListView) findViewById(R.id.listview);
        recorder_hint_rl = findViewById(R.id.recorder_hint_rl);
        recorder_hint_desc_tv = (TextView) findViewById(R.id.recorder_hint_desc_tv);
        recorder_hint_progress = findViewById(R.id.recorder_hint_progress);
        recorder_hint_recording_ll = findViewById(R.id.recorder_hint_recording_ll);
        recorder_hint_volume_iv = findViewById(R.id.recorder_hint_volume_iv);
        recorder_hint_cancel_iv = findViewById(R.id.recorder_hint_cancel_iv);
        recorder_hint_duration_less = findViewById(R.id.recorder_hint_duration_less);
        findViewById(R.id.capture_iv).setOnClickListener(this);
        chat_act_title = (NavigationTitleView) findViewById(R.id.chat_act_title);
        clear_btn = chat_act_title.getRightIcon();
        initPlusFunctionView();
    }

    /**
     * 初始化底部“+”号的功能
     */
    private void initPlusFunctionView() {
        // The capture icon stays visible only when the controller enables the camera and
        // config.camera is neither empty nor "0@0"; otherwise it is hidden.
        final View function_ll = findViewById(R.id.capture_iv);
        function_ll.setOnClickListener(this);

        if (mController.isOldMainMode()) {
            function_ll.setVisibility(View.VISIBLE);
        } else if (!mController.isOldMainMode()) {
            function_ll.setVisibility(View.VISIBLE);
            mController.isQ_a_enable();
        }
        // 拍照
        if (mController.isCamera_enable()) {
            if (!TextUtils.isEmpty(config.camera) && !"0@0".equals(config.camera)) {
                function_ll.setOnClickListener(this);
            } else {
                function_ll.setVisibility(View.GONE);
            }
        } else {
            function_ll.setVisibility(View.GONE);
        }

        if ("BBTREE-WATCH".equals("\u5c0f\u83f2\u5b88\u62a4")) {
            // Within this branch, a config.wechat value of 1 shows the hold-to-talk button and any
            // other value hides it.
            if (config.wechat == 1) {
                recorder_btn.setVisibility(View.VISIBLE);
            } else {
                recorder_btn.setVisibility(View.GONE);
            }
        } else {
            // Outside that branch, the hold-to-talk button is always shown.
            recorder_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The capture icon sends a GetChatImageMsgParams request over the activity's socket with no
     * response listener, then shows a long toast; the image itself is not handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_iv:
                // 拍照
                GetChatImageMsgParams param = new GetChatImageMsgParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid, appDefault.getApiUsername());
                ((ChatActivity) context).send(new SocketRequest<>(param, null));
                // The notice is shown right after the request is queued, without waiting for any
                // reply.
                PromptUtil.longToast(context, context.getString(R.string.remote_camera_notice));
                break;
        }
    }


    /**
     * Reads the terminal's current count from the server and asks addPraise to store count plus
     * one.
     */
    private void praiseAction() {
        GetTerminalAskData getTerminalAskData = new GetTerminalAskData(appDefault.getUserid(), appDefault.getUserkey(), terminal.terminalid, 1);
        networkModel.loadDataFromServer(new SocketRequest<>(getTerminalAskData, new NetworkListener<TerminalAskDataResult>() {
            @Override
            public void onError(VolleyError e) {
                MyLogger.kLog().i(e);
            }

            @Override
            public void onSuccess(TerminalAskDataResult response) {
                if (response.code == 0) {
                    // Example: a currentnum of 4 becomes 5 and is saved, while 5 becomes 6 and is
                    // rejected in addPraise.
                    addPraise(response.result.currentnum + 1, response.result.reward);
                }
            }
        }));
    }

    private void addPraise(int currentNum, String reward) {
        // Counts above 5 are refused with a "full" toast and no request is sent, so 5 is the
        // largest value ever written.
        if (currentNum > 5) {
            PromptUtil.toast(context, context.getString(R.string.aizhishifull_star));
        } else {
            SetAiZhiShiBlackboardDataParam setAiZhiShiBlackboardDataParam = new SetAiZhiShiBlackboardDataParam(appDefault.getUserid(), appDefault.getUserkey(), terminal.terminalid,
                    1, currentNum, reward);
            networkModel.loadDataFromServer(new SocketRequest<>(setAiZhiShiBlackboardDataParam, new NetworkListener<BasicResult>() {
                @Override
                public void onError(VolleyError e) {
                    MyLogger.kLog().i(e);
                }

                @Override
                public void onSuccess(BasicResult response) {
                    PromptUtil.toast(context, R.string.c_chat_prase);
                }
            }));
        }
    }

    /**
     * Always consumes the gesture except when the audio permission is missing on ACTION_DOWN;
     * returning false then means the rest of that gesture is not delivered here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!PermissionUtils.CheckPermission(context, Manifest.permission.RECORD_AUDIO, 0))
                    return false;
                // Recording starts 200 ms later; if the finger lifts first, wantRecording is
                // already false and StartRecorderRunnable does nothing.
                recorder_btn.postDelayed(new StartRecorderRunnable(), ANIMATION_DELAY);
                wantRecording = true;
                touchDownMillis = System.currentTimeMillis();
                recorder_btn.setText(R.string.remind_up_send);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wantRecording) {
                    wantRecording = false;
                    // A visible recording pop means the finger ended outside the cancel zone, so
                    // the clip is either sent or rejected as too short; a visible cancel icon
                    // means the user slid up to discard it.
                    if (recorder_hint_recording_ll.getVisibility() == View.VISIBLE) {
                        long duration = System.currentTimeMillis()
                                - touchDownMillis;
                        // Example: a hold of 1200 ms shows the too-short hint and cancels, while
                        // 2000 ms stops the recorder and saves the clip through sendVoice.
                        if (duration < 1700) {
                            showDurationLessPop();
                            recorderManager.cancel();
                        } else {
                            showProgressPop();
                            String path = recorderManager.stop();
                            sendVoice(path);
                        }
                        // Pops close 400 ms later so the hint stays readable; CloseAllPopRunnable
                        // skips this if a new press has started.
                        recorder_btn.postDelayed(new CloseAllPopRunnable(), 400);
                    } else if (recorder_hint_cancel_iv.getVisibility() == View.VISIBLE) {
                        recorderManager.cancel();
                        recorder_btn.postDelayed(new CloseAllPopRunnable(), 400);
                    }
                }
                recorder_btn.setText(R.string.remind_hold_talk);

                break;
            case MotionEvent.ACTION_MOVE:
                long duration = System.currentTimeMillis() - touchDownMillis;
                // Moves are ignored for the first 400 ms, so the recording pop opened by
                // StartRecorderRunnable at 200 ms is not switched straight away.
                if (wantRecording && (duration > ANIMATION_DELAY * 2)) {
                    boolean cancel = wantCancel(event.getY());
                    if (cancel) {
                        if (recorder_hint_cancel_iv.getVisibility() != View.VISIBLE) {
                            showCancelPop();
                        }
                    } else {
                        if (recorder_hint_recording_ll.getVisibility() != View.VISIBLE) {
                            showRecordingPop();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * True when the finger is more than 60 dp above the view's top edge. Example: at density 2, y
     * = -130 gives -130 + 120 = -10, which cancels; y = -100 gives 20, which does not.
     */
    private boolean wantCancel(float y) {
        float yy = y
                + context.getResources().getDisplayMetrics().density
                * 60;
        if (yy < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the whole overlay and every hint sub-view so the next press starts from a blank state.
     */
    private void closeAllPop() {
        recorder_hint_rl.setVisibility(View.GONE);
        recorder_hint_desc_tv.setVisibility(View.GONE);
        recorder_hint_recording_ll.setVisibility(View.GONE);
        recorder_hint_progress.setVisibility(View.GONE);
        recorder_hint_cancel_iv.setVisibility(View.GONE);
        recorder_hint_duration_less.setVisibility(View.GONE);
    }

    /**
     * Clears stale countdown text, shows only the recording sub-view with the lowest volume image,
     * and scales and fades the overlay in over 200 ms.
     */
    private void animateShowRecordingPop() {
        recorderLastTime = null;
        recorder_hint_progress.setVisibility(View.GONE);
        recorder_hint_cancel_iv.setVisibility(View.GONE);
        recorder_hint_duration_less.setVisibility(View.GONE);
        recorder_hint_rl.setVisibility(View.VISIBLE);
        recorder_hint_recording_ll.setVisibility(View.VISIBLE);
        recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume1);
        recorder_hint_desc_tv.setText(getString(R.string.slide_up_to_cancel));
        recorder_hint_desc_tv.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(recorder_hint_rl, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(recorder_hint_rl, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(recorder_hint_rl, "scaleY", 0f, 1f));
        set.setDuration(ANIMATION_DURATION);
        set.start();
    }

    /**
     * Runs 200 ms after finger down, on the button's message queue.
     */
    class StartRecorderRunnable implements Runnable {

        @Override
        public void run() {
            if (wantRecording) {
                // Playback is stopped so it does not compete with the microphone.
                playerManager.stop();
                animateShowRecordingPop();
                Vibrator vibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                // When the adapter's speaker mode is off, audio is switched to normal mode with
                // speakerphone on for recording; update and onDestroy switch it back.
                if (!adapter.isSpeakerOn()) {
                    am.setMode(AudioManager.MODE_NORMAL);
                    am.setSpeakerphoneOn(true);
                }
                File file = new File(AppCon.CHAT_PATH);
                if (!file.exists())
                    file.mkdirs();

                String prefix = AppCon.CHAT_PATH + "/";
                // Each clip gets a random UUID name under AppCon.CHAT_PATH; the directory is
                // created first if it is missing.
                String path = prefix + UUID.randomUUID().toString();
                recorderManager.start(path);
            }
        }

    }

    /**
     * Posted 400 ms after a release; it does nothing if wantRecording was set again by a newer
     * press in that time.
     */
    class CloseAllPopRunnable implements Runnable {

        @Override
        public void run() {
            if (!wantRecording) {
                closeAllPop();
            }
        }
    }

    /**
     * The recording view replaces the cancel icon; the remaining-seconds text is shown when
     * updateDisplay has produced one, and otherwise the slide-up hint.
     */
    private void showRecordingPop() {
        recorder_hint_cancel_iv.setVisibility(View.GONE);
        recorder_hint_recording_ll.setVisibility(View.VISIBLE);
        if (recorderLastTime != null) {
            recorder_hint_desc_tv.setText(recorderLastTime);
        } else {
            recorder_hint_desc_tv.setText(getString(R.string.slide_up_to_cancel));
        }
    }

    /**
     * The cancel icon replaces the recording view, and the hint tells the user that releasing will
     * discard the clip.
     */
    private void showCancelPop() {
        recorder_hint_recording_ll.setVisibility(View.GONE);
        recorder_hint_cancel_iv.setVisibility(View.VISIBLE);
        recorder_hint_desc_tv.setText(getString(R.string.release_to_cancel));
    }

    /**
     * Shown when a hold lasted under 1700 ms, just before the recorder is cancelled.
     */
    private void showDurationLessPop() {
        recorder_hint_recording_ll.setVisibility(View.GONE);
        recorder_hint_duration_less.setVisibility(View.VISIBLE);
        recorder_hint_desc_tv.setText(getString(R.string.duration_less));
    }

    /**
     * Replaces the recording view and hint text with a progress view while the clip is stopped and
     * saved.
     */
    private void showProgressPop() {
        recorder_hint_recording_ll.setVisibility(View.GONE);
        recorder_hint_desc_tv.setVisibility(View.GONE);
        recorder_hint_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Builds "prefix + d + suffix" from two string resources and stores it, but only displays it
     * while the recording view is visible.
     */
    public void updateDisplay(int d) {
        recorderLastTime = getString(R.string.seconds_left1) + d + getString(R.string.seconds_left2);
        if (recorder_hint_recording_ll.getVisibility() == View.VISIBLE) {
            recorder_hint_desc_tv.setText(recorderLastTime);
        }
    }

    /**
     * Maps the recorder amplitude to one of seven images by whole thousands. Example: 5500 / 1000
     * = 5 gives volume3, and 26000 or more falls to the default volume7.
     */
    public void updateVolume() {
        int volume = recorderManager.getAmplitude();

        switch (volume / 1000) {
            case 0:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume1);
                break;
            case 1:
            case 2:
            case 3:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume2);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume3);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume4);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume5);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume6);
                break;
            default:
                recorder_hint_volume_iv.setBackgroundResource(R.drawable.volume7);
                break;
        }
    }

    /**
     * Receives recorder state codes 1 to 4. Code 1 refreshes the meter and schedules handler
     * messages 101 and 102; codes 2, 3 and 4 remove both messages and restore in-call audio when
     * the speaker mode is off.
     */
    @Override
    public void update(int state, IRecorderManager manager) {
        switch (state) {
            case 1:
                updateVolume();
                // Message 101 is queued 200 ms ahead, and message 102, carrying STORAGE, 12000 ms
                // ahead.
                mHandler.sendEmptyMessageDelayed(101, 200);
                Message message = Message.obtain();
                message.what = 102;
                message.obj = STORAGE;
                mHandler.sendMessageDelayed(message, 12000);
                break;
            case 2:
                // Pending 101 and 102 messages are removed so none is handled once recording has
                // ended.
                mHandler.removeMessages(101);
                mHandler.removeMessages(102);
                if (!adapter.isSpeakerOn()) {
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setSpeakerphoneOn(false);
                }
                break;
            case 3:
                mHandler.removeMessages(101);
                mHandler.removeMessages(102);
                if (!adapter.isSpeakerOn()) {
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setSpeakerphoneOn(false);
                }
                break;
            case 4:
                mHandler.removeMessages(101);
                mHandler.removeMessages(102);
                // Clearing the flag here lets the later CloseAllPopRunnable close the pops and
                // ignores a release that arrives afterwards.
                wantRecording = false;
                // With the recording view visible, the current file is sent; with the cancel icon
                // visible, the file is deleted and the pops are closed at once.
                if (recorder_hint_recording_ll.getVisibility() == View.VISIBLE) {
                    showProgressPop();
                    sendVoice(recorderManager.getCurrentFilePath());
                    recorder_btn.postDelayed(new CloseAllPopRunnable(), 400);
                } else if (recorder_hint_cancel_iv.getVisibility() == View.VISIBLE) {
                    closeAllPop();
                    recorderManager.deleteCurrentFile();
                }
                if (!adapter.isSpeakerOn()) {
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setSpeakerphoneOn(false);
                }
                break;
        }
    }

    /**
     * Stops any pending scroll and handler messages, releases the player and recorder, and
     * restores normal audio with speakerphone when the speaker mode was off.
     */
    public void onDestroy() {
        cancleTimer();
        mHandler.removeMessages(101);
        mHandler.removeMessages(102);
        if (null != playerManager) {
            playerManager.release();
        }
        if (null != recorderManager) {
            recorderManager.release();
        }
        // A non-null adapter means initData ran, so am is set as well.
        if (null != adapter) {
            if (!adapter.isSpeakerOn()) {
                am.setMode(AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Stores the clip as a sent message; a null path, which stop may return, is ignored. The
     * message is not added to the adapter here, so the list changes only when the "29" event leads
     * to a reload.
     */
    private void sendVoice(String path) {
        if (null != path) {
            ChatMsg chat = new ChatMsg();
            // The "@@" suffix marks rows sent by this user, which processChatMsg relies on to tell
            // them apart from received rows.
            chat.from = appDefault.getUserid() + "@@";
            chat.to = terminal.terminalid;
            chat.time = System.currentTimeMillis();
            chat.content = path;
            chat.isread = 1;
            ChatUtil.saveMsg(chat, context.getContentResolver());
            EventBus.getDefault().post(new StringMessage("29", terminal.terminalid));
        }
    }

    /**
     * Writes the changed message through ChatUtil, updates the matching adapter item, then
     * schedules a scroll to the bottom.
     */
    public void updateMsg(ChatMsg chatMsg) {
        ChatUtil.updateMsg(chatMsg, context);
        adapter.updateMsg(chatMsg);
        scrollBottom();
    }

    public void updateMsg2(ChatMsg chatMsg) {
        ChatUtil.updateMsg2(chatMsg, context);
        // Type 3 messages are marked read in the database and in memory, so the adapter shows them
        // as read.
        if (chatMsg.type == 3) {
            ChatUtil.markRead(chatMsg._id, context);
            chatMsg.isread = 1;
        }
        adapter.updateMsg2(chatMsg);
        scrollBottom();
    }

    /**
     * Chooses the user's avatar, then the terminal's avatar, then gets the AudioManager before
     * getDataFromDB, because initListView passes am to the adapter.
     */
    private void initData() {
        UserDefault ud = new UserDefault(appDefault.getUserid());
        String icon_url = ud.getIconUrl();
        // A WeChat login always uses the WeChat avatar URL.
        if (appDefault.getLoginByWX()) {//微信登录时使用用户微信头像
            headUri = Uri.parse(appDefault.getWXUserHeadUrl());
        } else {
            headUri = ImageUtils.getUserDefIcon();
            // Otherwise a stored icon URL wins; without one, the terminal's saved header path is
            // used as a file if it exists, or as an asset if it does not.
            if (!ProductUtil.isNull(icon_url) && !appDefault.getLoginByWX()) {
                headUri = ImageUriFactory.getHttpUri(icon_url);
            } else {
                if (null != terminal) {
                    UserTerminalDefault ud2 = new UserTerminalDefault(terminal.userterminalid);
                    String path = ud2.getHeader();
                    if (new File(path).exists()) {
                        headUri = ImageUriFactory.getFileUri(path);
                    } else {
                        headUri = ImageUriFactory.getAssetsUri(path);
                    }
                } else {
                    headUri = ImageUtils.getUserDefIcon();
                }
            }
        }
        header_right = headUri;
        header_left = ImageUtils.getHeader(context, terminal.terminalid, terminal.userterminalid, info.gender);
        terminalHeader = header_left;
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        getDataFromDB();
    }

    /**
     * Creates a new adapter each time it runs, selects the last row, and enables pull-to-refresh;
     * total becomes offset and sets the clear button's visibility.
     */
    private void initListView(int total) {
        adapter = new ChatMessageAdapter(context, chatMsgList, terminal);
        adapter.init(playerManager, mHandler, this, am);
        listview.setAdapter(adapter);
        listview.setSelection(adapter.getCount() - 1);

        listview.setCanRefresh(true);
        listview.setPullRefreshListener(new ChatListView.PullRefreshListener() {

            @Override
            public void onRefresh() {
                loadMore();
            }
        });
        if (total != 0) {
            clear_btn.setVisibility(View.VISIBLE);
        }
        offset = total;
        updateClearBtn(offset);
    }

    private class LoadMoreRunnalbe implements Runnable {

        @Override
        public void run() {
            listview.onRefreshComplete();
        }
    }

    /**
     * The clear button is shown only when at least one message is listed; it is made INVISIBLE
     * rather than GONE, so the title layout keeps its space.
     */
    public void updateClearBtn(int num) {
        if (num > 0) {
            clear_btn.setVisibility(View.VISIBLE);
        } else {
            clear_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reruns the full query set into newChatMsgList and appends the result to the adapter; nothing
     * changes when it is empty.
     */
    public void onNewMsg() {
        getUnreadMsgFromDB();
        if (!newChatMsgList.isEmpty()) {
            adapter.addLast(newChatMsgList);
            // offset tracks the adapter's full count after the append.
            offset = adapter.getCount();
            clear_btn.setVisibility(View.VISIBLE);
            scrollBottom();
        }
    }

    /**
     * 延迟将聊天列表滑到底部
     */
    private void scrollBottom() {
        // The earlier timer is cancelled, so repeated calls within 500 ms result in a single
        // scroll.
        cancleTimer();
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs off the UI thread, so the scroll is posted back with
                    // runOnUiThread, and only while the activity is still usable.
                    if (ProductUtil.canUserActivity(context)) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                realScroll();
                            }
                        });
                    }
                }
            }, 500);
        }
    }

    private void cancleTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Jumps to the last row, then smooth-scrolls there; it is skipped when the activity is no
     * longer usable or the list has no adapter.
     */
    private void realScroll() {
        if (ProductUtil.canUserActivity(context)) {
            if (null != listview && null != listview.getAdapter()) {
                ListAdapter adapter = listview.getAdapter();
                listview.setSelection(adapter.getCount() - 1);
                listview.smoothScrollToPosition(adapter.getCount() - 1);
            }
        }
    }


    /**
     * Shows progress, posts event "15", and sends the phone-authorization request. On code 0 the
     * notice is marked read and stored with the given type; any other code stores it with type 3.
     * Both paths reload the list from the database.
     */
    public void anthPhone(final CustomData dataModel, final int type) {
        ((ChatActivity) context).showProgress();
        EventBus.getDefault().post(new StringMessage("15", terminal.terminalid));

        // networkModel is null when onCreate returned early, so it is created here on demand.
        if (null == networkModel) {
            networkModel = new NetworkModel();
        }
        AuthPhoneParams authPhoneParams = new AuthPhoneParams(appDefault.getUserkey(), appDefault.getUserid(), dataModel.phone, dataModel
                .imei, type, dataModel.logid);
        networkModel.loadDataFromServer(new SocketRequest<>(authPhoneParams, new NetworkListener<BasicResult>() {
            @Override
            public void onError(VolleyError e) {
                ((ChatActivity) context).hideProgress();
                PromptUtil.toast(context, getString(R.string.network_error));
            }

            @Override
            public void onSuccess(BasicResult response) {
                ((ChatActivity) context).hideProgress();
                if (response.code == 0) {
                    PromptUtil.toast(context, getString(R.string.main_operate_success));
                    ChatUtil.markRead(dataModel, context);
                    ChatUtil.processLocalAuthPhoneData(dataModel.logid, dataModel.imei, dataModel.phone, type, context, terminal);
                } else {
                    ChatUtil.processLocalAuthPhoneData(dataModel.logid, dataModel.imei, dataModel.phone, 3, context,
                            terminal);
                }
                // getDataFromDB builds a new adapter through initListView, and setData then gives
                // it the sorted list.
                getDataFromDB();
                adapter.setData(chatMsgList);
            }
        }));
    }


    /**
     * Prepares chat rows in place and starts voice transfers for rows not in status 2. It returns
     * the same list it was given.
     */
    @SuppressWarnings("rawtypes")
    private List processChatMsg(List<ChatMsg> list) {
        for (ChatMsg chatMsg : list) {
            // Rows of type 3 with status 2 that are still unread are marked read in the database
            // only; the in-memory isread stays 0.
            if (chatMsg.type == 3 && chatMsg.status == 2 && chatMsg.isread == 0) {
                ChatUtil.markRead(chatMsg._id, context);
            }
            // A row counts as received when it is addressed to the user and its sender has no "@@"
            // marker; every other row is treated as sent by the user.
            if (chatMsg.to.equals(appDefault.getUserid()) && !chatMsg.from.contains("@@")) {
                chatMsg.isReceived = true;
                chatMsg.picPath = header_left;
                chatMsg.headUri = terminalHeader;
                // Without a network, status is set to 1 and no download is attempted; with one,
                // status 0 is set and ChatUtil.getVoice is started with the handler.
                if (chatMsg.status != 2) {
                    if (NetUtil.checkNet(context)) {
                        chatMsg.status = 0;
                        ChatUtil.getVoice(context, chatMsg, mHandler);
                    } else {
                        chatMsg.status = 1;
                    }
                }
            } else {
                chatMsg.picPath = header_right;
                if (appDefault.getLoginByWX()) {
                    chatMsg.headUri = Uri.parse(appDefault.getWXUserHeadUrl());
                } else {
                    chatMsg.headUri = headUri;
                }

                // Drops the last two characters to restore the bare sender id. Example: "1234@@"
                // becomes "1234".
                if (chatMsg.from.contains("@@")) {
                    chatMsg.from = chatMsg.from.substring(0, chatMsg.from.length() - 2);
                }
                // Sent rows not in status 2 are resent through ChatUtil.sendVoice when a network
                // is available, and otherwise set to status 1.
                if (chatMsg.status != 2) {
                    if (NetUtil.checkNet(context)) {
                        chatMsg.status = 0;
                        ChatUtil.sendVoice(context, chatMsg, mHandler);
                    } else {
                        chatMsg.status = 1;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Merges received and sent chat rows (up to LIMIT each) with the notice sources and ads, sorts
     * the result by stime, and rebuilds the list view from it.
     */
    private void getDataFromDB() {
        if (chatMsgList.size() != 0) {
            chatMsgList.clear();
        }
        //好友消息
        chatMsgList.addAll(processChatMsg(ChatUtil.queryMsg(appDefault.getUserid(), terminal.terminalid,
                LIMIT, CHAT, context)));
        //自己消息
        chatMsgList.addAll(processChatMsg(ChatUtil.queryMsg(appDefault.getUserid() + "@@", terminal.terminalid, LIMIT, CHAT, context)));
        //守护者变更
        chatMsgList.addAll(ChatUtil.getOwnerChangeData(context, terminal, appDefault, info, ISHAVEREAD));
        // Each notice source gets the same terminal, settings and info arguments plus ISHAVEREAD.
        chatMsgList.addAll(ChatUtil.getIsChagerData(context, terminal, appDefault, info, ISHAVEREAD));
        //低电提醒
        chatMsgList.addAll(ChatUtil.getIsLowbatData(context, terminal, appDefault, info, ISHAVEREAD));
        //电子围栏
        chatMsgList.addAll(ChatUtil.getPushFencingData(context, terminal, appDefault, info, ISHAVEREAD));
        //SOS求助
        chatMsgList.addAll(ChatUtil.getSosmsgData(context, terminal, appDefault, info, ISHAVEREAD));
        //守护者审核消息
        chatMsgList.addAll(ChatUtil.getAuthPassData(context, terminal, appDefault, info, ISHAVEREAD));
        //号码审核消息
        chatMsgList.addAll(ChatUtil.getAuthPhoneData(context, appDefault.getUserid(), terminal.terminalid, info.name, ISHAVEREAD));
        //终端取消绑定
        chatMsgList.addAll(ChatUtil.getDetachmsgData(context, terminal, appDefault, info, ISHAVEREAD));
        //广告
        chatMsgList.addAll(ChatUtil.getADmsgData(context));
        //排序
        chatMsgList = sort(chatMsgList);
        // The sorted list's size becomes the initial offset.
        initListView(chatMsgList.size());
    }

    /**
     * Runs the same queries as getDataFromDB but stores the sorted result in newChatMsgList and
     * leaves the list view unchanged.
     */
    private void getUnreadMsgFromDB() {
        if (newChatMsgList.size() != 0) {
            newChatMsgList.clear();
        }
        //好友消息
        newChatMsgList.addAll(processChatMsg(ChatUtil.queryMsg(appDefault.getUserid(), terminal.terminalid,
                LIMIT, CHAT, context)));

        //自己消息
        newChatMsgList.addAll(processChatMsg(ChatUtil.queryMsg(appDefault.getUserid() + "@@", terminal.terminalid, LIMIT, CHAT, context)));

        //守护者变更
        newChatMsgList.addAll(ChatUtil.getOwnerChangeData(context, terminal, appDefault, info, ISHAVEREAD));
        newChatMsgList.addAll(ChatUtil.getIsChagerData(context, terminal, appDefault, info, ISHAVEREAD));
        //低电提醒
        newChatMsgList.addAll(ChatUtil.getIsLowbatData(context, terminal, appDefault, info, ISHAVEREAD));
        //电子围栏
        newChatMsgList.addAll(ChatUtil.getPushFencingData(context, terminal, appDefault, info, ISHAVEREAD));
        //SOS求助
        newChatMsgList.addAll(ChatUtil.getSosmsgData(context, terminal, appDefault, info, ISHAVEREAD));
        //守护者审核消息
        newChatMsgList.addAll(ChatUtil.getAuthPassData(context, terminal, appDefault, info, ISHAVEREAD));
        //号码审核消息
        newChatMsgList.addAll(ChatUtil.getAuthPhoneData(context, appDefault.getUserid(), terminal.terminalid, info.name, ISHAVEREAD));
        //终端取消绑定
        newChatMsgList.addAll(ChatUtil.getDetachmsgData(context, terminal, appDefault, info, ISHAVEREAD));
        //广告
        newChatMsgList.addAll(ChatUtil.getADmsgData(context));
        //排序
        newChatMsgList = sort(newChatMsgList);
    }

    /**
     * 将消息按时间大小排序
     */
    private List<AbstractorMessage> sort(List<AbstractorMessage> model) {
        // Selection sort by ascending stime: it repeatedly removes the earliest item from model
        // and appends it. Example: stimes 30, 10, 20 give 10, 20, 30. The input list ends up
        // empty, so callers must use the returned list.
        List<AbstractorMessage> newList = new ArrayList<>();
        while (model.isEmpty() == false) {
            AbstractorMessage temp = model.get(0);
            for (int i = 1; i < model.size(); i++) {
                AbstractorMessage temp2 = model.get(i);
                // Strict greater-than keeps the first of equal times, so items with equal stime
                // keep their input order.
                if (temp.stime > temp2.stime) {
                    temp = temp2;
                }
            }
            // Removes the chosen item by equality from the input list, shrinking it by one each
            // pass so the loop ends.
            model.remove(temp);
            newList.add(temp);
        }
        model.clear();
        return newList;
    }

    /**
     * A pull-to-refresh ends 1000 ms later through LoadMoreRunnalbe, which calls
     * onRefreshComplete; no rows are added.
     */
    private void loadMore() {
        listview.postDelayed(new LoadMoreRunnalbe(),1000);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void showEar() {
    }

    /**
     * Empty body, like showEar.
     */
    public void hideEar() {

    }

}
