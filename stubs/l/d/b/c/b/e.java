package l.d.b.c.b;

/**
 * Stand-in for the ad SDK's ad request (ad services are not rebuilt). It serves no ad, so the test
 * devices a request names change nothing.
 */
public class e {

    /** Builder: e(String) adds a test device, f() builds the request. */
    public static class a {

        public a e(String device) {
            return this;
        }

        public e f() {
            return new e();
        }
    }
}
