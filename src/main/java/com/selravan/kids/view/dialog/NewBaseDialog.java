/*
 * Base for dialogs whose subclasses supply a layout id and two hooks. init runs once, after the
 * layout is set and the views are bound. load runs right after init and again on each later show.
 * onCreate always makes the window full width, and overridable hooks control bottom placement,
 * full height and dim amount. RxJava subscriptions registered through addDis are disposed on
 * dismiss. When the owner is a BaseActivity, the dialog registers itself with it through
 * addDialog.
 */
package com.selravan.kids.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.selravan.kids.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class NewBaseDialog extends Dialog {

    /**
     * Created lazily by addDis and set back to null by disposeDis. A dialog shown again after
     * dismiss therefore gets a fresh container, not a disposed one that would dispose anything
     * added to it at once.
     */
    private CompositeDisposable mDisposable = null;
    /**
     * Becomes true only after init has run; show checks it to decide whether it must call load
     * itself.
     */
    private boolean isInit = false;

    public NewBaseDialog(@NonNull Activity context) {
        super(context);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDialog(this);
        }
    }

    public NewBaseDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //去除顶线
            try {
                // getIdentifier returns 0 for an unknown name. Any failure in this lookup is
                // swallowed so that the rest of the window styling still runs.
                View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                if (view != null) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
            }
            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (windowParams != null) {
                windowParams.gravity = isShowBottom() ? Gravity.BOTTOM : Gravity.CENTER;
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (isMatchHeight()) {
                    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                window.setAttributes(windowParams);
            }
            window.setDimAmount(getAmount());
        }

        // A subclass returning 0 gets only the window styling: no content, binding, init or load.
        // isInit also stays false, so show never calls load either.
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
        //设置butterknife
        ButterKnife.bind(this);
        //初始化Dialog内容
        init();
        isInit = true;
        load();
    }

    @Override
    public void show() {
        boolean wasInit = isInit;
        super.show();
        // Before onCreate has bound the views, load() is held back; when onCreate runs inside
        // this show(), its own load() covers the first display.
        if (wasInit) {
            load();
        }
    }

    @Override
    public void dismiss() {
        disposeDis();
        super.dismiss();
    }

    public void addDis(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    public void disposeDis() {
        if (mDisposable == null || mDisposable.isDisposed()) {
            return;
        }
        mDisposable.dispose();
        mDisposable.clear();
        mDisposable = null;
    }

    public boolean isShowBottom() {
        return false;
    }

    public boolean isMatchHeight() {
        return false;
    }

    public float getAmount() {
        return 0.7F;
    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void load();
}
