/*
 * Base adapter that keeps a context and a backing list, asks subclasses for holders through an
 * inflater taken from that context, and hands each bound position's item to bindViewHolder.
 * Holders bind their ButterKnife fields when they are constructed.
 */
package cn.brinobex.product.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A RecyclerView adapter over a list: subclasses make and bind the holders.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * Holds the caller's list reference, not a copy. It may be null after updateList, which
     * getItemCount treats as empty.
     */
    protected List<T> list;

    public RecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the reference and reports a full data change, so every visible row is rebound.
     */
    public void updateList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(context), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Only called for positions below getItemCount, so a null list never reaches this get.
        bindViewHolder(list.get(position), holder, position);
    }

    protected abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void bindViewHolder(T item, VH holder, int position);

    /**
     * Binds the holder's ButterKnife fields to its item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
