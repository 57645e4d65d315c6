/*
 * Builds the passenger home screen: a banner carousel with a slogan, entry points for local and
 * cross-region trips, the user's published trips, and up to two common routes. A
 * RidesharingPassengerPresenter is attached in onCreate, initview asks it for the slideshow, and
 * onResume asks for the trip list and common routes unless the fragment is hidden. The public
 * Success methods take those results and fill the views. The two list methods refill the same list
 * objects their adapters hold and build each adapter only on first use. Banner autoplay runs from
 * onResume to onPause.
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

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.manager.NotSlideLinearLayoutManager;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.utils.GlideLoaderManagerUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.hanxing.information.ui.activity.InformaMainAty;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRouteAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingPassengerPresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hy.router.Router;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class RidesharingpassengerFragment extends Fragment implements View.OnClickListener {

	ConvenientBanner convenientBanner;
	/**
	 * Stays null until getSlideshowSuccess fills it; banner clicks read items from it by page
	 * index.
	 */
	List<SlideshowBean.DataBean.BannerBean> bannerList;
	TextView passengerName;
	TextView ridesharingSlogan;
	/**
	 * Holds the last slogan received with the slideshow data; it is empty until then.
	 */
	String slogan = "";
	TextView ridesharingLocal;
	TextView ridesharingTransRegional;
	RecyclerView rvPublishedSchedule;
	LinearLayout flPublishedStroke;
	TextView publishedSchedule;
	RecyclerView rvCommonRoute;
	TextView addCommonRoute;
	TextView commonRoute;
	LinearLayout mAuthPass;
	LinearLayout mDriverFind;
	ImageView ridesharingTjyj;
	ImageView ridesharingCzfc;
	LinearLayout MAuthNopassInvisi;
	TextView mAuthNopass;
	LinearLayout mAuth;
	LinearLayout mDriverNoauth;
	private ImageView mRidesharingZx;
	/**
	 * Created and attached in onCreate, which runs before onCreateView, so initview can already
	 * call getSlideshow on it.
	 */
	private RidesharingPassengerPresenter mPresenter;
	/**
	 * Created on first use and handed to PublishedStrokeAdapter, so later results must clear and
	 * refill this same instance rather than replace it.
	 */
	private List<StrokeBean> mOrderList;
	private PublishedStrokeAdapter mAdapter;
	/**
	 * Copied from onHiddenChanged; onResume skips the list refresh while this is true.
	 */
	boolean mHidden = false;
	private CommonRouteAdapter mCommonAdapter;
	private List<CommonrouteBean.DataBean.RouteBean> mCommonRouteList;

	/**
	 * The presenter is attached here, once per fragment instance, instead of in onCreateView, so
	 * it survives view recreation.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new RidesharingPassengerPresenter();
		mPresenter.attach(this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);
		initview(view);
		return view;
	}

	private void initview(View view) {
		mAuth = view.findViewById(R.id.auth);
		mDriverNoauth = view.findViewById(R.id.driver_noauth);
		MAuthNopassInvisi = view.findViewById(R.id.auth_nopass_invisi);
		 mAuthPass = view.findViewById(R.id.auth_pass);
		 mAuthNopass = view.findViewById(R.id.auth_nopass);
		mDriverFind = view.findViewById(R.id.driver_find);

		convenientBanner = view.findViewById(R.id.convenientBanner);
		passengerName = view.findViewById(R.id.passenger_name);
		ridesharingSlogan = view.findViewById(R.id.ridesharing_slogan);
		ridesharingLocal = view.findViewById(R.id.ridesharing_local);
		ridesharingTransRegional = view.findViewById(R.id.ridesharing_trans_regional);
		rvPublishedSchedule = view.findViewById(R.id.rv_published_schedule);
		flPublishedStroke = view.findViewById(R.id.fl_published_stroke);
		publishedSchedule = view.findViewById(R.id.published_schedule);
		rvCommonRoute = view.findViewById(R.id.rv_common_route);
		addCommonRoute = view.findViewById(R.id.add_common_route);
		commonRoute = view.findViewById(R.id.common_route);
		ridesharingTjyj = view.findViewById(R.id.ridesharing_tjyj);
		ridesharingCzfc = view.findViewById(R.id.ridesharing_czfc);
		mRidesharingZx = view.findViewById(R.id.ridesharing_zx);
		// The greeting uses the stored nickname, or an empty default when none is stored.
		passengerName.setText(SPUtils.get(getActivity(), "nickname", "")+ "  " + "您好！");

		ridesharingTjyj.setOnClickListener(this);
		ridesharingCzfc.setOnClickListener(this);
		// Fixes the auth panels in one state: the auth and auth-pass panels are shown, while the
		// no-auth, no-pass and driver-find panels are hidden.
		mAuth.setVisibility(View.VISIBLE);
		mDriverNoauth.setVisibility(View.GONE);
		MAuthNopassInvisi.setVisibility(View.VISIBLE);
		mAuthPass.setVisibility(View.VISIBLE);
		mAuthNopass.setVisibility(View.GONE);
		mDriverFind.setVisibility(View.GONE);

		ridesharingLocal.setOnClickListener(this);
		ridesharingTransRegional.setOnClickListener(this);
		mRidesharingZx.setOnClickListener(this);

		// 添加常用路线
		addCommonRoute.setOnClickListener(this);
		// 常用路线
		commonRoute.setOnClickListener(this);
		// 轮播图
		mPresenter.getSlideshow(1);
	}

	/**
	 * Rebuilds bannerList on each call. Banner clicks index into it, so it must hold the same items as
	 * the pages given to setPages.
	 */
	public void getSlideshowSuccess(SlideshowBean.DataBean slideshowBean) {
		bannerList = new ArrayList<>();
		bannerList.addAll(slideshowBean.getBanner());
		slogan = slideshowBean.getIndex_slogan();
		ridesharingSlogan.setText(slogan);
		initImageLoader();
	}

	/**
	 * Each call passes bannerList to setPages, so the pages and the list read by the click
	 * listener come from the same data.
	 */
	private void initImageLoader() {
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, bannerList)
				.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int index) {
						SlideshowBean.DataBean.BannerBean bannerBean = bannerList.get(index);
						// Only banners whose is_redirect is 1 open the Router screen, with type
						// 100 and the banner's url, title and content; any other value makes a tap
						// do nothing.
						if (bannerBean.getIs_redirect() == 1) {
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
	 * ConvenientBanner asks for one holder per page: createView makes a stretched FIT_XY
	 * ImageView, and UpdateUI loads that page's image into it.
	 */
	public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {
			// The image URL is the fixed base address followed by the banner's img value.
			GlideLoaderManagerUtils.loadImage(getActivity(),"https://api.ridesharing.example/" + data.getImg(),imageView,1);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		mHidden = hidden;
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View view) {
		// The local and cross-region entries open PublishStrokeActivity with trip type 1 or 2 and
		// null for the two remaining arguments.
		if (view.getId() == R.id.ridesharing_local) {
			//本地出行
			PublishStrokeActivity.actionStart(getActivity(), 1, null, null);
		} else if (view.getId() == R.id.ridesharing_trans_regional) {
			//跨区出行
			PublishStrokeActivity.actionStart(getActivity(), 2, null, null);
		} else if (view.getId() == R.id.add_common_route) {
			// 添加常用路线
			Intent intent = new Intent(getActivity(), AddCommonRouteAty.class);
			startActivity(intent);
		} else if (view.getId() == R.id.common_route) {
			// 常用路线
			Intent intent = new Intent(getActivity(), CommonRouteAty.class);
			startActivity(intent);
		} else if (view.getId() == R.id.ridesharing_tjyj) {
			// Only asks the presenter; no screen is opened from this branch.
			mPresenter.getCommonAddress();
		} else if (view.getId() == R.id.ridesharing_czfc) {

			// The Router screen is opened with type 24 and no other extras.
			Intent aboutAty = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
			aboutAty.putExtra("type", 24);
			startActivity(aboutAty);

		} else if (view.getId() == R.id.ridesharing_zx) {

			// 拼车资讯列表
			InformaMainAty.startInformaMainAty(getActivity(), 0);
		}
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "执行了");
		// Because the list callbacks build an adapter only when the field is null, clearing both
		// here makes a later result build a fresh adapter, layout manager and divider.
		mAdapter = null;
		mCommonAdapter = null;
		super.onDestroy();
	}

	/**
	 * Trace: a null or empty result clears mOrderList and hides flPublishedStroke. The first
	 * result with items builds the adapter, and later results only call notifyDataSetChanged on
	 * the same list.
	 */
	public void onGetPublishStrokeListSuccess(List<StrokeBean> orderList) {
		if (mOrderList == null) {
			mOrderList = new ArrayList<>();
		}
		mOrderList.clear();
		if (orderList != null && orderList.size() > 0) {
			mOrderList.addAll(orderList);
		}
		if (mOrderList.size() > 0) {
			flPublishedStroke.setVisibility(View.VISIBLE);
		} else {
			flPublishedStroke.setVisibility(View.GONE);
		}
		if (mAdapter == null) {
			NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getActivity());
			manager.setScrollEnabled(false);
			rvPublishedSchedule.setLayoutManager(manager);
			// Dividers are added only while the adapter is first built; adding one on every result
			// would stack extra dividers between items.
			rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
			mAdapter = new PublishedStrokeAdapter(getActivity(), mOrderList);
			rvPublishedSchedule.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, RecyclerViewHolder holder, int position) {
					// is_start 0 opens the waiting-for-acceptance screen, and 1 or 2 open the trip
					// detail; any other value does nothing.
					int is_start = mOrderList.get(position).getIs_start();
					if (is_start == 0) {
						WaitAcceptOrderActivity.actionStart(getActivity(), mOrderList.get(position));
					} else if (is_start == 1 || is_start == 2) {
						StrokeDetailActivity.actionStart(getActivity(), mOrderList.get(position));
					}

				}

				@Override
				public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
					return false;
				}
			});
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Autoplay turns every 5000 ms and is stopped again in onPause; it can start before any
		// slideshow data has arrived.
		convenientBanner.startTurning(5000);
		// A hidden fragment skips both list requests, so its lists are not refreshed until a
		// resume while visible.
		if (!mHidden) {
			mPresenter.getPublishStrokeList();
			mPresenter.getCommonrouteList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Shows at most the first two routes. One route gives subList(0, 1), and two or more give
	 * subList(0, 2); with five routes only the first two appear. A null or empty result clears the
	 * list but leaves rvCommonRoute's visibility unchanged. Like mOrderList, mCommonRouteList is
	 * refilled in place because the adapter holds it.
	 */
	public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> routes) {
		if (mCommonRouteList == null) {
			mCommonRouteList = new ArrayList<>();
		}
		mCommonRouteList.clear();
		// With no routes, the list is emptied and an existing adapter is told to redraw, but
		// rvCommonRoute's visibility is not changed.
		if (routes == null || routes.size() <= 0) {
			if (mCommonAdapter != null) {
				mCommonAdapter.notifyDataSetChanged();
			}
		} else {
			rvCommonRoute.setVisibility(View.VISIBLE);
			if (routes != null && routes.size() < 2) {
				mCommonRouteList.addAll(routes.subList(0, 1));
			} else {
				mCommonRouteList.addAll(routes.subList(0, 2));
			}
			if (mCommonAdapter == null) {
				NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getActivity());
				manager.setScrollEnabled(false);
				rvCommonRoute.setLayoutManager(manager);
				// As with the trip list, the divider and touch listener are attached only when the
				// adapter is first built, so repeat results do not add them twice.
				rvCommonRoute.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
				mCommonAdapter = new CommonRouteAdapter(getActivity(), mCommonRouteList, R.layout.item_ride_common_route);
				rvCommonRoute.setAdapter(mCommonAdapter);
				rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute) {
					@Override
					public void onItemClick(RecyclerView.ViewHolder vh) {
						Intent intent = new Intent(getActivity(), SearchCommonDriverRouteAty.class);
						// The layout position indexes mCommonRouteList, which holds at most two
						// routes.
						intent.putExtra("routeBean",mCommonRouteList.get(vh.getLayoutPosition()));
						startActivity(intent);
					}

					@Override
					public void onItemLongClick(RecyclerView.ViewHolder vh) {

					}
				});
			} else {
				mCommonAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Opens the Umeng share panel with the recommendation's share title, content and URL.
	 */
	public void GetRecommentSuccess(RecommendBean.DataBean recommendBean) {
		Log.i("qjb", "GetRecommentSuccess:成功了吗 ");
		UmengUtil.sharePlane(getActivity(), recommendBean.getShare_title(), recommendBean.getShare_content(), recommendBean.getShare_url());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so the share flow started by GetRecommentSuccess
		// can receive its result.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}
}
