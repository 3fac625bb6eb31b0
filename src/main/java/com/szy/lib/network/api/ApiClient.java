package com.szy.lib.network.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the repairer side. The server address comes from the system
 * property "repair.server" (default http://localhost:8080/); every request carries the current
 * token, asked of the TokenProvider, in the "Authorization" header.
 */
public class ApiClient {
    /**
     * Server address without the trailing slash, so that callers append paths that start with "/".
     */
    public static final String BASE_URL = System.getProperty("repair.server", "http://localhost:8080/").replaceAll("/+$", "");
    public static final String TOKEN_HEADER = "Authorization";

    private static TokenProvider tokenProvider;
    private static Retrofit retrofit;

    /**
     * Gives the token to send with each request.
     */
    public interface TokenProvider {
        String updateToken();
    }

    public static void setOnUpdateAddHeaderListener(TokenProvider provider) {
        tokenProvider = provider;
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Asked on every request, so a token stored after login is used at once.
                            String token = tokenProvider != null ? tokenProvider.updateToken() : null;
                            if (token != null && token.length() > 0) {
                                request = request.newBuilder().header(TOKEN_HEADER, token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
