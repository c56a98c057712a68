/*
 * Puts banner views of type h into the activity's R.id.lad layout. loadTopBanner adds one h with
 * size f.o, passes an e built from four device ids to its c method, and makes the layout visible
 * when the listener's k fires. On g it calls showBottomBanner, which hides the layout and adds a
 * second h with size f.i to that same layout; that banner's own k shows it again. adLayout is
 * static and shared, so loadTopBanner must run before the fallback path. Each call creates a new
 * view and replaces the static reference.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import l.d.b.c.b.c;
import l.d.b.c.b.e;
import l.d.b.c.b.f;
import l.d.b.c.b.h;

import org.galvovel.harpacristagratis.R;

public class AdBanner {

    public static h topBanner, bottomBanner;
    public static LinearLayout adLayout;
    public static int bannerCount = 0;
    public static String affirmative = "sim";

    public static void loadTopBanner(final Activity activity, final String topAd, final String bottomAd) {
        adLayout = activity.findViewById(R.id.lad);
        topBanner = new h(activity);
        topBanner.setAdUnitId(topAd);
        topBanner.setAdSize(f.o);
        adLayout.addView(topBanner);

        e adRequest = new e.a()
                .e("B3EEABB8EE11C2BE770B684D95219ECB")   // test device
                .e("DDD101C0B42B73D01E4ED1881A4419B8")   // test device
                .e("1C45DDF645ACBEA90FB65B9D1E93AF89")   // test device
                .e("C59B1E7F7FBC8D1EE3E43425FC9E9892")   // test device
                .f();

        topBanner.c(adRequest);

        topBanner.setAdListener(new c() {
            @Override
            public void k() {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void g(int errorCode) {
                // fall back to the second banner when the first one fails
                showBottomBanner(activity, bottomAd);
            }

            @Override
            public void f() {
            }
        });
    }

    public static void showBottomBanner(final Activity activity, final String bottomAd) {
        loadBottomBanner(activity, bottomAd);
    }

    private static void loadBottomBanner(final Activity activity, final String bottomAd) {

        // Relies on adLayout having been set by loadTopBanner, or this throws
        // NullPointerException. The layout stays hidden until the bottom listener's k runs.
        adLayout.setVisibility(View.GONE);

        // Looks up the same R.id.lad view as adLayout, so both banners end up stacked in one
        // container.
        final LinearLayout layout = activity.findViewById(R.id.lad);
        bottomBanner = new h(activity);
        bottomBanner.setAdUnitId(bottomAd);
        bottomBanner.setAdSize(f.i);
        layout.addView(bottomBanner);

        e adRequest = new e.a()
                .e("B3EEABB8EE11C2BE770B684D95219ECB")   // test device
                .e("DDD101C0B42B73D01E4ED1881A4419B8")   // test device
                .e("1C45DDF645ACBEA90FB65B9D1E93AF89")   // test device
                .e("C59B1E7F7FBC8D1EE3E43425FC9E9892")   // test device
                .f();

        bottomBanner.c(adRequest);

        bottomBanner.setAdListener(new c() {
            @Override
            public void k() {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void f() {
            }
        });
    }

    /**
     * Unlike the two paths above, this leaves visibility alone, attaches no listener, uses size
     * f.m and passes only three of the device ids.
     */
    public static void loadBannerInto(final Activity activity, final LinearLayout where, final String ad) {
        h banner = new h(activity);
        banner.setAdUnitId(ad);
        banner.setAdSize(f.m);
        where.addView(banner);

        e adRequest = new e.a()
                .e("B3EEABB8EE11C2BE770B684D95219ECB")   // test device
                .e("C59B1E7F7FBC8D1EE3E43425FC9E9892")   // test device
                .e("1C45DDF645ACBEA90FB65B9D1E93AF89")   // test device
                .f();

        banner.c(adRequest);
    }

}
