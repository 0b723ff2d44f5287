/*
 * Base support Fragment that merges view creation, ViewPager visibility hints, hide/show changes
 * and start/pause callbacks into single onShow and onHide calls. onCreateView clears all flags and
 * runs onInit and then onLoad. It registers with EventBusManager only if onLoad returned a view; a
 * null view finishes the host activity instead. Every visibility source goes through
 * visibleStatus, which skips a repeat of the last call and ignores everything until a view has
 * been loaded. onStart asks isShow whether this page is the one on screen. onDetach runs onFinish
 * and clears the flags for a fresh load.
 */
package cn.brinobex.product.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinobex.product.eventBus.EventBusManager;
import cn.brinobex.product.eventBus.EventBusUtil;
import cn.brinobex.product.eventBus.MainThread;
import cn.brinobex.product.ui.adapter.ViewPagerFragmentAdapter;
import cn.brinobex.product.util.Plog;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 调用顺序
 * Attach()
 * onCreateView()
 * onLoad()
 * onStart()
 * onResume()
 * 切换选项卡(onPase(),onStop())
 * onStart()
 * onResume()
 * onPause()
 * onDestory()
 * onDetach()
 */

public class ProductBaseFragment extends Fragment implements ProductFragment {

    public JSONObject pageDate = new JSONObject();
    private ViewPager viewPager = null;
    /**
     * Holds ON_SHOW or ON_HIDE after the last visibility callback, or the empty string after
     * resetDate. This keeps either callback from running twice in a row.
     */
    public String laseFunctionFlag = "";
    private boolean isLoading = false;
    private boolean isPause = false;
    private boolean isFirstStart = false;
    private boolean isFirstResume = false;
    public final String ON_LOAD = "ON_LOAD";
    public final String ON_SHOW = "ON_SHOW";
    public final String ON_HIDE = "ON_HIDE";
    public final String ON_SAVE = "ON_SAVE";
    public final String ON_FINISH = "ON_FINISH";
    public final String SAVE_DATA = "SAVE_DATA_FRAGMENT";

    /**
     * 获取PageData
     * @return
     */
    public JSONObject getPageDate(){
        return this.pageDate;
    }

    /**
     * 更新PageData
     * @param pageDate 数据
     */
    public void setPageDate(JSONObject pageDate) {
        this.pageDate = pageDate;
    }

    /**
     * 动态添加PageData数据
     * @param key 必须，键值
     * @param value 必须，value
     */
    public void addPageDate(String key, Object value){
        // Writes into whichever object setPageDate last stored. If null was stored there, this put
        // throws a NullPointerException.
        this.pageDate.put(key,value);
    }

    /**
     * 设置所属viewPager，用于判断是否显示
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) { this.viewPager = viewPager; }

    /**
     * 视图创建，
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // resetDate has just cleared isLoading, so the branch below runs on every view creation.
        this.resetDate();

        View returnView = null;

        if (!this.isLoading){
            this.isLoading = true;
            this.isFirstStart = true;
            this.isFirstResume = true;
            this.onInit();
            returnView = this.onLoad(savedInstanceState);
            // The default onLoad returns null, so a subclass that does not override it ends up
            // here. The host activity is finished and the fragment never joins the bus.
            if(returnView == null){
                Plog.i("fragment view 为空，检查onLoad（json）返回值。");
                this.finishActivity();
                return null;
            }
            EventBusManager.getInstance().register(this);
        }

        return returnView;
    }

    /**
     * viewPager会执行setUserVisibleHint
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can call this before the view exists. visibleStatus ignores such calls until
        // isLoading is set.
        this.visibleStatus(isVisibleToUser);
    }

    /**
     * fragment隐藏，hidden = true，fragment隐藏
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visibleStatus(!hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only on the first start after a load or when returning from onPause. It reports the
        // page as shown only when isShow confirms it is the displayed one. Example: when two
        // ViewPager pages start together, only the page equal to the adapter's current fragment
        // gets onShow.
        if (this.isPause || this.isFirstStart){
            if (this.isShow()){
                this.visibleStatus(true);
            }
            if (this.isPause){
                this.isPause = false;
            }
            if (isFirstStart){
                this.isFirstStart = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.visibleStatus(false);
        this.isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onFinish();
        // Clearing the flags after onFinish means a later reattach behaves like a first load.
        this.resetDate();
    }

    /**
     * 控制显示开始结束。
     * @param showFlag
     */
    private void visibleStatus(boolean showFlag){
        if (showFlag) {
            // Example: setUserVisibleHint(true) followed by onStart on the same page calls onShow
            // once, because the second call finds ON_SHOW already recorded. A later onPause
            // records ON_HIDE, so the next show goes through again.
            if (this.isLoading && this.laseFunctionFlag != ON_SHOW) {
                this.laseFunctionFlag = ON_SHOW;
                this.onShow();
            }
        } else {
            if (this.isLoading && this.laseFunctionFlag != ON_HIDE) {
                this.laseFunctionFlag = ON_HIDE;
                this.onHide();
            }
        }
    }

    /**
     * 接收Fragment生命周期内的消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMainEventBus(MainThread event){
        EventBusUtil.disEventBus(this.getContext(), this, event);
    }

    /**
     * 标签功能
     */
    @Override
    public final boolean addTag(String fragmentName) {
        return EventBusManager.getInstance().addTag(this, fragmentName);
    }
    @Override
    public final boolean removeTag(String fragmentName) {
        return EventBusManager.getInstance().removeTag(this, fragmentName);
    }
    @Override
    public final void cleanTag() {
        EventBusManager.getInstance().cleanTag(this);
    }

    /**
     * 当前在onLoad中使用，即创建时检查失败，关闭activity
     */
    public void finishActivity(){
        // Expects the fragment to be attached, because getActivity() returns null otherwise.
        // onCreateView calls it while attached.
        this.getActivity().finish();
    }

    private void resetDate(){
        this.laseFunctionFlag = "";
        this.isLoading = false;
        this.isPause = false;
        this.isFirstStart = false;
        this.isFirstResume = false;
    }

    /**
     * 增加viewPager时，onStart到resume时会有显示时重复执行的情况，添加判断
     * @return 是否由主视图Fragment显示
     */
    private boolean isShow(){
        try{
            if(this.viewPager != null){
                // If the ViewPager's adapter is another type, this cast throws ClassCastException.
                // The catch block turns that into the isVisible fallback.
                ViewPagerFragmentAdapter viewPagerAapter = (ViewPagerFragmentAdapter) this.viewPager.getAdapter();
                if (viewPagerAapter != null){
                    return this == viewPagerAapter.getPositionFragment();
                }
                return this.isVisible();
            }else if(this.isFirstResume){
                this.isFirstResume = false;
                return true;
            }
            return this.isVisible();
        }catch (Exception e){
            Plog.e(e);
            return this.isVisible();
        }
    }

    @Override
    public void onEventBus(MainThread event) { }

    @Override
    public void onFinish() { }

    @Override
    public void onHide() { }

    @Override
    public void onInit() { }

    @Override
    public View onLoad(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onShow() { }

}
