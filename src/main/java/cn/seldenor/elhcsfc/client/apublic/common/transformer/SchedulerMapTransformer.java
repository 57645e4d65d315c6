/*
 * Transformer for compose() on BaseBean response streams. Work subscribes and unsubscribes on the
 * io scheduler, and results come back on the Android main thread. A map step then reads each
 * status, shows a toast text from R.array.status, and on 16 also broadcasts ACTION_FORCE_OFFLINE.
 * Every item passes through unchanged, so subscribers still see failures.
 */
package cn.seldenor.elhcsfc.client.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SchedulerMapTransformer<T extends BaseBean> implements Observable.Transformer<T, T> {
    private Context context;

    public SchedulerMapTransformer(Context context) {
        // Only the application context is kept, so a transformer held by a stream does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // observeOn comes before map, so the toast and broadcast run on the main thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        int status = t.getStatus();
                        if (status == StatusCons.STATUS_AUTH_FAILED) {
                            context.sendBroadcast(new Intent(Constant.ACTION_FORCE_OFFLINE));
                            ToastSingleUtil.showShort(context, context.getResources().getStringArray(R.array.status)[status]);
                        } else if (status == -1) {
                            // -1 has no array slot of its own, so it reuses entry 0.
                            ToastSingleUtil.showShort(context, context.getResources().getStringArray(R.array.status)[0]);
                        } else if (status == StatusCons.STATUS_LATEST_VERSION) {
                            // already the latest version: no toast
                        } else if (status > 0 && status < context.getResources().getStringArray(R.array.status).length) {
                            ToastSingleUtil.showShort(context, context.getResources().getStringArray(R.array.status)[status]);
                        }
                        return t;
                    }
                });
    }

}
