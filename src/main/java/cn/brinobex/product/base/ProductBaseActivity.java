/*
 * Base AppCompat activity that turns platform lifecycle callbacks into the ProductActivity hooks
 * and links each instance to two shared singletons. onCreate applies the enter animation, then
 * registers the activity with EventBusManager and ProductActivityUtil, then runs onInit and onLoad
 * in that order. onDestroy runs onFinish and then undoes both registrations. Window focus changes
 * drive onShow and onHide, and finish applies the exit animation. Bus events arrive on the main
 * thread through onMainEventBus. Subclasses override the empty hooks and the animation getters.
 */
package cn.brinobex.product.base;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.brinobex.product.eventBus.EventBusManager;
import cn.brinobex.product.eventBus.EventBusUtil;
import cn.brinobex.product.eventBus.MainThread;
import cn.brinobex.product.util.ProductActivityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Activity
 */
public class ProductBaseActivity extends AppCompatActivity implements ProductActivity {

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
        // The EventBusManager singleton keeps tags against this instance, and the result is
        // whatever the manager reports. The method is final so every subclass shares the same
        // bookkeeping.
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
        // onCreate passes -1 to overridePendingTransition by default. Subclasses return an
        // animation or animator resource id to get an enter transition.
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

        // Only the enter slot is filled here. 0 means no animation for the other slot.
        overridePendingTransition(this.getInAnimRes(), 0);

        super.onCreate(savedInstanceState);

        resetCreate(savedInstanceState);
    }

    /**
     * 还原状态
     * @param savedState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
    }

    private void resetCreate(Bundle savedInstanceState){
        // Registration comes first, so the activity is already on the bus and in the
        // ProductActivityUtil list when onInit and onLoad run.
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
            // This runs on every focus gain, so onShow can fire many times per lifecycle, for
            // example after a dialog gives focus back.
            this.onShow();
            finishFlag = false;
        } else {
            this.onHide();
        }

    }


    @Override
    public void finish() {
        super.finish();
        // The platform applies overridePendingTransition only right after finish or startActivity,
        // so it must follow super.finish.
        overridePendingTransition(0, this.getOutAnimRes());
        finishFlag = true;
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.onFinish();
        // Undoes the two registrations made in resetCreate, after the subclass's onFinish has run.
        EventBusManager.getInstance().unregister(this);
        ProductActivityUtil.getInstance().removeActivity(this);
    }


    /**
     * 全局事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMainEventBus(MainThread event){
        // Final entry point for bus events, delivered on the main thread. Subclasses react through
        // onEventBus instead.
        EventBusUtil.disEventBus(this, this, event);
    }
}
