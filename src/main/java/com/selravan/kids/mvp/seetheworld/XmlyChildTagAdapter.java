/*
 * Feeds the child-mode tag grid. Each cell is inflated from a tag layout and shows drawable
 * resId[position] in a SimpleDraweeView through a resource URI. The selected highlight follows one
 * stored position: tapping a cell calls setTagItemSelect, which stores that index and redraws the
 * grid, so only the matching cell is marked selected. A registered OnTagClickListenr receives a
 * tag name.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.view.SimpleDraweeView;

/**
 * 儿童版自定义gridview adapter
 */
public class XmlyChildTagAdapter extends BaseAdapter {
    private Context context;
    private OnTagClickListenr tagClickListenr;
    /**
     * The index of the highlighted cell. It defaults to 0, so the first cell starts selected.
     * getView's parameter shadows this field, so the comparison there uses this.position.
     */
    private int position;

    private int[] resId = {R.drawable.xmly_one, R.drawable.xmly_two, R.drawable.xmly_three
            , R.drawable.xmly_four, R.drawable.xmly_five, R.drawable.xmly_six, R.drawable.xmly_seven, R.drawable.xmly_eight
            , R.drawable.xmly_nine};

    public XmlyChildTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged makes the grid rebind every visible cell, which clears the old
     * highlight and sets the new one.
     */
    public void setTagItemSelect(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.child_tags_item, null);
            holder.category_sdv = (SimpleDraweeView) convertView.findViewById(R.id.category_sdv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // SimpleDraweeView is fed a URI, so the drawable ID is first turned into a resource URI.
        Uri uri = ImageUriFactory.getResUri(context, resId[position]);
        holder.category_sdv.setImageURI(uri);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagItemSelect(position);
            }
        });

        // Both branches are needed because a recycled view keeps the selected state from the cell
        // it showed before.
        if (position == this.position) {
            holder.category_sdv.setSelected(true);
        } else {
            holder.category_sdv.setSelected(false);
        }
        return convertView;
    }

    public void setOnTagClickListenr(OnTagClickListenr tagClickListenr) {
        this.tagClickListenr = tagClickListenr;
    }

    private static class ViewHolder {
        public SimpleDraweeView category_sdv;
        public TextView name_tv;
    }

    /**
     * Carries a tag name; the fragment uses it as the current album name for getAlbums.
     */
    public interface OnTagClickListenr {
        void OnTagClick(String tagName);
    }
}
