/*
 * Shows an array of strings as item_choose_city rows; each holder registers its own click handler
 * once and reports the row's current position to the listener.
 */
package com.selravan.kids.mvp.userinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * One text row per name. changeData swaps the whole list, and a click reports the row's position.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Starts empty, so the list shows no rows until changeData is called; the array must not be
     * null, as getItemCount reads its length.
     */
    private String[] data = new String[0];

    public MyAdapter(LayoutInflater inflater, OnItemClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    public void changeData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Holder(inflater.inflate(R.layout.item_choose_city, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(data[position]);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, which is -1 (NO_POSITION) while
            // the row is being removed.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
