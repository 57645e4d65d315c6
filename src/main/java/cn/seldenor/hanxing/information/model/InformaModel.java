/*
 * Singleton that builds the request arguments for the news screen and passes them to the service.
 * Each call makes a fresh ArrayMap, so no two calls share a map. The operate and cancel calls
 * share one builder, so both send the same four keys.
 */
package cn.seldenor.hanxing.information.model;

import android.support.v4.util.ArrayMap;

import cn.seldenor.elhcsfc.client.apublic.base.BaseModel;
import cn.seldenor.hanxing.information.bean.InforMainListDataBean;
import cn.seldenor.hanxing.information.bean.InformLikeAndCollectBean;
import cn.seldenor.hanxing.information.bean.SlideshowBean;

import rx.Observable;

/**
 * Turns the news screen's arguments into the form maps that InformaService expects, like ApiModel.
 */
public class InformaModel extends BaseModel<InformaService, InformaModel> {
    /**
     * volatile together with the double check in getInstance lets later callers skip the lock once
     * the instance exists. The lock keeps two threads from building two instances.
     */
    private static volatile InformaModel informaModel = null;

    private InformaModel() {
    }

    public static InformaModel getInstance() {
        if (informaModel == null) {
            synchronized (InformaModel.class) {
                if (informaModel == null) {
                    informaModel = new InformaModel();
                }
            }
        }
        return informaModel;
    }

    @Override
    protected Class<InformaService> getServiceClass() {
        // This is the service class handed to BaseModel.
        return InformaService.class;
    }

    public Observable<SlideshowBean> getInformaSlideshow(int check_range) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("check_range", check_range);
        return getService().getinformaSlideshow(map);
    }

    public Observable<InforMainListDataBean> getInformaListData(int uid, int page, int count) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("count", count);
        return getService().getInformaListData(map);
    }

    public Observable<InformLikeAndCollectBean> operationLikeAndCollect(int uid, String token, int type, int id) {
        return getService().operationLikeAndCollect(operationMap(uid, token, type, id));
    }

    public Observable<InformLikeAndCollectBean> cancelLikeAndCollect(int uid, String token, int type, int id) {
        return getService().cancelLikeAndCollect(operationMap(uid, token, type, id));
    }

    /**
     * The ints are boxed into the Object map. For example, uid 7, type 2 and id 15 become the
     * entries uid=7, token, type=2 and id=15.
     */
    private ArrayMap<String, Object> operationMap(int uid, String token, int type, int id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", type);
        map.put("id", id);
        return map;
    }
}
