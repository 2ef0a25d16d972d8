package com.velbevo.cognicare.network;

import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.LogUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    private static String encryp_token;
    /**
     * Builds a new client and Retrofit instance on every call, so callers should hold on to the
     * service they get back.
     */
    public static  <T> T createRetrofitService(final Class<T> clazz) {

        // The token is made and trimmed again on each call, but it is held in a static field
        // shared with clients built earlier.
        String uniqueId = StorageManager.getUniqueID();
        encryp_token = CommonUtils.getTrackerToken(uniqueId);
        encryp_token = encryp_token.trim();

        LogUtils.v("ServiceFactory", "Ravi uniqueId set: " + !CommonUtils.isEmpty(uniqueId));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Sends the user's auth token when present, otherwise the device token
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Read on every request, not when the client is built, so logging in or out takes
                // effect at once.
                String userAuthToken = StorageManager.getStringSharedPref("Authorization");
                LogUtils.d("ServiceFactory", "Authorization token set: " + !CommonUtils.isEmpty(userAuthToken));
                // addHeader appends, so a header of the same name set on the service method is
                // kept as well and not replaced.
                Request request = original.newBuilder()
                        .addHeader("Authorization", CommonUtils.isEmpty(userAuthToken) ? encryp_token : userAuthToken)
                        .addHeader("DeviceToken",encryp_token)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        // Added after the auth interceptor so the logged request carries the added headers. At
        // BASIC level it logs only request and response lines, not header values or bodies.
        httpClient.addInterceptor(httpLoggingInterceptor);
        httpClient.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient.readTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient client = httpClient.build();

        // Lenient parsing accepts slightly malformed JSON instead of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The base URL ends in a slash, which Retrofit requires.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebDomain.DOMAIN)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        return retrofit.create(clazz);
    }
}
