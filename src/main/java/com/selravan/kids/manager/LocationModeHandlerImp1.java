/*
 * Fills a view's step-count text and weather icon and text from the terminal data stored in
 * TerminalDefault, based on the online state and the display flags. The step count shows only when
 * the pedometer is enabled and the terminal is online. In target-1 match mode it carries a
 * localized label; otherwise it ends with the character for steps. It shows 0 when no count is
 * stored. Weather shows when the terminal is online and weather is enabled. If no weather type is
 * stored, the code asks the presenter to sync location instead of filling in the text.
 */
package com.selravan.kids.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.map.MapPresenter;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.SimpleDraweeView;

import java.util.HashMap;

public class LocationModeHandlerImp1 implements LocationModeHandler {

    HashMap<String, Integer> mWeatherMap = new HashMap<String, Integer>() {{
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

    @SuppressLint("SetTextI18n")
    @Override
    public void initLocationMode(Context self, TerminalDefault td, MapPresenter presenter, View view, boolean isOnline, boolean isPedometerShow, boolean isWeatherShow, boolean isTarget1MatchMode) {
        SimpleDraweeView weather_iv = (SimpleDraweeView) view.findViewById(R.id.weather_iv);
        TextView pedometer_tv = (TextView) view.findViewById(R.id.pedometer_tv);
        TextView weather_tv = (TextView) view.findViewById(R.id.weather_tv);

        // INVISIBLE rather than GONE keeps the counter's space in the layout, so neighbouring
        // widgets do not shift when it hides.
        if (isPedometerShow) {
            if (!isOnline) {
                pedometer_tv.setVisibility(View.INVISIBLE);
            } else {
                pedometer_tv.setVisibility(View.VISIBLE);
                String steps = td.getStepsToday();
                // For example, a stored "1234" becomes the localized steps label followed by
                // ":1234" in match mode, and "1234步" otherwise.
                if (isTarget1MatchMode) {
                    if (steps != null) {
                        pedometer_tv.setText(self.getString(R.string.steps) + ":" + steps);
                    } else {
                        pedometer_tv.setText(self.getString(R.string.steps) + "：0");
                    }
                } else {
                    if (steps != null) {
                        pedometer_tv.setText(steps + "步");
                    } else {
                        pedometer_tv.setText("0步");
                    }
                }
            }
        } else {
            pedometer_tv.setVisibility(View.INVISIBLE);
        }

        // Offline or disabled clears the text and hides only the icon, so the text view keeps its
        // place but shows nothing.
        if (!isOnline || !isWeatherShow) {
            weather_tv.setText("");
            weather_iv.setVisibility(View.INVISIBLE);
        } else {
            String type = td.getWeatherType();
            if (type != null) {
                // A failure while building or parsing the picture path is only logged, so the
                // temperature text below is still set.
                try {
                    weather_iv.setImageURI(Uri.parse(ImageUtils.getweatherPicPath(self, type)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, a low of 18 and a high of 26 give "18/26°C".
                weather_tv.setText(td.getLowTemp() + "/" + td.getHighTemp() + "°C");
                weather_tv.setClickable(true);
            } else {
                // With no weather type stored yet, a location sync is requested and the text is
                // cleared, but the icon is still made visible below.
                presenter.locationSync();
                weather_tv.setText("");
            }
            weather_iv.setVisibility(View.VISIBLE);
        }
    }
}
