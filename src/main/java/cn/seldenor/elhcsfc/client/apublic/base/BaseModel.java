package cn.seldenor.elhcsfc.client.apublic.base;

import java.util.concurrent.TimeUnit;

import cn.seldenor.elhcsfc.client.apublic.model.api.ApiDefine;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the network models: builds the Retrofit service S (Gson bodies, RxJava 1 Observables)
 * and keeps it. M is the concrete model type.
 *
 * The base URL is the one setting "api.base.url" (a Java system property), ApiDefine.HOST_BASE_URL
 * when it is not set. It must end with "/" because the service paths are relative.
 */
public abstract class BaseModel<S, M> {
    private static final String PROPERTY_BASE_URL = "api.base.url";

    private S mService;
    private String mServiceBaseUrl;

    protected abstract Class<S> getServiceClass();

    /**
     * The API base URL in use; screens that load pages of the API host use it too.
     */
    public static String getBaseUrl() {
        return System.getProperty(PROPERTY_BASE_URL, ApiDefine.HOST_BASE_URL);
    }

    /**
     * The service, built on first use and kept while the base URL setting stays the same.
     */
    protected synchronized S getService() {
        String baseUrl = getBaseUrl();
        if (mService == null || !baseUrl.equals(mServiceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mService = retrofit.create(getServiceClass());
            mServiceBaseUrl = baseUrl;
        }
        return mService;
    }
}
