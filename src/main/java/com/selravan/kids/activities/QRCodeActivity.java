/*
 * Shows a QR code built from the current terminal's IMEI, with the terminal's avatar and name
 * above it. AndroidAnnotations inflates the layout, binds the views and then calls setupView,
 * which loads the terminal, its stored user-terminal info and its IMEI, and hands off to initView.
 * The QR bitmap is produced inside an Rx Observable composed with ThreadTransformer2 and loaded
 * into the image view with Glide once emitted.
 */
package com.selravan.kids.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.CircleImageView;
import com.selravan.kids.view.ImageUtils;

import common.utils.ThreadTransformer2;
import common.zxing.ZxingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pager_qrcode)
public class QRCodeActivity extends BaseActivity {

    @ViewById(R.id.qrcode_iv)
    ImageView qrcode_iv;

    @ViewById(R.id.center_head_iv)
    CircleImageView center_head_iv;

    @ViewById(R.id.big_terminal_name_tv)
    TextView big_terminal_name_tv;

    @ViewById(R.id.small_terminal_name_tv)
    TextView small_terminal_name_tv;

    @ViewById(R.id.qrcode_tv)
    TextView qrcode_tv;

    TerminallistResult.Terminal mTerminal;
    QueryUserTerminalInfoResult.Data info;

    private String imei;

    @AfterViews
    void setupView() {
        // The terminal, info and IMEI must be loaded before initView, which reads all three.
        mTerminal = getTerminal();
        info = (new UserTerminalDefault(mTerminal.userterminalid)).getInfo();

        imei = new TerminalDefault(mTerminal.terminalid).getConfig().imei;

        initView();

    }

    private void initView() {
        setupTitleIcon(info, mTerminal.terminalid, mTerminal.userterminalid, getString(R.string.q_r_qrcode_title));
        GlideUtil.show(center_head_iv, ImageUtils.getHeader(this, mTerminal.terminalid, mTerminal.userterminalid, info.gender));
        big_terminal_name_tv.setText(info.name);
        // The small name line is always cleared; only the big name shows the terminal name.
        small_terminal_name_tv.setText("");

        // With a null or empty IMEI neither the QR image nor the caption is set.
        if (!TextUtils.isEmpty(imei)) {
            try {
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                        // Emits one bitmap and never calls onComplete or onError itself; nothing
                        // is emitted once the subscriber has disposed.
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter.onNext(ZxingUtil.create2DCode(imei));
                        }
                    }
                }).compose(new ThreadTransformer2<Bitmap>()).subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is handed to BaseActivity's addDisposable so its
                        // lifetime is tied to that base class's disposal handling.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // A null bitmap from ZxingUtil leaves the image view empty.
                        if (bitmap != null) {
                            Glide.with(QRCodeActivity.this).load(bitmap).into(qrcode_iv);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (Exception e) {
            }

            // A 15-character IMEI is captioned with the WID prefix, any other length with CID;
            // e.g. 15 digits give "WID:" followed by the digits, 14 give "CID:".
            if (imei.length() == 15) {
                qrcode_tv.setText("WID:" + imei);
            } else {
                qrcode_tv.setText("CID:" + imei);
            }
        }

    }
}
