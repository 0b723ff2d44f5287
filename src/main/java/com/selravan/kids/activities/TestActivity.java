/*
 * Screen for trying out the AppInfo row and the DetermineDialog options. onCreate inflates
 * activity_test, binds the appInfo field and click methods through ButterKnife, and makes the
 * status bar transparent. After five seconds on a background thread, it recolours and shifts the
 * row's left label on the UI thread. Each clickDialog method shows one dialog setup: plain, long
 * text, one button hidden, both hidden, custom button labels with toasts, a dialog built with
 * false as second argument, and a dialog with only a title and confirm label.
 */
package com.selravan.kids.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinobex.product.util.ProductUiUtil;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.util.AppStatusUtil;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.dialog.DetermineDialog;

public class TestActivity
        extends BaseActivity
{

    @BindView(R.id.test_act_app_info)
    public AppInfo appInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks up test_act_app_info and the dialog
        // buttons in this content.
        setContentView(R.layout.activity_test);

        ButterKnife.bind(this);

        AppStatusUtil.setStatusBarTransparent(this);

        // The wait runs off the UI thread so the screen stays responsive; an interrupt ends the
        // sleep early and the change is still applied.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }

                    // View changes must happen on the UI thread, so the update is posted back to
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView tv =  appInfo.getLeftTextView();
                            tv.setTextColor(Color.RED);
                            ProductUiUtil.setViewMarginLeft(tv, 100);
                        }
                    });
            }
        }).start();

    }


    @OnClick({R.id.app_dialog_1})
    public void clickDialog1()
    {
        new DetermineDialog(this)
                .setTitle("标题")
                .setContent("内容")
                .show();
    }

    @OnClick({R.id.app_dialog_2})
    public void clickDialog2()
    {
        // Same as clickDialog1 but with much longer title and content strings.
        new DetermineDialog(this)
                .setTitle("这是标题的最宽宽度，这是标题的最宽宽度，这是标题的最宽宽度，这是标题的最宽宽度，")
                .setContent("这是内容的最宽宽度，这是内容的最宽宽度，这是内容的最宽宽度，这是内容的最宽宽度，")
                .show();
    }

    @OnClick({R.id.app_dialog_3})
    public void clickDialog3()
    {
        // Hides the cancel button; clickDialog4 hides the confirm button instead and clickDialog5
        // hides both.
        new DetermineDialog(this)
                .setTitle("标题")
                .setContent("内容")
                .setCancelShow(false)
                .show();
    }

    @OnClick({R.id.app_dialog_4})
    public void clickDialog4()
    {
        new DetermineDialog(this)
                .setTitle("标题")
                .setContent("内容")
                .setDetermineShow(false)
                .show();
    }

    @OnClick({R.id.app_dialog_5})
    public void clickDialog5()
    {
        new DetermineDialog(this)
                .setTitle("标题")
                .setContent("内容")
                .setDetermineShow(false)
                .setCancelShow(false)
                .show();
    }

    @OnClick({R.id.app_dialog_6})
    public void clickDialog6()
    {
        // Replaces both button labels and attaches a toast to each, so the two buttons can be told
        // apart by the message shown.
        new DetermineDialog(this)
                .setTitle("标题")
                .setContent("内容")
                .setCancel("跳过")
                .setDetermine("OK")
                .setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductUiUtil.toast(TestActivity.this, "点击跳过按钮");
                    }
                })
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductUiUtil.toast(TestActivity.this, "点击OK按钮");
                    }
                })
                .show();
    }

    @OnClick({R.id.app_dialog_7})
    public void clickDialog7()
    {
        // Unlike the other dialogs, this one is built with false as a second argument, and both
        // buttons only show a toast.
        new DetermineDialog(this, false)
                .setTitle("标题")
                .setContent("内容")
                .setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductUiUtil.toast(TestActivity.this, "点击跳过按钮（但不自动关闭dialog）");
                    }
                })
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductUiUtil.toast(TestActivity.this, "点击OK按钮（但不自动关闭dialog）");
                    }
                })
                .show();
    }

    @OnClick({R.id.app_dialog_8})
    public void clickDialog8()
    {
        // Sets only a title and a confirm label, leaving content and the cancel button at the
        // dialog's defaults.
        new DetermineDialog(this)
                .setTitle("服务条款")
                .setDetermine("同意")
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductUiUtil.toast(TestActivity.this, "点击同意按钮");
                    }
                })
                .show();
    }


}
