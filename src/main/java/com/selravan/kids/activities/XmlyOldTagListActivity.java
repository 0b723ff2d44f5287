/*
 * Shows one tag's album list. setupView reads the tag name, image URL and category id from the
 * launching intent, then initView fills the header, attaches an XMLYAdapter to the pull list and
 * requests page 1. mCurrentPagerNum tracks the page: onLoadMore moves it forward and onRefresh
 * moves it back, and each passes the new number to getAlbumFromNet.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.mvp.seetheworld.XMLYAdapter;
import com.selravan.kids.view.PullRefreshListView;
import com.selravan.kids.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xmly_old_tag)
public class XmlyOldTagListActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {


    @ViewById(R.id.title_tv)
    TextView name_tv;
    @ViewById(R.id.tag_image_sdv)
    SimpleDraweeView tag_image_sdv;
    @ViewById(R.id.title_bar_title_tv)
    TextView title_bar_title_tv;


    private String tagName;
    private String tagImgUrl;
    private long categoryID;

    private XMLYAdapter albumListAdapter;

    Map<String, String> map;

    @ViewById(R.id.tag_list)
    PullRefreshListView tag_list;

    /**
     * Starts at 1 to match the first getAlbumFromNet(1) call in initView.
     */
    private int mCurrentPagerNum = 1;

    @AfterViews
    void setupView() {
        //读取分类信息
        Intent intent = getIntent();
        tagName = intent.getStringExtra("tagName");
        tagImgUrl = intent.getStringExtra("tagImgUrl");
        // categoryID falls back to 7 when the intent carries no such extra.
        categoryID = intent.getLongExtra("categoryID", 7);
        map = new HashMap<String, String>();

        initView();

        initTitle();

    }

    private void initTitle() {
        title_bar_title_tv.setText("听一听");
    }

    private void initView() {
        //名字
        name_tv.setText(tagName);
        //图片
        Uri uri = Uri.parse(tagImgUrl);
        tag_image_sdv.setImageURI(uri);
        //专辑列表
        albumListAdapter = new XMLYAdapter(this);
        tag_list.setAdapter(albumListAdapter);
        tag_list.setPullRefreshListener(this);

        // Only loading more at the end of the list is turned on; the list's pull-to-refresh
        // setting is off.
        tag_list.setCanLoadMore(true);
        tag_list.setCanRefresh(false);

        //item的的点击事件
        albumListAdapter.setOnItemClickListener(new XMLYAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String albumTitle, String albumImgUrl, long albumId) {
            }
        });
        //加载第一页
        getAlbumFromNet(1);
    }

    @Override
    public void onRefresh() {
        //下拉刷新：回到上一页，最小为第一页
        mCurrentPagerNum = mCurrentPagerNum - 1 <= 0 ? 1 : mCurrentPagerNum - 1;
        // From page 3 this requests page 2; from page 1 it requests page 1 again.
        getAlbumFromNet(mCurrentPagerNum);
    }

    @Override
    public void onLoadMore() {
        //上啦加载更多
        mCurrentPagerNum = mCurrentPagerNum + 1;
        // The page grows by one for each load-more, with no upper limit in this class.
        getAlbumFromNet(mCurrentPagerNum);
    }

    private void getAlbumFromNet(final int currentPagerNum) {
    }

    //退出当前页面
    @Click(R.id.back_iv)
    void finishTheActivity() {
        this.finish();
    }


}
