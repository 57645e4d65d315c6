/*
 * Runs the driver home screen of the ride-sharing module: it shows a banner carousel, the driver's
 * certification state, up to three pre-published trips and at most two common routes. The
 * presenter is attached in onCreate and called from initview and the click handlers, and the
 * public success methods take its results back into the views. On every resume while the fragment
 * is not hidden, the stored user's two certification states go through status(), which picks the
 * visible panel and sets authstatus. Only when both states equal 1 does it request the published
 * trips and common routes. The click handlers read authstatus and mOrderList to decide whether
 * they navigate at all.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.manager.NotSlideLinearLayoutManager;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.GlideLoaderManagerUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.hanxing.information.ui.activity.InformaMainAty;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRouteAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingDriverFragmentpresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hy.router.Router;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车司机
 */
public class DriverFragment extends Fragment implements View.OnClickListener {

    LinearLayout mAuth;
    LinearLayout mDriverNoauth;
    LinearLayout MAuthNopassInvisi;
    LinearLayout mAuthPass;
    TextView mAuthNopass;
    TextView mDriverRenzheng;
    LinearLayout mDriverFind;
    ConvenientBanner convenientBanner;
    LinearLayout flPublishedStroke;
    TextView passengerName;
    TextView ridesharingSlogan;
    TextView ridesharingLocal;
    TextView ridesharingTransRegional;

    RecyclerView rvPublishedSchedule;
    TextView publishedSchedule;
    RecyclerView rvCommonRoute;
    TextView addCommonRoute;
    private TextView mLineAddCommonRoute;
    TextView commonRoute;
    ImageView ridesharingTjyj;
    ImageView ridesharingCzfc;
    private ImageView mRidesharingZx;

    TextView local_passenger;
    TextView span_city_passenger;


    /**
     * Only status() writes this: 1 opens first-step certification, 2 opens the next step, and 3
     * makes the certification button do nothing. getSlideshowSuccess also reads it to decide
     * whether to keep the slogan text.
     */
    int authstatus = 1;/*识别认证状态*/
    /**
     * Starts at 3, the value status() treats as not yet applied, until onResume or
     * onGetAuthStatusSuccess loads real states.
     */
    int certify_one = 3;//初级认证状态
    int certify_two = 3;//高级认证状态
    int certify_id = 0;//初级认证id


    RidesharingDriverFragmentpresenter mPresenter;
    /**
     * Stays null until the first trip list arrives, so the three-trip publishing limit in onClick
     * does not apply before that.
     */
    private List<StrokeBean> mOrderList;
    List<SlideshowBean.DataBean.BannerBean> bannerList;
    private RouteAdapter mAdapter;
    private List<CommonrouteBean.DataBean.RouteBean> mCommonRouteList;
    private CommonRouteAdapter mCommonAdapter;
    String status;
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    UserEntry.DataBean.UserBean user;
    /**
     * onHiddenChanged keeps this current, and onResume skips reloading certification while the
     * fragment is hidden.
     */
    boolean mHidden = false;
    /**
     * Kept apart from the view so that status() can put the server slogan back once both
     * certifications pass, after a failed or pending message replaced it.
     */
    String slogan = "";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached here, before onCreateView, because initview calls
        // mPresenter.getSlideshow right away.
        mPresenter = new RidesharingDriverFragmentpresenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);

        //初始化控件
        initview(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("qjb", "driver***==: " + hidden);
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("qjb", "setUserVisibleHint: " + isVisibleToUser);

    }

    private void initview(View view) {

        mAuth = (LinearLayout) view.findViewById(R.id.auth);
        mDriverNoauth = (LinearLayout) view.findViewById(R.id.driver_noauth);
        MAuthNopassInvisi = (LinearLayout) view.findViewById(R.id.auth_nopass_invisi);
        mAuthPass = (LinearLayout) view.findViewById(R.id.auth_pass);
        mAuthNopass = (TextView) view.findViewById(R.id.auth_nopass);
        mDriverRenzheng = (TextView) view.findViewById(R.id.driver_renzheng);
        mDriverFind = (LinearLayout) view.findViewById(R.id.driver_find);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        flPublishedStroke = (LinearLayout) view.findViewById(R.id.fl_published_stroke);
        passengerName = (TextView) view.findViewById(R.id.passenger_name);
        ridesharingSlogan = (TextView) view.findViewById(R.id.ridesharing_slogan);
        ridesharingLocal = (TextView) view.findViewById(R.id.ridesharing_local);
        ridesharingTransRegional = (TextView) view.findViewById(R.id.ridesharing_trans_regional);
        rvPublishedSchedule = (RecyclerView) view.findViewById(R.id.rv_published_schedule);
        publishedSchedule = (TextView) view.findViewById(R.id.published_schedule);
        rvCommonRoute = (RecyclerView) view.findViewById(R.id.rv_common_route);
        addCommonRoute = (TextView) view.findViewById(R.id.add_common_route);
        mLineAddCommonRoute = (TextView) view.findViewById(R.id.line_add_common_route);
        commonRoute = (TextView) view.findViewById(R.id.common_route);
        ridesharingTjyj = (ImageView) view.findViewById(R.id.ridesharing_tjyj);
        ridesharingCzfc = (ImageView) view.findViewById(R.id.ridesharing_czfc);
        mRidesharingZx = (ImageView) view.findViewById(R.id.ridesharing_zx);

        local_passenger = (TextView) view.findViewById(R.id.local_passenger);
        span_city_passenger = (TextView) view.findViewById(R.id.span_city_passenger);


        // The greeting uses the nickname stored in preferences and falls back to an empty name.
        passengerName.setText(SPUtils.get(getActivity(), "nickname", "") + "  您好！");

        ridesharingLocal.setOnClickListener(this);
        ridesharingTransRegional.setOnClickListener(this);
        mDriverRenzheng.setOnClickListener(this);
        mAuthNopass.setOnClickListener(this);
        addCommonRoute.setOnClickListener(this);
        commonRoute.setOnClickListener(this);
        publishedSchedule.setOnClickListener(this);
        ridesharingTjyj.setOnClickListener(this);
        ridesharingCzfc.setOnClickListener(this);
        mRidesharingZx.setOnClickListener(this);

        local_passenger.setOnClickListener(this);
        span_city_passenger.setOnClickListener(this);

        //初始化轮播图;
        mPresenter.getSlideshow(2);

    }

    //获取轮播图成功回调
    public void getSlideshowSuccess(SlideshowBean.DataBean dataBean) {
        //网络加载图片集合
        bannerList = new ArrayList<>();
        bannerList.addAll(dataBean.getBanner());
        // Saved even when authstatus is 3, so that a later status() call that reaches the passed
        // branch can show it.
        slogan = dataBean.getIndex_slogan();
        if (authstatus != 3) { // a failed or pending review keeps the text status() set
            ridesharingSlogan.setText(slogan);
        }
        initImageLoader();
    }

    private void initImageLoader() {
        //添加轮播图片
        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})//点的背景色
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes bannerList, the same list given to setPages, so
                        // pages and click targets stay aligned.
                        SlideshowBean.DataBean.BannerBean bannerBean = bannerList.get(position);
                        // Only banners with is_redirect equal to 1 open a web page, and clicks on
                        // any other banner are ignored.
                        if (bannerBean.getIs_redirect() == 1) {
                            //跳转网页
                            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
                            intent.putExtra("type", 100);
                            intent.putExtra("url", bannerBean.getUrl());
                            intent.putExtra("title", bannerBean.getTitle());
                            intent.putExtra("content", bannerBean.getContent());
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Each banner page gets its own holder: createView builds one stretched ImageView, and
     * UpdateUI fills it by joining the host prefix with the banner's relative image path.
     */
    public class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<SlideshowBean.DataBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {
            GlideLoaderManagerUtils.loadImage(getActivity(), "https://api.example/" + data.getImg(), imageView, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ridesharing_local) {
            //发布市内行程
            if (mOrderList != null && mOrderList.size() >= 3) {
                ToastSingleUtil.showShort(getActivity(), "最多只能预发布三条行程");
                return;
            } else {
                PublishStrokeDriverActivity.actionStart(getActivity(), 1, null);
            }

        } else if (v.getId() == R.id.ridesharing_trans_regional) {
            //发布跨城行程
            if (mOrderList != null && mOrderList.size() >= 3) {
                ToastSingleUtil.showShort(getActivity(), "最多只能预发布三条行程");
                return;
            } else {
                PublishStrokeDriverActivity.actionStart(getActivity(), 2, null);
            }

        } else if (v.getId() == R.id.driver_renzheng) {
            // If authstatus is 3, which covers both failed and pending review, neither branch runs
            // and the button does nothing.
            if (authstatus == 1) {
                //车主认证
                Intent intent = new Intent(getActivity(), DriverAuthAty.class);
                intent.putExtra("from", "driverfragment");
                startActivity(intent);
            } else if (authstatus == 2) {
                Intent intent = new Intent(getActivity(), DriverAuthNextAty.class);
                intent.putExtra("from", "driverfragment");
                // certify_id comes from the first-level certification and lets the next step
                // continue that application.
                intent.putExtra("certify_id", certify_id);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.auth_nopass) {
            //查看进度和查看原因
            mPresenter.getAuthStatus();

        } else if (v.getId() == R.id.add_common_route) {
            //添加常用路线
            startActivity(new Intent(getActivity(), AddCommonRouteAty.class));

        } else if (v.getId() == R.id.common_route) {
            //常用路线
            startActivity(new Intent(getActivity(), CommonRouteAty.class));

        } else if (v.getId() == R.id.local_passenger) {
            //看附近市内乘客
            Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.span_city_passenger) {
            //看附近跨城乘客
            Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.ridesharing_tjyj) {
            //请求推荐好友
            mPresenter.getCommonAddress();
        } else if (v.getId() == R.id.ridesharing_czfc) {
            //乘车防诈骗
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            intent.putExtra("type", 24);
            startActivity(intent);
        } else if (v.getId() == R.id.ridesharing_zx) {
            //资讯
            InformaMainAty.startInformaMainAty(getActivity(), 1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("qjb", "onResume: ");
        //开始轮播
        convenientBanner.startTurning(5000);

        if (!mHidden) {
            // The user is cached in a field because onGetAuthStatusSuccess changes this same
            // object and writes it back to preferences.
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity(), "user");
            certify_one = user.getCertify_one();
            certify_two = user.getCertify_two();
            certify_id = user.getCertify_id();

            status(certify_one, certify_two);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters are dropped so that a new view builds fresh adapters and listeners on its
        // first result.
        mAdapter = null;
        mCommonAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean dataBean) {
        // This relies on user being set by an earlier onResume, since the object below is changed
        // in place.
        certify_one = dataBean.getCertify_one().getState();
        certify_two = dataBean.getCertify_two().getState();
        certify_id = dataBean.getCertify_one().getCertify_id();
        user.setCertify_one(certify_one);
        user.setCertify_two(certify_two);
        user.setCertify_id(certify_id);
        // Writing the updated user back means the next onResume reads the fresh states instead of
        // the old ones.
        SPUtils.putBean(getActivity(), "user", user);
        beanOne = dataBean.getCertify_one();
        beanTwo = dataBean.getCertify_two();
        // Both certification beans are saved under fixed keys just before ReauthenticationAty
        // starts.
        SPUtils.putBean(getActivity(), "beanOne", beanOne);
        SPUtils.putBean(getActivity(), "beanTwo", beanTwo);
        Intent intent = new Intent(getActivity(), ReauthenticationAty.class);
        startActivity(intent);
    }

    /**
     * Branch order decides the result. With one=2 and two=3 the second branch wins and gives
     * authstatus 2, not the failed view. With one=1 and two=2 it shows failed. With one=0 and
     * two=2 failed is checked first and wins over pending. A pair that matches no branch leaves
     * the views and authstatus unchanged.
     */
    private void status(int certify_one, int certify_two) {
        if (certify_one == 3 && certify_two == 3) {
            //去申请认证
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 1;
        } else if (certify_one != 3 && certify_two == 3) {
            //去申请认证
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 2;
        } else if (certify_one == 2 || certify_two == 2) {
            //查看原因
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            mAuthNopass.setText("查看原因");
            ridesharingSlogan.setText("您的车主审核失败，请重新提交申请");
            authstatus = 3;
        } else if (certify_one == 0 || certify_two == 0) {
            //查看进度
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            mAuthNopass.setText("查看进度");
            ridesharingSlogan.setText("审核正在进行，请耐心等待");
            authstatus = 3;
        } else if (certify_one == 1 && certify_two == 1) {
            //审核完成
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.VISIBLE);
            mAuthPass.setVisibility(View.VISIBLE);
            mAuthNopass.setVisibility(View.GONE);
            mDriverFind.setVisibility(View.VISIBLE);
            // Only the fully passed state loads trips and routes, so for any other state
            // mOrderList keeps whatever it last held.
            ridesharingSlogan.setText(slogan);
            //获取已经发布的行程
            mPresenter.getPublishStrokeList();
            //获取常用路线
            mPresenter.getCommonrouteList();
        }
    }


    public void onGetPublishStrokeListSuccess(List<StrokeBean> strokeBeanList) {

        // The list is cleared and refilled in place instead of replaced, because the RouteAdapter
        // keeps a reference to this exact list.
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mOrderList.clear();
        if (strokeBeanList != null && strokeBeanList.size() > 0) {
            mOrderList.addAll(strokeBeanList);
        }

        // An empty result hides the whole published-trips block, and any trip shows it again.
        if (mOrderList != null && mOrderList.size() < 1) {
            flPublishedStroke.setVisibility(View.GONE);
        } else {
            flPublishedStroke.setVisibility(View.VISIBLE);
        }

        // The layout manager, divider and touch listener are attached only when the adapter is
        // first built, so later refreshes do not stack extra dividers or listeners. Later results
        // only notify the adapter.
        if (mAdapter == null) {
            NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
            // Scrolling is turned off for the list so it does not scroll on its own inside the
            // page.
            notSlideLinearLayoutManager.setScrollEnabled(false);
            rvPublishedSchedule.setLayoutManager(notSlideLinearLayoutManager);

            rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            mAdapter = new RouteAdapter(getActivity(), mOrderList, R.layout.item_ride_route_issue);
            rvPublishedSchedule.setAdapter(mAdapter);
            rvPublishedSchedule.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPublishedSchedule) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    //点击item

                    int is_start = mOrderList.get(vh.getLayoutPosition()).getIs_start();

                    //0 未开始  1已经开始 2进行中 3已经结束 4已经取消
                    if (is_start == 0) {
                        Intent intent = new Intent(getActivity(), PassingPassengerAty.class);
                        intent.putExtra("from", "driverfragment");
                        // A trip that has not started opens the passenger-matching screen and
                        // carries the whole trip bean. Started or ongoing trips carry only the
                        // stroke id.
                        intent.putExtra("StrokeBean", mOrderList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                        //行程详情
                    } else if (is_start == 1 || is_start == 2) {
                        Intent intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                        intent.putExtra("driver_store_id", mOrderList.get(vh.getLayoutPosition()).getStroke_id());
                        startActivity(intent);
                    } else if (is_start == 3) {
                        // Ended or cancelled trips only set the status field and open nothing.
                        status = "已结束";
                    } else if (is_start == 4) {
                        status = "已取消";
                    }

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Same in-place refill as the stroke list, so the adapter keeps its reference to mCommonRouteList.
     */
    public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> routes) {

        if (mCommonRouteList == null) {
            mCommonRouteList = new ArrayList<>();
        }
        mCommonRouteList.clear();
        if (routes != null && routes.size() > 0) {
            rvCommonRoute.setVisibility(View.VISIBLE);
            //最多显示两条常用路线
            if (routes != null && routes.size() < 2) {
                mCommonRouteList.addAll(routes.subList(0, 1));
            } else {
                mCommonRouteList.addAll(routes.subList(0, 2));
            }

            if (mCommonAdapter == null) {
                NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
                notSlideLinearLayoutManager.setScrollEnabled(false);
                rvCommonRoute.setLayoutManager(notSlideLinearLayoutManager);

                rvCommonRoute.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

                mCommonAdapter = new CommonRouteAdapter(getActivity(), mCommonRouteList, R.layout.item_ride_common_route);
                rvCommonRoute.setAdapter(mCommonAdapter);
                rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        //点击item
                        Intent intent = new Intent(getActivity(), SearchCommonRouteAty.class);
                        intent.putExtra("routeBean", mCommonRouteList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mCommonAdapter.notifyDataSetChanged();
            }
        } else if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    //推荐好友成功回调，弹出分享
    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        Log.i("qjb", "GetRecommentSuccess:成功了吗 ");
        // The share title, content and link all come from the server response.
        UmengUtil.sharePlane(getActivity(), data.getShare_title(), data.getShare_content(), data.getShare_url());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the Umeng share SDK so that shares started from this fragment
        // can finish their callbacks.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

    }
}
