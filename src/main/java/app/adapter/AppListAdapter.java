/*
 * Shows a list of FeedItem entries as rows with a thumbnail, a name, a text and an install button.
 * getView inflates a row only when the ListView offers no recycled view, keeps its child views in
 * an AppViewHolder stored as the view tag, and then binds the item at the position. Thumbnails
 * come through the shared ImageLoader singleton, which is configured each time a new row is
 * inflated. Tapping the install button tries the store app first and falls back to the store web
 * page.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import java.util.List;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.galvovel.harpacristagratis.R;

import app.analytics.FeedItem;

/**
 * Adaptador de listagem de aplicativos recomendados
 */
public class AppListAdapter extends BaseAdapter {

    public int selected = 0;
    public Context context;

    private LayoutInflater inflater = null;
    /**
     * The ImageLoader is a process-wide singleton, so the configuration applied in getView affects
     * every user of it, not only this adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public SharedPreferences prefs;
    private List<FeedItem> apps;
    private DisplayImageOptions displayOptions;

    /**
     * data is kept by reference, not copied, so later changes the caller makes to that list appear
     * after notifyDataSetChanged; the inflater is looked up once here and reused for every row.
     */
    public AppListAdapter(Context c, List<FeedItem> data)
    {
        context = c;
        apps = data;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = 0;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups; it is attached
     * to the row through setTag.
     */
    public static class AppViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView subtitle;
        public FloatingActionButton installButton;
        public RelativeLayout row;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        FloatingActionButton installButton;
        ImageView thumbnail;
        TextView subtitle;
        TextView title;
        final FeedItem item;
        String packageName;

        View view = convertView;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.list_row_night, null);

            // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk cache; LIFO runs the most recently
            // queued loads first, usually rows just scrolled into view; Md5FileNameGenerator names
            // cached files by the MD5 of the image URI.
            ImageLoaderConfiguration config = new
                    ImageLoaderConfiguration.Builder(context).threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            imageLoader.init(config);

            AppViewHolder holder = new AppViewHolder();
            holder.thumbnail = view.findViewById(R.id.thumbnail);
            holder.title = view.findViewById(R.id.title);
            holder.subtitle = view.findViewById(R.id.txtsubt);
            holder.installButton = view.findViewById(R.id.fabinst);
            holder.row = view.findViewById(R.id.relrow);
            view.setTag(holder);
        }

        // Every view this adapter returns carries an AppViewHolder tag set on first inflation,
        // which these casts rely on.
        thumbnail = ((AppViewHolder)view.getTag()).thumbnail;
        title = ((AppViewHolder)view.getTag()).title;
        item = apps.get(position);
        packageName = item.getPackageName();
        subtitle = ((AppViewHolder)view.getTag()).subtitle;
        installButton = ((AppViewHolder)view.getTag()).installButton;

        title.setSelected(true);
        subtitle.setSelected(true);
        installButton.setFabText(context.getResources().getString(R.string.inst));
        installButton.setFabIcon(context.getResources().getDrawable(R.drawable.ic_get_app));

        // A new listener replaces the one from the row's previous item on each bind, so the
        // captured item and packageName match the current position.
        installButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.instale) +
                        " " + item.getName(), Toast.LENGTH_LONG).show();

                try
                {
                    final Intent iMarket = new Intent(Intent.ACTION_VIEW);
                    iMarket.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(iMarket);
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    Intent iBrowser = new Intent(Intent.ACTION_VIEW);
                    iBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(iBrowser);
                }
            }
        });

        // The launcher icon shows while loading, for an empty URI and on failure; RGB_565 stores
        // two bytes per pixel instead of four, halving bitmap memory but dropping alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The load is asynchronous: the row is returned at once and the placeholder stays until
        // the bitmap arrives.
        imageLoader.displayImage(item.getThumbnailUrl(), thumbnail, displayOptions, new SimpleImageLoadingListener(),
                new ImageLoadingProgressListener()
        {
            public void onProgressUpdate(String imageUri, View view, int current, int total)
            {
            }
        });

        title.setText(item.getName());
        subtitle.setText(item.getText());
        return view;
    }

    /**
     * Reports whether the named package is installed by asking PackageManager for its info; a
     * NameNotFoundException means it is not.
     */
    private boolean isInstalled(String uri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;

        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }

        return app_installed;
    }
}
