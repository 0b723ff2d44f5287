/*
 * Shows the weather for one terminal id. Coordinates are reverse-geocoded into a city and a
 * district, which go to a server over a length-prefixed JSON socket exchange. From the reply, the
 * forecast entry for the current date is stored in TerminalDefault and pushed to the attached
 * IWeatherView. A second path takes Weather and RecentWeather objects from the weather model
 * through the WeatherEventHandler callbacks, URL-decodes their strings, and then stores or shows
 * them. attachView sets the view and detachView clears it. onStop stops both the geocode model and
 * the weather model.
 */
package com.selravan.kids.mvp.weather;

import android.content.Context;
import android.text.TextUtils;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.socket.SocketAddressSwitcher;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.bean.HFForecastWeather;
import com.selravan.kids.bean.HFNowWeather;
import com.selravan.kids.bean.RecentWeather;
import com.selravan.kids.bean.Weather;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.Presenter;
import com.selravan.kids.mvp.geocode.GeocodeEventHandler;
import com.selravan.kids.mvp.geocode.IGeocodeModel;
import com.selravan.kids.mvp.geocode.MapGeocodeModel;
import com.selravan.kids.util.TimeUtil;
import com.google.gson.reflect.TypeToken;

import common.utils.GsonFactory;
import common.utils.Logger;
import common.utils.MyLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WeatherPresenter implements WeatherEventHandler, GeocodeEventHandler ,Presenter<IWeatherView>{
    public static final int WEATHER_POSI = 1;
    private final IWeatherModel model;
    private boolean isGettingRecentWeather;
    private boolean isGettingTodayWeather;
    private String weather_ip =null;

    private IWeatherView view;
    /**
     * Key for the TerminalDefault store and the id passed to the view's per-terminal setters, so
     * one presenter serves one terminal.
     */
    String terminalid;

    private final IGeocodeModel aMapGeocodeModel;
    private Context context;

    /**
     * Both models are built up front, and the geocode model gets this presenter as its
     * GeocodeEventHandler, so reverse-geocode answers come back to onGetReverseGeoCodeResult. The
     * context is kept for the server_config path used in getWeather.
     */
    public WeatherPresenter(Context context,String terminalid) {
        this.terminalid =terminalid;
        model = new BaiduApiWeatherModel();
        aMapGeocodeModel = new MapGeocodeModel(context,  this);
        this.context=context;
    }

    public String getTerminalid(){
        return  terminalid;
    }

    @Override
    public void attachView(IWeatherView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Starts a reverse geocode of the coordinates; the answer arrives asynchronously in
     * onGetReverseGeoCodeResult, which then fetches weather for the resolved city.
     */
    public void getTodayWeather(double latitude, double longitude) {
        isGettingTodayWeather = true;
        isGettingRecentWeather = false;
        aMapGeocodeModel.regeocodeSearch(latitude, longitude);
    }

    /**
     * Takes the same geocode path as getTodayWeather and differs only in which flag is raised.
     */
    public void getRecentWeather(double latitude, double longitude) {
        isGettingTodayWeather = false;
        isGettingRecentWeather = true;
        aMapGeocodeModel.regeocodeSearch(latitude, longitude);
    }

    /**
     * Skips geocoding and asks the weather model directly; because this presenter is passed as the
     * handler, the model answers through onSuccessGetRecentWeather.
     */
    public void getRecentWeather(String city) {
        model.queryWeatherRecent(city, this);
    }

    @Override
    public void onSuccessGetTodayWeather(Weather weather) {
        String city = weather.retData.city;
        String type = weather.retData.weather;
        String currentTemp = weather.retData.temp;
        String lowTemp = weather.retData.l_tmp;
        String highTemp = weather.retData.h_tmp;
        if (!"香港".equals(weather.retData.city)) {
            city = decodeWeatherStr(city);
            type = decodeWeatherStr(type);
            currentTemp = decodeWeatherStr(currentTemp);
            lowTemp = decodeWeatherStr(lowTemp);
            highTemp = decodeWeatherStr(highTemp);
        }
        TerminalDefault terminalDefault=  new TerminalDefault(terminalid);
        terminalDefault.setCityName(city);
        terminalDefault.setHighTemp(highTemp);
        terminalDefault.setLowTemp(lowTemp);
        terminalDefault.setTemp(currentTemp);
        terminalDefault.setWeatherType(type);
        view.setCityName(city,terminalid);
        view.setWeatherImg(type,terminalid);
        view.setTmp(lowTemp, highTemp,terminalid);
        view.setTemp(currentTemp,terminalid);
    }

    @Override
    public void onSuccessGetRecentWeather(RecentWeather weather) {
        // The whole object is decoded in place unless the city is 香港, then handed to the view,
        // which must be attached.
        if (!"香港".equals(weather.retData.city)) {
            weather = decodeRecentWeather(weather);
        }
        view.setRecentWeather(weather);
    }

    /**
     * Stops the geocode model first, then the weather model.
     */
    public void onStop() {
        aMapGeocodeModel.onStop();
        model.onStop();
    }

    /**
     * Mutates the given object and returns the same instance: the city, every listed field of
     * today, each index entry and each forecast day are replaced by their URL-decoded form. An
     * empty index or forecast list just skips its loop.
     */
    private RecentWeather decodeRecentWeather(RecentWeather weather) {
        weather.retData.city = decodeWeatherStr(weather.retData.city);

        weather.retData.today.type = decodeWeatherStr(weather.retData.today.type);
        weather.retData.today.week = decodeWeatherStr(weather.retData.today.week);
        weather.retData.today.curTemp = decodeWeatherStr(weather.retData.today.curTemp);
        weather.retData.today.fengli = decodeWeatherStr(weather.retData.today.fengli);
        weather.retData.today.fengxiang = decodeWeatherStr(weather.retData.today.fengxiang);
        weather.retData.today.hightemp = decodeWeatherStr(weather.retData.today.hightemp);
        weather.retData.today.lowtemp = decodeWeatherStr(weather.retData.today.lowtemp);
        for (int i = 0; i < weather.retData.today.index.size(); i++) {
            weather.retData.today.index.get(i).name = decodeWeatherStr(weather.retData.today.index.get(i).name);
            weather.retData.today.index.get(i).details = decodeWeatherStr(weather.retData.today.index.get(i).details);
            weather.retData.today.index.get(i).index = decodeWeatherStr(weather.retData.today.index.get(i).index);
            weather.retData.today.index.get(i).otherName = decodeWeatherStr(weather.retData.today.index.get(i).otherName);
        }
        for (int i = 0; i < weather.retData.forecast.size(); i++) {
            weather.retData.forecast.get(i).hightemp = decodeWeatherStr(weather.retData.forecast.get(i).hightemp);
            weather.retData.forecast.get(i).lowtemp = decodeWeatherStr(weather.retData.forecast.get(i).lowtemp);
            weather.retData.forecast.get(i).week = decodeWeatherStr(weather.retData.forecast.get(i).week);
            weather.retData.forecast.get(i).type = decodeWeatherStr(weather.retData.forecast.get(i).type);
            weather.retData.forecast.get(i).fengxiang = decodeWeatherStr(weather.retData.forecast.get(i).fengxiang);
        }
        return weather;
    }

    /**
     * Decodes as UTF-8, so both '+' and '%20' become a space. If the charset were rejected, the
     * error is printed and an empty string is returned instead of the raw input.
     */
    private String decodeWeatherStr(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Runs as an Rx chain whose socket call, JSON parsing and final subscriber all execute on a
     * Schedulers.io thread, because subscribeOn is the only scheduler given; the view calls in
     * updateWeatherData are therefore made from that thread. Each filter drops the item on
     * failure, so a failed request or an unusable reply ends the chain with no callback.
     */
    public void getWeatherFromNet(String city, final String twoCity) {
        Observable.just(city).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                 weather_ip="203.0.113.10";
                return !TextUtils.isEmpty(weather_ip);
            }
        }).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
               // Blocking network round trip that returns null on any I/O failure; the next filter
               // turns that into an empty stream.
               return   getWeather(s,twoCity);
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if(s!=null){
                    MyLogger.kLog().i("获取天气:"+s);
                }
                return s!=null;
            }
        }).map(new Func1<String, JSONObject>() {
            @Override public JSONObject call(String s) {

                JSONObject jo = null;
                // Takes the first object of the array under the last key the iterator yields. A
                // value that is not an array makes getJSONArray throw, leaving jo null, and an
                // empty root leaves jsonArray null; both are filtered out below.
                try {
                    JSONTokener jsonTokener = new JSONTokener(s);
                    JSONObject root = (JSONObject) jsonTokener.nextValue();
                    Iterator<?> itrator = root.keys();
                    JSONArray jsonArray = null;
                    // the last key's array holds the weather data
                    while (itrator.hasNext()) {
                        String next = (String) itrator.next();
                        jsonArray = root.getJSONArray(next);
                    }
                    if (jsonArray != null) {
                        jo = jsonArray.getJSONObject(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jo;
            }
        }).filter(new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject jsonObject) {
                return jsonObject!=null;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject heWeather) {
                JSONArray jsonArray = null;
                JSONObject nowObject = null;
                JSONObject location = null;
                String city = "";
                String tem_max = "";
                String tem_min = "";
                try {
                    // Picks the daily_forecast entry whose date string equals
                    // TimeUtil.getTimeDayStr4 of the current time. If none matches, nowObject
                    // stays null and the temperatures stay empty.
                    jsonArray = heWeather.getJSONArray("daily_forecast");
                    String tomorrow = TimeUtil.getTimeDayStr4(System.currentTimeMillis());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("date").equals(tomorrow)) {
                            nowObject = jsonObject;
                            break;
                        }
                    }
                    // A JSONException here is only printed and whatever was read before it is
                    // kept: if basic is missing after a day was found, nowObject is set while city
                    // and both temperatures stay empty.
                    location = heWeather.getJSONObject("basic");
                    city = location.getString("city");
                    if (nowObject != null) {
                        tem_max = nowObject.getJSONObject("tmp").getString("max");
                        tem_min = nowObject.getJSONObject("tmp").getString("min");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Nothing is stored or shown unless a matching day was found. Exceptions from
                // storing, Gson mapping or the view are logged instead of reaching the Rx chain.
                if (nowObject != null) {
                    Logger.i("nowObject="+nowObject.toString());
                    try {
                        updateWeatherData(jsonArray, nowObject, city, tem_max, tem_min);
                    } catch (Throwable throwable) {
                        Logger.e(throwable);
                    }
                }
            }
        });
    }

    /**
     * Persists the raw forecast array and the chosen day, maps them with Gson, and pushes them to
     * the view if one is attached. The wind key is removed first, so neither the stored JSON nor
     * the HFNowWeather mapping carries it.
     */
    private void updateWeatherData(final JSONArray jsonArray, final JSONObject nowObject,
        String city, String tem_max, String tem_min) {

        if (nowObject.has("wind")) {
            nowObject.remove("wind");
        }
        TerminalDefault terminalDefault=  new TerminalDefault(terminalid);
        terminalDefault.setHFForecastWeather(jsonArray.toString());
        terminalDefault.setHFNowWeather(nowObject.toString());
        Logger.i("now="+nowObject.toString());
        HFNowWeather nowWeather = GsonFactory.newInstance().fromJson(nowObject.toString(),
            HFNowWeather.class);

        Type type = new TypeToken<ArrayList<HFForecastWeather>>() {
        }.getType();

        ArrayList<HFForecastWeather> hfForecastWeathers = GsonFactory.newInstance().fromJson(
            jsonArray.toString(), type);

        terminalDefault.setCityName(city);
        terminalDefault.setHighTemp(tem_max);
        terminalDefault.setLowTemp(tem_min);
        // The day's cond.code_d becomes the stored weather type, and its tmp.max is stored as the
        // current temperature as well as, through tem_max, the high.
        terminalDefault.setWeatherType(nowWeather.cond.code_d);
        terminalDefault.setTemp(nowWeather.tmp.max);

        // The storage above happens regardless; only the view calls depend on an attached view.
        if (view != null) {
            view.updateHFWeatherData(jsonArray.toString(), nowWeather);
            view.setCityName(city,terminalid);
            view.setTemp(nowWeather.tmp.max,terminalid);
            view.setTmp(tem_min,tem_max,terminalid);
            MyLogger.kLog().i("");
            view.setWeatherImg(nowWeather.cond.code_d,terminalid);
        }
    }

    /**
     * 城市信息 城市 获取天气
     */
    private String getWeather(String city,String cityTwo) {
        //{"cmd":"getheweatherbycity","city":"<城市>","citytwo":"<县区>”以可选参数 }
        StringBuffer buffer=new StringBuffer();
        // Example with city 北京 and an empty district:
        // {"cmd":"getheweatherbycity","city":"北京","citytwo":""}.
        buffer.append("{");
        buffer.append("\"cmd\":\"getheweatherbycity\",");
        buffer.append("\"city\":\""+ city+"\",");
        buffer.append("\"citytwo\":\""+ cityTwo+"\"");
        buffer.append("}");
        // getBytes uses the platform default charset, and the frame length written below is this
        // byte count, not the character count.
        byte[] data = buffer.toString().getBytes();
        MyLogger.kLog().i("天气:"+new String(data));
        Socket socket = null;
        byte[] buf = null;
        try {
            socket = new Socket();
            // The server address comes from SocketAddressSwitcher reading the server_config path
            // in the app's files directory. Reads then time out after 10 seconds.
            socket.connect(new SocketAddressSwitcher(context.getFilesDir() + "/server_config").getServerAddress());
            socket.setSoTimeout(10000);
            BufferedSink sink = Okio.buffer(Okio.sink(socket.getOutputStream()));
            // A frame is a 4-byte big-endian length from Okio writeInt followed by the payload,
            // and the reply uses the same framing. For a 60-byte request, the length prefix is
            // 0x0000003C.
            sink.writeInt(data.length);
            sink.write(data);
            sink.flush();
            //返回数据
            BufferedSource source = Okio.buffer(Okio.source(socket.getInputStream()));
            int length = source.readInt();
            // A negative length raises a ProtocolException; as an IOException it lands in the
            // catch, so the method returns null.
            if (length < 0) {
                throw new java.net.ProtocolException("invalid length: " + length);
            }
            buf = source.readByteArray(length);
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }if(buf==null){
            return null;
        }
        // The reply bytes are decoded with the platform default charset.
        return new String(buf);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Uses the district as the second-level name and the city as the first, falling back to
        // the province when the city is empty; a null result is ignored. The same socket lookup
        // runs whichever getter started the geocode.
        if (reverseGeoCodeResult != null) {
            ReverseGeoCodeResult.AddressComponent addressComponent =reverseGeoCodeResult.getAddressDetail();
            String cityTwo ="";
            String city ="";
            if(!ProductUtil.isNull(addressComponent.district)){
                cityTwo = addressComponent.district;
            }
            if(!ProductUtil.isNull(addressComponent.city)){
                city= addressComponent.city;
            }
            if(TextUtils.isEmpty(city)&& !ProductUtil.isNull(addressComponent.province)){
                city=addressComponent.province;
            }
            // replace removes every occurrence of 市, so 北京市 becomes 北京.
            if(city.endsWith("市")){
                city=city.replace("市","");
            }
           getWeatherFromNet(city,cityTwo);

        }
    }

    /**
     * Geocode failures are dropped: no weather request is made and the view is not told.
     */
    @Override
    public void onError() {

    }

}
