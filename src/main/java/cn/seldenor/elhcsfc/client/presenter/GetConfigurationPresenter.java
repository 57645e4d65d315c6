/*
 * Loads server configuration and copies its host and port values into the static NetConfig fields,
 * retrying until a request delivers data. getConfigInfo subscribes to ApiModel's config request
 * through SchedulerMapTransformer and keeps the subscription in the inherited
 * compositeSubscription. When a response has data, the four NetConfig values are set before
 * ConfigView.getConfigSuccess is called, so the view can read them from there. On an error, a
 * delayed callback calls getConfigInfo again.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ConfigBean;
import cn.seldenor.elhcsfc.client.presenter.view.ConfigView;

import rx.Observer;

/**
 * 获取配置信息Presenter
 */
public class GetConfigurationPresenter extends BasePresenter {

    Context context;
    ConfigView view;

    public GetConfigurationPresenter(Context context, ConfigView view) {
        this.context = context;
        this.view = view;
    }

    public void getConfigInfo() {
        compositeSubscription.add(ApiModel.getInstance().getConfig()
                .compose(new SchedulerMapTransformer<ConfigBean>(context))
                .subscribe(new Observer<ConfigBean>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   //如果出错三秒后开始轮询
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Each retry is a fresh request and one more
                                           // subscription added to compositeSubscription. The loop
                                           // runs every 3000 ms for as long as requests keep
                                           // failing; for example, three failures in a row mean
                                           // three further calls spread over about 9 s.
                                           getConfigInfo();
                                       }
                                   }, 3000L);
                               }

                               @Override
                               public void onNext(ConfigBean configBean) {

                                   // A response whose data is null ends the chain silently.
                                   // NetConfig keeps its old values, the view is not told, and no
                                   // retry is scheduled, since only onError schedules one.
                                   if (configBean.data != null) {
                                       Log.e("---", configBean.data.toString());
                                       NetConfig.redis_host = configBean.data.redis_host;
                                       NetConfig.wokerman_host = configBean.data.wokerman_host;
                                       NetConfig.redis_port = configBean.data.redis_port;
                                       NetConfig.wokerman_port = configBean.data.wokerman_port;
                                       view.getConfigSuccess();
                                   }
                               }
                           }

                )

        );
    }


}
