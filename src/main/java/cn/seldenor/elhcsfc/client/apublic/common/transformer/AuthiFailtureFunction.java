/*
 * Pass-through Func1 for map(): it reads each element as a BaseBean and broadcasts
 * ACTION_FORCE_OFFLINE when the status is 16. The element is then returned unchanged, cast to R.
 */
package cn.seldenor.elhcsfc.client.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;

import rx.functions.Func1;

public class  AuthiFailtureFunction<T, R>implements Func1<T, R> {
    private Context context;
    public AuthiFailtureFunction(Context context){
        this.context=context;
    }

    @Override
    public R call(T t) {
        // An element that is not a BaseBean throws ClassCastException here and ends the stream
        // with an error.
        BaseBean bean = (BaseBean) t;
        if (bean.getStatus() == StatusCons.STATUS_AUTH_FAILED) {
            LUtil.e();
            context.sendBroadcast(new Intent(Constant.ACTION_FORCE_OFFLINE));
        }
        // Because of erasure this cast is unchecked, so a mismatched R only fails later, where the
        // caller uses the value.
        return (R) t;
    }
}
