/*
 * Shows a child terminal's step counts: today's total in a circular gauge with calories and
 * distance, plus seven vertical bars for today and the six days before, each keyed by a localized
 * weekday name. setupView loads the cached terminal, profile and step data, clamps height and
 * weight into ranges, builds the weekday-to-bar map and draws everything. The presenter started in
 * onStart can later push new per-day counts through refresh, which redraws through showSteps. A
 * floating TextView laid over the content follows the touched bar and shows its count. If the
 * stored height or weight was missing or out of range, onResume opens a dialog once, sends the
 * entered values to the server and, on success, saves them locally.
 */
package com.selravan.kids.activities;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.pedometer.CalculateStepsUtil;
import com.selravan.kids.mvp.pedometer.PedometerPresenter;
import com.selravan.kids.mvp.pedometer.PedometerUtils;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.UpdateUserTerminalInfoParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryStepDayListResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.CircleProgressBar;
import com.selravan.kids.view.dialog.InputHeightAndWeightDialog;

import common.utils.DensityUtil;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pedometer_new)
public class RPedometerActivity extends BaseActivity {
    @ViewById(R.id.circle_steps_cpb)
    CircleProgressBar circle_steps_cpb;
    @ViewById(R.id.date_tv)
    TextView date_tv;
    @ViewById(R.id.calorie_tv)
    TextView calorie_tv;
    @ViewById(R.id.distance_tv)
    TextView distance_tv;
    @ViewById(R.id.weak_tv_07)
    TextView weak_tv_07;
    @ViewById(R.id.weak_tv_06)
    TextView weak_tv_06;
    @ViewById(R.id.weak_tv_05)
    TextView weak_tv_05;
    @ViewById(R.id.weak_tv_04)
    TextView weak_tv_04;
    @ViewById(R.id.weak_tv_03)
    TextView weak_tv_03;
    @ViewById(R.id.weak_tv_02)
    TextView weak_tv_02;
    @ViewById(R.id.weak_tv_01)
    TextView weak_tv_01;
    @ViewById(R.id.step_progressbar_07)
    ProgressBar step_progressbar_07;
    @ViewById(R.id.step_progressbar_06)
    ProgressBar step_progressbar_06;
    @ViewById(R.id.step_progressbar_05)
    ProgressBar step_progressbar_05;
    @ViewById(R.id.step_progressbar_04)
    ProgressBar step_progressbar_04;
    @ViewById(R.id.step_progressbar_03)
    ProgressBar step_progressbar_03;
    @ViewById(R.id.step_progressbar_02)
    ProgressBar step_progressbar_02;
    @ViewById(R.id.step_progressbar_01)
    ProgressBar step_progressbar_01;

    @ViewById(R.id.parent_rl_01)
    RelativeLayout parent_rl_01;
    @ViewById(R.id.parent_rl_02)
    RelativeLayout parent_rl_02;
    @ViewById(R.id.parent_rl_03)
    RelativeLayout parent_rl_03;
    @ViewById(R.id.parent_rl_04)
    RelativeLayout parent_rl_04;
    @ViewById(R.id.parent_rl_05)
    RelativeLayout parent_rl_05;
    @ViewById(R.id.parent_rl_06)
    RelativeLayout parent_rl_06;
    @ViewById(R.id.parent_rl_07)
    RelativeLayout parent_rl_07;

    @ViewById(R.id.pedometer_step_number)
    TextView pedometer_step_number;

    /**
     * Threshold for widening the bars: if any day exceeds 20000 steps, showSteps sets every bar's
     * max to that day's count, so the tallest bar is full and the others stay in proportion.
     */
    public static final int mMaxProgress = 20000;

    /**
     * Today's steps, replaced on each showSteps; calorie and distance are derived from it, so they
     * read 0 until the first showSteps.
     */
    private int currentSteps;
    /**
     * Step counts looked up by the same localized weekday strings that showWeaks puts in map; a
     * day missing here leaves its bar unchanged.
     */
    private Map<String, Integer> stepsDayMap;
    /**
     * Lets the global-layout listener place the label over today's bar only once, on the first
     * layout pass.
     */
    private boolean isFirst = true;
    private float mProgressBarY;
    @AfterViews
    void setupView(){
        terminal=getTerminal();
        appDefault=new AppDefault();
        terminalDefault=new TerminalDefault(terminal.terminalid);
        userTerminalDefault=new UserTerminalDefault(terminal.userterminalid);
        networkModel=new NetworkModel();
        presenter=new PedometerPresenter(this);
        presenter.attachActivity(this);
        mTextview=new TextView(this);
        mTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        mTextview.setTextColor(ContextCompat.getColor(this,R.color.app_main_color));
        mTextview.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(DensityUtil.dip2px(this,80),DensityUtil.dip2px(this,20));
        this.addContentView(mTextview,params);
        info=userTerminalDefault.getInfo();

        // A missing height (0) becomes 140 and other values are clamped to 30..200; any of these
        // cases flags the dialog so the user can enter real values in onResume.
        tempHeight=info.height;
        if(tempHeight==0){
           tempHeight=140;
           showInputDialog=true;
        }else if(tempHeight<30){
            tempHeight=30;
            showInputDialog=true;
        }else if(tempHeight>200){
            tempHeight=200;
            showInputDialog=true;
        }
        // Weight follows the same pattern: 0 becomes 40, and other values are clamped to 5..185.
        tempWeight=info.weight;
        if(tempWeight==0){
            tempWeight=40;
            showInputDialog=true;
        }else if(tempWeight<5){
            tempWeight=5;
            showInputDialog=true;
        }else if(tempWeight>185){
            tempWeight=185;
            showInputDialog=true;
        }
        // Initial value only; showTextOnVIew overwrites it with the touched bar's measured height.
        completeHeight= DensityUtil.dip2px(this,125);
        // currentSteps is still 0 here, so both labels show 0 until showSteps runs.
        updateCalorie();
        updateDistance();

        stepDayList = terminalDefault.getStepDayList();
        initTitle();
        // Must run before showSteps: it fills map through showWeaks, and showSteps iterates map to
        // set each bar's progress.
        setTimeMark();
        stepsDayMap = CalculateStepsUtil.getStepsDayMap(this,stepDayList);
        showSteps();
        mProgressBarY=step_progressbar_01.getY();
        // Bar positions are only known after layout, so the first label placement waits for a
        // global layout pass instead of running now.
        mTextview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isFirst)return;
                isFirst=false;
                showTextOnVIew(step_progressbar_07);
            }
        });
    }

    /**
     * Floating count label added with addContentView so it overlays the layout; it is positioned
     * only through translation.
     */
    TextView mTextview;
    //define variables of inputDialog
    int tempHeight, tempWeight;
    int completeHeight;
    AppDefault appDefault;
    /**
     * Set by setupView when height or weight had to be defaulted or clamped; onResume clears it
     * before showing the dialog, so the dialog appears once per flag.
     */
    boolean showInputDialog;
    QueryUserTerminalInfoResult.Data info;
    UserTerminalDefault userTerminalDefault;
    NetworkModel networkModel;
    TerminalDefault terminalDefault;
    TerminallistResult.Terminal terminal;
    QueryStepDayListResult.Data stepDayList;
    private void initTitle(){
        QueryUserTerminalInfoResult.Data info = new UserTerminalDefault(this.terminal.userterminalid).getInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showInputDialog){
            showInputDialog=false;
            new InputHeightAndWeightDialog(this, tempHeight, tempWeight, info.name, new InputHeightAndWeightDialog.InputOverCallBack() {
                @Override
                public void intputOver(int height, final int weight) {
                    showProgress();
                    // Both the profile and the working values take the entered numbers, but the
                    // profile is stored in userTerminalDefault only after the server accepts the
                    // update.
                    info.weight=tempWeight=weight;
                    info.height=tempHeight=height;
                    // With zero steps the labels already read 0, so recomputing is skipped.
                    if(currentSteps!=0){
                        updateCalorie();
                        updateDistance();
                    }
                    UpdateUserTerminalInfoParams params = new UpdateUserTerminalInfoParams(
                            appDefault.getUserkey(), terminal.userterminalid, info.birthday, info.grade,
                            info.mobile, info.name, info.relation, info.height, info.weight,
                            info.gender, info.mobile2, info.mobiletype, info.areacode,info.areacode2);
                    networkModel.loadDataFromServer(new SocketRequest(params,new NetworkListener<BasicResult>() {
                        @Override
                        public void onError(VolleyError error) {
                            // On failure the new values stay in info and the working fields for
                            // this screen but are not saved locally.
                            hideProgress();
                            PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
                        }

                        @Override
                        public void onSuccess(BasicResult result) {
                            hideProgress();
                            userTerminalDefault.setInfo(info);
                            PromptUtil.toast(getApplicationContext(),R.string.info_update_success);
                        }
                    }));
                }
            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the presenter's step updates for this terminal unless they are already running;
        // presenter is created in setupView, which must have run before this.
        if (!presenter.isRunning()){
            presenter.startCurrentTermianlPedo(terminal.terminalid);
        }
    }

    PedometerPresenter presenter;
    @Override
    protected void onStop() {
        super.onStop();
        // Both are stopped here and the presenter is restarted by onStart when the screen returns.
        networkModel.onStop();
        presenter.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void setTimeMark() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        // Six days of milliseconds back from now, giving a seven-day range that matches the seven
        // bars.
        long sixDayTimeMillis = currentTimeMillis - 24 * 60 * 60 * 6 * 1000L;
        calendar.setTimeInMillis(sixDayTimeMillis);
        String dayStr1 = DateFormat.getDateInstance(DateFormat.MEDIUM,
                getResources().getConfiguration().locale).format(calendar.getTime());
        calendar.setTimeInMillis(currentTimeMillis);
        String dayStr2 = DateFormat.getDateInstance(DateFormat.MEDIUM,
                getResources().getConfiguration().locale).format(calendar.getTime());
        date_tv.setText(dayStr1 + " - " + dayStr2);
        // showWeaks fills map, which drawing and touch lookup both depend on.
        showWeaks();
    }

    private void updateCalorie() {
        float calorie = PedometerUtils.getCalorie(tempHeight, tempWeight, currentSteps);
        // Zero is printed as the integer 0, so the label reads 0 instead of 0.0.
        if (calorie == 0) {
            calorie_tv.setText(0 + getString(R.string.calorie));
        }else {
            calorie_tv.setText(calorie + getString(R.string.calorie));
        }
    }

    private void updateDistance() {
        // Truncates rather than rounds to one decimal: 2.37 becomes 23.7, then 23, then 2.3.
        float distance = ((int) (PedometerUtils.getDistance(tempHeight, currentSteps) * 10)) / 10f;
        if (distance == 0) {
            distance_tv.setText(0 + getString(R.string.kilometer));
        }else {
            distance_tv.setText(distance +getString(R.string.kilometer));
        }
    }

    private void showSteps() {
        int todaySteps = CalculateStepsUtil.getCurrentDaySteps(this, stepsDayMap);
        int oldSteps = currentSteps;
        currentSteps = todaySteps;
        updateCalorie();
        updateDistance();
        pedometer_step_number.setText(String.valueOf(currentSteps));
        circle_steps_cpb.setCurrentValues(currentSteps);
        Iterator<Map.Entry<String, ProgressBar>> iterator = map.entrySet().iterator();
        int maxProgress=0;
        while (iterator.hasNext()) {
            Map.Entry<String, ProgressBar> next = iterator.next();
            ProgressBar progressBar = next.getValue();
            // Bars without a matching day entry keep their previous progress.
            if (progressBar == null || stepsDayMap == null) {
                continue;
            }
            Integer steps = stepsDayMap.get(next.getKey());
            if (steps == null) {
                continue;
            }
            maxProgress=Math.max(maxProgress,steps);
            progressBar.setProgress(steps);
        }
        // When the highest day exceeds mMaxProgress, e.g. 25000, every bar's max becomes 25000 so
        // heights stay comparable; a later call with smaller counts does not lower it.
        if (maxProgress>mMaxProgress) {
            iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                ProgressBar progressBar = iterator.next().getValue();
                if (progressBar == null) {
                    continue;
                }
                progressBar.setMax(maxProgress);
            }
        }
    }

    /**
     * Runs on the UI thread; the subclass posts the call there, so callers off the UI thread can
     * use it.
     */
    @UiThread
    public void refresh(Map<String, Integer> stepsDayMap){
        this.stepsDayMap = stepsDayMap;
        showSteps();
    }

    Map<String, ProgressBar> map = new HashMap<>();

    /**
     * Each map key is the weekday name from getWeek, while today's label shows a separate string;
     * the seven days are distinct, so no key overwrites another.
     */
    private void showWeaks() {
        int currentDay = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
        String week = getWeek(currentDay, true);
        weak_tv_07.setText(getString(R.string.today));
        map.put(week, step_progressbar_07);

        week = getWeek(currentDay - 1, true);
        weak_tv_06.setText(week);
        map.put(week, step_progressbar_06);

        week = getWeek(currentDay - 2, true);
        weak_tv_05.setText(week);
        map.put(week, step_progressbar_05);

        week = getWeek(currentDay - 3, true);
        weak_tv_04.setText(week);
        map.put(week, step_progressbar_04);

        week = getWeek(currentDay - 4, true);
        weak_tv_03.setText(week);
        map.put(week, step_progressbar_03);

        week = getWeek(currentDay - 5, true);
        weak_tv_02.setText(week);
        map.put(week, step_progressbar_02);

        week = getWeek(currentDay - 6, true);
        weak_tv_01.setText(week);
        map.put(week, step_progressbar_01);

    }

    /**
     * Values of day at or below zero wrap by adding 7: with today Tuesday (3), day 3 - 4 = -1
     * becomes 6, Friday. Unmatched values return an empty string, and without isRight there is no
     * wrapping.
     */
    private String getWeek(int day, boolean isRight) {
        String weekStr = "";
        int temp;
        if (day - 1 == 0 && isRight) {
            temp = 1;
        } else {
            if (day <= 0 && isRight) {
                temp = day + 7;
            } else {
                temp = day;
            }
        }
        switch (temp) {
            case Calendar.SUNDAY:
                weekStr = getString(R.string.week_sunday);
                break;
            case Calendar.MONDAY:
                weekStr = getString(R.string.week_monday);
                break;
            case Calendar.TUESDAY:
                weekStr = getString(R.string.week_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekStr = getString(R.string.week_wednesday);
                break;
            case Calendar.THURSDAY:
                weekStr = getString(R.string.week_thursday);
                break;
            case Calendar.FRIDAY:
                weekStr = getString(R.string.week_firday);
                break;
            case Calendar.SATURDAY:
                weekStr = getString(R.string.week_saturday);
                break;
            default:
                break;
        }
        return weekStr;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                ProgressBar progressBar = isInRect((int) ev.getX(), (int) ev.getY());
                if (progressBar!=null)
                    showTextOnVIew(progressBar);
                break;
            case MotionEvent.ACTION_DOWN:
                progressBar = isInRect((int) ev.getX(), (int) ev.getY());
                if (progressBar!=null)
                    showTextOnVIew(progressBar);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Example: a 300 px bar with max 20000 and 5000 steps gives (1 - 0.25) * 300 = 225 px below
     * the bar's top, and the label goes 24 dp higher, just above the filled height. The status bar
     * height is removed from the window Y, and x centers the label over the bar.
     */
    private void showTextOnVIew(ProgressBar progressBar){
        int steps=progressBar.getProgress();
        completeHeight = progressBar.getMeasuredHeight();
        int[] location = new int[2];
        progressBar.getLocationInWindow(location);
        int x=location[0]+progressBar.getWidth()/2-mTextview.getWidth()/2;
        int y= (int) (location[1]-PlatformUtil.statusBarHeight(this)+(1f-(float)steps/progressBar.getMax())*completeHeight)-DensityUtil.dip2px(this,24);
        mTextview.setText(String.valueOf(steps));
        mTextview.setTranslationX(x);
        mTextview.setTranslationY(y);
    }

    /**
     * Returns the first bar in map whose visible on-screen rectangle contains the point, or null
     * when the touch is outside all bars.
     */
    private ProgressBar isInRect(int x, int y) {
        ProgressBar progressBar=null;
        Rect rect=new Rect();
        for (ProgressBar p:map.values()){
            p.getGlobalVisibleRect(rect);
            if (rect.contains(x,y)){
                progressBar=p;
                break;
            }
        }
        return progressBar;
    }
}
