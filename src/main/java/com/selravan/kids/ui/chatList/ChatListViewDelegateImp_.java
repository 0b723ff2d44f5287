/*
 * Connects a chat-list delegate to its host screen and its views. Construction stores the context
 * and registers the delegate with the view-change notifier that is installed at that moment. When
 * views are announced, onViewChanged looks up each view field by id, attaches click handlers for
 * the group and watch chat rows, and then calls afterViews. The MvpBaseActivity root context is
 * filled in only when the given context is one; any other context leaves it unset and logs a
 * warning.
 */
package com.selravan.kids.ui.chatList;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class ChatListViewDelegateImp_ extends ChatListViewDelegateImp implements OnViewChangedListener {

    private Context context_;

    /**
     * Private, so instances come only from getInstance_, which runs init_ as part of construction.
     */
    private ChatListViewDelegateImp_(Context context) {
        context_ = context;
        init_();
    }

    public static ChatListViewDelegateImp_ getInstance_(Context context) {
        return new ChatListViewDelegateImp_(context);
    }

    /**
     * The notifier registration is static, so the delegate attaches to whichever notifier is
     * current; it must be created while its host's notifier is installed to receive that host's
     * view callbacks.
     */
    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        if (context_ instanceof MvpBaseActivity) {
            context = (MvpBaseActivity) context_;
        } else {
            Log.w("ChatListViewDelegateImp", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MvpBaseActivity won't be populated");
        }
    }

    /**
     * Swaps the context and runs init_ again, which registers this delegate with the current
     * notifier once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, which leaves that
        // field null.
        terName = ((TextView) hasViews.internalFindViewById(R.id.chat_list_ter_name));
        terIcon = ((ImageView) hasViews.internalFindViewById(R.id.chat_list_ter_icon));
        terChatRed = ((TextView) hasViews.internalFindViewById(R.id.chat_list_ter_last_chat_red));
        terLastMsg = ((TextView) hasViews.internalFindViewById(R.id.chat_list_ter_last_chat_msg));
        terLastTime = ((TextView) hasViews.internalFindViewById(R.id.chat_list_ter_last_chat_time));
        groupName = ((TextView) hasViews.internalFindViewById(R.id.chat_list_group_name));
        groupLastMsg = ((EmojiconTextView) hasViews.internalFindViewById(R.id.chat_list_group_last_chat_msg));
        groupLastTime = ((TextView) hasViews.internalFindViewById(R.id.chat_list_group_last_chat_time));
        groupChatRed = ((TextView) hasViews.internalFindViewById(R.id.chat_list_group_last_chat_red));
        View view_chat_group = hasViews.internalFindViewById(R.id.chat_list_group_chat);
        View view_chat_watch = hasViews.internalFindViewById(R.id.chat_list_watch_chat);
        // Each click row is optional; when it is missing from the layout, no listener is attached
        // and the matching click method is never triggered.
        if (view_chat_group != null) {
            view_chat_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatListViewDelegateImp_.this.clickGroupChat();
                }
            });
        }
        if (view_chat_watch != null) {
            view_chat_watch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatListViewDelegateImp_.this.clickWatchChat();
                }
            });
        }
        // Runs last so afterViews can rely on every field being assigned and both listeners being
        // in place.
        afterViews();
    }

}
