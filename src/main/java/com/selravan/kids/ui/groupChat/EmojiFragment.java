/*
 * Shows one page of emoji in a grid and passes taps to the host activity's view delegate.
 * newInstance stores a page index and a system-default flag in the arguments. onViewCreated reads
 * them back and copies up to 20 entries from EmojiData.DATA, starting at page times 20, into a
 * 21-slot array that backs an EmojiconAdapter. A tap on slot 20 is reported as a null emojicon,
 * and a tap on any other filled slot reports that emoji. The listener is taken in onAttach and
 * cleared in onDetach.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.entities.EmojiData;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The ARG_EMOJICONS key holds the page index, not emoji data.
     */
    private static final String ARG_EMOJICONS = "emojicons";
    private static final String ARG_USE_SYSTEM_DEFAULTS = "useSystemDefaults";
    private boolean mUseSystemDefault = false;
    private OnEmojiconClickedListener mOnEmojiconClickedListener;
    private int mPageIndex;

    public EmojiFragment() {
    }

    /**
     * Pages are zero-based and hold 20 entries each, so page 2 covers DATA[40] through DATA[59].
     */
    public static EmojiFragment newInstance(int page, boolean useSystemDefault) {
        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_EMOJICONS, page);
        args.putBoolean(ARG_USE_SYSTEM_DEFAULTS, useSystemDefault);
        emojiFragment.setArguments(args);
        return emojiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        Bundle args = getArguments();
        mPageIndex = args.getInt(ARG_EMOJICONS);
        mUseSystemDefault = args.getBoolean(ARG_USE_SYSTEM_DEFAULTS);
        // The array has 21 slots: 20 emoji plus a final slot at index 20 that the copy never
        // fills, which onItemClick handles as a special case.
        Emojicon[] data = new Emojicon[21];
        // For the last page the copy is shorter than 20. For example, if DATA holds 45 entries and
        // the page is 2, then min(20, 45 - 40) = 5, so only slots 0 to 4 are filled and the rest
        // stay null.
        int length = Math.min(20, EmojiData.DATA.length - mPageIndex * 20);
        System.arraycopy(EmojiData.DATA, mPageIndex * 20, data, 0, length);
        gridView.setAdapter(new EmojiconAdapter(view.getContext(), data, mUseSystemDefault));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_EMOJICONS, mPageIndex);
        outState.putBoolean(ARG_USE_SYSTEM_DEFAULTS, mUseSystemDefault);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnEmojiconClickedListener == null)
            return;
        // Slot 20 is always reported as null, whatever the adapter shows there.
        if (position == 20) {
            mOnEmojiconClickedListener.onEmojiconClicked(null);
        } else {
            Object item = parent.getItemAtPosition(position);
            // Unfilled slots on a short last page return null and are ignored.
            if (item != null) {
                mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) item);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an MvpBaseActivity. Its view delegate becomes the listener only if it
        // implements OnEmojiconClickedListener; otherwise the listener stays null and taps do
        // nothing.
        ViewDelegate viewDelegate = ((MvpBaseActivity) context).getViewDelegate();
        if (viewDelegate instanceof OnEmojiconClickedListener)
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) viewDelegate;
    }

    @Override
    public void onDetach() {
        // Cleared so that no tap reaches the delegate once the fragment is detached.
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
