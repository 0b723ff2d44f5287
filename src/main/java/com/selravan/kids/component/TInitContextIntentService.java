/*
 * Background service that, while the app is in the foreground and online, loads the user's
 * terminal list, each terminal's info and each terminal's configuration through one chained socket
 * request. It stores the results in the user, terminal and user-terminal preference stores,
 * refreshes icon paths and reports SUCCESS through the ResultReceiver passed in the intent.
 * onHandleIntent drives the retries, FirstRequest advances one step as each response arrives, save
 * writes the results in list order, and getImagesFromNet updates icons afterwards. A separate Rx
 * chain in getTerminalList fetches the list and info without configs and saves the info itself.
 */
package com.selravan.kids.component;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ResultReceiver;
import android.os.SystemClock;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.android.volley.socket.MultiRequest;
import com.android.volley.socket.SocketClient;
import com.android.volley.socket.SocketNetwork;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.QueryUserTerminalInfoParams;
import com.selravan.kids.network.socket.request.TerminalConfigParams;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.response.AllTerminalConfig;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.util.TerminalIconService;
import com.selravan.kids.network.util.UserInfoService;
import com.google.gson.Gson;

import common.utils.GsonFactory;
import common.utils.MyLogger;
import common.utils.NetUtil;
import common.utils.PlatformUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class TInitContextIntentService extends IntentService {
    NetworkModel networkModel = new NetworkModel();
    /**
     * Intent extra key under which callers put the ResultReceiver that gets the outcome.
     */
    public static final String RECEIVER = "RECEIVER";
    private ResultReceiver mReceiver;
    /**
     * Result code sent to the receiver; in this class only SUCCESS is ever sent, after a full
     * load.
     */
    public static final int SUCCESS = 200;
    public static final int PASSWORD_WRONG = 304;

    private String mUserid;
    private String mUserKey;
    /**
     * Number of attempts that did not finish, reset to zero for each intent.
     */
    private int count;

    /**
     * The name argument is ignored; both constructors give the worker thread the same name.
     */
    public TInitContextIntentService(String name) {
        super("InitContextIntentService");
    }

    public TInitContextIntentService() {
        super("InitContextIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The receiver has to be present, because the success path calls send on it without a null
        // check.
        mReceiver = intent.getParcelableExtra(RECEIVER);
        AppDefault ad = new AppDefault();
        mUserid = ad.getUserid();
        mUserKey = ad.getUserkey();
        SocketNetwork network = SocketClient.initSocketNetwork(this);
        count = 0;
        // Retries every 3 seconds. An attempt counts as failed when the network check fails or the
        // request or saving throws, and after the fifth failure the service stops without
        // notifying the receiver. Leaving the foreground also ends the loop at once without a
        // result.
        for(; ; ) {
            if(PlatformUtil.isRunningForeground(this)) {
                if(NetUtil.checkNet(this)) {
                    try {
                        FirstRequest request = new FirstRequest();
                        network.performMultiRequest(request);
                        // Saving runs only after performMultiRequest returns, so by then the
                        // request's list, info and config fields have been filled in.
                        save(request, ad);
                        getImagesFromNet(request.terminallistResult.result, mUserid, mUserKey);
                        mReceiver.send(SUCCESS, null);
                        return;
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                count++;
                if(count == 5) {
                    return;
                }
            } else {
                return;
            }
            SystemClock.sleep(1000 * 3);
        }
    }

    /**
     * Reads the info results and the configs array by the same index i as the terminal list, so
     * all three must be in the same order. A null or empty list clears the stored terminals and
     * skips everything else, including removal of the "old" flag.
     */
    private void save(FirstRequest request, AppDefault ad) {
        SharedPreferences p = getSharedPreferences("config", MODE_PRIVATE);
        List<TerminallistResult.Terminal> result = request.terminallistResult.result;
        if(result == null || result.isEmpty()) {
            if(ad.getLoginByWX()) {
                new UserDefault(ad.getUserid()).setTerminals(null);
            } else {
                new UserDefault(mUserid).setTerminals(null);
            }
            return;
        }
        List<QueryUserTerminalInfoResult.Data> infos = request.terminalInfoResult.result;
        new UserDefault(mUserid).setTerminals(result);
        int size = result.size();
        // The "old" flag in the "config" preferences marks settings stored under an earlier
        // layout. When it is set, each terminal's icon path (key userterminalid + "icon") and
        // header (key userid + terminalid + "header") are copied into its UserTerminalDefault.
        boolean isOld = p.getBoolean("old", false);
        for(int i = 0; i < size; i++) {
            TerminallistResult.Terminal terminal = result.get(i);
            new TerminalDefault(terminal.terminalid)
                    .setConfig(request.configs[i].result);
            UserTerminalDefault utd = new UserTerminalDefault(
                    terminal.userterminalid);
            utd.setInfo(infos.get(i));
            if(isOld) {
                String icon = p.getString((terminal.userterminalid + "icon"),
                        null);
                if(icon != null) {
                    utd.setIconPath(icon);
                }
                String header = p.getString((mUserid + terminal.terminalid
                        + "header"), null);
                if(header != null) utd.setHeader(header);
            }
        }
        // Clearing the flag makes that copy happen only once, on the first save with a non-empty
        // list.
        p.edit().remove("old").apply();
    }

    /**
     * Requests the parent's icon first. For each terminal, a stored icon path that
     * ProductUtil.isNull reports as empty is always replaced, and a stored path is otherwise
     * replaced only when the new URL is present and different.
     */
    private void getImagesFromNet(List<TerminallistResult.Terminal> mTerminals,
                                  String mUserid, String mUserKey) {
        MyLogger.kLog().i("getImagesFromNet========WX");
        //获取家长头像
        UserInfoService.getUserIcon(mUserid, mUserKey);
        for(TerminallistResult.Terminal terminal : mTerminals) {
            UserTerminalDefault utd = new UserTerminalDefault(
                    terminal.userterminalid);
            String iconPath = utd.getIconPath();
            String newIconPath = TerminalIconService.getIconUrl(mUserKey,
                    terminal.userterminalid);
            if(ProductUtil.isNull(iconPath) || (!ProductUtil.isNull(newIconPath)
                    && !iconPath.equals(newIconPath))) {//没有头像 || 原来头像与新头像路径不同
                utd.setIconPath(newIconPath);
            }
        }
    }

    class MyThreadPool extends ThreadPoolExecutor {

        public MyThreadPool(int corePoolSize, int maximumPoolSize,
                            long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue)
        {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }

        @Override
        protected void terminated() {
            super.terminated();
        }
    }


    /**
     * Chained socket request. The constructor queues the terminal-list query, and each onResponse
     * parses the current step's reply and queues the next query with newRequest, moving from the
     * list to the info and then to one config query per terminal. A reply with a non-zero code
     * throws a RuntimeException from the handler.
     */
    static class FirstRequest extends MultiRequest {
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        String userKey = appDefault.getUserkey();
        private static final int STEP_LOGIN = 1;
        private static final int STEP_TERMINALLIST = 2;
        private static final int STEP_TERMINALINFO = 3;
        private static final int STEP_TERMINALCONFIG = 4;
        private static final int STEP_NEW_TERMINALCONFIG = 5;
        /**
         * Position in the terminal list of the config currently being fetched.
         */
        private int index;
        private int step = STEP_TERMINALLIST;

        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

        public FirstRequest() {
            String params;
            params = GsonFactory.newInstance().toJson(
                    new TerminalListParams(appDefault.getUserkey(), appDefault.getUserid()));
            newRequest(params);
        }

        public TerminalConfigResult[] configs;
        public AllTerminalConfig[] newConfigs;
        public TerminallistResult terminallistResult;
        public QueryUserTerminalInfoResult terminalInfoResult;

        @Override
        protected void onResponse(String response) {
            Gson gson = GsonFactory.newInstance();
            switch(step) {
                case STEP_TERMINALLIST:
                    terminallistResult = gson.fromJson(response,
                            TerminallistResult.class);
                    if(terminallistResult.code != 0) throw new RuntimeException();
                    // With no terminals no further request is queued, so terminalInfoResult and
                    // configs stay null.
                    if(terminallistResult.result.size() == 0) break;
                    // Joins the ids with commas and then drops the trailing comma, e.g. ids 11, 12
                    // and 13 give "11,12,13".
                    StringBuilder builder = new StringBuilder();
                    for(TerminallistResult.Terminal terminal : terminallistResult.result) {
                        builder.append(terminal.userterminalid);
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    step = STEP_TERMINALINFO;
                    newRequest(gson.toJson(
                            new QueryUserTerminalInfoParams(userKey,
                                    builder.toString())));
                    break;
                case STEP_TERMINALINFO:
                    terminalInfoResult = gson.fromJson(response,
                            QueryUserTerminalInfoResult.class);
                    if(terminalInfoResult.code != 0) throw new RuntimeException();
                    step = STEP_TERMINALCONFIG;
                    // Allocates one slot per terminal; the first config query is for list entry 0.
                    configs = new TerminalConfigResult[terminallistResult.result.size()];
                    TerminalConfigParams p = new TerminalConfigParams(userKey,
                            terminallistResult.result.get(0).terminalid);
                    newRequest(gson.toJson(p));
                    break;
                case STEP_TERMINALCONFIG:
                    configs[index] = gson.fromJson(response,
                            TerminalConfigResult.class);
                    if(configs[index].code != 0) throw new RuntimeException();
                    // After entry index is stored the counter advances. When it equals the
                    // terminal count (e.g. 3 of 3) the chain ends without a new request; otherwise
                    // the next terminal's config query is queued.
                    if(++index == configs.length) return;
                    TerminalConfigParams p1 = new TerminalConfigParams(userKey,
                            terminallistResult.result.get(index).terminalid);
                    newRequest(gson.toJson(p1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rx version of the first two steps. TerminalListObservable emits the list, and Function turns
     * it into a TerminalInfoObservable that fetches and saves the info and then re-emits the list;
     * the final subscriber does nothing with that item.
     */
    private void getTerminalList() {
        TerminalListParams params = new TerminalListParams(mUserKey, mUserid);
        Observable.create(new TerminalListObservable(params, networkModel))
                .flatMap(new Function(new TerminalInfoObservable(mUserid, networkModel), mUserKey)
                )
                .subscribe(new Action1<TerminallistResult>() {
                    @Override
                    public void call(TerminallistResult terminallistResult) {

                    }
                });
    }

    /**
     * Maps a loaded list to the info observable. A null list becomes a single null item. Only a
     * non-empty list sets the comma-joined id query and the list on the shared observable before
     * it is wrapped.
     */
    private static class Function implements Func1<TerminallistResult, Observable<TerminallistResult>> {
        TerminalInfoObservable observable;
        String userKey;

        public Function(TerminalInfoObservable observable, String userKey) {
            this.observable = observable;
            this.userKey = userKey;
        }

        @Override
        public Observable<TerminallistResult> call(TerminallistResult terminallistResult) {
            if(terminallistResult == null) {
                return Observable.just(null);
            }
            GsonFactory.newInstance();
            if(terminallistResult.result.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for(TerminallistResult.Terminal terminal : terminallistResult.result) {
                    builder.append(terminal.userterminalid);
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                observable.setQueryUserTerminalInfoParams(new QueryUserTerminalInfoParams(userKey,
                        builder.toString()));
                observable.setTerminallistResult(terminallistResult);
            }
            return Observable.create(observable);
        }
    }

    /**
     * Fetches info for the ids set through setQueryUserTerminalInfoParams, so both setters have to
     * be called before subscription. Every outcome arrives as onNext: the list after a successful
     * save, or null on a network error or non-zero code.
     */
    private static class TerminalInfoObservable implements Observable.OnSubscribe<TerminallistResult> {

        private NetworkModel networkModel;
        String userid;
        private QueryUserTerminalInfoParams params;
        private TerminallistResult terminallistResult;

        public void setQueryUserTerminalInfoParams(QueryUserTerminalInfoParams params) {
            this.params = params;
        }

        public void setTerminallistResult(TerminallistResult terminallistResult) {
            this.terminallistResult = terminallistResult;
        }

        public TerminalInfoObservable(String userid, NetworkModel networkModel) {
            this.networkModel = networkModel;
            this.userid = userid;
        }

        @Override
        public void call(final Subscriber<? super TerminallistResult> subscriber) {
            networkModel.loadDataFromServer(
                    new SocketRequest(params,
                            new NetworkListener<QueryUserTerminalInfoResult>() {
                                @Override
                                public void onError(VolleyError error) {
                                    subscriber.onNext(null);
                                }

                                @Override
                                public void onSuccess(QueryUserTerminalInfoResult o) {
                                    if(o.code == 0) {
                                        saveTerminalInfo(o);
                                        subscriber.onNext(terminallistResult);
                                    } else {
                                        subscriber.onNext(null);
                                    }
                                }
                            }));
        }

        /**
         * Stores the list for the user and pairs info entries with terminals by position, relying
         * on the server returning info in list order.
         */
        private void saveTerminalInfo(QueryUserTerminalInfoResult o) {

            int size = terminallistResult.result.size();
            new UserDefault(userid).setTerminals(terminallistResult.result);
            for(int i = 0; i < size; i++) {
                TerminallistResult.Terminal terminal =
                        terminallistResult.result.get(i);
                QueryUserTerminalInfoResult.Data data = o.result.get(i);
                new UserTerminalDefault(terminal.userterminalid)
                        .setInfo(data);
            }
        }
    }

    private static class TerminalConfigObservable implements Observable.OnSubscribe<Boolean> {

        @Override
        public void call(Subscriber<? super Boolean> subscriber) {

        }

    }

    /**
     * Emits the list when the code is 0. A network error or non-zero code goes to onError with a
     * null throwable.
     */
    private static class TerminalListObservable implements Observable.OnSubscribe<TerminallistResult> {

        TerminalListParams params;
        private NetworkModel networkModel;

        public TerminalListObservable(TerminalListParams params, NetworkModel networkModel) {
            this.networkModel = networkModel;
            this.params = params;
        }

        @Override
        public void call(Subscriber<? super TerminallistResult> subscriber) {
            networkModel.loadDataFromServer(
                    new SocketRequest(params, new NetworkListener<TerminallistResult>() {

                        @Override
                        public void onError(VolleyError error) {
                            subscriber.onError(null);
                        }

                        @Override
                        public void onSuccess(TerminallistResult o) {
                            if(o.code == 0) {
                                subscriber.onNext(o);
                            } else {
                                subscriber.onError(null);
                            }
                        }
                    }));
        }
    }

}
