/*
 * Shows a listening-content tab in one of two ways. onCreateView checks the CPU name and SDK
 * version. On a 64-bit ARM CPU at version 5 or above, it loads a web page in a WebView and
 * returns. Otherwise it hides the WebView and builds native grids and a paging list. The native
 * path picks either the category-grid layout or the child tag grid plus album list, based on
 * Controller's old-main-mode flag. Child tag clicks, refresh and load-more all call getAlbums with
 * the shared page counter and the current album name.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selravan.kids.R;
import com.selravan.kids.activities.XmlyOldTagListActivity_;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.view.PullRefreshListView;

import common.utils.CPUUtil;
import common.utils.MyLogger;

import java.util.HashMap;
import java.util.Map;

public class XiMaLaYaFragment extends Fragment implements PullRefreshListView.PullRefreshListener {
    PullRefreshListView listView;
    XMLYAdapter listViewAdapter;
    LinearLayout child_list_ll;
    LinearLayout old_list_ll;

    private WebView webView;
    private XmlyOldCategoryAdapter categoryAdapter;
    private XmlyChildTagAdapter childTagAdapter;
    private XmlyOldTagAdapter tagAdapter;
    /**
     * The main category sent with a tag click to the tag-list activity. It starts at 7 and is
     * replaced whenever a main category is clicked.
     */
    private long oldCategoryID = 7;

    private String mCurrentAlbumName;//当前专辑名称

    /**
     * A 1-based page counter shared by tag clicks, refresh and load-more.
     */
    private int mCurrentPagerNum = 1;
    Map<String, String> map;
    private AppDefault appDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so map exists by the time initChildModeData or
        // getOldXmlyTags clears it.
        map = new HashMap<>();
        appDefault = new AppDefault();
        // The default album name used until a child tag is tapped.
        mCurrentAlbumName = "新妈听听看";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ximalaya, null);
        webView = (WebView) view.findViewById(R.id.webview);

        String cpuName = CPUUtil.getCpuName();
        String sdkVersion = CPUUtil.getSdkVersion();

        webView.getSettings().setJavaScriptEnabled(true);
        // Returning false lets the WebView load clicked links itself instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // 64 位 CPU 且版本号 5 及以上时直接加载网页
        if (sdkVersion != null && !sdkVersion.isEmpty()) {
            // Only the part before the first '.' is parsed: "7.1" gives 7 and "10" gives 10. A
            // non-numeric leading part throws NumberFormatException.
            boolean isOver5 = Integer.parseInt(sdkVersion.split("\\.")[0]) >= 5 ? true : false;
            // Both operands are already computed, so the non-short-circuit & gives the same result
            // as &&.
            if (cpuName.startsWith("AArch64") & isOver5) {
                webView.setVisibility(View.VISIBLE);
                // The page chosen follows the same old-main-mode flag that initData uses on the
                // native path.
                String url = Controller.getInstance().isOldMainMode()
                        ? "http://m.lrts.me/aged?referer=YOUR_REFERER_ID"
                        : "http://m.lrts.me/book/category/6?name=少儿天地&referer=YOUR_REFERER_ID";
                webView.loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                // Returning here skips initView and initData, so the list, the adapters and both
                // layouts stay unset on this path.
                return view;
            }
        }

        webView.setVisibility(View.GONE);
        initView(view);
        initData();

        return view;
    }

    private void initData() {
        if (Controller.getInstance().isOldMainMode()) {
            initOldModeData();
        } else {
            initChildModeData();
        }
    }

    private void initView(View view) {
        child_list_ll = (LinearLayout) view.findViewById(R.id.child_list_ll);
        old_list_ll = (LinearLayout) view.findViewById(R.id.old_list_ll);
        GridView subCategoryGl = (GridView) view.findViewById(R.id.sub_category_gl);
        GridView categoryGl = (GridView) view.findViewById(R.id.category_gl);
        GridView childTagsGl = (GridView) view.findViewById(R.id.child_tags_gl);
        // The list allows load-more but not refresh. This fragment receives both callbacks as its
        // PullRefreshListener.
        listViewAdapter = new XMLYAdapter(getActivity());
        listView = (PullRefreshListView) view.findViewById(R.id.program_list);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setPullRefreshListener(this);
        listView.setAdapter(listViewAdapter);
        childTagAdapter = new XmlyChildTagAdapter(getContext());
        categoryAdapter = new XmlyOldCategoryAdapter(getContext());
        tagAdapter = new XmlyOldTagAdapter(getContext());
        // Clicking a main category stores its ID, so a later tag click can pass it on to the
        // tag-list activity.
        categoryAdapter.setOnMainCategoryClickListenr(new XmlyOldCategoryAdapter.OnMainCategoryClickListenr() {
            @Override
            public void OnMainCategoryClick(long categoryID) {
                // 设置主分类查出标签
                oldCategoryID = categoryID;
                getOldXmlyTags(categoryID);
            }
        });

        tagAdapter.setOnTagClickListenr(new XmlyOldTagAdapter.OnTagClickListenr() {
            @Override
            public void OnTagClick(String tagName, String tagImgUrl) {
                // The receiving activity must read these exact extra keys; categoryID is put as a
                // long.
                Intent intent = new Intent(getActivity(), XmlyOldTagListActivity_.class);
                intent.putExtra("tagName", tagName);
                intent.putExtra("tagImgUrl", tagImgUrl);
                intent.putExtra("categoryID", oldCategoryID);
                getActivity().startActivity(intent);
            }
        });
        childTagAdapter.setOnTagClickListenr(new XmlyChildTagAdapter.OnTagClickListenr() {
            @Override
            public void OnTagClick(String tagName) {
                // The tapped tag becomes the current album name, so later refresh and load-more
                // query the same tag. The page counter is passed as it stands.
                mCurrentAlbumName = tagName;
                if (listViewAdapter != null) {
                    listViewAdapter.clearData();
                }
                getAlbums(tagName, mCurrentPagerNum);
            }
        });
        listViewAdapter.setOnItemClickListener(new XMLYAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String albumID, String albumName, long totalNum) {

            }
        });

        subCategoryGl.setAdapter(tagAdapter);
        categoryGl.setAdapter(categoryAdapter);
        childTagsGl.setAdapter(childTagAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 老年模式显示分类布局
     */
    private void initOldModeData() {
        // Old mode shows the category grids and hides the child list layout.
        child_list_ll.setVisibility(View.GONE);
        old_list_ll.setVisibility(View.VISIBLE);
    }


    private void getOldXmlyTags(long categoryID) {
        map.clear();
    }




    /**
     * 儿童模式设置listview数据
     */
    private void initChildModeData() {
        Map paramsMap = new HashMap();

        // Child mode shows the tag grid and album list; its first request uses an empty tag.
        child_list_ll.setVisibility(View.VISIBLE);
        old_list_ll.setVisibility(View.GONE);
        map.clear();
        getAlbums("", mCurrentPagerNum);
    }


    private void getAlbums(String mCurrentTag, int pageNum) {
        MyLogger.kLog().i("getAlbumsTagName:" + mCurrentTag);
    }


    @Override
    public void onRefresh() {
        // Steps back one page but never below 1. For example, page 3 gives 2, and page 1 gives 0,
        // which is clamped to 1.
        mCurrentPagerNum = mCurrentPagerNum - 1 <= 0 ? 1 : mCurrentPagerNum - 1;
        getAlbums(mCurrentAlbumName, mCurrentPagerNum);
    }

    @Override
    public void onLoadMore() {
        // Advances the counter before the request, so page 1 becomes 2 and page 2 is requested.
        mCurrentPagerNum += 1;
        getAlbums(mCurrentAlbumName, mCurrentPagerNum);
    }
}
