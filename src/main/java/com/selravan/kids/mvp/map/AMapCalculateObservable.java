/*
 * Rx subscription source for a CalculateResult, keeping the result passed to its constructor, with
 * a helper that maps a method code to walking or driving.
 */
package com.selravan.kids.mvp.map;

import com.selravan.kids.bean.CalculateResult;

import rx.Observable;
import rx.Subscriber;

public class AMapCalculateObservable implements Observable.OnSubscribe<CalculateResult> {

    private static final int CALCULATE_METHOD_WALK = 1;
    private static final int CALCULATE_METHOD_DRIVE = 2;

    private static final int WALK_SAMPLING = 3;
    private static final int DRIVE_SAMPLING = 3;

    private static final int BLURRY = 25;

    CalculateResult calculateResult;

    public AMapCalculateObservable(CalculateResult calculateResult){
        this.calculateResult = calculateResult;
    }

    @Override
    public void call(Subscriber<? super CalculateResult> subscriber) {
    }

    /**
     * Code 52 maps to CALCULATE_METHOD_DRIVE (2); any other value, 0 or negative included, maps to
     * CALCULATE_METHOD_WALK (1).
     */
    private static int getCalculateMethod(int method){
        switch (method){
            case 52:
                method = CALCULATE_METHOD_DRIVE;
                break;
            default:
                method = CALCULATE_METHOD_WALK;
        }
        return method;
    }

}
