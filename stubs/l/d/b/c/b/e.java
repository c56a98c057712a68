package l.d.b.c.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad request (ad services are not rebuilt): the test devices it names.
 */
public class e {

    public final List<String> testDevices;

    private e(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Builder: e(String) adds a test device, f() builds the request. */
    public static class a {

        private final List<String> testDevices = new ArrayList<>();

        public a e(String device) {
            testDevices.add(device);
            return this;
        }

        public e f() {
            return new e(testDevices);
        }
    }
}
