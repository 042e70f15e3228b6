/*
 * Holds a single Retrofit service, created on the first call to getDefault and reused afterwards.
 * The constructor sets up a disk cache in the app cache directory and an OkHttp client. That
 * client has two interceptors: one rewrites cache headers by connectivity, and one attaches
 * device, user and app headers to every call. Retrofit is then pointed at the configured host with
 * a Gson converter. The static context is read by the constructor, both interceptors and
 * getCacheControl.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one shared Retrofit client with cache, timeouts and device headers; init must run first
 * or the constructor fails on a null context.
 */
public class Api {


    /**
     * Holds at most one instance, under key 0.
     */
    private static SparseArray<Api> sRetrofitManager = new SparseArray<>(1);

    public Retrofit retrofit;
    public ApiService apiService;
    /**
     * 60*60*24*365 = 31,536,000 seconds, one year. This is the max-stale allowed when serving
     * cached responses offline.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 365;
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * getCacheControl returns this when the device is online, so a cached copy is not used without
     * revalidation.
     */
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    public static Context mContext;


    public static void init(Context context) {
        // The application context is kept instead of the one passed in, so the static field never
        // holds an Activity.
        mContext = context.getApplicationContext();
    }


    /**
     * Both timeouts are passed with TimeUnit.MILLISECONDS, giving 30 seconds each.
     */
    public static final int READ_TIME_OUT = 30000;
    public static final int CONNECT_TIME_OUT = 30000;
    private Cache cache;
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The request's own Cache-Control is captured as text before any change; an empty
            // string means the request set none.
            String cacheControl = request.cacheControl().toString();
            // When offline, a request with no directive is switched to FORCE_NETWORK, and one with
            // any directive to FORCE_CACHE.
            if (!NetWorkUtils.isNetConnected(mContext)) {
                request = request.newBuilder()
                        .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtils.isNetConnected(mContext)) {

                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, " + CACHE_CONTROL_CACHE)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };


    private Api() {
        // If the cache directory is unavailable, cache stays null and the client is built without
        // a disk cache. Otherwise the cache is capped at 104857600 bytes (100 MiB) in a "cache"
        // subfolder.
        if (mContext.getCacheDir() != null) {
            File httpCacheDirectory = new File(mContext.getCacheDir(), "cache");
            cache = new Cache(httpCacheDirectory, 104857600);
        }
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Header values are read on every request rather than once at build time. Values
                // such as the user name and token are therefore still sent even when they are
                // stored after the client was built.
                Request original = chain.request();
                // cloud-vcode is "2" only when the stored sp_key_is_yun value equals 云手机;
                // otherwise it is an empty string.
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel())
                        .addHeader("device-imei", DataUtil.getDeviceId(mContext))
                        .addHeader("androidid", DataUtil.getAndroidId(mContext))
                        .addHeader("mac", DataUtil.getMacAddres())
                        .addHeader("os-name", "android")
                        .addHeader("sdk-container", "android")
                        .addHeader("app-id", Util.getAppId(mContext))
                        .addHeader("sdk-version", DeviceUtil.getVersion(mContext))
                        .addHeader("version-code", "3.1.2")  //sdk 的版本号
                        .addHeader("game-id", DeviceUtil.getGameId(mContext))
                        .addHeader("game-version", Util.getVersionCode(mContext, mContext.getPackageName()) + "") //游戏版本
                        .addHeader("agent", Util.getChannel(mContext))
                        .addHeader("username", DataUtil.getUserName(mContext))
                        .addHeader("alt-username", DataUtil.getAltUsername(mContext))
                        .addHeader("token", DataUtil.getToken(mContext))
                        .addHeader("ip", DataUtil.getIPAddress(mContext))
                        .addHeader("device-model", DeviceUtil.getPhoneModel())
                        .addHeader("sdk-code", "6")
                        .addHeader("cloud-vcode", "云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun")) ? "2" : "")
                        .addHeader("cloud-name", Constants.cloudName) //云手机名称
                        .addHeader("ua", DataUtil.getUserAgent(mContext))
                        .addHeader("sdk-theme", "1")
                        .addHeader("update-version", Util.getUpdateVersion(mContext))
                        ;
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
        // The cache rewrite interceptor is added both as an application interceptor and as a
        // network interceptor, so it runs before the cache and again on the network path. The
        // header interceptor follows it in the application chain.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(headerInterceptor)
                .cache(cache)
                .build();


        String miluurl = "";
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the built-in default
        // host. A configured host gets the https scheme and the trailing slash that Retrofit
        // requires of a base URL.
        if (TextUtils.isEmpty(Util.getApiHost(mContext))) {
            miluurl = "https://sdk.api-host.example/";
        } else {
            miluurl = "https://" + Util.getApiHost(mContext) + "/";
        }

        // Dates use this pattern with a numeric zone offset, and serializeNulls writes null fields
        // as JSON null instead of dropping them.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(miluurl)
                .build();

        apiService = retrofit.create(ApiService.class);
    }


    public static ApiService getDefault() {
        // The host and cache settings are read only when the first call constructs the Api. A host
        // change after that is not picked up by the shared service.
        Api retrofitManager = sRetrofitManager.get(0);
        if (retrofitManager == null) {
            retrofitManager = new Api();
            sRetrofitManager.put(0, retrofitManager);
        }
        return retrofitManager.apiService;
    }

    public static String getCacheControl() {
        // Gives callers a Cache-Control value to attach: "max-age=0" when connected, otherwise
        // "only-if-cached, max-stale=31536000".
        return NetWorkUtils.isNetConnected(mContext) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }

}
