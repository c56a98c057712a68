/*
 * Mutable holder for one song row with id, title, hinos, search title, search verse and mp3 link.
 * The database helpers fill it through the setters in column order and read it back through the
 * getters when inserting.
 */
package app.data;

/**
 * POJO for storing the song information.
 */
public class Song {

    private int songId;
    private String title;

    private String hinos;
    private String searchTitle;
    private String searchVerse;
    private String linkMp3;

    /**
     * Fills each field with its column name as a placeholder, so a Song that is only partly set
     * shows these strings rather than null.
     */
    public Song() {
        this.songId = 0;
        this.title = "titulo";
        this.hinos = "hinos";
        this.searchTitle = "busca_titulo";
        this.searchVerse = "busca_estrofe";
        this.linkMp3 = "link_mp3";
    }

    /**
     * The super() call only runs Object's constructor. Every field takes the given value, nulls
     * included.
     */
    public Song(int id, String titulo, String hinos, String busca_titulo, String busca_estrofe, String link_mp3) {
        super();
        this.songId = id;
        this.title = titulo;
        this.hinos = hinos;
        this.searchTitle = busca_titulo;
        this.searchVerse = busca_estrofe;
        this.linkMp3 = link_mp3;
    }

    // getters

    public String getSearchVerse() {
        return searchVerse;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public String getHinos() {
        return hinos;
    }

    public int getSongId() {
        return songId;
    }

    public String getLinkMp3() {
        return linkMp3;
    }

    public String getTitle() {
        return title;
    }

    // setters

    public void setSearchVerse(String searchVerse) {
        this.searchVerse = searchVerse;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setHinos(String hinos) {
        this.hinos = hinos;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setLinkMp3(String linkMp3) {
        this.linkMp3 = linkMp3;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints all six fields on one line, keyed by their column names, for logging.
     */
    @Override
    public String toString() {
        return "Book [id=" + songId + ", title=" + title + ", hinos=" + hinos + ", busca_titulo="
                + searchTitle + ", busca_estrofe=" + searchVerse + ", link_mp3=" + linkMp3 + "]";
    }
}
