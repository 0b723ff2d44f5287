/*
 * Prepares the logged-in user's device data. It ensures a video user id exists, then fetches the
 * terminal list, per-terminal info and per-terminal configs over the socket connection. It stores
 * them in preferences and refreshes terminal icons. onHandleIntent drives the retries and runs
 * FirstRequest, whose onResponse chains each request from the previous reply. save reads the
 * request's result fields, so it has to run after performMultiRequest returns. A ResultReceiver
 * passed in the intent is sent SUCCESS when a pass completes.
 */
package com.selravan.kids.component;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.socket.MultiRequest;
import com.android.volley.socket.SocketClient;
import com.android.volley.socket.SocketNetwork;
import com.selravan.kids.activities.MainActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.mvp.login.wx.model.WXLoginModelImpl;
import com.selravan.kids.mvp.login.wx.presenter.OnWXLoginListener;
import com.selravan.kids.network.socket.request.QueryUserTerminalInfoParams;
import com.selravan.kids.network.socket.request.TerminalConfigParams;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.response.AllTerminalConfig;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.LoginResult;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 初始化上下文：拉取终端列表、终端信息和终端配置并保存，最多重试5次
 */
public class InitContextIntentService extends IntentService {

	/**
	 * Intent extra key for the optional ResultReceiver. Without one the service still runs but
	 * reports nothing.
	 */
	public static final String RECEIVER = "RECEIVER";

	public static final int SUCCESS = 200;

	public static final int PASSWORD_WRONG = 304;

	private String mUserid;
	private String mUserKey;
	private ResultReceiver mReceiver;

	/**
	 * Attempt counter, reset at the start of each intent.
	 */
	private int count;

	public InitContextIntentService() {
		super("InitContextIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		mReceiver = intent.getParcelableExtra(RECEIVER);

		AppDefault appDefault = new AppDefault();
		mUserid = appDefault.getUserid();
		mUserKey = appDefault.getUserkey();

		SocketNetwork socketNetwork = SocketClient.initSocketNetwork(this);

		count = 0;
		// Attempts continue only while the app is in the foreground. Each pass without network, or
		// one ending in an exception, counts once. After five counted passes, with 3 s pauses
		// between them, the loop gives up.
		while (PlatformUtil.isRunningForeground(this)) {
			if (NetUtil.checkNet(this)) {
				try {
					// A missing video user id is obtained by logging in again, through the WX
					// login model or with the stored phone credentials. The listener saves the id
					// on success and ignores failure.
					if (appDefault.getVideouserid() == null) {
						if (appDefault.getLoginByWX()) {
							WXLoginModelImpl wxLoginModel = new WXLoginModelImpl();
							wxLoginModel.login(new OnWXLoginListener() {

								@Override
								public void loginSuccess(LoginOtherResult loginOtherResult) {
									AppDefault appDefault = new AppDefault();
									appDefault.setVideouserid(loginOtherResult.result.videouserid);
									Log.i("InitContextService", loginOtherResult.result.videouserid);
								}

								@Override
								public void loginError() {
								}
							});
						} else {
							PhoneLoginModelImpl phonePhoneLoginModel = new PhoneLoginModelImpl();
							phonePhoneLoginModel.Login(appDefault.getUsername(), appDefault.getPassword(), appDefault.getCountry(), new onLoginListener() {

								@Override
								public void success(LoginResult loginResult) {
									AppDefault appDefault = new AppDefault();
									appDefault.setVideouserid(loginResult.result.videouserid);
									Log.i("InitContextService", loginResult.result.videouserid);
								}

								@Override
								public void failed(int code, String str) {
								}

								@Override
								public void failed(int code, int result) {
								}

							});
						}
					}

					// Any exception from a failed step, including a non-zero response code, skips
					// save and the success report and leads to another attempt.
					FirstRequest firstRequest = new FirstRequest();
					socketNetwork.performMultiRequest(firstRequest);

					save(firstRequest, appDefault);

					getImagesFromNet(firstRequest.terminallistResult.result, mUserid, mUserKey);

					if (mReceiver != null) {
						mReceiver.send(SUCCESS, null);
					}
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Reached after a failed pass, or straight away when there is no network.
			if (++count == 5) break;

			SystemClock.sleep(3000);
		}
	}

	/**
	 * Stores the terminal list, configs and infos for the user. It matches configs[i] and
	 * infos.get(i) to terminals by position, so both responses have to follow the terminal list
	 * order.
	 */
	private void save(FirstRequest firstRequest, AppDefault appDefault) {
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);

		int size = 0;

		List<TerminallistResult.Terminal> terminals = firstRequest.terminallistResult.result;

		// An empty list ends FirstRequest after its first step and leaves info and configs null.
		// This early return clears the stored terminals before anything reads them.
		if (terminals == null || terminals.isEmpty()) {
			if (appDefault.getLoginByWX()) {
				new UserDefault(appDefault.getUserid()).setTerminals(null);
			} else {
				new UserDefault(mUserid).setTerminals(null);
			}
			return;
		}

		List<QueryUserTerminalInfoResult.Data> userTerminalinfos = firstRequest.terminalInfoResult.result;

		new UserDefault(mUserid).setTerminals(terminals);

		size = terminals.size();
		// The old flag triggers a one-time copy of icon paths and headers saved under legacy
		// config keys (userterminalid plus "icon", and userid plus terminalid plus "header").
		// Removing the flag afterwards stops the copy from repeating.
		boolean old = sp.getBoolean("old", false);

		for (int i = 0; i < size; i++) {
			TerminallistResult.Terminal terminal = terminals.get(i);

			new TerminalDefault(terminal.terminalid).setConfig(firstRequest.configs[i].result);
			UserTerminalDefault userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
			userTerminalDefault.setInfo(userTerminalinfos.get(i));

			if (old) {
				String url = sp.getString(terminal.userterminalid + "icon", null);
				if (url != null) userTerminalDefault.setIconPath(url);

				String header = sp.getString(mUserid + terminal.terminalid + "header", null);
				if (header != null) userTerminalDefault.setHeader(header);

			}
		}

		sp.edit().remove("old").apply();
	}

	/**
	 * Chained socket request: the instance initializer queues the terminal-list query, and each
	 * response picks the next query through step.
	 */
	public static class FirstRequest extends MultiRequest {

		private static final int STEP_LOGIN = 1;

		private static final int STEP_TERMINALLIST = 2;

		private static final int STEP_TERMINALINFO = 3;

		private static final int STEP_TERMINALCONFIG = 4;

		private static final int STEP_NEW_TERMINALCONFIG = 5;

		private int step = STEP_TERMINALLIST;

		public TerminallistResult terminallistResult;

		public QueryUserTerminalInfoResult terminalInfoResult;

		public TerminalConfigResult[] configs;

		private int index;

		public AllTerminalConfig[] newConfigs;

		/**
		 * The user key and id are read when the request is built, and the later queries use them.
		 */
		AppDefault ad = new AppDefault();

		String mUserkey = ad.getUserkey();

		String mUserid = ad.getUserid();

		ExecutorService executorService = Executors.newCachedThreadPool();

		{
			AppDefault appDefault = new AppDefault();

			newRequest(GsonFactory.newInstance().toJson(new TerminalListParams(appDefault.getUserkey(), appDefault.getUserid())));
		}

		@Override
		protected void onResponse(String response) {
			Gson gson = GsonFactory.newInstance();

			switch (step) {
			case STEP_TERMINALLIST:
				terminallistResult = gson.fromJson(response, TerminallistResult.class);
				if (terminallistResult.code != 0) {
					throw new RuntimeException();
				}
				// With an empty list no further request is issued, so the chain ends after one
				// reply.
				if (terminallistResult.result.size() != 0) {
					StringBuilder stringBuilder = new StringBuilder();

					for (TerminallistResult.Terminal item : terminallistResult.result) {
						stringBuilder.append(item.userterminalid).append(",");
					}
					// Drops the trailing comma, so ids a and b give "a,b".
					stringBuilder.deleteCharAt(stringBuilder.length() - 1);

					step = STEP_TERMINALINFO;
					newRequest(gson.toJson(new QueryUserTerminalInfoParams(mUserkey, stringBuilder.toString())));
				}
				break;
			case STEP_TERMINALINFO:
				terminalInfoResult = gson.fromJson(response, QueryUserTerminalInfoResult.class);
				if (terminalInfoResult.code != 0) {
					throw new RuntimeException();
				}
				// Display names come from the first info entry only.
				MainActivity.displayName = terminalInfoResult.result.get(0).relation;
				MainActivity.peerDisplayName = terminalInfoResult.result.get(0).name;
				step = STEP_TERMINALCONFIG;

				// One config slot per terminal; index walks the slots in list order.
				configs = new TerminalConfigResult[terminallistResult.result.size()];
				String terminalid = terminallistResult.result.get(0).terminalid;
				newRequest(gson.toJson(new TerminalConfigParams(mUserkey, terminalid)));
				break;
			case STEP_TERMINALCONFIG:
				configs[index] = gson.fromJson(response, TerminalConfigResult.class);
				if (configs[index].code != 0) {
					throw new RuntimeException();
				}
				index++;
				// With three terminals, replies fill slots 0, 1 and 2. After the third reply index
				// is 3, equal to the length, and no request follows.
				if (index != configs.length) {
					terminalid = terminallistResult.result.get(index).terminalid;
					newRequest(gson.toJson(new TerminalConfigParams(mUserkey, terminalid)));
				}
				break;
			}
		}
	}

	/**
	 * First refreshes the user's icon. Then, for each terminal, it replaces the stored icon path
	 * with the one from TerminalIconService in two cases: when the stored path is empty by
	 * ProductUtil.isNull, or when the fetched path is present and differs.
	 */
	private void getImagesFromNet(List<TerminallistResult.Terminal> terminal, String mUserid, String mUserKey) {
		MyLogger.kLog().i("getImagesFromNet========WX");

		UserInfoService.getUserIcon(mUserid, mUserKey);
		for (TerminallistResult.Terminal tm : terminal) {
			UserTerminalDefault defaultUtd = new UserTerminalDefault(tm.userterminalid);
			String urlFromNet = defaultUtd.getIconPath();
			String urlFromMemory = TerminalIconService.getIconUrl(mUserKey, tm.userterminalid);

			// && binds tighter than ||, so the condition reads: stored path empty, or (fetched
			// path present and different).
			if (ProductUtil.isNull(urlFromNet) || !ProductUtil.isNull(urlFromMemory) && !urlFromNet.equals(urlFromMemory)) {
				defaultUtd.setIconPath(urlFromMemory);
			}
		}
	}
}
