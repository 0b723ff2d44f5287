/*
 * Binds its views and click handlers by annotation to the hosting activity; afterViews takes the
 * watch from the intent, and onResume rebuilds both rows from locally stored data. It stays
 * registered with EventBus between onCreate and onDestroy, and each matching event simply reruns
 * onResume, so all drawing lives in one method. A click opens the watch chat or the group chat for
 * the same terminal.
 */
package com.selravan.kids.ui.chatList;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activities.ChatActivity;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.bean.ADMessage;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.logic.DbManager;
import com.selravan.kids.logic.LoadChatResource;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.mvp.wifi.SimpleViewDelegate;
import com.selravan.kids.mvp.wifi.ViewDelegate;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.ui.groupChat.GroupChatActivity_;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.util.TerminalChatUtil;
import com.selravan.kids.view.ImageUtils;

import de.greenrobot.event.EventBus;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The chats of one watch (extra "terminal"): the watch chat row and the family group row, each
 * with name, last message, its time and the unread count; shown again when new messages or the
 * group's last text arrive.
 */
@EBean
public class ChatListViewDelegateImp extends SimpleViewDelegate implements ViewDelegate {
    /**
     * Injected with the hosting activity, which serves for the intent, for strings and for
     * starting screens.
     */
    @RootContext
    MvpBaseActivity context;
    @ViewById(R.id.chat_list_ter_name)
    TextView terName;
    @ViewById(R.id.chat_list_ter_icon)
    ImageView terIcon;
    @ViewById(R.id.chat_list_ter_last_chat_red)
    TextView terChatRed;
    @ViewById(R.id.chat_list_ter_last_chat_msg)
    TextView terLastMsg;
    @ViewById(R.id.chat_list_ter_last_chat_time)
    TextView terLastTime;
    @ViewById(R.id.chat_list_group_name)
    TextView groupName;
    @ViewById(R.id.chat_list_group_last_chat_msg)
    EmojiconTextView groupLastMsg;
    @ViewById(R.id.chat_list_group_last_chat_time)
    TextView groupLastTime;
    @ViewById(R.id.chat_list_group_last_chat_red)
    TextView groupChatRed;
    /**
     * Set in afterViews; onResume and both event handlers dereference it, so they assume it is
     * already set.
     */
    private TerminallistResult.Terminal terminal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @AfterViews
    void afterViews() {
        // If the extra is missing, terminal is null and onResume fails at its first use.
        terminal = context.getIntent().getParcelableExtra("terminal");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // greenrobot EventBus finds the onEventMainThread methods by name and runs them on the
        // main thread; the unregister in onDestroy stops delivery to a dead screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        AppDefault appDefault = new AppDefault();
        // The profile comes from locally stored defaults for this userterminalid, not from the
        // network; its name and gender feed the title and the avatar.
        QueryUserTerminalInfoResult.Data info = new UserTerminalDefault(terminal.userterminalid).getInfo();
        terName.setText(info.name);
        GlideUtil.show(terIcon, ImageUtils.getHeader(context, terminal.terminalid, terminal.userterminalid, info.gender));
        AbstractorMessage last = TerminalChatUtil.queryLast(context, appDefault, terminal, info);
        // Picks the preview by message class: CustomData shows its content, ADMessage its adTitle,
        // and anything else is cast to ChatMsg, where type 3 shows the picture label and any other
        // type the voice label. Example: a ChatMsg of type 1 shows chat_voice.
        terLastMsg.setText(last == null ? "" : last instanceof CustomData ? ((CustomData) last).content
                : last instanceof ADMessage ? ((ADMessage) last).adTitle
                : context.getString(((ChatMsg) last).type == 3 ? R.string.chat_picture : R.string.chat_voice));
        terLastTime.setText(last == null ? "" : last.displayTime);
        // showCount hides the badge when the count is not positive.
        showCount(terChatRed, ChatUtil.getUnreadMsgCount(context, appDefault.getUserid(), terminal.terminalid));

        groupName.setText(info.name + context.getString(R.string.group_chat_aft_name));
        GroupChatMessage message = DbManager.queryLastGroupMessage(appDefault.getUserid(), terminal.terminalid);
        // a text is stored without its content, which is fetched as the group screen does
        if (message != null && message.getType() == 2) {
            // isLeft is true for messages from other users, that is, when the sender differs from
            // the current userid.
            message.isLeft = !appDefault.getUserid().equals(message.getSender());
            LoadChatResource.loadGroupResource(message, appDefault.getUserkey(), appDefault.getUserid());
        }
        // Group kinds use other codes than the watch row: here 2 is text, 1 is picture and any
        // other value is voice.
        groupLastMsg.setText(message == null ? "" : message.getType() == 2 ? message.getContent()
                : context.getString(message.getType() == 1 ? R.string.chat_picture : R.string.chat_voice));
        // getTime is read as epoch milliseconds and printed in the device's default time zone and
        // locale.
        groupLastTime.setText(message == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getTime())));
        showCount(groupChatRed, DbManager.queryGroupUnReadMessageCount(terminal.terminalid));
    }

    public void onEventMainThread(StringMessage message) {
        // Only messages for this watch trigger a redraw; others are ignored.
        if (terminal.terminalid.equals(message.terminalid)) onResume();
    }

    public void onEventMainThread(GroupChatMessage message) {
        // Any group message with status 2 triggers a redraw, whatever its terminal.
        if (message.getStatus() == 2) onResume();
    }

    /**
     * The number is set even when the badge is hidden, so a count of 0 leaves "0" in a gone view;
     * negative counts are hidden too.
     */
    private void showCount(TextView red, int count) {
        red.setText(String.valueOf(count));
        red.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.chat_list_watch_chat)
    void clickWatchChat() {
        context.startActivityWithTerminal(ChatActivity.class, terminal);
    }

    @Click(R.id.chat_list_group_chat)
    void clickGroupChat() {
        // The group screen is opened through GroupChatActivity_'s intent builder with the same
        // terminal the watch chat receives.
        GroupChatActivity_.intent(context).terminal(terminal).start();
    }
}
