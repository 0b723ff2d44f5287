/*
 * Supplies the rows of a list widget from a list of column beans, showing each bean's name next to
 * a drawable chosen by row position from a fixed five-entry array. Data comes in through setData,
 * which either adopts the caller's list or appends to the one already held, then tells the widget
 * to re-query. The framework then reads counts, items and row views through the BaseAdapter
 * methods.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;

import java.util.List;

public class WechatColumnAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Stays null until the first setData call; getCount and getItem treat null as an empty list.
     */
    private List<WeChatColumnBean> mWeChatColumnList;

    /**
     * The icon for row n is resId[n], so icons follow the row position, not the bean's content.
     */
    private int[] resId = {R.drawable.xmly_one, R.drawable.xmly_two, R.drawable.xmly_three, R.drawable.xmly_four, R.drawable.xmly_five};

    public WechatColumnAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first call keeps the caller's list object itself. Later calls append into that same
     * object, so the caller's list grows as well. notifyDataSetChanged makes the widget call
     * getCount and getView again.
     */
    public void setData(List<WeChatColumnBean> weChatColumnList) {
        if (mWeChatColumnList != null) {
            mWeChatColumnList.addAll(weChatColumnList);
        } else {
            mWeChatColumnList = weChatColumnList;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; unlike setData, it sends no change notification.
     */
    public void clearDate() {
        mWeChatColumnList.clear();
    }

    @Override
    public int getCount() {
        return mWeChatColumnList == null ? 0 : mWeChatColumnList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mWeChatColumnList == null ? null : mWeChatColumnList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder as the view tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wechat_column_listview_item, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.wechat_list_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.wechat_list_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name comes from the bean, while the icon comes from the position-indexed array.
        if (mWeChatColumnList != null) {
            holder.mIcon.setImageResource(resId[position]);
            holder.mName.setText(mWeChatColumnList.get(position).getName());
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
    }
}
