/*
 * Shows a paged list of the users the current user follows, and lets a row unfollow. Every data
 * change goes through the single mConcernList. The adapter is created on the first reply over that
 * same list and is only notified after that. Pull-to-refresh and onResume reset mPage to 1, and
 * load-more increments it. The reply handler clears the list only for page 1, so later pages
 * append. An unfollow goes from the adapter to Onclick, then to the presenter, and
 * onGetConcernSuccess removes the user locally.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.FollowerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 同路人: the users the current user follows and who follow back, paged; the centre icon of a row
 * unfollows that user.
 */
public class FollowerAty extends BaseActivity<FollowerAty, FollowerPresenter> {
    private RecyclerView rvOrder;
    private MaterialRefreshLayout mrlRefresh;
    private TextView title;
    private TextView tv_nodata;
    /**
     * The page last requested, starting at 1. getFollowerListSuccess reads it to decide whether to
     * replace or append.
     */
    private int mPage = 1;
    private final List<FollowerBean.DataBean.ConcernsBean> mConcernList = new ArrayList<>();
    private FollowerAdapter mAdapter;

    @Override
    protected FollowerPresenter initPresenter() {
        return new FollowerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.fellow_traveler, "", false, 0, null);
        title = (TextView) findViewById(R.id.title);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        // This screen reuses the activity_my_route layout, so that layout's own title row is
        // hidden.
        title.setVisibility(View.GONE);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.getFollowerList(mPage);
                // The spinner is closed as soon as the request is sent. The list updates when the
                // reply arrives.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                mPresenter.getFollowerList(mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page, so earlier appended pages are
        // discarded.
        mPage = 1;
        mPresenter.getFollowerList(mPage);
    }

    public void getFollowerListSuccess(FollowerBean.DataBean dataBean) {
        // Page 1 replaces the list and later pages append. For example, page 1 with 10 rows then
        // page 2 with 5 rows gives 15.
        if (mPage == 1) {
            mConcernList.clear();
        }
        mConcernList.addAll(dataBean.getConcerns());
        tv_nodata.setVisibility(mConcernList.isEmpty() ? View.VISIBLE : View.GONE);
        rvOrder.setVisibility(mConcernList.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is built once and holds mConcernList itself, so later changes only need a
        // notify.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(this));
            rvOrder.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.shape_rect_stroke));
            mAdapter = new FollowerAdapter(this, mConcernList, R.layout.item_follower, FollowerPresenter.TYPE_FELLOW_TRAVELER);
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A more flag of 0 turns load-more off, and any other value keeps it on.
        mrlRefresh.setLoadMore(dataBean.getMore() != 0);
    }

    /**
     * From a row's centre icon (FollowerAdapter): type 2 unfollows the user.
     */
    public void Onclick(int uid, int type) {
        mPresenter.getConCern(uid, type);
    }

    /**
     * 取消关注成功: the user is no longer a fellow traveller.
     */
    public void onGetConcernSuccess(int f_uid) {
        // Iterates backwards so that removing an entry does not shift entries not yet checked. For
        // example, ids [5,7,5] with f_uid 5 remove index 2, then index 0, leaving [7].
        for (int i = mConcernList.size() - 1; i >= 0; i--) {
            if (mConcernList.get(i).getUser_id() == f_uid) {
                mConcernList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Shows the empty text once the last followed user is removed.
        tv_nodata.setVisibility(mConcernList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
