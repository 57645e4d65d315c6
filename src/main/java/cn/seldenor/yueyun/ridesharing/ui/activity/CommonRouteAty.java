/*
 * Shows the user's saved common routes in a swipeable, paged list backed by CommonRoutePresenter.
 * The is_driver flag comes from shared preferences and is passed to every list request and to the
 * adapter. onResume and pull-to-refresh load page 1, load-more asks for the next page, and each
 * response lands in onGetCommonrouteListSuccess, which resets or appends to mRouteList. A swipe
 * delete asks for confirmation, then calls the presenter's deleteRoute with the row position, and
 * the presenter reports back through deleteRouteSuccess, which removes that row.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRoute2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.CommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonRouteAty extends BaseActivity<CommonRouteAty, CommonRoutePresenter> implements View.OnClickListener {

    HeadLayout mHlHead;
    SwipeMenuRecyclerView rvOrder;
    TextView add_common_route;
    MaterialRefreshLayout mrlRefresh;
    TextView tv_nodata;

    private CommonRoute2Adapter mCommonAdapter;
    /**
     * The page the next request asks for; a response arriving while this is 1 replaces the list
     * instead of appending.
     */
    private int mPage = 1;
    /**
     * Holds every loaded page in order and is shared with the adapter, so changes here show after
     * a notify.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mRouteList = new ArrayList<CommonrouteBean.DataBean.RouteBean>();
    /**
     * 0 unless the "is_driver" preference says otherwise, read once in initView.
     */
    int  is_driver=0;

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from the first page on every resume, including the return from
        // AddCommonRouteAty.
        mPage = 1;
        mPresenter.getCommonrouteList(mPage,is_driver);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        rvOrder = (SwipeMenuRecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        add_common_route=(TextView)findViewById(R.id.add_common_route);
        tv_nodata=(TextView)findViewById(R.id.tv_nodata);
        add_common_route.setOnClickListener(this);
        is_driver= (int) SPUtils.get(this,"is_driver",0);
        mHlHead.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header label toggles: "编辑" opens the right menu of row 0 only and switches
                // to "完成"; "完成" closes the open menu and switches back; any other label does
                // nothing.
                if("编辑".equals(mHlHead.getRightTextView().getText().toString())) {
                    rvOrder.smoothOpenRightMenu(0);
                    mHlHead.setRightText("完成");
                } else { if("完成".equals(mHlHead.getRightTextView().getText().toString())) {
                        rvOrder.smoothCloseMenu();
                        mHlHead.setRightText("编辑");
                    }
                }
            }
        });
        //侧滑
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext())
                        .setBackgroundDrawable(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(120)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        rvOrder.setSwipeMenuCreator(mSwipeMenuCreator);

        OnSwipeMenuItemClickListener mMenuItemClickListener = new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {

                AlertDialog.Builder builder=new AlertDialog.Builder(CommonRouteAty.this);
                builder.setMessage("你确定删除该常用路线吗");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteRoute(mRouteList.get(adapterPosition).getId(),adapterPosition);
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        };
        rvOrder.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Rows are cleared and the adapter notified before the request, so stale rows
                // vanish at once. The refresh spinner is stopped right away, not when the response
                // arrives.
                mPage = 1;
                mRouteList.clear();
                if (mCommonAdapter != null) {
                    mCommonAdapter.notifyDataSetChanged();
                }
                mPresenter.getCommonrouteList(mPage,is_driver);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are loaded. With an empty list, load-more
                // re-requests the current page: after page 1 returns rows it asks for page 2, but
                // with no rows it asks for page 1 again.
                if(mRouteList.size()>0){
                    mPage++;
                }
                mPresenter.getCommonrouteList(mPage,is_driver);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    /**
     * 删除常用路线成功
     */
    public void deleteRouteSuccess(int position){
        // position must still index mRouteList as it was when the delete was confirmed.
        mRouteList.remove(position);
        mCommonAdapter.notifyDataSetChanged();
        // Deleting the last row switches to the no-data view.
        if(mRouteList.size()==0){
            tv_nodata.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        }

    }
    /**
     * A null or empty route list keeps the rows already loaded, and the no-data view appears only
     * when mRouteList is empty. For example, an empty page 3 leaves pages 1 and 2 visible.
     */
    public void onGetCommonrouteListSuccess(CommonrouteBean.DataBean dataBean) {
        if(mPage==1){
            mRouteList.clear();
        }
        if(dataBean.getRoute()!= null&&dataBean.getRoute().size()>0){
            mRouteList.addAll(dataBean.getRoute());
            tv_nodata.setVisibility(View.GONE);
            rvOrder.setVisibility(View.VISIBLE);
        }else if(mRouteList.isEmpty()){
            tv_nodata.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        }

        // The log reports the running total across pages, not this response's count.
        Log.i("starttime", "mRouteList: "+mRouteList.size());
        // The adapter is built on the first response and shares mRouteList, so later changes only
        // need a notify.
        if(mCommonAdapter==null){
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mCommonAdapter=new CommonRoute2Adapter(getBaseContext(),mRouteList,is_driver);
            rvOrder.setAdapter(mCommonAdapter);
        }else{
            mCommonAdapter.notifyDataSetChanged();
        }
        // A "more" of 0 turns load-more off, and any other value turns it on.
        mrlRefresh.setLoadMore(dataBean.getMore()==0?false:true);
    }


    @Override
    protected CommonRoutePresenter initPresenter() {
        return new CommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_common_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_common_route) {
            // This activity is not finished, so returning to it runs onResume and reloads page 1
            // with the new route.
            startActivity(new Intent(this,AddCommonRouteAty.class));
        }

    }


}
