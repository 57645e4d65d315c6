/*
 * Hosts a two-tab bottom bar that swaps a passenger fragment and a driver fragment inside
 * R.id.container, and records the chosen side in the "is_driver" preference as 0 or 1.
 * showFragment updates the tab labels and indicator images, then replaces the container's fragment
 * through the child fragment manager. mLastIndex and isFirst stop a repeat replace for the tab
 * already shown. The other bottom icons open the homepage, the order list and a customer service
 * screen reached through Router.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import com.hy.router.Router;

import java.util.ArrayList;
import java.util.List;

public class RidesharingFragment extends Fragment implements View.OnClickListener {
	/**
	 * PASSENGER and DRIVER are the tab indexes used by showFragment, setBottomView and mFragments,
	 * with the passenger fragment at 0 and the driver fragment at 1.
	 */
	private final int PASSENGER = 0;
	private final int DRIVER = 1;
	/**
	 * Records the last index passed to showFragment; it is set even when that call returns early.
	 */
	private int isSELECT = PASSENGER;
	private List<Fragment> mFragments = new ArrayList<>(2);
	private List<LinearLayout> mViews = new ArrayList<>(2);
	private TextView mainRidesharing;
	private TextView mainExpressbus;
	private ImageView ivmainRidesharing, ivmainExpressbus;
	/**
	 * Together with isFirst, this lets showFragment skip a replace for the tab already shown;
	 * isFirst forces the very first call through even when its index matches the initial 0.
	 */
	private int mLastIndex = 0;
	private boolean isFirst = true;
	private FragmentTransaction transaction;
	private Fragment currentFragment;
	ImageView ridesharingMyHomepage;
	ImageView ridesharingService;
	ImageView ridesharingOrder;
	FrameLayout container;
	RidesharingpassengerFragment mRidesharingpassengerFragment;
	DriverFragment mDriverFragment;
private LinearLayout mLlMainRidesharing;
private LinearLayout mLlMainExpressbus;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_ride_main, container, false);
		initview(view);
		return view;
	}

	private void initview(View view) {
		mainRidesharing = view.findViewById(R.id.main_ridesharing);
		mainExpressbus = view.findViewById(R.id.main_expressbus);
		ivmainRidesharing = view.findViewById(R.id.iv_main_ridesharing);
		ivmainExpressbus = view.findViewById(R.id.iv_main_expressbus);
		 mLlMainRidesharing = view.findViewById(R.id.ll_main_ridesharing);
		 mLlMainExpressbus = view.findViewById(R.id.ll_main_expressbus);


		ridesharingService = view.findViewById(R.id.ridesharing_service);
		ridesharingMyHomepage = view.findViewById(R.id.ridesharing_my_homepage);
		ridesharingOrder = view.findViewById(R.id.ridesharing_order);
		container = view.findViewById(R.id.container);

		// 底部菜单栏
		mLlMainRidesharing.setOnClickListener(this);
		mLlMainExpressbus.setOnClickListener(this);
		ridesharingMyHomepage.setOnClickListener(this);
		ridesharingOrder.setOnClickListener(this);
		ridesharingService.setOnClickListener(this);

		mViews.add(mLlMainRidesharing);
		mViews.add(mLlMainExpressbus);
		// Called before the fragments exist, so here it only sets the indicator images;
		// showFragment sets them again.
		setBottomView(0);
		mRidesharingpassengerFragment=new RidesharingpassengerFragment();
		 mDriverFragment=new DriverFragment();
		mFragments.add(mRidesharingpassengerFragment);
		mFragments.add(mDriverFragment);
		// The order matters. showFragment(1) runs first with isFirst true and puts the driver
		// fragment in the container. showFragment(0) then differs from mLastIndex 1, so it
		// replaces it with the passenger fragment, leaving the passenger tab shown and mLastIndex
		// at 0.
		showFragment(1);
		showFragment(0);
		// Matches the passenger tab that the two calls above leave shown; onClick keeps this value
		// in step with later tab taps.
		SPUtils.put(getActivity(), "is_driver",0);
		Log.e("---","onCreateView");
	}





	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showFragment(int index) {
		isSELECT = index;
		// Example: after setup, tapping the passenger tab gives index 0 == mLastIndex 0 with
		// isFirst false, so nothing is redrawn or replaced.
		if (index == mLastIndex && !isFirst) {
			return;
		}
		isFirst = false;

		// 把底部按钮状态改变
		if (index == 0) {
			mainRidesharing.setSelected(true);
			mainExpressbus.setSelected(false);
			// The shown tab's label is selected and disabled, and the other is unselected and
			// enabled; clicks come from the surrounding LinearLayouts, not from these labels.
			mainRidesharing.setEnabled(false);
			mainExpressbus.setEnabled(true);
		} else {
			mainRidesharing.setSelected(false);
			mainRidesharing.setEnabled(true);
			mainExpressbus.setEnabled(false);
			mainExpressbus.setSelected(true);
		}
		setBottomView(index);

		// replace removes whichever fragment is currently in R.id.container before adding the
		// chosen one.
		transaction = getChildFragmentManager().beginTransaction();
		currentFragment  = mFragments.get(index);

		if (currentFragment != null)
			transaction.replace(R.id.container, currentFragment);
		else {
			transaction.replace(R.id.container, currentFragment);
		}
		// commitAllowingStateLoss lets the swap go through even after state has been saved, at the
		// cost of the change being lost if that state is restored.
		transaction.commitAllowingStateLoss();
		mLastIndex = index;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		 // Each tab tap writes is_driver, even a tap on the tab already shown, where showFragment
		 // returns early but the preference is still written.
		 if (view.getId()==R.id.ll_main_ridesharing) {
			showFragment(0);
			SPUtils.put(getActivity(), "is_driver",0);
		} else if (view.getId()==R.id.ll_main_expressbus){
			showFragment(1);
			SPUtils.put(getActivity(), "is_driver",1);
		}else if (view.getId()==R.id.ridesharing_my_homepage) {
			MyHomepageAty.actionStart(getActivity(), 0, 0);
		}else if (view.getId()==R.id.ridesharing_order) {
			startActivity(new Intent(getActivity(),PassengerAndDriverOrderAty.class));
		}else if (view.getId()==R.id.ridesharing_service) {
			Intent AboutAty = (Intent) Router.invoke(getActivity(), "activity://app.CustomerServiceAty");
			startActivity(AboutAty);
		}
	}


	/**
	 * Shows only the indicator image under the chosen tab; any value other than DRIVER, PASSENGER
	 * included, marks the passenger tab.
	 */
	private void setBottomView(int type) {
		switch (type) {
			case PASSENGER://乘客

				ivmainRidesharing.setVisibility(View.VISIBLE);
				ivmainExpressbus.setVisibility(View.INVISIBLE);
				break;
			case DRIVER://司机
				ivmainRidesharing.setVisibility(View.INVISIBLE);
				ivmainExpressbus.setVisibility(View.VISIBLE);

				break;
			default:
				ivmainRidesharing.setVisibility(View.VISIBLE);
				ivmainExpressbus.setVisibility(View.INVISIBLE);
				break;
		}
	}


}
