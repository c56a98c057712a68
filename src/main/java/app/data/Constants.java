/*
 * Shared public string constants read by name from other classes. As static final Strings they are
 * compile-time constants, so callers get the values inlined when they are compiled.
 */
package app.data;

public class Constants {

    // Analytics id
    public static final String ANALYTICS_ID = "UA-00000000-0";

    public static final String PREF_IPTV = "pref_IPTV";
    public static final String ACTION_BUY = "act_buy";
    public static final String COLOR_KEY = "cor";
    public static final String ACTION_KEY = "action";
    public static final String PREF_KEY = "dfddd";
    public static final String PURCHASE_KEY = "pursh";
    public static final String NONE_VALUE = "none";
    public static final String NULL_VALUE = "nulos";

    // ad publisher id
    public static final String AD_PUBLISHER_ID = "pub-0000000000000000";

}
