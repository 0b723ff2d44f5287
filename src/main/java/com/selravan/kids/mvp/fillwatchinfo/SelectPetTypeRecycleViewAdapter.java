/*
 * Supplies a RecyclerView with a fixed set of pet types, each shown as an icon with a localized
 * name, and reports which one the user tapped. Items come from two parallel arrays indexed by
 * adapter position. A click on an item's image calls the listener registered through
 * setImageClickListener, passing that position.
 */
package com.selravan.kids.mvp.fillwatchinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;

public class SelectPetTypeRecycleViewAdapter extends  RecyclerView.Adapter<SelectPetTypeRecycleViewAdapter.MyViewHolder> {

    /**
     * Must match nameString entry for entry, because both are read at the same position and the
     * item count comes from this array alone.
     */
    private int[] petImageID = {R.drawable.pet_icon_rabbit,R.drawable.pet_icon_alpaca,R.drawable.pet_cion_panda,R.drawable.pet_icon_bird,R.drawable.pet_icon_pony,
    R.drawable.pet_icon_pig,R.drawable.pet_icon_tiger,R.drawable.pet_icon_lion,R.drawable.pet_icon_normal};

    class MyViewHolder extends  RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image_view);
            textView = (TextView)itemView.findViewById(R.id.text_tv);
        }

    }

    public interface OnImageViewClickListenr{
        void clickEvent(int position);
    }

    private OnImageViewClickListenr listenr;
    private Context context;
    private String[] nameString;

    public SelectPetTypeRecycleViewAdapter(Context context) {
        this.context = context;
        // Built in the constructor because looking up the names needs a Context; it has nine
        // entries in the same order as petImageID.
        nameString = new String[]{context.getString(R.string.pet_name_rabbit),context.getString(R.string.pet_name_alpaca),context.getString(R.string.pet_name_panda),context.getString(R.string.pet_name_bird),
        context.getString(R.string.pet_name_pony),context.getString(R.string.pet_name_pig),context.getString(R.string.pet_name_tiger),context.getString(R.string.pet_name_lion),context.getString(R.string.pet_name_normal)};
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.select_pet_rv_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.imageView.setImageResource(petImageID[position]);
        holder.textView.setText(nameString[position]);
        // The listener receives the position captured at bind time, and the null check runs at
        // click time, so the listener can be set after binding.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   if(listenr!=null){
                       listenr.clickEvent(position);
                   }
            }
        });
    }

    @Override
    public int getItemCount() {
        return petImageID.length;
    }

    public void setImageClickListener(OnImageViewClickListenr listenr){
        this.listenr = listenr;
    }

}
