package com.allevel.network.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server address of the request side and the factory of its Retrofit services.
 * <p>
 * BASE_URL is kept without a trailing '/', so pages and images are addressed as
 * BASE_URL + "/path". Its default is the system property "repair.server", else
 * http://localhost:8080/. Every request carries the headers "token" (from the token provider)
 * and "version" (the API version given to createService).
 */
public class ApiConfig {
    private static final String DEFAULT_SERVER = "http://localhost:8080/";

    /** Current server address, without a trailing '/'. */
    public static String BASE_URL = normalize(null);
    /** The address of a photo with an empty path: the default photo, never fetched. */
    public static String DEFAULT_PHOTO_URL = BASE_URL;

    private static TokenProvider tokenProvider;

    /**
     * Supplies the session token at the moment each request is sent.
     */
    public interface TokenProvider {
        String getToken();
    }

    public static void setTokenProvider(TokenProvider provider) {
        tokenProvider = provider;
    }

    /**
     * The address of a picture or page that the server gives as a path on itself ("/img/a.png");
     * a full address stays as it is.
     */
    public static String address(String path) {
        return path != null && path.startsWith("http") ? path : BASE_URL + path;
    }

    /**
     * Sets the server address. null or "" restores the default.
     */
    public static void setBaseUrl(String url) {
        BASE_URL = normalize(url);
        DEFAULT_PHOTO_URL = BASE_URL;
    }

    /**
     * Sets the server address from a domain name as the server reports it, with or without
     * scheme ("repair.example:8080" becomes http://repair.example:8080).
     */
    public static void setDomainName(String domainName) {
        setBaseUrl(domainName);
    }

    /**
     * Builds a Retrofit service for baseUrl (the current BASE_URL when empty). Calls return
     * RxJava 1 Observables of the Gson-parsed body.
     */
    public static <T> T createService(Class<T> service, String baseUrl, final String version) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = tokenProvider == null ? null : tokenProvider.getToken();
                        if (token != null && token.length() > 0) {
                            builder.header("token", token);
                        }
                        if (version != null) {
                            builder.header("version", version);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        String url = baseUrl == null || baseUrl.trim().length() == 0 ? BASE_URL : normalize(baseUrl);
        return new Retrofit.Builder()
                .baseUrl(url + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    private static String normalize(String url) {
        if (url == null || url.trim().length() == 0) {
            url = System.getProperty("repair.server", DEFAULT_SERVER);
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
