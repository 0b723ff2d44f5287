/*
 * Fills a page of emoji cells from an array, reusing each recycled cell view and setting its text
 * by position. The system-font choice is fixed when the adapter is built and applied to every cell
 * it draws.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selravan.kids.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * One page of emoji cells; an empty slot shows nothing, the last cell (position 20) deletes.
 */
public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
    /**
     * Passed to each cell's EmojiconTextView in getView.
     */
    private final boolean useSystemDefault;

    public EmojiconAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.emojicon_item, parent, false);
        EmojiconTextView icon = (EmojiconTextView) view.findViewById(R.id.emojicon_icon);
        icon.setUseSystemDefault(useSystemDefault);
        Emojicon emoji = getItem(position);
        // A slot with no emoji shows the fixed symbol only at position 20 and an empty string
        // anywhere else, so empty slots stay blank.
        icon.setText(emoji != null ? emoji.getEmoji() : position == 20 ? "\u232b" : "");
        return view;
    }
}
