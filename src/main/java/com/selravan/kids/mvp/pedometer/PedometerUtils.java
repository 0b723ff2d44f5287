package com.selravan.kids.mvp.pedometer;

/**
 * Distance and energy of a walk from the walker's height (cm), weight (kg) and steps.
 */
public class PedometerUtils {

    /**
     * In km: a step is 0.45 of the height long.
     */
    public static float getDistance(int height, int steps) {
        return height * 0.45f / 100 * steps / 1000;
    }

    /**
     * In kcal, to one decimal: 1.036 kcal for each kg carried over a km.
     */
    public static float getCalorie(int height, int weight, int steps) {
        return Math.round(weight * getDistance(height, steps) * 1.036f * 10) / 10f;
    }
}
