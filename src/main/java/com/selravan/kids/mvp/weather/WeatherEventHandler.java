package com.selravan.kids.mvp.weather;

import com.selravan.kids.bean.RecentWeather;
import com.selravan.kids.bean.Weather;

/**
 * Receives what an IWeatherModel found: today's weather, the recent days, or that it found none.
 */
public interface WeatherEventHandler {
    void onSuccessGetTodayWeather(Weather weather);

    void onSuccessGetRecentWeather(RecentWeather weather);

    void onError();
}
