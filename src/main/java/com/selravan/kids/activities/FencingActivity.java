/*
 * Shows a terminal's fences in a pull-to-refresh list and keeps that list in step with the server.
 * initData fetches the list, and processData parses each fence's description into a center and
 * size. It then moves home and school fences to the front, adding preset placeholder entries when
 * none exist, and updates the remaining-slot counter. Next it starts one reverse-geocode search
 * per entry; the last search to finish redraws the list with addresses. Taps open the editor, long
 * presses delete after confirmation, and an editor result of 10087 triggers a reload.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.geocode.GeocodeEventHandler;
import com.selravan.kids.mvp.geocode.MapGeocodeModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.DeleteFencingParams;
import com.selravan.kids.network.socket.request.FencingListParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AppMapUtil;
import com.selravan.kids.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.PromptUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, item-click and long-click listener; views are wired in initView, which
 * must run before initData because processData touches those views.
 */
public class FencingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private NetworkModel networkModel;
    private TerminallistResult.Terminal terminal;
    private String userid;
    private String userkey;
    private AppDefault appDefault;

    View add_fengcing_btn;
    PullRefreshListView safety_listview;
    TextView fencing_count_tv;
    /**
     * Geocode searches still in flight, keyed by the id from runningProcessId; an entry is removed
     * when its search answers, and onStop destroys whatever remains.
     */
    SparseArray<MapGeocodeModel> models = new SparseArray<>();
    /**
     * Incremented once per search so every in-flight geocoder gets a distinct key in models.
     */
    int runningProcessId;
    /**
     * True only while a pull gesture is pending, so the response knows whether to end the refresh
     * animation or just stamp the time.
     */
    boolean isUserRefresh;

    SafeListViewAdapter safeListViewAdapter;
    /**
     * Null until the first successful load; replaced wholesale on each load and then mutated in
     * processData, and read by position in the adapter and in both item handlers.
     */
    List<FencingListResult.Data> safeZooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fencing);
        terminal = getTerminal();
        appDefault = new AppDefault();
        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
        networkModel = new NetworkModel();
        initView();
        initData();
    }

    private void initView() {
        add_fengcing_btn = findViewById(R.id.add_fengcing_btn);
        add_fengcing_btn.setOnClickListener(this);
        safety_listview = (PullRefreshListView) findViewById(R.id.safety_listview);
        safety_listview.setCanRefresh(true);
        safety_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag must be set before initData so whichever callback answers closes the
                // pull header.
                isUserRefresh = true;
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        fencing_count_tv = (TextView) findViewById(R.id.fencing_count_tv);
        safeListViewAdapter = new SafeListViewAdapter(this);
        safety_listview.setAdapter(safeListViewAdapter);
        safety_listview.setOnItemClickListener(this);
        safety_listview.setOnItemLongClickListener(this);
    }


    private void initData() {
        showProgress();
        // Needs userkey and terminal, both filled in onCreate before initData is first called.
        networkModel.loadDataFromServer(new SocketRequest(new FencingListParams(userkey, terminal.terminalid), new NetworkListener<FencingListResult>() {
            @Override
            public void onError(VolleyError error) {
                hideProgress();
                // The error path also clears the flag and ends the animation, otherwise the header
                // would stay in its refreshing state.
                if (isUserRefresh) {
                    isUserRefresh = false;
                    safety_listview.onRefreshComplete(getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
                }
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }

            @Override
            public void onSuccess(FencingListResult object) {
                hideProgress();
                String time = getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
                if (isUserRefresh) {
                    isUserRefresh = false;
                    // 为PullRefreshListview设置刷新时间
                    safety_listview.onRefreshComplete(time);
                } else {
                    // 为PullRefreshListview设置刷新时间
                    safety_listview.setRefreshTime(time);
                }
                // On a nonzero code the progress is hidden but the list and counter stay as they
                // were.
                if (object.code == 0) {
                    safeZooms = object.result;
                    processData();
                }
            }

        }));
    }

    private void processData() {
        List<FencingListResult.Data> schoolZooms = new ArrayList<>();
        List<FencingListResult.Data> homeZooms = new ArrayList<>();
        for (int i = 0; i < safeZooms.size(); i++) {
            FencingListResult.Data data = safeZooms.get(i);
            // A type 1 fence is a circle described as "lat,lng,radius" with coordinates scaled by
            // a million, e.g. "22543000,114057000,500" gives center 22.543, 114.057 and radius
            // 500.
            if (data.fencingtype == 1) {
                String[] strs = data.fencingdesc.split(",");
                data.centerLat = Double.valueOf(strs[0]) / 1000000.0;
                data.centerLng = Double.valueOf(strs[1]) / 1000000.0;
                data.radius = Double.valueOf(strs[2]).intValue();
            } else {
                // Any other type is a semicolon-separated point list parsed by AppMapUtil.LatLng;
                // indexes 0 to 2 are read, so at least three points are required.
                String[] strs = data.fencingdesc.split(";");
                List<LatLng> latLngs = new ArrayList<>();
                for (int j = 0; j < strs.length; j++) {
                    latLngs.add(AppMapUtil.LatLng(strs[j]));
                }
                // The center takes its longitude from the midpoint of points 1 and 2 and its
                // latitude from the midpoint of points 0 and 1.
                data.centerLng = (latLngs.get(1).longitude - latLngs.get(2).longitude) / 2 + latLngs.get(2).longitude;
                data.centerLat = (latLngs.get(0).latitude - latLngs.get(1).latitude) / 2 + latLngs.get(1).latitude;
                // Sides are rounded to the nearest multiple of 10, e.g. 1234 gives 123.4 + 0.5 =
                // 123.9, truncated to 123, times 10 = 1230, while 1236 gives 1240; both are then
                // capped at 2000.
                data.width = (int) (DistanceUtil.getDistance(latLngs.get(1), latLngs.get(2)) / 10D + 0.5) * 10;
                data.height = (int) (DistanceUtil.getDistance(latLngs.get(1), latLngs.get(0)) / 10D + 0.5) * 10;
                data.width = data.width > 2000 ? 2000 : data.width;
                data.height = data.height > 2000 ? 2000 : data.height;
            }

            // Code 1 is grouped as school and code 2 as home; entries with any other code keep
            // their server order behind them.
            if (data.fencingcode == 1) {
                schoolZooms.add(data);
            } else if (data.fencingcode == 2) {
                homeZooms.add(data);
            }
        }

        // Without a home fence a semiFinished placeholder circle of radius 500 is put first; it
        // exists only on this screen and the long-press handler refuses to delete it.
        if (homeZooms.size() == 0) {
            FencingListResult.Data d = new FencingListResult.Data();
            d.fencingname = getString(R.string.fence_home);
            d.semiFinished = true;
            d.fencingtype = 1;
            d.radius = 500;
            d.fencingcode = 2;
            safeZooms.add(0, d);
        } else {
            // Existing home fences are moved to the front in their original relative order.
            safeZooms.removeAll(homeZooms);
            safeZooms.addAll(0, homeZooms);
        }

        // Runs after the home step, so school entries end up ahead of home ones; in old main mode
        // no school entry is moved or added.
        if (!Controller.getInstance().isOldMainMode()) {
            if (schoolZooms.size() == 0) {
                FencingListResult.Data d = new FencingListResult.Data();
                d.fencingname = getString(R.string.fence_school);
                d.semiFinished = true;
                d.fencingtype = 1;
                d.radius = 500;
                d.fencingcode = 1;
                safeZooms.add(0, d);
            } else {
                safeZooms.removeAll(schoolZooms);
                safeZooms.addAll(0, schoolZooms);
            }
        }

        // Five slots in total, placeholders included; e.g. a school placeholder, one home fence
        // and one custom fence leave 5 - 3 = 2, and at zero or fewer the add button and counter
        // are hidden.
        int lastCount = 5 - safeZooms.size();
        if (lastCount > 0) {
            add_fengcing_btn.setVisibility(View.VISIBLE);
            fencing_count_tv.setVisibility(View.VISIBLE);
            fencing_count_tv.setText(getString(R.string.last_count) + lastCount + getString(R.string.last_fencing_count));
        } else {
            add_fengcing_btn.setVisibility(View.GONE);
            fencing_count_tv.setVisibility(View.GONE);
            fencing_count_tv.setText(getString(R.string.last_count) + "0" + getString(R.string.last_fencing_count));
        }

        // The list is redrawn now with names and icons; addresses arrive later through the geocode
        // callbacks.
        safeListViewAdapter.notifyDataSetChanged();
        // Placeholders are geocoded too, using whatever center fields they hold.
        for (final FencingListResult.Data safeZoom : safeZooms) {
            getAddressResult(safeZoom);
        }
    }

    private void getAddressResult(final FencingListResult.Data safeZoom) {
        // The counter is incremented before being read, so the first search gets id 1.
        final int id = runningProcessId += 1;
        final MapGeocodeModel model = new MapGeocodeModel(this, new GeocodeEventHandler() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result leaves the address as it was; the adapter is redrawn only once the
                // last outstanding search answers, giving one redraw per batch.
                models.delete(id);
                if (reverseGeoCodeResult != null) {
                    safeZoom.address = reverseGeoCodeResult.getAddress();
                }

                if (models.size() == 0) {
                    safeListViewAdapter.notifyDataSetChanged();
                }
            }
        });

        // Registered before the search starts so its entry is counted in models before any
        // callback can delete it.
        models.put(id, model);

        model.regeocodeSearch(safeZoom.centerLat, safeZoom.centerLng);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_fengcing_btn:
                MobclickAgent.onEvent(FencingActivity.this, "FencingAct_addFencing");
                // A new fence is preset as a radius-500 circle with a generic name and no
                // fencingcode, so it shows the generic icon.
                FencingListResult.Data safeZoom = new FencingListResult.Data();
                safeZoom.fencingname = getString(R.string.fence_area);
                safeZoom.fencingtype = 1;
                safeZoom.radius = 500;

                Intent intent = new Intent(FencingActivity.this, FencingEditActivity_.class);
                intent.putExtra("terminalid", terminal.terminalid);
                intent.putExtra("userterminalid", terminal.userterminalid);
                intent.putExtra("fencing", safeZoom);
                // Request code 10086 is matched in onActivityResult together with result code
                // 10087.
                startActivityForResult(intent, 10086);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes safeZooms directly, so placeholders open the editor with
        // their preset values.
        FencingListResult.Data safeZoom = safeZooms.get(position);
        Intent intent = new Intent(FencingActivity.this, FencingEditActivity_.class);
        intent.putExtra("terminalid", terminal.terminalid);
        intent.putExtra("userterminalid", terminal.userterminalid);
        intent.putExtra("fencing", safeZoom);
        startActivityForResult(intent, 10086);

        MobclickAgent.onEvent(FencingActivity.this, "FencingAct_editFencing");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final FencingListResult.Data safeZoom = safeZooms.get(position);
        // Placeholders have no server record, so nothing is shown, yet the event is still consumed
        // by returning true.
        if (!safeZoom.semiFinished) {
            final int fencingcode = safeZoom.fencingcode;
            // Copied before the dialog so the delete uses this entry's values even if the list is
            // reloaded while the dialog is open.
            final String relationId = safeZoom.relationId;
            //长按删除safezoom
            String content = getString(R.string.delete);
            String prompt = getString(R.string.confirm_delete);
            showDetermine(content, prompt, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgress();
                    DeleteFencingParams deleteFencingParams = new DeleteFencingParams(userkey, relationId);
                    networkModel.loadDataFromServer(new SocketRequest(deleteFencingParams, new NetworkListener<BasicResult>() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            hideProgress();
                            PromptUtil.toast(FencingActivity.this, R.string.app_no_connection);
                        }

                        @Override
                        public void onSuccess(BasicResult basicResult) {
                            // On success initData shows the progress again and hides it when the
                            // reload answers, which is why hideProgress is skipped here.
                            if (basicResult.code == 0) {
                                PromptUtil.toast(FencingActivity.this, R.string.delete_success);
                                initData();
                                MobclickAgent.onEvent(FencingActivity.this, "FencingAct_deleteFencing");
                            } else {
                                hideProgress();
                            }
                        }
                    }));

                }
            });
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending network work, then destroys every geocoder still registered and empties
        // the map, so addresses from unfinished searches are not filled in.
        networkModel.onStop();
        if (models != null) {
            // The size is read once before the loop, and nothing is removed until clear runs after
            // it.
            for (int i = 0, n = models.size(); i < n; i++) {
                if (models.valueAt(i) != null) models.valueAt(i).onDestroy();
            }
            models.clear();
        }
    }

    /**
     * Reads the activity's safeZooms directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class SafeListViewAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private final int dp30;
        private final int dp40;

        public SafeListViewAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            dp30 = DensityUtil.dip2px(context, 30);
            dp40 = DensityUtil.dip2px(context, 40);

        }

        @Override
        public int getCount() {
            // Before the first successful load safeZooms is null and the list shows no rows.
            return safeZooms == null ? 0 : safeZooms.size();
        }

        @Override
        public Object getItem(int position) {
            return safeZooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and recycled; the holder stored in the tag avoids repeated
            // view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.safetylist_item2, null);
                holder.safetylist_item_title = (TextView) convertView.findViewById(R.id.safetylist_item_title);
                holder.safetylist_item_info = (TextView) convertView.findViewById(R.id.safetylist_item_info);
                holder.safetylist_item_imageview = convertView.findViewById(R.id.safetylist_item_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FencingListResult.Data safeZoom = safeZooms.get(position);
            holder.safetylist_item_title.setText(safeZoom.fencingname);
            // The icon follows the same codes as processData: 1 for school, 2 for home, and the
            // generic icon for any other code.
            if (safeZoom.fencingcode == 1) {
                holder.safetylist_item_imageview.setBackgroundResource(R.drawable.fencing_default_school);
            } else if (safeZoom.fencingcode == 2) {
                holder.safetylist_item_imageview.setBackgroundResource(R.drawable.fencing_default_home);
            } else {
                holder.safetylist_item_imageview.setBackgroundResource(R.drawable.safezoom_icon);
            }

            // Placeholders show a prompt built around their name; real fences show the geocoded
            // address, which stays empty until their search answers.
            if (safeZoom.semiFinished) {
                holder.safetylist_item_info.setText(getString(R.string.set_pre_content) + " " + safeZoom.fencingname + " " + getString(R.string.set_last_content));
            } else {
                holder.safetylist_item_info.setText(safeZoom.address);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView safetylist_item_title;
            public TextView safetylist_item_info;
            public View safetylist_item_imageview;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10087 from the editor reloads the list; any other return leaves the
        // list as it is.
        if (requestCode == 10086 && resultCode == 10087) {
            initData();
        }
    }
}
