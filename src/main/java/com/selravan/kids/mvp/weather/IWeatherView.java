package com.selravan.kids.mvp.weather;

import com.selravan.kids.bean.HFNowWeather;
import com.selravan.kids.bean.RecentWeather;

/**
 * A screen that shows a watch's weather, as WeatherPresenter reports it: currentCutId is the watch
 * that a report is for; updateHFWeatherData gets the forecast days as JSON and today's weather.
 */
public interface IWeatherView {
    void updateHFWeatherData(String forecastWeather, HFNowWeather nowWeather);

    void setCityName(String cityName, String currentCutId);

    void setRecentWeather(RecentWeather recentWeather);

    void setTemp(String temp, String currentCutId);

    void setWeatherImg(String iconNameFrom, String currentCutId);

    void setTmp(String weatherLow, String weatherHigh, String currentCutId);
}
