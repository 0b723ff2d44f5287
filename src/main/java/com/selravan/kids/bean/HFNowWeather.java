/*
 * Current weather: conditions and temperatures, reusing the forecast's nested types.
 */
package com.selravan.kids.bean;

public class HFNowWeather {
    public HFForecastWeather.Cond cond;
    public HFForecastWeather.Tmp tmp;
}
