/*
 * Shows one fence's details: its name, a type icon and an address on top, and below them a section
 * of four silence-time text views. `bindData` picks the icon from the fence code and decides
 * whether the name can be edited. The silence section starts hidden and stays hidden unless a
 * caller invokes `showSilence(true)`. Clicks are exposed as RxJava observables built with
 * RxBinding. Name clicks are gated by the `clickable` flag and throttled, while the four time
 * views share one throttled merged stream.
 */
package com.selravan.kids.view.fencing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Both inflated parts are stacked vertically in this `LinearLayout`.
 */
public class FencingPanelView extends LinearLayout implements IFencingPanelView {
    TextView fencing_name_tv, fencing_address_tv;
    TextView silence_tv1, silence_tv2, silence_tv3, silence_tv4;
    /**
     * Set by `bindData`; it decides whether taps on the name reach subscribers of
     * `fencingNameEvents`.
     */
    boolean clickable;
    ImageView fencing_icon_iv;
    View bottomView;
    /**
     * `getSilenceTime` writes into this array in place, so it needs at least four slots whenever
     * it is non-null.
     */
    String[] silenceTimes;

    private Context context;

    public FencingPanelView(Context context) {
        this(context, null);
    }

    public FencingPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FencingPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Each time view carries a tag holding a label string from resources, so a click handler can
     * tell which field it received.
     */
    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // `LinearLayout` draws a divider between the two parts only if a divider drawable is set
        // on it.
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        View parallel = View.inflate(context, R.layout.fencing_panel_part1, null);
        fencing_name_tv = (TextView) parallel.findViewById(R.id.fencing_name_tv);
        fencing_icon_iv = (ImageView) parallel.findViewById(R.id.fencing_icon_iv);
        fencing_address_tv = (TextView) parallel.findViewById(R.id.fencing_address_tv);
        bottomView = View.inflate(context, R.layout.fencing_panel_part2, null);
        bottomView.setVisibility(GONE);
        silence_tv1 = (TextView) bottomView.findViewById(R.id.silence_tv1);
        silence_tv1.setTag(context.getString(R.string.morning_begin_time));
        silence_tv2 = (TextView) bottomView.findViewById(R.id.silence_tv2);
        silence_tv2.setTag(context.getString(R.string.morning_end_time));
        silence_tv3 = (TextView) bottomView.findViewById(R.id.silence_tv3);
        silence_tv3.setTag(context.getString(R.string.noon_begin_time));
        silence_tv4 = (TextView) bottomView.findViewById(R.id.silence_tv4);
        silence_tv4.setTag(context.getString(R.string.morning_end_time));
        addView(parallel);
        addView(bottomView);
    }

    /**
     * The filter reads `clickable` at click time, so a later `bindData` changes the behaviour of
     * existing subscriptions. `throttleFirst` passes the first click in each 500 ms window. The
     * stream emits the name view itself so the subscriber can act on it.
     */
    @Override
    public Observable<TextView> fencingNameEvents() {
        return RxView.clicks(fencing_name_tv)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return clickable;
                    }
                })
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Void, TextView>() {
                    @Override
                    public TextView call(Void aVoid) {
                        return fencing_name_tv;
                    }
                });
    }

    @Override
    public String getFencingName() {
        return fencing_name_tv.getText().toString();
    }

    /**
     * Fence code 2 is home and 1 is school; both keep the name read-only and hide the edit hint.
     * Any other code is treated as custom, which makes the name clickable and shows the hint.
     * `findViewById` searches this view's hierarchy, so `fencing_name_edit_tv` has to be inside
     * one of the inflated layouts.
     */
    @Override
    public void bindData(FencingListResult.Data data) {
        fencing_name_tv.setText(data.fencingname);
        if (data.fencingcode == 2) {//家
            fencing_icon_iv.setBackgroundResource(R.drawable.fencing_default_home);
            showSilence(false);//家默认是不让设置免打扰
            clickable = false;
            findViewById(R.id.fencing_name_edit_tv).setVisibility(View.INVISIBLE);
        } else if (data.fencingcode == 1) {//学校
            fencing_icon_iv.setBackgroundResource(R.drawable.fencing_default_school);
            showSilence(false);//学校默认是不让设置免打扰
            clickable = false;
            findViewById(R.id.fencing_name_edit_tv).setVisibility(View.INVISIBLE);
        } else {//自定义
            fencing_icon_iv.setBackgroundResource(R.drawable.safezoom_icon);
            showSilence(false);
            clickable = true;
            findViewById(R.id.fencing_name_edit_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each click is mapped to the view that was tapped before merging. The throttle applies to the
     * merged stream, so it spans all four views: tapping the first view and then the third 200 ms
     * later emits only the first.
     */
    @Override
    public Observable<TextView> silenceTimeEvents() {
        return RxView.clicks(silence_tv1)
                .map(new Func1<Void, TextView>() {
                    @Override
                    public TextView call(Void event) {
                        return silence_tv1;
                    }
                })
                .mergeWith(RxView.clicks(silence_tv2)
                        .map(new Func1<Void, TextView>() {
                            @Override
                            public TextView call(Void event) {
                                return silence_tv2;
                            }
                        }))
                .mergeWith(RxView.clicks(silence_tv3)
                        .map(new Func1<Void, TextView>() {
                            @Override
                            public TextView call(Void event) {
                                return silence_tv3;
                            }
                        }))
                .mergeWith(RxView.clicks(silence_tv4)
                        .map(new Func1<Void, TextView>() {
                            @Override
                            public TextView call(Void event) {
                                return silence_tv4;
                            }
                        }))
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null while no array is set. Otherwise it overwrites slots 0–3 with the current texts
     * and returns that same array, so every caller shares one instance.
     */
    @Override
    public String[] getSilenceTime() {
        if (silenceTimes != null) {
            silenceTimes[0] = silence_tv1.getText().toString();
            silenceTimes[1] = silence_tv2.getText().toString();
            silenceTimes[2] = silence_tv3.getText().toString();
            silenceTimes[3] = silence_tv4.getText().toString();
            return silenceTimes;
        }
        return null;
    }

    @Override
    public void setAddress(String address) {
        fencing_address_tv.setText(address);
    }

    public void showSilence(boolean show) {
        bottomView.setVisibility(show ? VISIBLE : GONE);
    }
}
