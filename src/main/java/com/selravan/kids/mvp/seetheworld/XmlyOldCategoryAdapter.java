/*
 * Feeds the old-mode main-category grid. Cells are inflated from a category layout, with an image
 * view and name text held in a ViewHolder. One cell is marked selected by comparing its index with
 * a stored position, and setItemSelected changes that position and redraws. A registered
 * OnMainCategoryClickListenr receives a category ID as a long, which the fragment stores and
 * passes to getOldXmlyTags.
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

/**
 * 老人模式自定义GridView adapter
 */
public class XmlyOldCategoryAdapter extends BaseAdapter {
    private OnMainCategoryClickListenr mainCategoryClickListenr;
    private Context context;
    /**
     * The selected index. It is 0 by default, so the first cell starts highlighted; the getView
     * parameter shadows it.
     */
    private int position;

    public XmlyOldCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, so the previous highlight is cleared.
     */
    public void setItemSelected(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.xmly_category_gl_item_, null);
            holder.category_sdv = (SimpleDraweeView) convertView.findViewById(R.id.category_sdv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The explicit reset matters for recycled views, which keep the selected state from their
        // previous cell.
        if (position == this.position) {
            holder.category_sdv.setSelected(true);
        } else {
            holder.category_sdv.setSelected(false);
        }

        return convertView;
    }

    public void setOnMainCategoryClickListenr(OnMainCategoryClickListenr mainCategoryClickListenr) {
        this.mainCategoryClickListenr = mainCategoryClickListenr;
    }

    private static class ViewHolder {
        public SimpleDraweeView category_sdv;
        public TextView name_tv;
    }

    /**
     * Carries the clicked category's ID as a long; the fragment saves it in oldCategoryID.
     */
    public interface OnMainCategoryClickListenr {
        void OnMainCategoryClick(long categoryId);
    }
}
