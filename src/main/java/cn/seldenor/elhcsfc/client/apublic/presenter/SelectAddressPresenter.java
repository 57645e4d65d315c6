/*
 * Drives the address picker. search builds an AMap POI query for a keyword in a city and hands the
 * first page of places to the view. setCommonAddress sends a chosen place to the server as home or
 * company. Search answers come back on the AMap listener and are checked against the newest query,
 * because typing starts overlapping searches. Saving goes through ApiModel with the stored uid and
 * token, and a 200 status is reported through onSetCommonAddressSuccess.
 */
package cn.seldenor.elhcsfc.client.apublic.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import rx.Observer;

/**
 * Searches places by keyword in a city (AMap POI search) and saves a place as the home or company
 * address for SelectAddressActivity.
 */
public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> {
    /**
     * The rCode the POI listener reports for a successful search; any other code empties the list.
     */
    private static final int CODE_SUCCESS = 1000;
    /**
     * Each search asks for one page of at most 20 places, page 0, and no further pages are
     * requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Only the answer to the newest query reaches the view; the text watcher starts a search for
     * every change, and older answers may arrive later.
     */
    private PoiSearch.Query mLastQuery;

    public void search(String city, String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(0);
        // Recorded before the search starts, so a slower answer to an earlier keyword fails the
        // identity check in the listener.
        mLastQuery = query;
        PoiSearch poiSearch = new PoiSearch(mView.getApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // The view may be gone by the time the asynchronous answer arrives.
                if (mView == null) {
                    return;
                }
                // The check compares queries by reference, not by keyword. A null result cannot be
                // matched, so it passes this check and shows an empty list.
                if (result != null && result.getQuery() != mLastQuery) {
                    return;
                }
                mView.onSucceed();
                if (rCode == CODE_SUCCESS && result != null && result.getPois() != null) {
                    mView.setData(result.getPois());
                } else {
                    mView.setData(new ArrayList<PoiItem>());
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * code 0 is home, 1 is company. Only status 200 calls onSetCommonAddressSuccess.
     */
    public void setCommonAddress(final PoiItem poiItem, final int code) {
        mView.showLoading();
        // Longitude is passed before latitude, the place title becomes the address and the area
        // name becomes the district. code is final so the observer can pass it back together with
        // the item.
        compositeSubscription.add(ApiModel.getInstance().setCommonAddress(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                poiItem.getTitle(),
                poiItem.getLatLonPoint().getLongitude(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getCityName(),
                poiItem.getCityCode(),
                poiItem.getAdName(),
                code)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onSetCommonAddressSuccess(poiItem, code);
                        }
                    }
                }));
    }
}
