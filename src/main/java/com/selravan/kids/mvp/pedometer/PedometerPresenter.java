/*
 * Holds the application context, a NetworkModel, up to two attached screens and a running flag.
 * startCurrentTermianlPedo sets running and sends a step-list query with the stored user key; the
 * reply clears running whether it succeeds or fails. A good reply goes through CalculateStepsUtil,
 * the raw list and today's count are saved in TerminalDefault for that watch id, and each attached
 * screen is refreshed. detachView clears both screens, so a reply that arrives later only updates
 * the stored values; onStop clears the flag and calls the model's onStop.
 */
package com.selravan.kids.mvp.pedometer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selravan.kids.activities.MainActivity;
import com.selravan.kids.activities.RPedometerActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.QueryStepDayListParams;
import com.selravan.kids.network.socket.response.QueryStepDayListResult;

import java.util.Map;

/**
 * Asks the server for a watch's steps of the last days, keeps them with the watch and shows them
 * on the attached screen: the steps screen gets the days, the main screen today's count.
 */
public class PedometerPresenter {
    private final Context context;
    private final NetworkModel networkModel = new NetworkModel();
    private RPedometerActivity activity;
    private MainActivity mainActivity;
    /**
     * True from the query's start until its reply or onStop, so callers can check isRunning before
     * starting another query.
     */
    private boolean running;

    public PedometerPresenter(Context context) {
        // Keeps the application context, which outlives the attached screens.
        this.context = context.getApplicationContext();
    }

    public void attachActivity(RPedometerActivity activity) {
        this.activity = activity;
    }

    public void attachActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void detachView() {
        activity = null;
        mainActivity = null;
    }

    public boolean isRunning() {
        return running;
    }

    public void startCurrentTermianlPedo(final String terminalid) {
        running = true;
        QueryStepDayListParams params = new QueryStepDayListParams(new AppDefault().getUserkey(), terminalid);
        networkModel.loadDataFromServer(new SocketRequest<>(params, new NetworkListener<QueryStepDayListResult>() {
            @Override
            public void onError(VolleyError error) {
                running = false;
            }

            @Override
            public void onSuccess(QueryStepDayListResult result) {
                running = false;
                // A refused or empty reply leaves stored values and screens untouched.
                if (result.code != 0 || result.result == null) {
                    return;
                }
                Map<String, Integer> stepsDayMap = CalculateStepsUtil.getStepsDayMap(context, result.result);
                TerminalDefault terminalDefault = new TerminalDefault(terminalid);
                // Both the raw day list and today's count are stored under this watch id.
                terminalDefault.setStepDayList(result.result);
                int stepsToday = CalculateStepsUtil.getCurrentDaySteps(context, stepsDayMap);
                // Stored as text, e.g. 0 steps becomes "0".
                terminalDefault.setStepsToday(String.valueOf(stepsToday));
                if (activity != null) {
                    activity.refresh(stepsDayMap);
                }
                if (mainActivity != null) {
                    // The watch id goes along so the main screen can tell which watch the count is
                    // for.
                    mainActivity.updateStepCount(stepsToday, terminalid);
                }
            }
        }));
    }

    public void onStop() {
        running = false;
        networkModel.onStop();
    }
}
