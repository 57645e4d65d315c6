/*
 * Drives InformaMainAty's data: it loads the banner, loads one page of list items, and sends add
 * or cancel requests for likes and collections. Each method gets an Observable from the
 * InformaModel singleton, composes it with a SchedulerMapTransformer built from the application
 * context, and subscribes. The resulting Subscription is added to the compositeSubscription
 * inherited from BasePresenter. The view is called back only when the status equals
 * STATUS_SUCCESS. Errors are just printed and other statuses are dropped, so the view gets no
 * callback in those cases. mView must be attached before any call, because every method reads its
 * application context.
 */
package cn.seldenor.hanxing.information.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.hanxing.information.bean.InforMainListDataBean;
import cn.seldenor.hanxing.information.bean.InformLikeAndCollectBean;
import cn.seldenor.hanxing.information.bean.SlideshowBean;
import cn.seldenor.hanxing.information.model.InformaModel;
import cn.seldenor.hanxing.information.ui.activity.InformaMainAty;

import rx.Observer;

public class InformaMainPresenter extends BasePresenter<InformaMainAty> {

    /**
     * check_range is passed straight to the model as the banner filter.
     */
    public void getSlideshow(int check_range) {
        compositeSubscription.add(InformaModel.getInstance().getInformaSlideshow(check_range)
                .compose(new SchedulerMapTransformer<SlideshowBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SlideshowBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SlideshowBean slideshowBean) {
                        // getData() is forwarded as is, even if it is null.
                        if (slideshowBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.getSlideshowSuccess(slideshowBean.getData());
                        }
                    }
                }));

    }

    public void getInformaListData(int page) {
        // The user id comes from SPUtils with a default of 0, and the stored value must be an
        // Integer for the cast to work. The page number goes through unchanged, together with a
        // fixed page size of 15.
        compositeSubscription.add(InformaModel.getInstance().getInformaListData((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), page, 15)
                .compose(new SchedulerMapTransformer<InforMainListDataBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InforMainListDataBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(InforMainListDataBean inforMainListDataBean) {
                        // A non-success status is ignored, so the view keeps its current list.
                        if (inforMainListDataBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.getInformainListSuccess(inforMainListDataBean.getData());
                        }
                    }
                }));
    }

    /**
     * The type (1 collect, 2 like) and the item's id are sent along with the stored uid and token.
     */
    public void operationLikeAndCollect(final int type, final InforMainListDataBean.DataEntity.ListEntity listentity, final int position) {
        compositeSubscription.add(InformaModel.getInstance().operationLikeAndCollect((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                               (String) SPUtils.get(mView.getApplicationContext(), "token", ""), type,listentity.getId())
                .compose(new SchedulerMapTransformer<InformLikeAndCollectBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InformLikeAndCollectBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(InformLikeAndCollectBean likeAndCollectBean) {
                        if (likeAndCollectBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // type, entity and position come back unchanged, so the activity knows
                            // which row and which action to update.
                            mView.operationLikeAndCollectSuccess(type,likeAndCollectBean.getData(),listentity,position);
                        }

                    }
                }));

    }
    /**
     * Same flow as operationLikeAndCollect, but it calls the cancel request and reports to
     * cancelLikeAndCollectSuccess.
     */
    public void cancelLikeAndCollect(final int type, final InforMainListDataBean.DataEntity.ListEntity listentity, final int position) {
        compositeSubscription.add(InformaModel.getInstance().cancelLikeAndCollect((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                               (String) SPUtils.get(mView.getApplicationContext(), "token", ""), type,listentity.getId())
                .compose(new SchedulerMapTransformer<InformLikeAndCollectBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InformLikeAndCollectBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(InformLikeAndCollectBean likeAndCollectBean) {
                        if (likeAndCollectBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.cancelLikeAndCollectSuccess(type,likeAndCollectBean.getData(),listentity,position);
                        }
                    }
                }));
    }

}
