/*
 * Runs the group chat screen's view layer for one bound terminal. It switches between a
 * hold-to-talk panel and a text and emoji row, and builds outgoing voice (type 0), image (type 1)
 * and text (type 2) messages. Each new message is appended to the shared data list, rendered, and
 * emitted on subject for whoever subscribed through onSendMessage. Tapping a voice row plays its
 * clip through one reused MediaPlayer under audio focus, with playVioceItem tracking the clip in
 * play. bindData has to supply terminal before afterViews runs, since afterViews reads
 * terminal.userterminalid.
 */
package com.selravan.kids.ui.groupChat;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinobex.product.ui.adapter.ViewPagerFragmentAdapter;
import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.bumptech.glide.Glide;
import com.selravan.kids.R;
import com.selravan.kids.activities.ChatImageMessageDetail;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.logic.LoadChatResource;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.wifi.SimpleViewDelegate;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.ui.pickphoto.PickPhotoActivity_;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.util.BitmapUtil;
import com.selravan.kids.util.audio.AudioFocusManager;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.SpeechButtom;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;
import com.selravan.kids.view.adapter.groupChat.GroupChatAdapter;

import common.utils.IOUtil;
import common.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EBean
public class GroupChatViewDelegateImp extends SimpleViewDelegate implements
        GroupChatViewDelegate, EmojiFragment.OnEmojiconClickedListener {
    /**
     * Request code matched in onActivityResult; a RESULT_OK answer to it sends the photo at file.
     */
    private static final int CAMERA_BACK_CODE = 0X101;

    //最大语音时长
    public static final int MAX_VOICE_LENGTH = 15;
    //最小语音时长
    public static final int MIN_VOICE_LENGTH = 1;
    //拍照文件
    private File file;
    /**
     * Host activity injected by AndroidAnnotations; used for strings, dialogs, starting activities
     * and registering disposables.
     */
    @RootContext
    MvpBaseActivity context;
    @ViewById(R.id.group_chat_act_null_list)
    public View nullList;
    @ViewById(R.id.group_chat_act_title)
    NavigationTitleView groupTitle;
    @ViewById(R.id.group_chat_act_speech_but)
    SpeechButtom mSpeechButtom;
    //录音提示显示布局
    @ViewById(R.id.group_chat_act_voice_layout)
    public View voiceLayout;
    //音量显示布局
    @ViewById(R.id.group_chat_act_voice_dec_layout)
    public View voiceDecLayout;
    //即将超时显示布局
    @ViewById(R.id.group_chat_act_voice_out_time)
    public TextView voiceOutTime;
    @ViewById(R.id.group_chat_act_voice_less)
    public View voiceLess;
    @ViewById(R.id.group_chat_act_voice_cancel)
    public View voiceCancel;
    @ViewById(R.id.group_chat_act_voice_dec)
    public ImageView voiceDec;
    @ViewById(R.id.group_chat_act_voice_text)
    public TextView voiceText;
    @ViewById(R.id.group_chat_act_chat_list)
    public RecyclerView chatList;
    @ViewById(R.id.face_rl)
    View face_rl;
    @SystemService
    InputMethodManager inputMethodManager;
    @ViewById(R.id.edit)
    EditText edit;
    @ViewById(R.id.face_viewpager)
    ViewPager face_viewpager;
    @ViewById(R.id.dot1)
    View dot1;
    @ViewById(R.id.dot2)
    View dot2;
    @ViewById(R.id.dot3)
    View dot3;
    //录音区域
    @ViewById(R.id.record_audio_ll)
    View record_audio_ll;
    //输入文本和表情按钮区域
    @ViewById(R.id.input_text_ll)
    View input_text_ll;
    /**
     * Set by bindData; used to retry a message from the reload button and to delete the whole
     * chat.
     */
    private GroupChatModel model;
    /**
     * Set by bindData. Its terminalid stamps outgoing messages and scopes deletion and events, and
     * its userterminalid selects the cached terminal info in afterViews.
     */
    private TerminallistResult.Terminal terminal;
    private AppDefault mAppDefault = null;
    private UserDefault mUserDefault = null;
    //语音显示计时
    private Timer mTimer = null;
    //录音即将超时时，不再更新音量提示
    private boolean isWaitOut = false;
    /**
     * Backing list shared with GroupChatAdapter, so adapter positions index into it. setData swaps
     * the reference outright.
     */
    private List<GroupChatMessage> data = new ArrayList<>();
    //播放语音相关
    private AudioFocusManager mAudioManager = null;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Message whose clip is playing, or null. Completion and focus loss clear its play flag
     * through updateChatPlay, which also resets this field.
     */
    private GroupChatMessage playVioceItem = null;
    /**
     * Pending delayed scroll; each scrollBottom disposes the previous one so only the latest
     * scroll fires.
     */
    private Disposable scrollDis = null;
    /**
     * Receives each message built here, plus manual resends of own voice clips. A PublishSubject
     * delivers only to current subscribers, so anything emitted before a subscription exists is
     * not replayed.
     */
    private PublishSubject<GroupChatMessage> subject = PublishSubject.create();
    private UserTerminalDefault userTerminalDefault = null;
    private QueryUserTerminalInfoResult.Data terminalInfo = null;
    /**
     * Created on the first update that finds a non-empty list; later updates hand the list to
     * updateList.
     */
    private GroupChatAdapter mAdapter = null;

    /**
     * Switches to hold-to-talk. The text row becomes INVISIBLE rather than GONE, so it keeps its
     * layout space. The emoji panel closes and the keyboard is hidden.
     */
    @Click(R.id.change_input)
    void changeInputType2() {
        input_text_ll.setVisibility(View.INVISIBLE);
        record_audio_ll.setVisibility(View.VISIBLE);
        if (face_rl.getVisibility() != View.GONE)
            face_rl.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Returns to text input: focuses the field, forces the keyboard up and schedules a scroll so
     * the newest message stays in view.
     */
    @Click(R.id.change_input2)
    void changeInputType1() {
        record_audio_ll.setVisibility(View.INVISIBLE);
        input_text_ll.setVisibility(View.VISIBLE);
        if (face_rl.getVisibility() != View.GONE)
            face_rl.setVisibility(View.GONE);
        edit.requestFocus();
        inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        scrollBottom();
    }

    @Click(R.id.send)
    void sendTextMessage() {
        String text = edit.getText().toString();
        // When ProductUtil.isNull reports the text as empty, nothing is sent and the field keeps
        // its content.
        if (ProductUtil.isNull(text)) {
            return;
        }
        // Clearing is safe here because the text was already copied into a String above.
        edit.getText().clear();
        GroupChatMessage msg = getMessage();
        msg.setContent(text);
        // Type 2 is the text type; emoji sent from voice mode use it too.
        msg.setType(2);
        add(msg);
    }

    /**
     * Both the gallery and camera buttons open the same picker with capture enabled. Without
     * storage permission CheckPermission returns false and nothing opens.
     */
    @Click({R.id.pickImages, R.id.cameras})
    public void clickImage() {
        if (!PermissionUtils.CheckPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0)) {
            return;
        }
        Intent intent = new Intent(context, PickPhotoActivity_.class);
        intent.putExtra("show_capture", true);
        // Request code 12345 must match the check in onActivityResult, where the picked path is
        // read from photo_path.
        context.startActivityForResult(intent, 12345);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Toggles the emoji panel. Opening it hides the keyboard and forces the text row over the
     * recording row, so later emoji taps append to the field instead of being sent at once.
     */
    @Click({R.id.show_imoji, R.id.open_emoji})
    void showPickEmojiLayout() {
        if (face_rl.getVisibility() == View.GONE) {
            inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            face_rl.setVisibility(View.VISIBLE);
            record_audio_ll.setVisibility(View.INVISIBLE);
            input_text_ll.setVisibility(View.VISIBLE);
            edit.requestFocus();
            scrollBottom();
        } else {
            face_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the field closes the emoji panel, so the panel and the keyboard are not open
     * together.
     */
    @Click(R.id.edit)
    void clickEditText() {
        if (face_rl.getVisibility() != View.GONE)
            face_rl.setVisibility(View.GONE);
    }

    /**
     * In text mode an emoji is appended to the field, and a null emojicon is treated as backspace
     * through a simulated DEL key. In voice mode an emoji is sent at once as its own text message,
     * and null is ignored.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (input_text_ll.getVisibility() == View.VISIBLE) {
            if (emojicon != null) {
                edit.append(emojicon.getEmoji());
            } else {
                sendKeyCode(KeyEvent.KEYCODE_DEL);
            }
        } else {
            if (emojicon != null) {
                final GroupChatMessage msg = getMessage();
                msg.setContent(emojicon.getEmoji());
                msg.setType(2);
                add(msg);
            }
        }
    }

    /**
     * Only stores references; afterViews and getMessage dereference terminal, so this must come
     * first.
     */
    @Override
    public void bindData(TerminallistResult.Terminal terminal, GroupChatModel model) {
        this.terminal = terminal;
        this.model = model;
    }

    /**
     * Callers subscribe here to transmit what the view creates; see subject.
     */
    @Override
    public Observable<GroupChatMessage> onSendMessage() {
        return subject;
    }

    /**
     * Finds the entry through GroupChatMessage.equals, and a message not in the list is ignored.
     * The matching slot is replaced with the given object and the list is re-rendered, even when
     * it is the same instance.
     */
    @Override
    public void onMessageUpdated(final GroupChatMessage msg) {
        if (!data.contains(msg)) {
            return;
        }
        data.set(data.indexOf(msg), msg);
        updateRecyclerView();
    }

    /**
     * Appends incoming messages. A null or empty argument still refreshes the view and schedules a
     * scroll to the bottom.
     */
    @Override
    public void appendData(List<GroupChatMessage> newMessages) {
        if (!ProductUtil.isNull(newMessages)) {
            // data can be null after setData(null), so it is recreated before appending.
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(newMessages);
        }
        updateRecyclerView();
        scrollBottom();
    }

    /**
     * Assigns the caller's list without copying, so later add and clear calls change that same
     * list.
     */
    @Override
    public void setData(List<GroupChatMessage> newMessages) {
        data = newMessages;
        updateRecyclerView();
    }

    /**
     * Gallery picks arrive with request 12345 and result 123; camera captures arrive with
     * CAMERA_BACK_CODE and RESULT_OK. Every other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12345 && resultCode == 123) {
            sendImage(data.getStringExtra("photo_path"));
        } else if (requestCode == CAMERA_BACK_CODE && resultCode == Activity.RESULT_OK) {
            sendImage(file.getAbsolutePath());
        }
    }

    /**
     * Stops and releases the player, gives up audio focus, then cancels the hint timer so no
     * pending task is left to hide the overlay.
     */
    @Override
    public void onDestroy() {
        stopPlayVoice();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus();
        }
        super.onDestroy();
        cancleTimer();
    }

    /**
     * Playback stops when the screen stops. The playing item's flag is cleared, which also nulls
     * playVioceItem, so the row no longer shows as playing on return.
     */
    @Override
    public void onStop() {
        stopPlayVoice();
        if (playVioceItem != null) {
            updateChatPlay(playVioceItem, false);
        }
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    /**
     * Runs once the views are injected. It resets the list, loads user settings, wires the
     * recorder, titles the screen and sets up the emoji pager.
     */
    @AfterViews
    void afterViews() {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Starts empty on each view binding; history arrives later through setData or appendData.
        data.clear();
        mAppDefault = new AppDefault();
        // getMessage reads the user id, name and icon through these, so they must exist before any
        // message is built.
        mUserDefault = new UserDefault(mAppDefault.getUserid());

        initSpeech();
        userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        terminalInfo = userTerminalDefault.getInfo();

        // Title is the cached terminal name followed by a fixed suffix string.
        groupTitle.setCenterText(terminalInfo.name + context.getString(R.string.group_chat_aft_name));
        groupTitle.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });

        // Touching the list closes the emoji panel and the keyboard.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (face_rl.getVisibility() != View.GONE)
                        face_rl.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and delivers item clicks.
                return false;
            }
        });

        // Three emoji pages, indexed 0 to 2, one per indicator dot.
        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(EmojiFragment.newInstance(0, false));
        tabFragments.add(EmojiFragment.newInstance(1, false));
        tabFragments.add(EmojiFragment.newInstance(2, false));
        face_viewpager.setAdapter(new ViewPagerFragmentAdapter(context.getSupportFragmentManager(), tabFragments));
        face_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dot1.setBackgroundResource(position == 0 ? R.drawable.dot_dark_gray : R.drawable.dot_gray);
                dot2.setBackgroundResource(position == 1 ? R.drawable.dot_dark_gray : R.drawable.dot_gray);
                dot3.setBackgroundResource(position == 2 ? R.drawable.dot_dark_gray : R.drawable.dot_gray);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Configures the hold-to-talk button and maps its callbacks onto the overlay. A press opens
     * it, moving off and back on switches between the cancel hint and the normal hint, and release
     * hides it. A finished recording is sent as a voice message.
     */
    private void initSpeech() {
        mSpeechButtom.setMinLength(MIN_VOICE_LENGTH);
        mSpeechButtom.setMaxLength(MAX_VOICE_LENGTH);
        mSpeechButtom.setOnSpeechListener(new SpeechButtom.OnSpeechListener() {
            @Override
            public void moveOut() {
                showVoiceView(voiceCancel);
                voiceText.setText(context.getString(R.string.release_to_cancel));
            }

            @Override
            public void moveIn() {
                showVoiceView(voiceDec);
                voiceText.setText(context.getString(R.string.slide_up_to_cancel));
            }

            @Override
            public void cancleRecording() {

            }

            // The file is sent only if it exists. allTime is not used; sendVoice measures the
            // length again from the file.
            @Override
            public void recordingSuccess(File file, int allTime) {
                if (file.exists()) {
                    sendVoice(file.getAbsolutePath());
                }

            }

            // Shows the hint through voiceHite, which hides the overlay again after 1600 ms.
            @Override
            public void recordingTooShort() {
                voiceHite(context.getString(R.string.voice_too_less));
            }

            @Override
            public void recordingError() {
            }

            @Override
            public void recordingOverLength() {
                // Reuses the voiceLess slot for the over-length notice, with its own text.
                showVoiceView(voiceLess);
                voiceText.setText(context.getString(R.string.voice_too_long));
            }

            // Ignored once the finger is off the button. Otherwise it sets isWaitOut and replaces
            // the meter with the remaining count.
            @Override
            public void recordingOutTime(int remain) {
                if (!mSpeechButtom.isTouchOnView()) {
                    return;
                }
                if (!isWaitOut) {
                    isWaitOut = true;
                }
                showVoiceView(voiceOutTime);
                voiceOutTime.setText(String.valueOf(remain));
            }

            // Skips updates when the finger is off the button or the countdown has started, so the
            // meter cannot overwrite those hints.
            @Override
            public void inRecording(double volume) {
                if (!mSpeechButtom.isTouchOnView() || isWaitOut) {
                    return;
                }
                showVoiceView(voiceDecLayout);
                // Maps volume to seven meter images in steps of 5. Below 40 the image is cleared.
                // For example, 52 passes the 50 test, falls into the 55 branch and loads level 3;
                // anything above 70 loads level 7.
                if (volume < 40D) {
                    voiceDec.setImageBitmap(null);
                } else if (volume <= 45D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_1).into(voiceDec);
                } else if (volume <= 50D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_2).into(voiceDec);
                } else if (volume <= 55D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_3).into(voiceDec);
                } else if (volume <= 60D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_4).into(voiceDec);
                } else if (volume <= 65D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_5).into(voiceDec);
                } else if (volume <= 70D) {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_6).into(voiceDec);
                } else {
                    Glide.with(context).load(R.drawable.group_chat_act_voice_volume_7).into(voiceDec);
                }
            }

            // Without microphone permission the press is ignored. Otherwise isWaitOut is reset for
            // the new recording, and a pending hint timer is cancelled so it cannot hide the
            // overlay mid-recording.
            @Override
            public void touch() {
                if (!PermissionUtils.CheckPermission(context, Manifest.permission.RECORD_AUDIO, 0)) {
                    return;
                }
                isWaitOut = false;
                cancleTimer();
                ProductUiUtil.visible(voiceLayout);
                moveIn();
                mSpeechButtom.setText(context.getString(R.string.remind_up_send));
            }

            @Override
            public void unTouch() {
                ProductUiUtil.gone(voiceLayout);
                mSpeechButtom.setText(context.getString(R.string.remind_hold_talk));
            }
        });
    }

    //显示语音transView = null 标识隐藏全部
    private void showVoiceView(View transView) {
        // Views are compared by reference: each of the four hint views is shown only when it is
        // transView and hidden otherwise, so at most one of them is visible.
        if (transView == voiceLess) {
            ProductUiUtil.visible(voiceLess);
        } else {
            ProductUiUtil.gone(voiceLess);
        }

        if (transView == voiceCancel) {
            ProductUiUtil.visible(voiceCancel);
        } else {
            ProductUiUtil.gone(voiceCancel);
        }

        if (transView == voiceDecLayout) {
            ProductUiUtil.visible(voiceDecLayout);
        } else {
            ProductUiUtil.gone(voiceDecLayout);
        }

        if (transView == voiceOutTime) {
            ProductUiUtil.visible(voiceOutTime);
        } else {
            ProductUiUtil.gone(voiceOutTime);
        }
    }

    //显示提示
    private void voiceHite(String hit) {
        // Shows a hint in the voiceLess slot and hides the overlay 1600 ms later. A new Timer is
        // made each time because cancleTimer has just dropped the old one, and a cancelled Timer
        // cannot be reused.
        showVoiceView(voiceLess);
        voiceText.setText(hit);
        ProductUiUtil.visible(voiceLayout);
        cancleTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The task runs on the timer thread, so it checks that the activity is still
                    // usable and moves the view change onto the UI thread.
                    if (ProductUtil.canUserActivity(context)) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProductUiUtil.gone(voiceLayout);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }, 1600L);
    }

    //取消时钟
    private void cancleTimer() {
        // Cancels any pending hide task and nulls the Timer, so the next voiceHite builds a fresh
        // one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void sendVoice(String filePath) {
        if (ProductUtil.isNull(filePath)) {
            return;
        }
        // Duration is read from the recorded file with MAX_VOICE_LENGTH as the cap and stored in
        // extraInfo; the content is the local path.
        int length = LoadChatResource.getDuration(filePath, MAX_VOICE_LENGTH);
        GroupChatMessage msg = getMessage();
        msg.setContent(filePath);
        msg.setExtraInfo(length);
        msg.setType(0);
        add(msg);
    }

    /**
     * Shared template for outgoing messages. It is marked read and processed, owned and sent by
     * the current user, timestamped now, tied to the bound terminal, and given the sender's name
     * and icon.
     */
    private GroupChatMessage getMessage() {
        GroupChatMessage groupChatEntity = new GroupChatMessage();
        groupChatEntity.setIsRead(true);
        groupChatEntity.setUserid(mUserDefault.getUserid());
        groupChatEntity.setTerminalid(terminal.terminalid);
        groupChatEntity.setSender(mUserDefault.getUserid());
        groupChatEntity.setTime(System.currentTimeMillis());
        groupChatEntity.setIsProcessed(true);
        groupChatEntity.name = AppUtil.getUserName(mAppDefault, mUserDefault);
        groupChatEntity.icon = AppUtil.getUserIcon(mAppDefault, mUserDefault, terminal);
        groupChatEntity.isCurrentData = true;
        return groupChatEntity;
    }

    //发送当前消息
    private void add(GroupChatMessage chat) {
        // The message is added and rendered before it is emitted, so a subscriber that calls
        // onMessageUpdated finds it already in data. The scroll is scheduled last.
        data.add(chat);
        updateRecyclerView();
        subject.onNext(chat);
        scrollBottom();
    }

    /**
     * Switches between the empty placeholder and the list.
     */
    private void updateRecyclerView() {
        if (ProductUtil.isNull(data)) {
            ProductUiUtil.visible(nullList);
            ProductUiUtil.gone(chatList);
        } else {
            ProductUiUtil.gone(nullList);
            ProductUiUtil.visible(chatList);
            // The adapter and both click listeners are created once. The listeners read data at
            // click time, so they follow later replacements of the list.
            if (mAdapter == null) {
                mAdapter = new GroupChatAdapter(context, data);
                chatList.setAdapter(mAdapter);
                chatList.setLayoutManager(new LinearLayoutManager(context));
                mAdapter.setOnClickChatListener(new OnAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Out-of-range positions and null rows are ignored. Voice rows (type 0) go
                        // to clickVioce, image rows (type 1) open the viewer, and text rows do
                        // nothing.
                        if (!ProductUtil.isCanUserPosition(data, position))
                            return;
                        GroupChatMessage chat = data.get(position);
                        if (chat == null)
                            return;
                        if (chat.getType() == 0) {
                            clickVioce(chat);
                        } else if (chat.getType() == 1) {
                            clickImage(view, chat);
                        }
                    }
                });
                mAdapter.setOnClickReloadListener(new OnAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (!ProductUtil.isCanUserPosition(data, position))
                            return;
                        GroupChatMessage chat = data.get(position);
                        if (chat == null)
                            return;
                        // Only status 1 rows are retried through model.reload, and the
                        // subscription is registered with the activity.
                        if (chat.getStatus() == 1) {
                            context.addDisposable(model.reload(terminal, chat).subscribe());
                        }
                    }
                });


            } else {
                mAdapter.updateList(data);
            }

        }
    }

    //点击语音 相关判断
    private void clickVioce(GroupChatMessage item) {
        // Status 0 only shows a toast: loading for received clips, sending for own ones. Status 1
        // on an own message is emitted again, so it is sent once more.
        // Status 2 plays the clip.
        switch (item.getStatus()) {
            case 0:
                if (item.isLeft) {
                    ProductUiUtil.toast(context, context.getString(R.string.loading_voice));
                } else {
                    ProductUiUtil.toast(context, context.getString(R.string.send_voice));
                }
                break;
            case 1:
                if (item.isLeft)
                    break;
                subject.onNext(item);
                break;
            case 2:
                // A received clip that is not yet processed is marked processed, saved through the
                // DAO, refreshed in the list, and an event for this terminal is posted before it
                // plays.
                if (item.isLeft && !item.getIsProcessed()) {
                    item.setIsProcessed(true);
                    MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao().update(item);
                    onMessageUpdated(item);
                    EventBus.getDefault().post(new StringMessage("6", terminal.terminalid));
                }
                playVioce(item);
                break;
        }
    }

    //停止播放语音
    private void stopPlayVoice() {
        // Only stops playback; the player is kept for reuse and released in onDestroy. Exceptions
        // thrown by isPlaying or stop are swallowed.
        if (mMediaPlayer == null) {
            return;
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    //播放语音
    private void playVioce(GroupChatMessage item) {
        // Only status 2 items play.
        if (item == null || item.getStatus() != 2) {
            return;
        }
        // The new item is recorded before the old clip stops. stop does not fire the completion
        // listener, so the old row's flag is cleared instead by the loop in updateChatPlay(true).
        playVioceItem = item;
        stopPlayVoice();
        // Created once. Losing audio focus clears the play flag of whichever item is current at
        // that moment.
        if (mAudioManager == null) {
            mAudioManager = new AudioFocusManager(context);
            mAudioManager.setOnAudioPauseListener(new AudioFocusManager.OnAudioPauseListener() {
                @Override
                public void pause() {
                    updateChatPlay(playVioceItem, false);
                }
            });
        }
        // Playback starts only when focus is granted; otherwise a toast shows and the item is
        // marked not playing.
        boolean isRequest = mAudioManager.requestAudioFocus();

        if (isRequest) {
            // One player serves every clip. Its completion listener reads playVioceItem at
            // completion time, so it always clears the current row.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        updateChatPlay(playVioceItem, false);
                    }
                });
            }
            mAudioManager.setMediaPlayer(mMediaPlayer);
            try {
                // reset is needed because the reused player may still hold the previous clip.
                // prepare runs synchronously on the local file, and any failure falls into the
                // catch, which shows an error toast and marks the row not playing.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(context, Uri.fromFile(new File(playVioceItem.getContent())));
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                updateChatPlay(playVioceItem, true);
            } catch (Exception e1) {
                ProductUiUtil.toast(context, context.getString(R.string.play_vioce_error));
                updateChatPlay(playVioceItem, false);
            }

        } else {
            ProductUiUtil.toast(context, R.string.play_vioce_error);
            updateChatPlay(playVioceItem, false);
        }
    }

    //点击语音播放图片声音相关改变
    private void updateChatPlay(GroupChatMessage item, boolean isPlay) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        // When starting, every other voice row loses its play flag, so at most one shows as
        // playing. For example, tapping B while A plays sets B to playing and A to not. When
        // stopping, playVioceItem is cleared. Either way the item is refreshed through
        // onMessageUpdated.
        if (isPlay) {
            if (!ProductUtil.isNull(data)) {
                for (GroupChatMessage msg : data) {
                    if (msg == null)
                        continue;
                    if (item.get_id() != msg.get_id() && msg.getType() == 0) {
                        msg.setPlay(false);
                    }
                }
            }
        } else {
            playVioceItem = null;
        }
        item.setPlay(isPlay);
        onMessageUpdated(item);
    }

    /**
     * A missing source file is ignored.
     */
    private void sendImage(String filePath) {
        if (!new File(filePath).exists()) {
            return;
        }
        GroupChatMessage msg = getMessage();
        // The picked image is compressed into a new file named after the current millis, and the
        // message carries that copy, not the original path.
        String out = IOUtil.randomFilePath(System.currentTimeMillis() + ".jpg");
        BitmapUtil.compress(filePath, out);
        msg.setContent(out);
        // The original's extension decides extraInfo: for /x/pic.PNG it is "PNG". With no dot,
        // lastIndexOf gives -1, so the whole path is passed.
        msg.setExtraInfo(Controller.extName2Type(filePath.substring(filePath.lastIndexOf(".") + 1)));
        msg.setType(1);
        add(msg);
    }

    /**
     * Opens the image viewer with the image path and the tapped view's screen position and size,
     * using fade transitions.
     */
    private void clickImage(View view, GroupChatMessage chat) {
        Intent intent = new Intent(context, ChatImageMessageDetail.class);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("imagePath", chat.getContent());
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //滚动到底部
    private void scrollBottom() {
        // Disposes any pending scroll before scheduling a new one.
        if (scrollDis != null && !scrollDis.isDisposed()) {
            scrollDis.dispose();
        }
        // Waits 500 ms, then scrolls to the last index of data on the main thread; the disposable
        // is registered with the activity.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        scrollDis = d;
                        context.addDisposable(scrollDis);

                    }

                    @Override
                    public void onNext(Long value) {
                        chatList.scrollToPosition(data.size() - 1);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //模拟系统按键
    private void sendKeyCode(final int keyCode) {
        // Injects a key press through Instrumentation on a background thread, because
        // sendKeyDownUpSync may not be called on the main thread; failures are ignored.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    //删除所有聊天信息
    private void deleteAll() {
        // Asks for confirmation, then deletes every message for this user and terminal through the
        // model while showing progress.
        context.showDetermine(context.getString(R.string.delete_all_group_chat_title),
                context.getString(R.string.delete_all_group_chat_content),
                context.getString(R.string.delete_all_group_chat_clean), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model.deleteAll(mAppDefault.getUserid(), terminal.terminalid)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        context.addDisposable(d);
                                        context.showProgress();
                                    }

                                    @Override
                                    public void onNext(Boolean value) {
                                        // On success the host is notified when it is a
                                        // GroupChatActivity. The local list is then emptied and
                                        // re-rendered, and an event for this terminal is posted.
                                        if (context instanceof GroupChatActivity) {
                                            ((GroupChatActivity) context).onNewMessage();
                                        }
                                        data.clear();
                                        updateRecyclerView();
                                        EventBus.getDefault().post(new StringMessage("27", terminal.terminalid));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Progress is hidden on error as well as on completion.
                                        context.hideProgress();
                                    }

                                    @Override
                                    public void onComplete() {
                                        context.hideProgress();
                                    }
                                });
                    }
                });

    }
}
