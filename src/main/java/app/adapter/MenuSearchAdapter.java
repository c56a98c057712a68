/*
 * Shows Song search results like the other search adapters, but is tied to an Activity and to
 * Menu_Activity. filter narrows a static visible list from a private snapshot, resets the static
 * Menu_Activity.searchInputMode to 0, and when nothing matches restores the whole list with a
 * short toast. Each row opens Play_Hino when tapped and toggles a favorites database entry keyed
 * by title, storing the song's own id when adding.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.galvovel.harpacristagratis.Menu_Activity;
import org.galvovel.harpacristagratis.Play_Hino;
import org.galvovel.harpacristagratis.R;

import app.data.FavoriteManager;
import app.data.FavoritesDbHelper;
import app.data.Song;

/**
 * Adaptador de resultados de pesquisa do menu
 */
public class MenuSearchAdapter extends BaseAdapter {

    public int selected = 0;
    public Activity activity;
    public FavoritesDbHelper dbHelper;
    public FavoriteManager favorites;
    public String query;
    public int index;

    private LayoutInflater inflater = null;
    private SharedPreferences prefs;
    /**
     * Static and assigned the caller's list, so filter mutates that list, and a newer adapter's
     * list replaces it for all instances.
     */
    public static List<Song> visibleItems;
    private ArrayList<Song> allItems;

    public MenuSearchAdapter(Activity a, List<Song> items) {
        activity = a;
        visibleItems = items;
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList<>();
        allItems.clear();
        allItems.addAll(items);
        selected = 0;
    }

    /**
     * Case-insensitive substring match on search title or search verse in the default locale,
     * rebuilt in snapshot order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if (charText.length() == 0) {
            visibleItems.addAll(allItems);
            // searchInputMode ends at 0 on every path through filter: empty query, any match, and
            // no match.
            Menu_Activity.searchInputMode = 0;
        } else {
            for (Song item : allItems) {
                if (item.getSearchTitle().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || item.getSearchVerse().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    visibleItems.add(item);
                    Menu_Activity.searchInputMode = 0;
                }
            }
        }
        // The visible list never stays empty: a query matching no song brings back every song and
        // shows the toast. If the snapshot itself is empty, this branch runs for any query, even
        // an empty one.
        if (visibleItems.size() == 0) {
            visibleItems.addAll(allItems);
            Menu_Activity.searchInputMode = 0;
            Toast.makeText(activity, activity.getString(R.string.nenhumr),
                    Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MenuViewHolder {
        public TextView text;
        public TextView number;
        public LinearLayout row;
        public FloatingActionButton favButton;
    }

    public MenuViewHolder holder;

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        final Song song;

        View view = convertView;
        if (convertView == null)
        {
            // Created on each inflation into fields shared by all rows, so rows use whichever
            // helper and manager were made last.
            dbHelper = new FavoritesDbHelper(activity);
            favorites = new FavoriteManager();

            view = inflater.inflate(R.layout.list_row_search, null);

            holder = new MenuViewHolder();
            holder.number = view.findViewById(R.id.tvnum);
            holder.text = view.findViewById(R.id.tvtexto);
            holder.favButton = view.findViewById(R.id.fabfav);
            holder.row = view.findViewById(R.id.ll);

            prefs = activity.getApplicationContext().getSharedPreferences(
                    "biblia", Context.MODE_PRIVATE);
            view.setTag(holder);
        }
        else
        {
            holder = (MenuViewHolder) view.getTag();
        }

        final TextView number = holder.number;
        final TextView text = holder.text;
        final FloatingActionButton favButton = holder.favButton;
        final LinearLayout row = holder.row;

        try
        {
            song = visibleItems.get(position);
            final Typeface tf = Typeface.createFromAsset(activity.getAssets(), "qs.otf");

            // Rebinding the listener each time makes it use the song now at this position, not one
            // from the row's earlier use.
            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Title, hymn data, the getLinkMp3 value and song id reach Play_Hino under the
                    // keys nome, data, link and posi.
                    Intent intent = new Intent(activity, Play_Hino.class);
                    intent.putExtra("nome", song.getTitle());
                    intent.putExtra("data", song.getHinos());
                    intent.putExtra("link", song.getLinkMp3());
                    intent.putExtra("posi", song.getSongId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            // Refreshed on every bind because a recycled row may still show another song's
            // favorite state.
            if (!favorites.existsInFavorites(activity, dbHelper,
                    song.getTitle()))
            {
                favButton.setImageResource(R.drawable.ic_favorite_border);
            }
            else
            {
                favButton.setImageResource(R.drawable.ic_favorite);
            }

            favButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // State is re-read from the database at click time; a new favorite is stored
                    // under song.getSongId() rather than a counter kept in preferences.
                    if (favorites.existsInFavorites(activity, dbHelper, song.getTitle()))
                    {
                        favorites.removeFavorite(activity, dbHelper, song.getTitle());
                        favButton.setImageResource(R.drawable.ic_favorite_border);
                    }
                    else
                    {
                        favorites.addFavorite(activity, dbHelper,
                                song.getSongId(), song.getTitle(), song.getHinos(), song.getSearchTitle(), song.getSearchVerse(), song.getLinkMp3());
                        favButton.setImageResource(R.drawable.ic_favorite);
                    }
                }
            });

            try
            {
                number.setTypeface(tf, Typeface.BOLD);
                number.setText(String.valueOf(song.getSongId()));
                text.setTypeface(tf, Typeface.BOLD);
                text.setText(song.getTitle());
            }
            catch (StringIndexOutOfBoundsException siobe)
            {
                siobe.printStackTrace();
            }
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            aioobe.printStackTrace();
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            ioobe.printStackTrace();
        }

        return view;
    }
}
