/*
 * Lists the drivers the user follows or has favored, chosen by the "type" extra, and pages through
 * them with ConcernedPresenter. onResume sets the title for the type and loads page 1,
 * pull-to-refresh and load-more request further pages, and getFollowerListSuccess merges each
 * response into mConcernList, which the adapter shares. Onclick forwards a user id and type to the
 * presenter's getConCern, and onGetConcernSuccess removes the rows whose user id matches the id
 * reported back.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.ConcernedPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConvernedAty extends BaseActivity<ConvernedAty, ConcernedPresenter> implements View.OnClickListener {
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    TextView title;
    TextView tv_nodata;
    private int mPage = 1;
    private List<FollowerBean.DataBean.ConcernsBean> mConcernList = new ArrayList<FollowerBean.DataBean.ConcernsBean>();
    private FollowerAdapter mAdapter;
    /**
     * 1 selects the followed list and 2 the favored list; the value goes to every request and,
     * once, to the adapter.
     */
    int  type=1;

    @Override
    protected void initView() {
        super.initView();
        title=(TextView)findViewById(R.id.title);
        tv_nodata=(TextView)findViewById(R.id.tv_nodata);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        // The layout's own title view is hidden because the title is set through setTitle instead.
        title.setVisibility(View.GONE);
    }

    @Override
    protected ConcernedPresenter initPresenter() {
        return new ConcernedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume; a type other than 1 or 2 sets no title but is still sent to the
        // presenter.
        type=getIntent().getIntExtra("type", 1);
        if(type==1){
            setTitle(R.string.myconcerned, "", false, 0, null);
        }else if(type==2){
            setTitle(R.string.favored, "", false, 0, null);
        }

        mPage = 1;
        mPresenter.getFollowerList(type, mPage);
    }

    /**
     * 获取关注/收藏司机司机列表
     */
    public void getFollowerListSuccess(FollowerBean.DataBean dataBean) {
        if (mPage == 1) {
            mConcernList.clear();
        }
        // A null or empty response shows the no-data view only when no rows are loaded.
        if (dataBean != null && dataBean.getConcerns().size() > 0) {
            mConcernList.addAll(dataBean.getConcerns());
            tv_nodata.setVisibility(View.GONE);
            rvOrder.setVisibility(View.VISIBLE);
        } else if (mConcernList.isEmpty()) {
            tv_nodata.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        }
        // The adapter is built on the first response and keeps the type it was given then; later
        // responses only notify it.
        if(mAdapter==null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL,R.drawable.shape_rect_stroke));
            mAdapter=new FollowerAdapter(this,mConcernList,R.layout.item_follower,type);
            rvOrder.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // A "more" value of 0, or a null response, turns load-more off.
        mrlRefresh.setLoadMore(dataBean == null || dataBean.getMore() == 0 ? false : true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on mrlRefresh being assigned in initView during super.onCreate, before this
        // line runs.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Unlike CommonRouteAty, refresh does not clear the list here; the page-1 response
                // clears it.
                mPage = 1;
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only once rows exist, so load-more on an empty list asks for
                // the current page again.
                if (mConcernList.size() > 0) {
                    mPage++;
                }
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });

    }

    @Override
    public void onClick(View view) {
    }
    /**
     * The uid and type are passed to the presenter unchanged; this activity reacts only when
     * onGetConcernSuccess is called.
     */
    public void Onclick(int uid,int type){
        mPresenter.getConCern(uid,type);
    }

    /**
     * 取消关注成功
     */
    public void onGetConcernSuccess(int f_uid) {
        // Each row whose user id equals f_uid is removed, and the adapter is notified after each
        // removal.
        for(int i=0;i<mConcernList.size();i++){
            if(mConcernList.get(i).getUser_id()==f_uid){
                mConcernList.remove(mConcernList.get(i));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
