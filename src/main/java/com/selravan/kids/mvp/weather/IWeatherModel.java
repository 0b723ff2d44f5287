package com.selravan.kids.mvp.weather;

/**
 * A source of a city's recent weather; it reports to the handler.
 */
public interface IWeatherModel {
    void queryWeatherRecent(String city, WeatherEventHandler handler);

    void onStop();
}
