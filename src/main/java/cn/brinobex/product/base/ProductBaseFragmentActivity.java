/*
 * FragmentActivity counterpart of ProductBaseActivity with the same hook sequence. onCreate sets
 * the enter animation, registers with EventBusManager and ProductActivityUtil, then calls onInit
 * and onLoad. Focus changes map to onShow and onHide, finish sets the exit animation, and
 * onDestroy runs onFinish before dropping both registrations. Bus events reach onMainEventBus on
 * the main thread.
 */
package cn.brinobex.product.base;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.brinobex.product.eventBus.EventBusManager;
import cn.brinobex.product.eventBus.EventBusUtil;
import cn.brinobex.product.eventBus.MainThread;
import cn.brinobex.product.util.ProductActivityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductBaseFragmentActivity extends FragmentActivity implements ProductActivity{

    private boolean finishFlag = false;

    /**
     * 初始化
     */
    @Override
    public void onInit(){}

    /**
     * 创建页面，在onInit之后调用
     */
    @Override
    public void onLoad(Bundle savedInstanceState){}

    /**
     * 窗口显示（onWindowFocusChanged）
     */
    @Override
    public void onShow() { }

    /**
     * 窗口不显示（onWindowFocusChanged）
     */
    @Override
    public void onHide() { }

    @Override
    public void onFinish(){ }

    /**
     * 标签功能
     */
    @Override
    public final boolean addTag(String activityName) {
        // The EventBusManager singleton holds tag bookkeeping against this instance. The method is
        // final so subclasses keep the shared behaviour.
        return EventBusManager.getInstance().addTag(this, activityName);
    }
    @Override
    public final boolean removeTag(String activityName) {
        return EventBusManager.getInstance().removeTag(this, activityName);
    }
    @Override
    public final void cleanTag() {
        EventBusManager.getInstance().cleanTag(this);
    }

    /**
     * 事件回调，默认不做处理
     * @param event
     */
    @Override
    public void onEventBus(MainThread event) {   }

    /**
     * 相关EnterAnim动画
     * @return
     */
    @AnimRes
    @AnimatorRes
    @Override
    public int getInAnimRes() {
        // onCreate hands -1 unchanged to overridePendingTransition unless a subclass returns an
        // animation or animator resource id.
        return -1;
    }

    /**
     * 相关ExitAnim动画
     * @return
     */
    @AnimRes
    @AnimatorRes
    @Override
    public int getOutAnimRes() {
        return -1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Sets only the enter animation; 0 leaves the exit slot without animation.
        overridePendingTransition(this.getInAnimRes(), 0);

        super.onCreate(savedInstanceState);

        resetCreate(savedInstanceState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
    }

    private void resetCreate(Bundle savedInstanceState){
        // Joins the bus and the activity list before the subclass hooks run, so onInit and onLoad
        // see an already registered activity.
        EventBusManager.getInstance().register(this);

        ProductActivityUtil.getInstance().addActivity(this);

        this.onInit();

        this.onLoad(savedInstanceState);

        this.finishFlag = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        finishFlag = false;
    }

    /**
     * 获取窗口焦点
     * @param focus
     */
    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            // Fires on each focus change, so onShow and onHide can run many times per lifecycle,
            // for instance when a dialog takes focus.
            this.onShow();
            finishFlag = false;
        } else {
            this.onHide();
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Must come right after super.finish for the platform to use the exit transition.
        overridePendingTransition(0, this.getOutAnimRes());
        finishFlag = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onFinish runs while the activity is still registered on the bus and in the activity
        // list.
        this.onFinish();
        EventBusManager.getInstance().unregister(this);
        ProductActivityUtil.getInstance().removeActivity(this);
    }

    /**
     * 全局事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMainEventBus(MainThread event){
        // Final main-thread subscriber for the bus. onEventBus is the default that subclasses
        // override.
        EventBusUtil.disEventBus(this, this, event);
    }

}
