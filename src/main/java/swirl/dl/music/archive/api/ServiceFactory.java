/*
 * Builds Retrofit proxies for service interfaces, one factory method per music service, each with
 * 30-second connect, read and write timeouts. Every call creates a new OkHttpClient and Retrofit,
 * so nothing is shared between returned services. All base URLs pass through url(), which lets the
 * music.api system property send every service to one other host while keeping each base path.
 * Several clients add an interceptor that sets a device-based User-Agent on each request.
 */
package swirl.dl.music.archive.api;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceFactory {
    public static <S> S createFreeMusicArchiveService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
        // Only this method and createQqBaseService build a gson for the converter. The others call
        // the no-argument create(), so changes here don't reach them.
        Gson gson = new GsonBuilder().setLenient().create();

        // Retrofit requires a base URL ending in a slash; url() keeps the fixed path, so that
        // slash survives an override.
        return new Retrofit.Builder().baseUrl(url("https://freemusicarchive.org/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(service);
    }

    public static <S> S createQqBaseService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request original = chain.request();
                                // header() replaces any User-Agent already on the request,
                                // including one from a @Headers annotation. Example: brand "acme",
                                // model "X1" and release "10" give "acme/X1/10". The original
                                // method and body are carried over unchanged.
                                Request request =
                                        original.newBuilder()
                                                .header("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .method(original.method(), original.body())
                                                .build();
                                // Because the header is already set when the request moves on,
                                // OkHttp leaves it in place instead of adding its own default
                                // User-Agent.
                                return chain.proceed(request);
                            }
                        })
                        .build();
        // Lenient parsing accepts JSON that a strict reader would reject, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder().setLenient().create();

        return new Retrofit.Builder().baseUrl(url("http://base.music.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(service);
    }

    /**
     * Uses the same User-Agent interceptor as createQqBaseService, but its converter uses the
     * default Gson rather than the lenient one.
     */
    public static <S> S createQqMusicService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request original = chain.request();
                                Request request =
                                        original.newBuilder()
                                                .header("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .method(original.method(), original.body())
                                                .build();
                                return chain.proceed(request);
                            }
                        })
                        .build();

        return new Retrofit.Builder().baseUrl(url("http://c.y.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(service);
    }

    /**
     * No interceptor is added here, so requests go out with OkHttp's default User-Agent.
     */
    public static <S> S createJamendoService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();

        return new Retrofit.Builder().baseUrl(url("https://api.jamendo.com/v3.0/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(service);
    }

    public static <S> S createXiamiService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request original = chain.request();
                                Request request =
                                        original.newBuilder()
                                                .header("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .method(original.method(), original.body())
                                                .build();
                                return chain.proceed(request);
                            }
                        })
                        .build();

        return new Retrofit.Builder().baseUrl(url("http://api.xiami.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(service);
    }

    public static <S> S createBaiduService(Class<S> service) {
        OkHttpClient client =
                new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request original = chain.request();
                                Request request =
                                        original.newBuilder()
                                                .header("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .method(original.method(), original.body())
                                                .build();
                                return chain.proceed(request);
                            }
                        })
                        .build();

        // MusicApi's relative "ting?..." paths resolve under the /v1/restserver/ path, so that
        // segment must keep its trailing slash.
        return new Retrofit.Builder().baseUrl(url("http://tingapi.ting.baidu.com/v1/restserver/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(service);
    }

    /**
     * With the system property music.api set (e.g. "http://127.0.0.1:8080"), its scheme and host
     * replace those of fixed, keeping path and query; unset, fixed is returned as it is.
     */
    public static String url(String fixed) {
        // The property is read on every call, so changing it affects only services created
        // afterwards, not ones already built.
        String api = System.getProperty("music.api");
        if (api == null || api.isEmpty()) return fixed;
        int path = fixed.indexOf('/', fixed.indexOf("://") + 3);
        return api.replaceAll("/+$", "") + (path < 0 ? "/" : fixed.substring(path));
    }
}
