/*
 * Builds one section of a family list: a category label row, a ListView of the given members, and
 * a divider line, stacked vertically. Only the first member's category sets the label and is
 * passed to the adapter. Rows are bound by FamilyAdapter, and a long press on a row hands that
 * member to the FamilyActivity's onLongClick. The inner ListView is measured at full height, so it
 * shows every row inside a scrolling parent.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.alibaba.fastjson.JSON;
import com.selravan.kids.R;
import com.selravan.kids.activities.FamilyActivity;
import com.selravan.kids.bean.FamilyMember;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.util.UiUtil;

import common.utils.DensityUtil;
import common.utils.Logger;

import java.util.ArrayList;

public class FamilyListItem extends LinearLayout implements AdapterView.OnItemLongClickListener {

    private FamilyActivity context;

    private ArrayList<FamilyMember> members;

    private int category;
    private boolean chatEnable;
    private String watchName;

    public FamilyListItem(FamilyActivity context, ArrayList<FamilyMember> members, boolean chatEnable, String watchName) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // A null or empty list leaves an empty vertical layout, with no children and no context or
        // members stored.
        if (members == null || members.size() <= 0)
            return;
        this.context = context;
        this.members = members;
        category = members.get(0).category;
        this.chatEnable = chatEnable;
        this.watchName = watchName;
        init();
    }

    private void init() {
        initCategoryTv();
        initListView();
        initViewLine();
    }

    private void initCategoryTv() {
        TextView categoryTv = new TextView(context);
        categoryTv.setTextSize(15);
        categoryTv.setTextColor(ContextCompat.getColor(context,R.color.text_color_666));
        categoryTv.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context,16);
        categoryTv.setPadding(padding,0,padding,0);
        // Categories 1 to 4 choose a label and the text1 color; any other value leaves the label
        // blank, in the text_color_666 color set above.
        switch (category) {
            case 1:
                categoryTv.setTextColor(getResources().getColor(R.color.text1));
                categoryTv.setText(R.string.admin);
                break;
            case 2:
                categoryTv.setTextColor(getResources().getColor(R.color.text1));
                categoryTv.setText(R.string.backup_admin);
                break;
            case 3:
                categoryTv.setTextColor(getResources().getColor(R.color.text1));
                categoryTv.setText(R.string.others);
                break;
            case 4:
                categoryTv.setTextColor(getResources().getColor(R.color.text1));
                categoryTv.setText(R.string.friend);
                break;
            default:
                break;
        }
        // The label row is 48 dp high and full width, with 16 dp of side padding.
        addView(categoryTv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
    }


    private void initListView() {
        // The anonymous subclass replaces the height spec with AT_MOST a very large size. The
        // shift by 2 keeps that size inside the 30 bits a MeasureSpec has beside its two mode
        // bits.
        ListView listView = new ListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measure all rows so the list shows at full height inside a scrolling parent
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        listView.setDivider(null);
        // A cache color hint of 0 is transparent, so rows don't show a solid background while
        // scrolling.
        listView.setCacheColorHint(0);
        FamilyAdapter adapter = new FamilyAdapter(members,category,chatEnable,context);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        addView(listView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    private void initViewLine() {
        View viewLine = new View(context, null, R.style.WidthLine);
        // A view not yet added to a parent usually has no layout params, so new ones are created;
        // otherwise the existing ones are resized.
        ViewGroup.LayoutParams lineParams = viewLine.getLayoutParams();
        if (lineParams == null)
            lineParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, UiUtil.getDimens(context,R.dimen.line_height));
        else {
            lineParams.width = LayoutParams.MATCH_PARENT;
            lineParams.height = UiUtil.getDimens(context,R.dimen.line_height);
        }
        viewLine.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
        addView(viewLine, lineParams);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into members because this ListView has no header or footer
        // rows. Returning false reports the long press as not consumed.
        context.onLongClick(members.get(position));
        return false;
    }

    public interface LongClickListener {
    	void onLongClick(FamilyMember member);
    }



    static class ViewHolder {
        TextView title_tv,content_tv;
    }

    /**
     * Binds each FamilyMember to a family_list_item2 row and reuses recycled rows through
     * ViewHolder tags. Every item id is reported as 0.
     */
    static class FamilyAdapter extends BaseAdapter {

        private ArrayList<FamilyMember> members;
        private LayoutInflater inflater;
        private int category;
        private boolean chatEnable;
        private Context context;
        private int topMargin;
        private int topMargin2;

        public FamilyAdapter(ArrayList<FamilyMember> members, int category, boolean chatEnable, Context context) {
            this.members = members;
            this.category = category;
            this.chatEnable = chatEnable;
            this.context = context;
            inflater = LayoutInflater.from(context);
            topMargin = DensityUtil.dip2px(context, 14);
            topMargin2 = DensityUtil.dip2px(context,24);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when none is recycled; its two TextViews are looked up once
            // and kept in the tag.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.family_list_item2, null);
                holder = new ViewHolder();
                holder.title_tv = (TextView) convertView.findViewById(R.id.family_item_title);
                holder.content_tv = (TextView)convertView.findViewById(R.id.family_item_content);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            FamilyMember member = members.get(position);
            // Every member is logged as JSON on each bind, including when a recycled row is
            // rebound.
            Logger.i("member="+ JSON.toJSONString(member));
            String phone = AppUtil.getPhoneStr(member.phonenumber);
            // The title joins the display name and the relation in parentheses, each only when
            // ProductUtil.isNull returns false for it: name N and relation R give "N (R) ",
            // relation alone gives " (R) ", and neither gives an empty title.
            String title = "";
            if (!ProductUtil.isNull(member.displayName)){
                title += member.displayName;
            }
            if (!ProductUtil.isNull(member.relation)){
                title += " ("+member.relation+") ";
            }

            holder.title_tv.setText(title);
            holder.content_tv.setText(phone);
            return convertView;
        }
    }
}
