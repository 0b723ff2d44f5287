/*
 * Grid adapter for tag cells: getView inflates child_tags_item when no recycled view is given and
 * returns the view as it is, and a tag click listener can be registered.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selravan.kids.R;

/**
 * 老人模式标签GridView adapter
 */
public class XmlyOldTagAdapter extends BaseAdapter {
    private OnTagClickListenr onTagClickListenr;
    private Context context;

    public XmlyOldTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No tags are loaded (getOldXmlyTags only clears its map), so the grid shows no cells.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is returned unchanged, so a cell is inflated only when the grid has none
        // to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_tags_item, null);
        }
        return convertView;
    }

    public void setOnTagClickListenr(OnTagClickListenr onTagClickListenr) {
        this.onTagClickListenr = onTagClickListenr;
    }

    /**
     * Receives a clicked tag's name and image url.
     */
    public interface OnTagClickListenr {
        void OnTagClick(String tagName, String tagImgUrl);
    }
}
