package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selravan.kids.mvp.fillwatchinfo.SelectPetTypeRecycleViewAdapter;

/**
 * The other pets beside dog (0) and cat (1): a grid of the adapter's nine; the one tapped is
 * reported as type 2 and up, in the adapter's order.
 */
public class SelectPetTypeDialog extends Dialog {
    private final SelectPetTypeCallBack callBack;

    public SelectPetTypeDialog(Context context, SelectPetTypeCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        SelectPetTypeRecycleViewAdapter adapter = new SelectPetTypeRecycleViewAdapter(getContext());
        adapter.setImageClickListener(new SelectPetTypeRecycleViewAdapter.OnImageViewClickListenr() {
            @Override
            public void clickEvent(int position) {
                dismiss();
                callBack.selected(position + 2);
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
