package cn.seldenor.yueyun.ridesharing.presenter;

/**
 * Loads the detail of one order of the user as passenger (api order detail with count 1, page 1)
 * for an OrderDetaileView; implemented by Impl.OrderDetailePresenterImpl.
 */
public interface OrderDetailePresenter {
    void getOrderDetaile(int uid, String token, int order_id, int service_type);
}
