/*
 * Retrofit interface whose five methods each POST form-encoded fields from a map to a path under
 * cms/. Each returns an RxJava Observable of the parsed response bean, and the base URL comes from
 * the Retrofit instance that creates the interface.
 */
package cn.seldenor.hanxing.information.model;

import cn.seldenor.hanxing.information.bean.InforMainListDataBean;
import cn.seldenor.hanxing.information.bean.InformLikeAndCollectBean;
import cn.seldenor.hanxing.information.bean.SlideshowBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface InformaService {
    @FormUrlEncoded
    @POST("cms/cmsBanner")
    Observable<SlideshowBean> getinformaSlideshow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cms/cmsList")
    Observable<InforMainListDataBean> getInformaListData(@FieldMap Map<String, Object> params);

    /**
     * The add and cancel calls share one response bean, and the list and my-center calls both
     * return InforMainListDataBean.
     */
    @FormUrlEncoded
    @POST("cms/cmsOperation")
    Observable<InformLikeAndCollectBean> operationLikeAndCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cms/cmsCancelOperation")
    Observable<InformLikeAndCollectBean> cancelLikeAndCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cms/myCmsCenter")
    Observable<InforMainListDataBean> getInformmyCmsCenterListData(@FieldMap Map<String, Object> params);

}
