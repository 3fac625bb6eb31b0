package com.allevel.fyimageloader.Glide_Util;

import android.content.Context;

import com.a.a.t;
import com.bumptech.glide.d.c.d;
import com.bumptech.glide.e.a_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class OkHttpGlideModule implements a_2 {

    @Override
    public void a(Context context, g_2 builder) {

        t okHttpClient = new t();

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
            sslContext.init(null, new TrustManager[] { xtm }, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HostnameVerifier ignoreHostsVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };


        okHttpClient.a(sslContext.getSocketFactory());
        okHttpClient.a(ignoreHostsVerifier);

        builder.a(d.class, InputStream.class, new OkHttpLoaderFactory.Factory(okHttpClient));
    }

    @Override
    public void a(Context context, h_2 registry) {
        registry.a(com.bumptech.glide.d.a_2.PREFER_ARGB_8888);
    }
}
