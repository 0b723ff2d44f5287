/*
 * Lets the user pick a province and then, if that province has a city list, a city, using one
 * RecyclerView whose adapter is refilled for each level. setupViews builds the map from province
 * names to city arrays and the list, then shows provinces. onClick either moves from province to
 * city level or finishes, and back navigation steps from city level to province level or closes
 * the screen. A non-null choosedProvince marks city level. The chosen names return as the
 * "province" and "city" extras with RESULT_OK and are also sent as an analytics event.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.mvp.userinfo.MyAdapter;
import com.selravan.kids.mvp.userinfo.OnItemClickListener;
import com.selravan.kids.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity implements OnItemClickListener {

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewById(R.id.choose_city_act_title)
    NavigationTitleView mTitleView;

    private MyAdapter mAdapter;

    /**
     * Keys are province display strings and values are string-array resource ids of their cities;
     * a lookup only hits when an entry of R.array.province equals one of these strings exactly.
     */
    private SimpleArrayMap<String, Integer> map;

    /**
     * province holds the array last shown at province level; city stays set after going back, so
     * city being non-null alone does not mean the city list is showing.
     */
    private String[] province, city;
    private String choosedProvince, choosedCity;

    @AfterViews
    void setupViews() {
        mTitleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processBackMotion();
            }
        });

        // The map must exist before any click can reach onClick, so it is built before the adapter
        // is attached.
        initData();

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reports item taps back to this activity through OnItemClickListener.onClick.
        mAdapter = new MyAdapter(LayoutInflater.from(this), this);
        recyclerView.setAdapter(mAdapter);

        filledProvince();
    }

    private void initData() {
        // Filled by an instance initializer, so each put runs as the map is created; a province
        // absent from this map is treated as having no cities.
        map = new SimpleArrayMap<String, Integer>() {
            {
                put(getString(R.string.huian), R.array.anhui);//省和市id的对应
                put(getString(R.string.fujian), R.array.fujian);
                put(getString(R.string.gansu), R.array.gansu);
                put(getString(R.string.guangdong), R.array.guangdong);
                put(getString(R.string.guangxi), R.array.guangxi);
                put(getString(R.string.guizhou), R.array.guizhou);
                put(getString(R.string.hainan), R.array.hainan);
                put(getString(R.string.hebei), R.array.hebei);
                put(getString(R.string.henan), R.array.henan);
                put(getString(R.string.heilongjiang), R.array.heilongjiang);
                put(getString(R.string.hubei), R.array.hubei);
                put(getString(R.string.hunan), R.array.hunan);
                put(getString(R.string.jilin), R.array.jilin);
                put(getString(R.string.jiangsu), R.array.jiangsu);
                put(getString(R.string.jiangxi), R.array.jiangxi);
                put(getString(R.string.liaoning), R.array.liaoning);
                put(getString(R.string.neimeng), R.array.neimeng);
                put(getString(R.string.ningxia), R.array.ningxia);
                put(getString(R.string.qinghai), R.array.qinghai);
                put(getString(R.string.shandong), R.array.shandong);
                put(getString(R.string.sanxi), R.array.sanxi);
                put(getString(R.string.shanxi), R.array.shanxi);
                put(getString(R.string.sichuan), R.array.sichuan);
                put(getString(R.string.xizhang), R.array.xizhang);
                put(getString(R.string.xinjiang), R.array.xinjiang);
                put(getString(R.string.yunnan), R.array.yunnan);
                put(getString(R.string.zhejiang), R.array.zhejiang);
            }
        };
    }

    private void filledProvince() {
        province = getResources().getStringArray(R.array.province);
        mAdapter.changeData(province);
        // Resetting to the top avoids carrying over the scroll offset of the list shown before.
        recyclerView.scrollToPosition(0);
    }

    private void filledCity(int resId) {
        city = getResources().getStringArray(resId);
        mAdapter.changeData(city);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onClick(View itemView, int position) {
        if (choosedProvince == null) {//点击的省第一次点击，则展示支持该省的所有市
            choosedProvince = province[position];

            // A null here means the tapped name is not a key in the map, so the pick ends at once
            // with choosedCity still null.
            Integer resId = map.get(choosedProvince);

            if (resId == null) {//省下没有市
                setResultAndFinish();
            } else {//省下有市
                filledCity(resId);
            }
        } else {
            // Reached only at city level, so position indexes the array that filledCity loaded
            // last.
            choosedCity = city[position];

            setResultAndFinish();
        }
    }

    /**
     * choosedCity is null when the province had no city list, and then both the "city" extra and
     * the analytics map carry null.
     */
    private void setResultAndFinish() {
        Intent i = new Intent();
        i.putExtra("province", choosedProvince);
        i.putExtra("city", choosedCity);
        setResult(RESULT_OK, i);
        //统计设备所在省市
        HashMap<String, String> provinceCity = new HashMap<String, String>();
        provinceCity.put("Province_name", choosedProvince);
        provinceCity.put("City_name", choosedCity);
        MobclickAgent.onEvent(ChooseCityActivity.this, "chooseCityAct_city", provinceCity);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the hardware key follows the same two-level rule as the title's left
        // view instead of always closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBackMotion();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void processBackMotion() {
        //省级，结束；市级，返回省级
        if (city == null || choosedProvince == null) {
            finish();
        } else {
            // Clearing the province puts onClick back in province mode; the province array already
            // loaded is reused rather than read again.
            choosedProvince = null;
            mAdapter.changeData(province);
            recyclerView.scrollToPosition(0);
        }
    }
}
