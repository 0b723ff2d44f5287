/*
 * Reads the relation names from a string array resource and shows each as a centred text row. The
 * selected row is drawn in the app's main colour and the others in grey. The selected index starts
 * at 0. setSelectedOne changes it and refreshes the list, and getSelectedOne wraps the current
 * name in a new Relation.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * The relations a user may have to the watch's wearer, one of them chosen (the first at start).
 */
public class SetRelationAdapter extends BaseAdapter {

    public static class Relation {
        public String name;

        Relation(String name) {
            this.name = name;
        }
    }

    private final Context context;
    private final String[] names;
    /**
     * Not range-checked: an index outside the names array makes getSelectedOne throw
     * ArrayIndexOutOfBoundsException.
     */
    private int selected;

    public SetRelationAdapter(Context context) {
        this.context = context;
        names = context.getResources().getStringArray(R.array.relations);
    }

    public void setSelectedOne(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public Relation getSelectedOne() {
        return new Relation(names[selected]);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView, so this works only when the views it gets back are
        // the ones this adapter made. Gravity, padding, text and colour are all set again, so a
        // reused row keeps nothing from its previous position.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setText(names[position]);
        tv.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.app_main_color : R.color.text_color_666));
        return tv;
    }
}
