/*
 * Feeds an avatar strip in which each TerminalIcon is shown as an image and a name, in a cell
 * whose width comes from the hosting HeadRecyclerView. The adapter keeps its own list with a null
 * placeholder at each end, and null entries are bound as invisible cells. Taps and long presses
 * are handled in the holder. When a HeadRecyclerView is attached, a cell that is not at the centre
 * position is only scrolled there, and only the centre cell reaches the registered listeners.
 */
package com.selravan.kids.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.bean.TerminalIcon;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.HeadRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：头像列表的适配器
 */

public class HeadListAdapter extends RecyclerView.Adapter<HeadListAdapter.ViewHolder> {

    private Context context = null;                           // 上下文对象
    /**
     * Holds the caller's icons framed by one leading null and one trailing null; updateList
     * rebuilds it.
     */
    private List<TerminalIcon> list = new ArrayList<>();     // 头像列表

    private static final int MAX_SUM = 3;                     // 最大项数

    private OnAdapterItemClickListener mItemClickListener = null;                     // 单击监听器
    private OnAdapterItemLongClickListener mItemLongClickListener = null;             // 长按监听器
    private HeadRecyclerView mRecyclerView = null;                                      // 头像列表控件

    /**
     * Cached when the adapter is attached to a HeadRecyclerView. -1 means the width is not known
     * yet, and holders retry the lookup when they are created.
     */
    private int itemWidth = -1;                                                        // 列表项的宽度

    /**
     * @param context 上下文对象
     * @param list    头像列表
     */
    public HeadListAdapter(Context context, List<TerminalIcon> list) {
        this.context = context;
        // Builds the padded list without notifying, because no RecyclerView can be attached while
        // the constructor runs.
        updateList(list, false);
        this.itemWidth = -1;
    }

    /**
     * Returns the padded list itself, placeholders included, so the positions passed to the click
     * listeners index it directly.
     */
    public List<TerminalIcon> getList() {
        return this.list;
    }

    public void setItemClickListener(OnAdapterItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnAdapterItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a HeadRecyclerView can supply the item width and the centre position; any other
        // RecyclerView turns both features off.
        if (recyclerView instanceof HeadRecyclerView) {
            this.mRecyclerView = (HeadRecyclerView) recyclerView;
            this.itemWidth = this.mRecyclerView.getItemWidth();
        } else {
            this.mRecyclerView = null;
            this.itemWidth = -1;
        }
    }

    @NonNull
    @Override
    public HeadListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeadListAdapter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.terminal_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HeadListAdapter.ViewHolder holder, int position) {
        TerminalIcon item = this.list.get(position);
        if (holder != null) {
            // A null entry is one of the two padding placeholders. It keeps its slot but is
            // hidden.
            if (item != null) {
                ProductUiUtil.visible(holder.itemView);
                if (item.imagePath != null) {
                    GlideUtil.show(holder.header_iv,item.imagePath);
                } else {
                    // Clearing the bitmap stops a recycled holder from showing the previous icon.
                    holder.header_iv.setImageBitmap(null);
                }
                if (!ProductUtil.isNull(item.terminalName)) {
                    holder.name_tv.setText(item.terminalName);
                } else {
                    holder.name_tv.setText("");
                }
            } else {
                ProductUiUtil.invisible(holder.itemView);
            }
        }
    }




    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    public void updateList(final List<TerminalIcon> list) {
        updateList(list, true);
    }

    /**
     * Rebuilds the list in place: clear it, add a null, copy in the caller's references, then add
     * another null. Example: three icons give five entries, with the icons at positions 1 to 3,
     * while input that ProductUtil.isNull reports as absent gives just the two placeholders. The
     * caller's list object is not kept, so later changes to it appear only after another
     * updateList.
     */
    private void updateList(final List<TerminalIcon> list, boolean notify) {
        if (this.list == null) this.list = new ArrayList<>();
        this.list.clear();
        this.list.add(null);                        // 在小孩项头像前添加一个空项
        if (!ProductUtil.isNull(list)) {
            this.list.addAll(list);
        }
        this.list.add(null);                        // 在小孩项头像后添加一个空项
        if (notify) {
            notifyDataSetChanged();
        }
    }



    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot rather than the icon in it.
        return position;
    }

    /**
     * Non-static, so the holder reads and writes the adapter's itemWidth and mRecyclerView
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_iv)
        ImageView header_iv;                                               // 头像ImageView

        @BindView(R.id.name_tv)
        TextView name_tv;                                                   // 昵称TextView

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Covers holders created before itemWidth was cached; once the width is found, later
            // cells reuse the cached value.
            if (itemWidth < 0 && mRecyclerView != null) {
                itemWidth = mRecyclerView.getItemWidth();
            }

            ProductUiUtil.setViewWidth(itemView, itemWidth);

            itemView.setOnClickListener(new View.OnClickListener() {                                                      // 设置头像列表项的点击响应事件
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // With no HeadRecyclerView every tap counts as a centre tap; otherwise an
                    // off-centre tap only scrolls that cell to the centre. The position passed on
                    // counts the leading placeholder, so the caller's icon is at position - 1 in
                    // the caller's own list.
                    if (mRecyclerView == null || mRecyclerView.getCenterPosition() == position) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(itemView, position);
                        }
                    } else {
                        mRecyclerView.scrollCalibrationPosition(position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {                                              // 设置头像列表项的长按监听器
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (mRecyclerView == null || mRecyclerView.getCenterPosition() == position) {
                        if (mItemLongClickListener != null) {
                            return mItemLongClickListener.onLongClick(itemView, position);
                        }
                    } else {
                        // The scroll consumes the long press even though no listener is told.
                        mRecyclerView.scrollCalibrationPosition(position);
                        return true;
                    }
                    // Reached when the centre cell has no long-click listener, which leaves the
                    // event unhandled.
                    return false;
                }
            });
        }
    }
}
