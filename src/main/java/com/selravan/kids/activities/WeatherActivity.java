/*
 * Shows the weather for the terminal passed in by the launching screen: a header with city, icon,
 * temperature range and condition, plus up to five forecast rows. setupView builds a
 * TerminalDefault store and a WeatherPresenter from the terminal id. It first paints any cached
 * JSON, then asks the presenter for fresh data, by city name if one is stored and otherwise by
 * stored coordinates. Results come back through updateHFWeatherData, which parses the forecast
 * list and fills both the rows and the header. A progress indicator is shown before each request
 * and hidden when data arrives or when the delayed handler message fires.
 */
package com.selravan.kids.activities;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.bean.HFForecastWeather;
import com.selravan.kids.bean.HFNowWeather;
import com.selravan.kids.bean.RecentWeather;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.weather.IWeatherView;
import com.selravan.kids.mvp.weather.WeatherPresenter;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import common.utils.GsonFactory;
import common.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_weather_new)
public class WeatherActivity extends BaseActivity implements IWeatherView {

    @ViewById(R.id.address_tv)
    TextView address_tv;

    @ViewById(R.id.temperature_tv)
    TextView temperature_tv;

    //温度段
    @ViewById(R.id.weather_tv)
    TextView weather_tv;

    //中间天气图标
    @ViewById(R.id.center_weather_iv)
    SimpleDraweeView center_weather_iv;

    @ViewById(R.id.today_tv)
    TextView today_tv;

    @ViewById(R.id.today_iv)
    SimpleDraweeView today_iv;

    /**
     * Forecast rows two to five use the f_one to f_four names: f_one shows list index 1 and f_four
     * index 4, while the today_* views show index 0.
     */
    @ViewById(R.id.f_one_tv)
    TextView f_one_tv;
    @ViewById(R.id.f_one_iv)
    SimpleDraweeView f_one_iv;

    @ViewById(R.id.f_two_tv)
    TextView f_two_tv;
    @ViewById(R.id.f_two_iv)
    SimpleDraweeView f_two_iv;


    @ViewById(R.id.f_three_tv)
    TextView f_three_tv;
    @ViewById(R.id.f_three_iv)
    SimpleDraweeView f_three_iv;


    @ViewById(R.id.f_four_tv)
    TextView f_four_tv;
    @ViewById(R.id.f_four_iv)
    SimpleDraweeView f_four_iv;


    /**
     * Condition text for each forecast row, in the same order as the date and icon views above;
     * filled from the night condition text.
     */
    @ViewById(R.id.today_weather_tv)
    TextView today_weather_tv;

    @ViewById(R.id.f_once_weather_tv)
    TextView f_once_weather_tv;

    @ViewById(R.id.f_two_weather_tv)
    TextView f_two_weather_tv;

    @ViewById(R.id.f_three_weather_tv)
    TextView f_three_weather_tv;

    @ViewById(R.id.f_four_weather_tv)
    TextView f_four_weather_tv;



    /**
     * Containers for the five forecast rows; updateHFForecastData hides any row the forecast list
     * has no entry for.
     */
    @ViewById(R.id.weather_item_1)
    View weather_item_1;
    @ViewById(R.id.weather_item_2)
    View weather_item_2;
    @ViewById(R.id.weather_item_3)
    View weather_item_3;
    @ViewById(R.id.weather_item_4)
    View weather_item_4;
    @ViewById(R.id.weather_item_5)
    View weather_item_5;



    /**
     * Created in setupView from the terminal id and attached to this view; null before then.
     */
    WeatherPresenter presenter;

    //终端信息
    TerminallistResult.Terminal mTerminal;

    /**
     * Per-terminal store keyed by terminalid; it supplies the cached weather JSON, the city name
     * and the coordinates.
     */
    TerminalDefault mTerminalDefault;

    RecentWeather mRecentWeather;



    /**
     * Maps a weather-type text to a large icon drawable for setTodayView. A type not listed
     * returns null, which fails when unboxed for setBackgroundResource; that failure is caught
     * there and leaves both the icon and today_weather_tv unchanged.
     */
    HashMap<String, Integer> mBWeatherMap = new HashMap<String, Integer>(){{
        put("晴", R.drawable.w_b_sunny);
        put("多云", R.drawable.w_b_cloudy);
        put("阴", R.drawable.w_b_overcast);
        put("阵雨", R.drawable.w_b_shower);
        put("雷阵雨", R.drawable.w_b_thundershower);
        put("雷阵雨伴有冰雹", R.drawable.w_b_thundershower_with_hail);
        put("雨夹雪", R.drawable.w_b_sleet);
        put("小雨", R.drawable.w_b_light_rain);
        put("中雨", R.drawable.w_b_moderate_rain);
        put("大雨", R.drawable.w_b_heavy_rain);
        put("暴雨", R.drawable.w_b_storm);
        put("大暴雨", R.drawable.w_b_heavy_storm);
        put("特大暴雨", R.drawable.w_b_severe_storm);
        put("阵雪", R.drawable.w_b_snow_flurry);
        put("小雪", R.drawable.w_b_light_snow);
        put("中雪", R.drawable.w_b_moderate_snow);
        put("大雪", R.drawable.w_b_heavy_snow);
        put("暴雪", R.drawable.w_b_snowstorm);

        put("雾", R.drawable.w_b_foggy);
        put("冻雨", R.drawable.w_b_ice_rain);
        put("沙尘暴", R.drawable.w_b_duststorm);
        put("小到中雨", R.drawable.w_b_light_to_moderate_rain);
        put("中到大雨", R.drawable.w_b_moderate_to_heavy_rain);
        put("大到暴雨", R.drawable.w_b_heavy_rain_to_storm);
        put("暴雨到大暴雨", R.drawable.w_b_storm_to_heavy_storm);
        put("大暴雨到特大暴雨", R.drawable.w_heavy_to_severe_storm);
        put("小到中雪", R.drawable.w_b_light_to_moderate_snow);
        put("中到大雪", R.drawable.w_b_moderate_to_heavy_snow);
        put("大到暴雪", R.drawable.w_b_heavy_snow_to_snowstorm);

        put("浮尘", R.drawable.w_b_dust);
        put("扬沙", R.drawable.w_b_sand);
        put("强沙尘暴", R.drawable.w_b_sandstorm);
        put("霾", R.drawable.w_b_haze);


    }};



    /**
     * Delivers messages back to handleMessage; setupView queues message 1 five seconds ahead.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected void handleMessage(Message msg) {

        // Every message hides the progress indicator, so the delayed message 1 from setupView caps
        // the first loading spinner at about five seconds even if no data arrives; case 1 has
        // nothing else to do.
        hideProgress();

        switch (msg.what) {

            case 1:
                break;

        }
    }


    @AfterViews
    void setupView() {

        //获取页面跳转传过来的终端信息
        mTerminal = getTerminal();
        // TerminalDefault and the presenter are both keyed by terminalid, so getTerminal must
        // return a terminal here.
        mTerminalDefault = new TerminalDefault(mTerminal.terminalid);
        presenter = new WeatherPresenter(this, mTerminal.terminalid);
        // Attach before any request so presenter callbacks such as updateHFWeatherData reach this
        // view.
        presenter.attachView(this);
        //展示缓存
        getWeatherFromCache();
        //获取网络数据
        getWeatherFromNet();
        // Cached data is painted before the network call so the screen is filled while the request
        // runs.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    @Click(R.id.upload_layout)
    void refresh(){
        // Re-runs only the network lookup; the spinner it shows is hidden by updateHFWeatherData,
        // since the five-second message is queued once, in setupView.
        getWeatherFromNet();
    }

    //获取缓存
    private void getWeatherFromCache() {
        // Both cached JSON strings are needed; if either is null nothing is painted and the layout
        // keeps its defaults.
        String forecastWeather = mTerminalDefault.getHFForecastWeather();
        String nowWeatherStr = mTerminalDefault.getHFNowWeather();
        //先展示一波旧数据
        if (forecastWeather == null ||nowWeatherStr== null) {
           return;
        }
        HFNowWeather hfNowWeather = null;
        // A malformed now-weather string is logged with its raw text and leaves hfNowWeather null,
        // so the cache is skipped; the forecast string is parsed later in updateHFWeatherData,
        // which has no catch around that parse.
        try {
            hfNowWeather = GsonFactory.newInstance().fromJson(nowWeatherStr, HFNowWeather.class);
        } catch (Exception e) {
            Logger.e(e);
            Logger.i("nowWeather=" + nowWeatherStr);
        }
        if (hfNowWeather != null) {
            updateHFWeatherData(forecastWeather, hfNowWeather);
        }
    }

    //获取网络天气
    private void getWeatherFromNet() {
        //加个loding
        showProgress();
        String cityName = mTerminalDefault.getCityName();
        // A stored city name wins; the coordinates are used only when the name is null or empty.
        if (!TextUtils.isEmpty(cityName)) {
            //和风天气接口
            presenter.getWeatherFromNet(cityName, "");
        }else {
            String lat = mTerminalDefault.getLat();
            double lat_double = 39.904983;
            // Coordinates are stored as integer strings in millionths of a degree, so "22543099"
            // becomes 22.543099; null or "0" keeps the fixed default value.
            if (lat != null && !"0".equals(lat)){
                lat_double = Integer.valueOf(lat) / 1E6;
            }
            String lng = mTerminalDefault.getLng();
            double lng_double = 116.427287;
            if (lng != null && !"0".equals(lng)){
                lng_double = Integer.valueOf(lng) / 1E6;
            }
            presenter.getRecentWeather(lat_double, lng_double);
        }
    }

    @UiThread
    @Override
    public void updateHFWeatherData(String forecastWeather, HFNowWeather nowWeather) {
        hideProgress();
        // The TypeToken keeps the element type ArrayList<HFForecastWeather> at run time, which
        // Gson needs to build typed list elements.
        Type type = new TypeToken<ArrayList<HFForecastWeather>>() {
        }.getType();
        ArrayList<HFForecastWeather> forecastList = GsonFactory.newInstance().fromJson(forecastWeather, type);

        // Rows are filled before the header; the header city comes from the stored city name,
        // which can be empty when the lookup used coordinates.
        updateHFForecastData(forecastList);
        //当前天气
        setHFTodayDtatToView(nowWeather,mTerminalDefault.getCityName());
    }


    @Override
    public void setCityName(String cityName, String sources) {

    }

    @Override
    public void setRecentWeather(RecentWeather body) {

    }

    @Override
    public void setTemp(String temp, String sources) {

    }

    @Override
    public void setWeatherImg(String source, String sources) {

    }

    @Override
    public void setTmp(String low, String mHigh, String sources) {

    }

    private void setForecastView(List<RecentWeather.Forecast> forecast) {
    }


    //日期格式 yyyy-MM-dd，显示为 MM-dd
    private String getDate(String str){
       // Keeps characters 5 and 6 plus everything from index 8, so a YYYY-MM-DD string gives
       // MM-DD; a string shorter than 8 characters throws StringIndexOutOfBoundsException.
       return  str.substring(5,7)+"-"+str.substring(8,str.length());
    }

    //设置当前天气情况
    private void setTodayView(RecentWeather.Today mToday, String cityZh) {
        // Fills the header from a RecentWeather.Today: the icon comes from mBWeatherMap, the
        // condition text from its type, and the temperature is curTemp followed by °C.
        address_tv.setText(cityZh);
        try {
            center_weather_iv.setBackgroundResource(mBWeatherMap.get(mToday.type));
            today_weather_tv.setText(mToday.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        temperature_tv.setText(mToday.curTemp + "°C");
        weather_tv.setText(mToday.type);
        today_tv.setText(getString(R.string.today));
    }

    /**
     * Fills the five fixed forecast rows from the list in order and hides rows past its end: with
     * three entries rows 1 to 3 show and rows 4 and 5 are GONE. Each row uses the entry's date,
     * its night condition code for the icon path and its night condition text.
     */
    private void updateHFForecastData(List<HFForecastWeather> nowWeather){
        //未来几天预报
        if(ProductUtil.isNull(nowWeather)){
            // Input that ProductUtil.isNull rejects returns before any row changes, so the rows
            // keep what they showed before.
            return;
        }
        // One try spans all five rows, so a failure in one row, such as a short date string or a
        // null cond, leaves every later row neither updated nor hidden.
        try {
            if(nowWeather.size()>0){
                weather_item_1.setVisibility(View.VISIBLE);
                // Row 1 reuses today_tv, so it overwrites the label setTodayView writes there.
                today_tv.setText( getDate(nowWeather.get(0).date) );
                today_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.get(0).cond.code_n)));
                today_weather_tv.setText(nowWeather.get(0).cond.txt_n);
            }else{
                weather_item_1.setVisibility(View.GONE);
            }


            if(nowWeather.size()>1){
                weather_item_2.setVisibility(View.VISIBLE);
                f_one_tv.setText( getDate(nowWeather.get(1).date ));
                f_one_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.get(1).cond.code_n)));
                f_once_weather_tv.setText(nowWeather.get(1).cond.txt_n);
            }else{
                weather_item_2.setVisibility(View.GONE);
            }


            if(nowWeather.size()>2){
                weather_item_3.setVisibility(View.VISIBLE);
                f_two_tv.setText( getDate(nowWeather.get(2).date) );
                f_two_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.get(2).cond.code_n)));
                f_two_weather_tv.setText(nowWeather.get(2).cond.txt_n);
            }else{
                weather_item_3.setVisibility(View.GONE);
            }



            if(nowWeather.size()>3){
                weather_item_4.setVisibility(View.VISIBLE);
                f_three_tv.setText( getDate(nowWeather.get(3).date) );
                f_three_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.get(3).cond.code_n)));
                f_three_weather_tv.setText(nowWeather.get(3).cond.txt_n);

            }else{
                weather_item_4.setVisibility(View.GONE);
            }



            if(nowWeather.size()>4){
                weather_item_5.setVisibility(View.VISIBLE);
                f_four_tv.setText( getDate(nowWeather.get(4).date) );
                f_four_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.get(4).cond.code_n)));
                f_four_weather_tv.setText(nowWeather.get(4).cond.txt_n);

            }else{
                weather_item_5.setVisibility(View.GONE);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Header from current conditions: the daytime icon code and text, and the range written as
     * min~max, so min 12 and max 20 show "12~20°C".
     */
    private void setHFTodayDtatToView(HFNowWeather nowWeather,String city){
        //城市
        address_tv.setText(city);
        //天气图标
        try {
            // An icon failure is caught on its own so the temperature and condition text are still
            // set.
            center_weather_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(this,nowWeather.cond.code_d)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置当前温度
        temperature_tv.setText(nowWeather.tmp.min + "~" + nowWeather.tmp.max + "°C");
        //天气现象
        weather_tv.setText(nowWeather.cond.txt_d);
    }


}
