/*
 * Lists watch models as images and sends the user to the matching add-watch screen. The channel
 * picks which pair of drawables to show. The adapter uses each drawable id as its item id, and
 * onItemClick switches on that id to pick the next activity. It then finishes this screen.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AddWatchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_watch);
		initView();
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView titleTv=(TextView) findViewById(R.id.title_bar_title_tv);
		titleTv.setText("手表型号");
		
		int[] res;
		// Channel "一米阳光" shows its own two products; every other channel shows the default pair.
		if(BuildConfig.CHANNEL.equals("一米阳光")){
			res=new int[]{R.drawable.product_yimi_g1,R.drawable.product_yimi_g2};
			
		}else {
			res=new int[]{R.drawable.product_w03,R.drawable.product_w13};
		}
		ListView listview=(ListView) findViewById(R.id.listview);
		listview.setAdapter(new MyAdapter(res,this));
		listview.setOnItemClickListener(this);
	}
	
	 static class MyAdapter extends BaseAdapter{
		private int[] resIds;
		private final LayoutInflater inflater;

		public MyAdapter(int[] resIds,Context context) {
			this.resIds=resIds;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null array yields an empty list instead of a crash.
			return resIds==null?0:resIds.length;
		}
		@Override
		public Object getItem(int position) {
			return resIds[position];
		}
		// The drawable id doubles as the item id
		@Override
		public long getItemId(int position) {
			// Returning the drawable id lets onItemClick map a tap straight to a product without
			// keeping a separate position table.
			return resIds[position];
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv=null;
			// The ImageView is stored as the row's tag so recycled rows skip findViewById.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.lv_item_products, null);
				iv=(ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(iv);
			}else{
				iv=(ImageView) convertView.getTag();
			}
			iv.setImageResource(resIds[position]);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back button uses this listener, so any click logs an event and closes
		// the screen.
		MobclickAgent.onEvent(this, "addWatchAct_back");
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id came from an int drawable id, so narrowing back to int is lossless; an unmatched
		// id does nothing.
		switch ((int)id) {
		case R.drawable.product_w03:
		case R.drawable.product_yimi_g1:
			MobclickAgent.onEvent(this, "addWatch_jump2wid");
			startActivity(AddWatchWidActivity_.class);
			// Finishing means pressing back from the next screen skips this list.
			finish();
			break;
		case R.drawable.product_w13:
		case R.drawable.product_yimi_g2:
			MobclickAgent.onEvent(this, "addWatch_jump2cid");
			startActivity(AddWatchCidActivity_.class);
			finish();
			break;
		}
	}

}
