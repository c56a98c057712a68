package l.d.b.c.b;

/**
 * Stand-in for the ad SDK's ad sizes (ad services are not rebuilt): the three sizes AdBanner asks
 * for.
 */
public class f {

    public static final f o = new f();
    public static final f i = new f();
    public static final f m = new f();

    private f() {
    }
}
