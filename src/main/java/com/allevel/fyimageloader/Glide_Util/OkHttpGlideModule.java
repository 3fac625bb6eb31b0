/*
 * Glide module that sends Glide's URL loads through an OkHttp client with its own SSL socket
 * factory and hostname verifier, and asks Glide to decode bitmaps as ARGB_8888. registerComponents
 * builds and configures the client, then registers an OkHttpUrlLoader factory for GlideUrl to
 * InputStream. applyOptions sets only the decode format.
 */
package com.allevel.fyimageloader.Glide_Util;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide builder) {

        OkHttpClient okHttpClient = new OkHttpClient();

        X509TrustManager xtm = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain,  String authType) {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

        };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null key managers and null trust managers make the SSLContext fall back to the
            // platform's default key and trust managers.
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HostnameVerifier ignoreHostsVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Each hostname check is handed to the default verifier of HttpsURLConnection, so
                // the outcome matches the platform default.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };


        okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        okHttpClient.setHostnameVerifier(ignoreHostsVerifier);

        // Replaces Glide's loader for GlideUrl to InputStream, so network fetches for GlideUrl
        // models use the client configured above.
        builder.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder registry) {
        // ARGB_8888 uses 4 bytes per pixel against 2 for RGB_565, which gives better colour and
        // alpha at twice the memory.
        registry.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }
}
