package l.d.b.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (ad services are not rebuilt). It serves no ad: each load
 * ends, later on the main looper as a network answer would, in the listener's failure call.
 */
public class h extends FrameLayout {

    /** The SDK's error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private c listener;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f size) {
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void c(e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
