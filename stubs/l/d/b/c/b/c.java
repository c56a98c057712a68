package l.d.b.c.b;

/**
 * Stand-in for the ad SDK's ad listener (ad services are not rebuilt): k() when an ad is loaded,
 * g(int) when a load fails, f() when an ad is closed.
 */
public abstract class c {

    public void k() {
    }

    public void g(int errorCode) {
    }

    public void f() {
    }
}
