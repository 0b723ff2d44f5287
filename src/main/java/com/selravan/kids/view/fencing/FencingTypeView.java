/*
 * Acts as a tappable toggle between two fence shapes, coded 1 and 2, and shows a matching
 * background for each. `setType` sets the starting state without emitting anything. `getType`
 * turns each debounced tap into a flip and emits the new code.
 */
package com.selravan.kids.view.fencing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selravan.kids.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class FencingTypeView extends View implements IFencingTypeView {
    int fencingType;

    public FencingTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FencingTypeView(Context context) {
        super(context);
    }

    public FencingTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flip happens inside `map`, so every subscriber flips the shared `fencingType` once per
     * click. Any value other than 1, including the unset 0, becomes 1.
     */
    @Override
    public Observable<Integer> getType() {
        //检测点击事件，1000ms内只读取第一个事件（取消抖动）
        return RxView.clicks(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        if (fencingType == 1) {//变化后圆形的围栏
                            fencingType = 2;
                            setBackgroundResource(R.drawable.change1);
                        } else {
                            fencingType = 1;
                            setBackgroundResource(R.drawable.change2);
                        }
                        return fencingType;
                    }
                });
    }

    /**
     * Any type other than 1 gets the `change1` background, the same one a flip to 2 produces.
     */
    @Override
    public void setType(int type) {
        this.fencingType = type;//1是矩形的围栏，2圆形的样子
        if (fencingType == 1) {
            this.setBackgroundResource(R.drawable.change2);
        } else {
            this.setBackgroundResource(R.drawable.change1);
        }
    }
}
