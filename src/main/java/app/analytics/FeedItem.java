package app.analytics;

/**
 * One recommended app as AppListAdapter shows it: getAuthor is the store package id, getImageUrl
 * the app's name, getSubtitle its thumbnail address and getLink its line of text.
 */
public class FeedItem {

    private final String author;
    private final String imageUrl;
    private final String subtitle;
    private final String link;

    public FeedItem(String author, String imageUrl, String subtitle, String link) {
        this.author = author;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.link = link;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }
}
