package com.selravan.kids.mvp.weather;

/**
 * The recent weather from Baidu's weather web service. That service cannot be reached here, so
 * every query reports an error (WeatherPresenter.getRecentWeather(String), the only caller, is
 * itself called by nothing; the app's weather comes from getheweatherbycity instead).
 */
public class BaiduApiWeatherModel implements IWeatherModel {

    @Override
    public void queryWeatherRecent(String city, WeatherEventHandler handler) {
        handler.onError();
    }

    @Override
    public void onStop() {
    }
}
