package swirl.dl.music.archive.api;

import android.os.Build;

import com.google.gson.f;
import com.google.gson.g;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.x;

/**
 * Every method builds a new client and a new service object on each call and caches nothing. Keep
 * the returned instance rather than calling again for every request.
 */
public final class ServiceFactory {
    public static <S> S createFreeMusicArchiveService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a();
        // Only this method and createQqBaseService build a gson for the converter. The others call
        // the no-argument a(), so changes here don't reach them.
        f gson = new g().a().b();

        return new b.s.a_2().a("https://freemusicarchive.org/")
                .a(b.a.a.a_2.a(gson))
                .a(client)
                .a()
                .a(service);
    }

    public static <S> S createQqBaseService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a(new u() {
                            @Override public ac a(u.a_2 chain) throws IOException {
                                aa original = chain.a();
                                // The request is rebuilt with a User-Agent made of brand, model
                                // and Android release, e.g. "google/Pixel 7/14". Everything else
                                // is taken from original.
                                aa request =
                                        original.e()
                                                .a("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .a(original.b(), original.d())
                                                .a();
                                // The rebuilt request, not original, is passed on. Passing
                                // original would drop the User-Agent.
                                return chain.a(request);
                            }
                        })
                        .a();
        f gson = new g().a().b();

        return new b.s.a_2().a("http://base.music.qq.com/")
                .a(b.a.a.a_2.a(gson))
                .a(client)
                .a()
                .a(service);
    }

    public static <S> S createQqMusicService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a(new u() {
                            // This interceptor is the same as the ones in createQqBaseService,
                            // createXiamiService and createBaiduService. Change all four together,
                            // or the hosts will receive different User-Agents.
                            @Override public ac a(u.a_2 chain) throws IOException {
                                aa original = chain.a();
                                aa request =
                                        original.e()
                                                .a("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .a(original.b(), original.d())
                                                .a();
                                return chain.a(request);
                            }
                        })
                        .a();

        return new b.s.a_2().a("http://c.y.qq.com/")
                .a(b.a.a.a_2.a())
                .a(client)
                .a()
                .a(service);
    }

    /**
     * Neither this method nor createFreeMusicArchiveService adds an interceptor, so these requests
     * carry no device-based User-Agent.
     */
    public static <S> S createJamendoService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a();

        return new b.s.a_2().a("https://api.jamendo.com/v3.0/")
                .a(b.a.a.a_2.a())
                .a(client)
                .a()
                .a(service);
    }

    public static <S> S createXiamiService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a(new u() {
                            @Override public ac a(u.a_2 chain) throws IOException {
                                aa original = chain.a();
                                aa request =
                                        original.e()
                                                .a("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .a(original.b(), original.d())
                                                .a();
                                return chain.a(request);
                            }
                        })
                        .a();

        return new b.s.a_2().a("http://api.xiami.com/")
                .a(b.a.a.a_2.a())
                .a(client)
                .a()
                .a(service);
    }

    public static <S> S createBaiduService(Class<S> service) {
        x client =
                new x.a_2().a(TimeUnit.SECONDS)
                        .b(TimeUnit.SECONDS)
                        .c(TimeUnit.SECONDS)
                        .a(new u() {
                            @Override public ac a(u.a_2 chain) throws IOException {
                                aa original = chain.a();
                                aa request =
                                        original.e()
                                                .a("User-Agent", Build.BRAND
                                                        + '/'
                                                        + Build.MODEL
                                                        + '/'
                                                        + Build.VERSION.RELEASE)
                                                .a(original.b(), original.d())
                                                .a();
                                return chain.a(request);
                            }
                        })
                        .a();

        // The trailing '/' matters here. Without it, relative paths would replace "restserver",
        // and "ting" would resolve to ".../v1/ting" instead of ".../v1/restserver/ting".
        return new b.s.a_2().a("http://tingapi.ting.baidu.com/v1/restserver/")
                .a(b.a.a.a_2.a())
                .a(client)
                .a()
                .a(service);
    }
}
