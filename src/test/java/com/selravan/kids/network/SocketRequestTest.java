package com.selravan.kids.network;

import com.android.volley.VolleyError;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.response.LoginResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SocketRequestTest {
    private static final String PHONE = "13800000001";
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

    /** Logs in through the app's login model; returns the failure code, or 0 on success. */
    private int login(String password) throws InterruptedException {
        final AtomicReference<Integer> code = new AtomicReference<>();
        new PhoneLoginModelImpl().Login(PHONE, password, "86", new onLoginListener() {
            @Override
            public void success(LoginResult result) {
                code.set(0);
            }

            @Override
            public void failed(int failure, String error) {
                code.set(failure);
            }

            @Override
            public void failed(int failure, int error) {
                code.set(failure);
            }
        });
        StandIn.await(() -> code.get() != null);
        return code.get();
    }

    @Test
    public void signedInAccountGetsItsWatchList() throws Exception {
        String terminalid = StandIn.watch(server, PHONE, "860000000000001", "{\"name\":\"Mia\"}").get("terminalid").getAsString();
        assertEquals(0, login("secret"));

        AppDefault appDefault = new AppDefault();
        final AtomicReference<TerminallistResult> list = new AtomicReference<>();
        new NetworkModel().loadDataFromServer(new SocketRequest<>(new TerminalListParams(appDefault.getUserkey(), appDefault.getUserid()),
                new NetworkListener<TerminallistResult>() {
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(TerminallistResult response) {
                        list.set(response);
                    }
                }));
        StandIn.await(() -> list.get() != null);

        assertEquals(0, list.get().code);
        assertEquals(1, list.get().result.size());
        assertEquals(terminalid, list.get().result.get(0).terminalid);
    }

    @Test
    public void wrongPasswordGetsPasswordWrongCode() throws Exception {
        assertEquals(304, login("wrong"));
    }

    @Test
    public void serverDownReachesOnError() throws Exception {
        server.stop();
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        new NetworkModel().loadDataFromServer(new SocketRequest<>(new TerminalListParams("key", "id"),
                new NetworkListener<TerminallistResult>() {
                    @Override
                    public void onError(VolleyError e) {
                        error.set(e);
                    }

                    @Override
                    public void onSuccess(TerminallistResult response) {
                    }
                }));
        StandIn.await(() -> error.get() != null);
        assertNotNull(error.get());
    }
}
