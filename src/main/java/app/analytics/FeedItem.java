/*
 * Immutable holder that Menu_Activity.loadApps fills from the package, name, thumbnail and text
 * keys of one apps.json object. Each field is set once in the constructor and only read through
 * its getter.
 */
package app.analytics;

/**
 * One recommended app as AppListAdapter shows it: its store package id, name, thumbnail address
 * and line of text.
 */
public class FeedItem {

    private final String packageName;
    private final String name;
    private final String thumbnailUrl;
    private final String text;

    public FeedItem(String packageName, String name, String thumbnailUrl, String text) {
        this.packageName = packageName;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.text = text;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getText() {
        return text;
    }
}
