package com.selravan.kids.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.network.socket.response.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InitContextIntentServiceTest {
    private static final String PHONE = "13800000002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "secret");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void firstLoadStoresTheAccountsWatches() throws Exception {
        String userterminalid = StandIn.watch(server, PHONE, "860000000000002",
                "{\"name\":\"Mia\",\"relation\":\"Dad\"}").get("userterminalid").getAsString();
        final AtomicInteger signedIn = new AtomicInteger();
        new PhoneLoginModelImpl().Login(PHONE, "secret", "86", new onLoginListener() {
            @Override
            public void success(LoginResult result) {
                signedIn.set(1);
            }

            @Override
            public void failed(int code, String error) {
            }

            @Override
            public void failed(int code, int error) {
            }
        });
        StandIn.await(() -> signedIn.get() == 1);

        final AtomicInteger received = new AtomicInteger();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitContextIntentService.class)
                .putExtra(InitContextIntentService.RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        received.set(resultCode);
                    }
                });
        Robolectric.buildIntentService(InitContextIntentService.class, intent).handleIntent();
        StandIn.await(() -> received.get() != 0);

        assertEquals(InitContextIntentService.SUCCESS, received.get());
        String userid = new AppDefault().getUserid();
        assertEquals(userterminalid, new UserDefault(userid).getTerminals().get(0).userterminalid);
        assertEquals("Mia", new UserTerminalDefault(userterminalid).getInfo().name);
    }
}
