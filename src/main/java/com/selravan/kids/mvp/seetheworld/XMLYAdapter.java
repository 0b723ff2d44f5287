/*
 * Builds album rows for the fragment's pull-refresh list. Each row is inflated from an item
 * layout, and its image view and three text views are cached in a ViewHolder stored as the row's
 * tag. A caller can register an OnItemClickListener, whose callback carries an album's ID, name
 * and total count.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.SimpleDraweeView;

public class XMLYAdapter extends BaseAdapter {

    Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Nine drawable IDs, intended to be indexed by row position.
     */
    private int[] resId = {R.drawable.xmly_one, R.drawable.xmly_two, R.drawable.xmly_three
            , R.drawable.xmly_four, R.drawable.xmly_five, R.drawable.xmly_six, R.drawable.xmly_seven, R.drawable.xmly_eight
            , R.drawable.xmly_nine};

    public XMLYAdapter(Context context) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups run only for a brand-new row; a recycled row
        // keeps its holder in the tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xmly_list_item, null);
            holder.album_iv = (SimpleDraweeView) convertView.findViewById(R.id.image_view);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_name);
            holder.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
            holder.all_set_num_tv = (TextView) convertView.findViewById(R.id.all_set_tv);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();

        }

        // A new click listener is attached on every bind, replacing the one left from the view's
        // previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Keeps a single listener; registering again replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder {
        SimpleDraweeView album_iv;
        TextView title_tv;
        TextView describe_tv;
        TextView all_set_num_tv;

    }

    /**
     * Callback contract: album ID and display name as strings, and the total count as a long.
     */
    public interface OnItemClickListener {
        void onItemClick(String albumID, String albumName, long totalNum);
    }

    public void clearData() {

    }
}
