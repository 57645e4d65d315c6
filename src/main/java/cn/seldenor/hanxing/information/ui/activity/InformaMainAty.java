/*
 * Shows a news screen with an auto-turning image carousel on top and a paged, pull-to-refresh list
 * below. The screen asks InformaMainPresenter for data, and the presenter answers through
 * getSlideshowSuccess and getInformainListSuccess. mPage and informaList are shared between the
 * refresh listener and the list callback: page 1 replaces the rows and later pages append to them.
 * Like and collect taps go through the presenter and come back to success callbacks, which change
 * the row's counts and flags and then redraw only that row.
 */
package cn.seldenor.hanxing.information.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.utils.GlideLoaderManagerUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.hanxing.information.R;
import cn.seldenor.hanxing.information.adapter.InformMainAdapter;
import cn.seldenor.hanxing.information.base.BaseRecyclerAdapter;
import cn.seldenor.hanxing.information.bean.InforMainListDataBean;
import cn.seldenor.hanxing.information.bean.InformLikeAndCollectBean;
import cn.seldenor.hanxing.information.bean.SlideshowBean;
import cn.seldenor.hanxing.information.presenter.InformaMainPresenter;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hy.router.Router;

import java.util.ArrayList;
import java.util.List;

public class InformaMainAty extends BaseActivity<InformaMainAty, InformaMainPresenter> implements View.OnClickListener {
    /**
     * Intent extra key for the carousel choice; initData reads it with a default of 0.
     */
    private static final String INPUT_TAG = "input_tag";
    private ConvenientBanner mConvenientBanner;
    private TextView mInformainSearch;
    private RecyclerView mRvInformain;
    /**
     * The adapter is built over this same list object, so it is changed in place and the adapter
     * is told through notifyDataSetChanged.
     */
    List<InforMainListDataBean.DataEntity.ListEntity> informaList = new ArrayList<>();
    /**
     * Null until the first carousel callback; each callback replaces it with a fresh list.
     */
    List<SlideshowBean.DataBean.BannerBean> bannerDataList;
    private InformMainAdapter mInformMainAdapter;
    private TextView mTvNodata;
    private MaterialRefreshLayout mRefresh;
    /**
     * Number of the last list page asked for: refresh resets it to 1 and load-more adds one.
     */
    private int mPage = 1;

    /**
     * Starts this screen; input_tag picks which carousel set initData asks for.
     */
    public static void startInformaMainAty(Context context, int input_tag) {
        Intent intent = new Intent(context, InformaMainAty.class);
        intent.putExtra(INPUT_TAG, input_tag);
        context.startActivity(intent);
    }

    @Override
    protected InformaMainPresenter initPresenter() {
        return new InformaMainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_informain;
    }

    @Override
    protected void initView() {
        super.initView();
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        mInformainSearch = (TextView) findViewById(R.id.tv_informain_search);
        mRvInformain = (RecyclerView) findViewById(R.id.rv_informain);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh_informain);

        mInformainSearch.setOnClickListener(this);
        // The "more" icon in the title bar only shows a toast.
        setTitle(R.string.informa_title_name, "", false, R.mipmap.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastSingleUtil.showShort(InformaMainAty.this);
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        // Tag 0 asks for slideshow type 2 and tag 1 for type 1; any other value asks for no
        // carousel, so the banner gets no pages.
        int inputTag = getIntent().getIntExtra(INPUT_TAG, 0);
        if (inputTag == 0) {
            mPresenter.getSlideshow(2);
        } else if (inputTag == 1) {
            mPresenter.getSlideshow(1);
        }

        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting before the request makes getInformainListSuccess see page 1, so it
                // clears the old rows instead of appending to them.
                mPage = 1;
                mPresenter.getInformaListData(mPage);
                // The spinner is stopped as soon as the request is sent, not when the response
                // arrives.
                mRefresh.finishRefresh();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // While the list is empty the page is not advanced, so load-more cannot skip ahead
                // of a page 1 that had no rows.
                if (informaList.size() > 0) {
                    mPage++;
                    mPresenter.getInformaListData(mPage);
                }
                mRefresh.finishRefreshLoadMore();
            }
        });
        // The first load asks for page 1, which matches the starting value of mPage.
        mPresenter.getInformaListData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns every 5000 ms; starting here and stopping in onPause keeps it turning only while
        // the screen is visible.
        mConvenientBanner.startTurning(5000);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mConvenientBanner.stopTurning();
    }
    private void initImageLoader() {
        // Each page gets its own LocalImageHolderView; the indicator pair is the unselected
        // drawable and then the focused one.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerDataList)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes bannerDataList, the same list that was passed to
                        // setPages.
                        SlideshowBean.DataBean.BannerBean bannerBean = bannerDataList.get(position);
                        // Only banners with is_redirect equal to 1 open a page; a tap on any other
                        // banner does nothing.
                        if (bannerBean.getIs_redirect() == 1) {
                            // The router result is cast to an Intent, and type 100 is passed along
                            // with the banner's url, title and content.
                            Intent intent = (Intent) Router.invoke(InformaMainAty.this, "activity://app.AboutAty");
                            intent.putExtra("type", 100);
                            intent.putExtra("url", bannerBean.getUrl());
                            intent.putExtra("title", bannerBean.getTitle());
                            intent.putExtra("content", bannerBean.getContent());
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The search field only shows a toast.
        if (viewId == R.id.tv_informain_search) {//--------------搜索点击事件
            ToastSingleUtil.showShort(this);
        }
    }

    //--------------获取顶部轮播图的数据
    public void getSlideshowSuccess(SlideshowBean.DataBean dataBean) {
        // A fresh list on every callback, then the banner pages are rebuilt from it.
        bannerDataList = new ArrayList<>();
        bannerDataList.addAll(dataBean.getBanner());
        initImageLoader();
    }
    //--------------获取热点资讯的数据
    public void getInformainListSuccess(InforMainListDataBean.DataEntity dataBean) {
        // A non-empty page either replaces the rows (page 1) or is appended to them. For example,
        // page 1 with 10 rows and then page 2 with 10 rows gives 20; a refresh brings it back to
        // 10. An empty or null result shows the no-data text but keeps the existing rows.
        if (dataBean != null && dataBean.getList().size() > 0) {
            if (mPage == 1) {
                informaList.clear();
            }
            informaList.addAll(dataBean.getList());
            mTvNodata.setVisibility(View.GONE);
            mRvInformain.setVisibility(View.VISIBLE);
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first list callback; later callbacks only notify it.
        if (mInformMainAdapter == null) {
            mRvInformain.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mInformMainAdapter = new InformMainAdapter(this, informaList, R.layout.item_informain_rv);
            mRvInformain.setAdapter(mInformMainAdapter);
        } else {
            mInformMainAdapter.notifyDataSetChanged();
        }
        // Load-more stays on only while the server's more flag is non-zero; no data turns it off.
        mRefresh.setLoadMore(dataBean == null || dataBean.getMore() == 0 ? false : true);
        // The item listener is set again on every callback, and it only shows a toast.
        mInformMainAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                ToastSingleUtil.showShort(InformaMainAty.this, "触发了OnItemClick事件");
            }
        });
    }
    //--------------(取消)点赞成功的回调
    public void operationLikeAndCollectSuccess(int type, InformLikeAndCollectBean.DataEntity dataBean, InforMainListDataBean.DataEntity.ListEntity listentity, int position) {
        // Type 1 is collect and any other type is like. The count goes up by one and the flag is
        // set locally, then only that row is redrawn.
        if(type==1){//收藏成功
            ToastSingleUtil.showShort(this,"收藏成功");
            listentity.setCollect_num(listentity.getCollect_num() + 1);
            listentity.setIs_collect(1);
        }else{//点赞成功
            ToastSingleUtil.showShort(this,"点赞成功");
            listentity.setZan_num(listentity.getZan_num() + 1);
            listentity.setIs_zan(1);
        }
        mInformMainAdapter.notifyItemDataSetChanged(position, listentity);
    }
    /**
     * The reverse of the success case: the count goes down by one and the flag is cleared, for
     * collect (type 1) or like.
     */
    public void cancelLikeAndCollectSuccess(int type, InformLikeAndCollectBean.DataEntity dataBean,InforMainListDataBean.DataEntity.ListEntity listentity,int position) {
        if(type==1){//取消收藏
            ToastSingleUtil.showShort(this,"取消收藏");
            listentity.setCollect_num(listentity.getCollect_num() - 1);
            listentity.setIs_collect(0);
        }else{//取消点赞
            ToastSingleUtil.showShort(this,"取消点赞");
            listentity.setZan_num(listentity.getZan_num() - 1);
            listentity.setIs_zan(0);
        }
        mInformMainAdapter.notifyItemDataSetChanged(position, listentity);
    }
    // --------(取消)点赞或者收藏,操作完成后更新item
    public void operationLikeAndCollectOnclick(int type,InforMainListDataBean.DataEntity.ListEntity listentity,int position){
        mPresenter.operationLikeAndCollect(type,listentity,position);
    }
    /**
     * The result comes back through cancelLikeAndCollectSuccess with the same entity and position.
     */
    public void cancelLikeAndCollectOnclick(int type,InforMainListDataBean.DataEntity.ListEntity listentity,int position){
        mPresenter.cancelLikeAndCollect(type,listentity,position);
    }

    //顶部轮播图的数据类及加载图片
    public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the page size, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {
            GlideLoaderManagerUtils.loadImage(InformaMainAty.this, data.getImg(), imageView, 1);
        }
    }
}
