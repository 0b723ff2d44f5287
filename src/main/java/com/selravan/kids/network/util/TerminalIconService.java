/*
 * Fetches and replaces a terminal's icon image. getIconUrl and updateIconUrl use the app's
 * NetworkClient: a blocking socket request, plus an HTTP upload for updates. getIconUrlObs wraps
 * the lookup in an Observable. load and upload speak a binary protocol to a fixed socket server:
 * each sends a command byte followed by the user key and terminal id, and on success writes the
 * image to cache/icon/<userterminalid>, so both leave the icon in the same local file.
 */
package com.selravan.kids.network.util;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.mvp.wifi.BasicResult;
import com.selravan.kids.network.socket.request.FileUploadParams;
import com.selravan.kids.network.socket.request.GetTerminalIconUrlParams;
import com.selravan.kids.network.socket.request.UpdateTerminalIconUrlParams;
import com.selravan.kids.network.socket.response.FileUploadResult;
import com.selravan.kids.network.socket.response.GetTerminalIconUrlResult;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.networknew.codec.CoderFactory;
import com.selravan.kids.networknew.codec.KeyTimeoutException;
import com.selravan.kids.networknew.socket.SecureBinarySocketEngine;

import common.utils.IOUtil;
import common.utils.Logger;
import common.utils.ThreadTransformer2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;

public class TerminalIconService {

    /**
     * Returned by load when the server reports success but sends no image bytes, so a caller can
     * tell "no icon" apart from the null that means failure.
     */
    public static final String NO_ICON = "NO_ICON";

    /**
     * Blocking lookup. It returns the narrow image URL when a reply arrives with code 0, and null
     * otherwise; the full imageurl is not used.
     */
    public static String getIconUrl(String userkey, String userterminalid) {
        NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();
        GetTerminalIconUrlParams params = new GetTerminalIconUrlParams(userkey, userterminalid);
        GetTerminalIconUrlResult result = networkClient.socketBlockingRequest(GetTerminalIconUrlResult.class, params);
        if (result != null && result.code == 0) {
            Logger.i("getIconUrl=" + result.result.narrowimageurl);
            return result.result.narrowimageurl;
        }
        return null;
    }

    /**
     * Nothing runs until subscription. The subscriber gets the URL and then completion; if
     * ProductUtil.isNull matches the lookup's result, it gets a plain RuntimeException instead. A
     * disposed emitter gets no events.
     */
    public static Observable<String> getIconUrlObs(final String userkey, final String userterminalid) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String iconUrl = getIconUrl(userkey, userterminalid);
                if (ProductUtil.isNull(iconUrl)) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new RuntimeException());
                        // RxJava ignores this onComplete, because onError has already ended the
                        // stream.
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(iconUrl);
                        emitter.onComplete();
                    }
                }
            }
        }).compose(new ThreadTransformer2<String>());
    }

    /**
     * Uploads the file over HTTP. On code 0 it registers both returned URLs for the terminal with
     * a blocking socket request and returns the narrow URL; an upload failure gives null. The
     * reply to the register request is not checked, so the URL is returned even if that step
     * fails.
     */
    public static String updateIconUrl(String fileName, String userkey, String userterminalid) {
        NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();

        // The extension is the text after the last dot, so "/sdcard/a.icon.png" gives "png". With
        // no dot, lastIndexOf gives -1 and the whole name is used.
        String extName = fileName.substring(fileName.lastIndexOf(".") + 1);
        FileUploadParams params = new FileUploadParams(extName, "2", "1", "");
        FileUploadResult uploadResult = networkClient.http(params, new File(fileName), false, FileUploadResult.class);

        if (uploadResult != null && uploadResult.code == 0) {

            UpdateTerminalIconUrlParams updateTerminalIconUrlParams = new UpdateTerminalIconUrlParams(
                    userkey,
                    userterminalid,
                    uploadResult.result.syspathurl,
                    uploadResult.result.narrowpathurl);

            networkClient.socketBlockingRequest(BasicResult.class, updateTerminalIconUrlParams);

            return uploadResult.result.narrowpathurl;

        }
        return null;
    }

    /**
     * Downloads the terminal's icon over the binary socket protocol and caches it. Returns the
     * cached file's path, NO_ICON when the reply holds no image bytes, and null on any other
     * outcome.
     */
    public static String load(String userkey, String userterminalid) {
        CoderFactory coderFactory = MyApplication.getInstance().getNetworkClient().getCoderFactory();
        SecureBinarySocketEngine engine = new SecureBinarySocketEngine("socket.server.example", 11647, coderFactory);
        // getBytes uses the platform default charset. The copies below take exactly the first 32
        // key bytes and the first 16 id bytes; shorter input throws IndexOutOfBoundsException
        // before the try block, so that exception reaches the caller.
        byte[] key = userkey.getBytes();
        byte[] utid = userterminalid.getBytes();
        // The request is 49 bytes: byte 0 is command 1, bytes 1 to 32 hold the user key and bytes
        // 33 to 48 hold the terminal id.
        byte[] allData = new byte[1 + 16 + 32];
        allData[0] = 0x1;
        int i = 1;
        System.arraycopy(key, 0, allData, i, 32);
        i += 32;
        System.arraycopy(utid, 0, allData, i, 16);
        boolean needRetry = true;
        // Runs at most two attempts. needRetry starts true, so the first KeyTimeoutException
        // clears it and resends, and a second one returns null. Any other exception returns null
        // at once. The finally disconnects after every attempt, including before the retry.
        while (true) {
            try {
                engine.connect();
                engine.write(allData);
                // A first byte of 1 means success. An empty reply throws on output[0], and the
                // generic catch turns that into null.
                byte[] output = engine.read();
                if (output[0] == 1) {
                    // image data follows a 257-byte response header
                    int length = output.length - 257;
                    // A reply shorter than the header means no icon. Exactly 257 bytes also means
                    // no icon.
                    if (length <= 0) {
                        return NO_ICON;
                    } else {
                        // Example: a 1257-byte reply leaves 1000 image bytes, written from offset
                        // 257 into cache/icon/<userterminalid> and replacing any earlier file.
                        // mkdirs creates the icon directory on first use.
                        File file = new File(MyApplication.getInstance().getCacheDir(), "icon/" + userterminalid);
                        File dir = file.getParentFile();
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The stream is closed in the finally even when the write fails; the
                        // exception then reaches the generic catch and load returns null.
                        FileOutputStream fos = new FileOutputStream(file);

                        try {
                            fos.write(output, 257, length);
                        } finally {
                            fos.close();
                        }
                        return file.getAbsolutePath();
                    }
                } else {
                    return null;
                }
            } catch (KeyTimeoutException e) {
                e.printStackTrace();
                if (!needRetry) return null;
                needRetry = false;
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                engine.disconnect();
            }
        }
    }

    /**
     * Sends a local image to the server over the binary socket protocol. When the reply's first
     * byte is 2, it copies the same bytes into the cache file that load writes. Returns that
     * file's path, or null when the file can't be read or the server does not confirm.
     */
    public static String upload(String fileName, String userkey, String userterminalid) {
        byte[] fileInput = IOUtil.file2Bytes(fileName);
        if (fileInput == null) {
            return null;
        } else {
            CoderFactory coderFactory = MyApplication.getInstance().getNetworkClient().getCoderFactory();
            SecureBinarySocketEngine engine = new SecureBinarySocketEngine("socket.server.example", 11647, coderFactory);
            byte[] key = userkey.getBytes();
            byte[] utid = userterminalid.getBytes();
            // file data starts after a 305-byte request header
            byte[] allData = new byte[305 + fileInput.length];
            // Layout: byte 0 is command 2, bytes 1 to 32 hold the user key, bytes 33 to 48 the
            // terminal id, and bytes 49 to 304 stay zero. A 2000-byte image gives a 2305-byte
            // request.
            allData[0] = 0x2;
            int i = 1;
            System.arraycopy(key, 0, allData, i, 32);
            i += 32;
            System.arraycopy(utid, 0, allData, i, 16);
            System.arraycopy(fileInput, 0, allData, 305, fileInput.length);
            boolean needRetry = true;
            // Uses the same retry rule as load: one resend after a KeyTimeoutException, with a
            // disconnect after each attempt.
            while (true) {
                try {
                    engine.connect();
                    engine.write(allData);
                    byte[] output = engine.read();
                    if (output[0] == 2) {
                        // The local copy replaces any earlier cached icon for this terminal, at
                        // the same path load writes to.
                        File file = new File(MyApplication.getInstance().getCacheDir(), "icon/" + userterminalid);
                        File dir = file.getParentFile();
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        FileOutputStream fos = new FileOutputStream(file);

                        try {
                            fos.write(fileInput, 0, fileInput.length);
                        } finally {
                            fos.close();
                        }
                        return file.getAbsolutePath();
                    } else {
                        return null;
                    }
                } catch (KeyTimeoutException e) {
                    e.printStackTrace();
                    if (!needRetry) return null;
                    needRetry = false;
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    engine.disconnect();
                }
            }
        }
    }
}
