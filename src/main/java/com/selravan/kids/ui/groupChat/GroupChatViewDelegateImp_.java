/*
 * Binds the group chat delegate to its host and its views. getInstance_ builds a fresh instance
 * around a Context. init_ then registers it with the current OnViewChangedNotifier, fetches the
 * input method service and, when the context is an MvpBaseActivity, stores it in the inherited
 * context field. Once the host's content view is set, the notifier calls onViewChanged. That
 * method fills the inherited widget fields by id, attaches click handlers that forward to the
 * parent's methods, and finally calls afterViews.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.SpeechButtom;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatViewDelegateImp_
    extends GroupChatViewDelegateImp
    implements OnViewChangedListener
{

    /**
     * Context passed in at construction or rebind and read by init_; the typed root activity is
     * kept in the inherited context field instead.
     */
    private Context context_;

    private GroupChatViewDelegateImp_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call and caches nothing, so callers must keep the reference
     * they need.
     */
    public static GroupChatViewDelegateImp_ getInstance_(Context context) {
        return new GroupChatViewDelegateImp_(context);
    }

    private void init_() {
        // Registers with whichever notifier is current at this moment, so a host that swaps in its
        // own notifier before creating this object is the one that later calls onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) context_.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (context_ instanceof MvpBaseActivity) {
            context = ((MvpBaseActivity) context_);
        } else {
            // For a context that is not an MvpBaseActivity, the context field is left unchanged
            // (null on first init) and only a warning is logged.
            Log.w("GroupChatViewDelegateIm", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext MvpBaseActivity won't be populated"));
        }
    }

    /**
     * Replaces the stored context and reruns init_, so the service lookup, the activity cast and
     * the listener registration are all repeated against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id, and a cast throws
        // ClassCastException if the id belongs to a different widget type.
        mSpeechButtom = ((SpeechButtom) hasViews.internalFindViewById(R.id.group_chat_act_speech_but));
        voiceLayout = hasViews.internalFindViewById(R.id.group_chat_act_voice_layout);
        voiceLess = hasViews.internalFindViewById(R.id.group_chat_act_voice_less);
        voiceCancel = hasViews.internalFindViewById(R.id.group_chat_act_voice_cancel);
        voiceDecLayout = hasViews.internalFindViewById(R.id.group_chat_act_voice_dec_layout);
        voiceDec = ((ImageView) hasViews.internalFindViewById(R.id.group_chat_act_voice_dec));
        voiceOutTime = ((TextView) hasViews.internalFindViewById(R.id.group_chat_act_voice_out_time));
        voiceText = ((TextView) hasViews.internalFindViewById(R.id.group_chat_act_voice_text));
        chatList = ((RecyclerView) hasViews.internalFindViewById(R.id.group_chat_act_chat_list));
        nullList = hasViews.internalFindViewById(R.id.group_chat_act_null_list);
        input_text_ll = hasViews.internalFindViewById(R.id.input_text_ll);
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        record_audio_ll = hasViews.internalFindViewById(R.id.record_audio_ll);
        face_rl = hasViews.internalFindViewById(R.id.face_rl);
        face_viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.face_viewpager));
        dot1 = hasViews.internalFindViewById(R.id.dot1);
        dot2 = hasViews.internalFindViewById(R.id.dot2);
        dot3 = hasViews.internalFindViewById(R.id.dot3);
        groupTitle = ((NavigationTitleView) hasViews.internalFindViewById(R.id.group_chat_act_title));
        // These clickable views are needed only to attach their listeners, so they stay local
        // instead of being kept as fields.
        View view = hasViews.internalFindViewById(R.id.change_input_type_2);
        View view2 = hasViews.internalFindViewById(R.id.change_input_type_1);
        View view3 = hasViews.internalFindViewById(R.id.send_text_btn);
        View view4 = hasViews.internalFindViewById(R.id.pick_picture_view);
        View view5 = hasViews.internalFindViewById(R.id.pick_picture_view2);
        View view6 = hasViews.internalFindViewById(R.id.emoji_view);
        View view7 = hasViews.internalFindViewById(R.id.emoji_view2);
        // The null checks let a layout omit any of these ids; the missing view then simply gets no
        // handler.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changeInputType2();
                }

            });
        }
        if (view2 != null) {
            view2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changeInputType1();
                }
            }
            );
        }
        if (view3 != null) {
            view3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendTextMessage();
                }
            });
        }
        if (view4 != null) {
            view4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickImage();
                }
            });
        }
        // This second picture view shares clickImage with the first, just as the two emoji views
        // both open showPickEmojiLayout.
        if (view5 != null) {
            view5 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickImage();
                }
            });
        }
        if (view6 != null) {
            view6 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showPickEmojiLayout();
                }
            });
        }
        if (view7 != null) {
            view7 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showPickEmojiLayout();
                }
            });
        }
        // Unlike the buttons, edit is also kept as a field, so its listener is attached to that
        // field right after the lookup above.
        if (edit != null) {
            edit .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEditText();
                }
            });
        }
        // Runs after every lookup and listener, so afterViews sees each field already assigned,
        // possibly to null.
        afterViews();
    }

}
