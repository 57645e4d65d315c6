/*
 * Lets the user search places in a city and either return one to the caller or save it as the home
 * or company address. Typing calls the presenter's search, and the results come back through
 * setData. Tapping a result either returns the place with RESULT_SELECTED when mMode is 1 or 2, or
 * calls setCommonAddress when mMode is 3 or 4. A successful save arrives in
 * onSetCommonAddressSuccess, which rewrites the user bean stored under "user" in SPUtils. mMode
 * can change while the screen is open, and mEntryMode records how the screen was opened.
 */
package cn.seldenor.elhcsfc.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.adapter.SearchAddressAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.presenter.SelectAddressPresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter> implements View.OnClickListener {

    private static final String PARAM_MODE = "mode";
    private static final String PARAM_CITY = "city";
    public static final String RESULT_ADDRESS = "address";
    /**
     * Shares the key "city" with PARAM_CITY, but one is read from the starting intent and the
     * other is written to the result intent, so they never meet.
     */
    public static final String RESULT_CITY = "city";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    /**
     * Used both as the result code this screen returns for a choice and as the code
     * onActivityResult expects from the city picker.
     */
    public static final int RESULT_SELECTED = 1001;
    public static final String RESULT_COMMONADDRESS = "commonAddress";
    private TextView mTvCity;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private TextView mTvHome;
    private TextView mTvCompany;
    private RecyclerView mRvSearch;
    /**
     * 1 or 2 means a tapped result is returned, and 2 also opens the city picker first. 3 saves
     * the tap as home (code 0), and 4 saves it as company (code 1).
     */
    private int mMode;
    private String mCity;
    private String mLocationCity;
    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;
    /**
     * The last text that triggered a search, so repeated callbacks with identical text do not
     * search again.
     */
    private String mTempSearch;
    private int mEntryMode;
    /**
     * Set to true by updateCommonAddress when a matching saved entry exists, and never set back to
     * false here.
     */
    private boolean haveBeenSettedHomeAddress;
    private boolean haveBeenSettedCompanyAddress;
    private List<CommonAddressBean> mCommonAddress;
    private LinearLayout mLlHomeCompanyAddress;
    private UserEntry.DataBean.UserBean mUserBean;


    /**
     * The context is cast to Activity, so a non-activity context throws ClassCastException. The
     * pick arrives in the caller's onActivityResult under requestCode.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {

        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mRvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = (LinearLayout) findViewById(R.id.ll_home_company_address);

        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Pressing back after this returns RESULT_OK with no data. Only setResultData and a
        // finished save replace it with RESULT_SELECTED.
        setResult(RESULT_OK);

        mDataList = new ArrayList<>();

        // Reads the extras directly, so the screen must be started with extras, as actionStart
        // does.
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        // 当前所在城市
        mLocationCity = (String) SPUtils.get(getApplicationContext(), "city", "");

        // mEntryMode keeps the entry mode (1 = pick, 2 = set home/company) even after mMode is switched
        // to 3 or 4 by tapping an unset home or company. onSetCommonAddressSuccess relies on it.
        // For any other mode it stays 0, and a save neither refreshes nor finishes.
        if (mMode == 1 || mMode == 2) {
            mEntryMode = 1;

            if (mMode == 2) {
                // Request code 1 matches the check in onActivityResult, so the chosen city
                // replaces mCity.
                SelectCityActivity.actionStart(this, mLocationCity, 1);
            }

        }else {
            if (mMode == 3 || mMode == 4) {
                // 设置公司或者家的时候
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mEntryMode = 2;
            }
        }

        mTvCity.setText(mCity);

        //常用地址
        updateCommonAddress();

        showLoading();
        // The box is empty at this point, so this first search uses the city name as the keyword.
        search();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only when the text really changed. Typing "a" and then restoring the
                // same text leaves the results as they are.
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 修改家和公司的文字
     */
    private void updateCommonAddress() {
        // When opened to set an address (entry mode 2), the home and company shortcuts stay hidden
        // on every refresh.
        mLlHomeCompanyAddress.setVisibility(mEntryMode == 2 ? View.GONE : View.VISIBLE);


        if (mUserBean == null) {
            // Loaded from SPUtils once and kept, so a save and the next refresh work on the same
            // object.
            mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        }
        // This is the user bean's own list, and onSetCommonAddressSuccess edits it in place before
        // storing the bean again.
        mCommonAddress = mUserBean.getCommon_address();
        if (mCommonAddress != null && mCommonAddress.size() > 0) {
            for (CommonAddressBean bean : mCommonAddress) {

                // Code 0 means home and any other code means company. If several entries share a
                // code, the last one's address ends up in the label.
                if (bean.getAddress_code() == 0) {
                    haveBeenSettedHomeAddress = true;
                    mTvHome.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, "家\n" + bean.getAddress(), new String[]{"家"}));
                } else {
                    haveBeenSettedCompanyAddress = true;
                    mTvCompany.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, "公司\n" + bean.getAddress(), new String[]{"公司"}));
                }

            }

        } else {
            // With no saved addresses, the labels keep their current text, and only the word "家"
            // or "公司" is restyled.
            mTvHome.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, mTvHome.getText().toString(), new String[]{"家"}));
            mTvCompany.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, mTvCompany.getText().toString(), new String[]{"公司"}));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            SelectCityActivity.actionStart(this, mLocationCity, 1);
        } else if (id == R.id.tv_home) {
            // With no home saved, the shortcuts are hidden and mMode becomes 3, so the next tapped
            // result is saved as home instead of being returned.
            if (!haveBeenSettedHomeAddress) {
                // 未设置家
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mMode = 3;
            } else {
                // A saved home is returned to the caller straight away, with no search needed.
                setCommonAddressResultData(0);
            }
        } else if (id == R.id.tv_company) {
            if (!haveBeenSettedCompanyAddress) {
                // 未设置公司
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mMode = 4;
            } else {
                setCommonAddressResultData(1);
            }
        } else if (id == R.id.tv_cancel) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 搜索
     */
    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        // An empty or whitespace-only box searches by the city name, so a box holding "  " shows
        // the same results as the first load.
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.search(mCity, keyword);
        } else {
            mPresenter.search(mCity, mCity);
        }
    }

    /**
     * Replaces the list contents in place, so the adapter keeps seeing the same list object. The
     * adapter and the click listener are created on the first call only, and later calls just
     * notify the adapter.
     */
    public void setData(List<PoiItem> poiItems) {
        mDataList.clear();
        mDataList.addAll(poiItems);

        if (mAdapter == null) {

            mAdapter = new SearchAddressAdapter(this, mDataList, R.layout.item_search_address);
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder) {

                    // The layout position indexes mDataList, which is the list the adapter
                    // displays.
                    PoiItem poiItem = mDataList.get(holder.getLayoutPosition());
                    if (mMode == 1 || mMode == 2) {
                        setResultData(poiItem.getCityName(), poiItem.getCityCode(), poiItem.getAdName(), poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    } else {
                        if (mMode == 3 || mMode == 4) {
                            // 设置家或者公司的时候
                            mPresenter.setCommonAddress(poiItem, mMode == 4 ? 1 : 0);
                        }
                    }


                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setCommonAddressResultData(int code) {
        int size = mCommonAddress.size();
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == code) {
                CommonAddressBean bean = mCommonAddress.get(i);
                // Lat and lon are stored as strings written with Double.toString in
                // onSetCommonAddressSuccess, so they parse back to the same doubles here.
                setResultData(bean.getCity(), bean.getCity_code(), bean.getDistrict(), bean.getAddress(), Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLon()));
            }
        }
    }

    /**
     * Hides the keyboard before finishing and puts the six values under the RESULT_ keys for the
     * caller to read.
     */
    private void setResultData(String city, String cityCode, String district, String address, double lat, double lng) {
        WindowUtil.hideSoftInput(this);

        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_CITY, city);
        intent.putExtra(RESULT_CITYCODE, cityCode);
        intent.putExtra(RESULT_DISTRICT, district);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lng);

        setResult(RESULT_SELECTED, intent);

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a city chosen in the picker under request code 1. Leaving the picker any
        // other way keeps mCity and the current results.
        if (requestCode == 1 && resultCode == RESULT_SELECTED) {
            //切换城市
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        }
    }

    /**
     * Builds the new entry from the tapped place. It removes the first entry with the same code
     * and appends the new one, so a second home save replaces the first instead of adding a
     * duplicate. It then stores the bean under "user".
     */
    public void onSetCommonAddressSuccess(PoiItem poiItem, int code) {
        CommonAddressBean bean = new CommonAddressBean();
        bean.setAddress(poiItem.getTitle());
        bean.setAddress_code(code);
        bean.setCity(poiItem.getCityName());
        bean.setCity_code(poiItem.getCityCode());
        bean.setDistrict(poiItem.getAdName());
        bean.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        bean.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));

        int indexOfBean = -1;
        int size = mCommonAddress.size();
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == code) {
                indexOfBean = i;
                break;
            }
        }
        if (indexOfBean != -1) {
            mCommonAddress.remove(indexOfBean);
        }
        mCommonAddress.add(bean);

        mUserBean.setCommon_address(mCommonAddress);

        SPUtils.putBean(this, "user", mUserBean);

        // When the screen was opened to pick a place, it stays open with refreshed labels and goes
        // back to picking. When opened to set an address, it closes with RESULT_SELECTED and no
        // intent data.
        if (mEntryMode == 1) {
            // Restores the original mode, 1 or 2, to undo the switch to 3 or 4. After the label
            // refresh, tapped results are returned to the caller again.
            mMode = getIntent().getExtras().getInt(PARAM_MODE);
            updateCommonAddress();
        } else {
            if (mEntryMode == 2) {
                setResult(RESULT_SELECTED);
                finish();
            }
        }
    }
}
