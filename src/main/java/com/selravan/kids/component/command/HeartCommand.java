package com.selravan.kids.component.command;

import android.os.SystemClock;

import com.selravan.kids.component.HeartService;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.response.BasicResult;

import common.utils.GsonFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The signed-in account's heartbeat: one "userheart" request to the server at the given address,
 * framed as every request is (a 4-byte big-endian length, then the UTF-8 JSON). A beat that the
 * server takes is noted in HeartService.lastSendHeartCommandTime (elapsedRealtime), which
 * BaseActivity reads to know whether the heartbeat still runs.
 */
public class HeartCommand implements BaseCommand {
    private static final int TIMEOUT = 10000;

    private InetSocketAddress address;
    private HeartParams params;

    public HeartCommand(InetSocketAddress address, String userid, String userkey) {
        this.address = address;
        this.params = new HeartParams(userkey, userid);
    }

    @Override
    public int execute() {
        try (Socket socket = new Socket()) {
            socket.connect(address, TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            byte[] body = GsonFactory.newInstance().toJson(params).getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            BasicResult result = GsonFactory.newInstance().fromJson(new String(reply, StandardCharsets.UTF_8), BasicResult.class);
            if (result.code != 0) {
                return 500;
            }
            HeartService.lastSendHeartCommandTime = SystemClock.elapsedRealtime();
            return 200;
        } catch (IOException e) {
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 500;
        }
    }

    private static class HeartParams extends BasicParams {
        private String userkey;
        private String userid;
        private String channel = "\u5c0f\u83f2\u5b88\u62a4";

        HeartParams(String userkey, String userid) {
            super("userheart");
            this.userkey = userkey;
            this.userid = userid;
        }
    }
}
