/*
 * Reads and updates a user's profile through the app's NetworkClient and keeps the user's icon URL
 * in a per-user UserDefault. getUserIcon fetches the URL with a blocking socket request and stores
 * it; getUserIconObs wraps that lookup in an Observable. update first uploads a new icon over HTTP
 * when given an absolute path and stores its URL. It then sends the stored URL together with the
 * other profile fields in one socket request.
 */
package com.selravan.kids.network.util;

import cn.brinobex.product.util.ProductUtil;

import com.alibaba.fastjson.JSON;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.network.http.request.QueryUserImage;
import com.selravan.kids.network.http.request.UpdateUserInfoParams;
import com.selravan.kids.network.http.response.QueryUserImageResult;
import com.selravan.kids.network.http.response.UpdateUserImage2;
import com.selravan.kids.network.socket.request.FileUploadParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.FileUploadResult;
import com.selravan.kids.networknew.NetworkClient;

import common.utils.Logger;
import common.utils.ThreadTransformer2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class UserInfoService {
    /**
     * Returns the narrow image URL and saves it in the user's UserDefault. On a missing reply, a
     * non-zero code or any exception it returns "" rather than null.
     */
    public static String getUserIcon(String userid, String userkey) {
        try {
            NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();
            QueryUserImage params = new QueryUserImage(userid, userkey);
            QueryUserImageResult result = networkClient.socketBlockingRequest(QueryUserImageResult.class, params);
            if (result != null && result.code == 0) {
                Logger.i("narrowimageurl=" + JSON.toJSONString(result));
                UserDefault ud = new UserDefault(userid);
                ud.setIconUrl(result.result.narrowimageurl);
                return result.result.narrowimageurl;
            }
        } catch (Exception e) {
            //ignore
        }
        return "";
    }

    public static Observable<String> getUserIconObs(final String userid, final String userkey) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> ds) throws Exception {
                String url = getUserIcon(userid, userkey);
                // The failure value "" from getUserIcon is passed to ProductUtil.isNull. When that
                // check matches, the subscriber gets a RuntimeException, and the onComplete after
                // it has no effect.
                if (ProductUtil.isNull(url)) {
                    if (!ds.isDisposed()) {
                        ds.onError(new RuntimeException());
                        ds.onComplete();
                    }
                } else {
                    if (!ds.isDisposed()) {
                        ds.onNext(url);
                        ds.onComplete();
                    }

                }
            }
        }).compose(new ThreadTransformer2<String>());
    }


    /**
     * Returns the server's code for the profile update, or -1 when anything in the sequence
     * throws.
     */
    public static int update(UpdateUserInfoParams params) {

        try {
            NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();
            UserDefault ud = new UserDefault(params.userid);
            // Only a path starting with "/" is uploaded. A relative name or a null filename skips
            // the upload and keeps the stored URL.
            if (params.filename != null && params.filename.startsWith("/")) {
                FileUploadParams uploadParams = new FileUploadParams(params.fileextraname, "2", "1", "");
                FileUploadResult result = networkClient.http(uploadParams, new File(params.filename), false, FileUploadResult.class);
                // If the upload fails, the URL saved earlier stays in UserDefault and is sent
                // below unchanged.
                if (result != null && result.code == 0) {
                    ud.setIconUrl(result.result.narrowpathurl);
                }
            }

            // The stored icon URL fills both URL arguments of the request, so the same narrow URL
            // is sent twice.
            UpdateUserImage2 updateImage = new UpdateUserImage2(params.userid, params.userkey,
                    ud.getIconUrl(), ud.getIconUrl(), params.sex, params.age, params.area,
                    params.name);

            BasicResult basicResult = networkClient.socketBlockingRequest(BasicResult.class, updateImage);
            // A null reply throws here, and the catch turns that into -1.
            return basicResult.code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


}
