/*
 * Adapter for a list of cars, one row_car view per car, with thumbnails loaded asynchronously and
 * kept in an in-memory LRU cache keyed by the hash of the car id. getView fills the text, badges
 * and price, then either takes a cached bitmap or starts a LoadAndCacheCarImageTask that later
 * returns its bitmap through addBitmapToMemoryCache. initCache reads the image base once from
 * stored search settings; when that base is null, no downloads start. In favorite mode each row
 * shows a delete button instead of the arrow.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.SearchSettingsDao;
import com.pelderio.android.occasions.lib.listener.DeleteFavoriteListener;
import com.pelderio.android.occasions.lib.task.LoadAndCacheCarImageTask;

import java.util.List;

public class CarListAdapter extends BaseAdapter implements LoadAndCacheCarImageTask.AddBitMapToMemoryCache {


    /**
     * 1x1 blank placeholder, shown while an image loads or when a car has no picture.
     */
    Bitmap m_defaultBitmap;

    private List<Car> m_listCars;

    private LayoutInflater m_inflater;

    /**
     * When true, rows show a delete button bound to the row's car instead of the navigation arrow.
     */
    boolean m_bFavorite = false;

    private Fragment m_fragment;

    // Création d'un cache résizable de bitmap
    public LruCache<Integer, Bitmap> mMemoryCache;

    /**
     * Image base passed to every load task; when it is null getView starts no download and keeps
     * the placeholder.
     */
    public String m_strImgBase;

    /**
     * 
     * @param _fragment
     * @param _listCars
     * @param _bFavorite
     * @param _inflater
     */
    public CarListAdapter(Fragment _fragment, List<Car> _listCars, boolean _bFavorite,
            LayoutInflater _inflater)
    {
        m_fragment = _fragment;
        m_bFavorite = _bFavorite;
        m_inflater = _inflater;
        m_defaultBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // initCache reads m_fragment, so the fragment must be assigned first and must already be
        // attached to an activity.
        initCache();
        setListCars(_listCars);
    }

    /**
     * Sizes the cache at one eighth of the app's memory class: a 64 MB class gives 64*1024*1024/8
     * = 8,388,608 bytes. A repeat call replaces the cache object, so every cached bitmap is
     * dropped.
     */
    public void initCache()
    {
        final ActivityManager am = (ActivityManager) m_fragment.getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);

        // La memoire maximale en byte => (memoryClass << 10) << 10
        // 8 meant 1/8eme of the available memory for this memory cache.
        final int memoryClassBytes = am.getMemoryClass() * 1024 * 1024;
        final int cacheSize = memoryClassBytes / 8;
        mMemoryCache =
                new LruCache<Integer, Bitmap>(cacheSize) {
                    @Override
                    protected int sizeOf(Integer key, Bitmap bitmap) {
                        // The cache size will be measured in bytes rather than
                        // number of items.
                        return bitmap.getRowBytes() * bitmap.getHeight();
                    }
                };
        // The image base comes from the single stored settings record.
        SearchSettings searchSettings = ((SearchSettingsDao) DaoFactory.getSearchSettingsDao()).getUniqueSettings();

        m_strImgBase = searchSettings.m_strImgBase;

        PPLog.i(m_strImgBase);

    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {

        // A recycled row keeps the listeners, visibility and tags of its previous car, so each
        // branch below sets both states explicitly.
        View view = _convertView;

        Car car = getItem(_position);

        if (view == null)
        {
            view = m_inflater.inflate(R.layout.row_car, null);
        }

        if (m_bFavorite)
        {
            view.findViewById(R.id.row_car_arrow).setVisibility(View.GONE);

            ImageView delete_iv = ((ImageView)view.findViewById(R.id.row_car_delete));
            delete_iv.setVisibility(View.VISIBLE);
            // A new listener on each bind, so delete acts on the car shown now, not on the row's
            // previous car.
            delete_iv.setOnClickListener(new DeleteFavoriteListener(m_fragment, car));
        }
        else
        {
            view.findViewById(R.id.row_car_arrow).setVisibility(View.VISIBLE);
            view.findViewById(R.id.row_car_delete).setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.row_car_model_tv)).setText(car.getName());
        ((TextView)view.findViewById(R.id.row_car_version_tv)).setText(car.m_strVersion);
        ((TextView)view.findViewById(R.id.row_car_energy_tv)).setText(car.m_strFuel);
        ((TextView)view.findViewById(R.id.row_car_km_year_dpt_tv)).setText(car.getKmYearDpt());

        TextView carPriceTextview = (TextView)view.findViewById(R.id.row_car_price_tv);
        carPriceTextview.setText(car.m_strPVTTC + " " +
                m_fragment.getString(R.string.app_currency));

        // A non-empty ZE value puts a pictogram to the right of the price; the else branch clears
        // it so a recycled row does not keep it.
        if ((car.m_strZE != null) && !car.m_strZE.isEmpty())
        {
            carPriceTextview.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.v2_picto_ml_ze, 0);
        }
        else
        {
            carPriceTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        view.findViewById(R.id.row_car_offer_iv).setVisibility(
                car.isSpecialOffer() ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.row_car_new_iv).setVisibility(
                car.isNew() ? View.VISIBLE : View.GONE);

        // The excellence flag drives both the label here and the price background below (yellow
        // when set, black otherwise).
        view.findViewById(R.id.row_car_selection_tv).setVisibility(
                car.isRenaultExcellence() ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.row_car_price_tv).setBackgroundColor(car.isRenaultExcellence()
                ? m_fragment.getResources().getColor(R.color.renaultvo_yellow)
                : m_fragment.getActivity().getResources().getColor(android.R.color.black));

        ImageView imageView = (ImageView)view.findViewById(R.id.row_car_iv);
        Bitmap bitmap;
        // On annule un eventuel telechargement precedent sur cette vue
        LoadAndCacheCarImageTask oldTask = (LoadAndCacheCarImageTask) imageView.getTag();
        if (oldTask != null) oldTask.cancel(false);
        // A missing picture code, or the literal text "null", gets the placeholder with no lookup
        // or download.
        if ((car.m_strPicture == null) || (car.m_strPicture.compareTo("null") == 0))
        {
            bitmap = m_defaultBitmap;
        }
        else 
        {
            // The key is the hash of the car id, the same value given to the task as its id, so
            // the task's result is stored under the key this lookup reads. Different ids with the
            // same hash would share an entry.
            bitmap = getBitmapFromMemCache(car.m_strCarId.hashCode());
            // Pas encore de bitmap dans le cache ou depuis le serveur
            if (bitmap == null)
            {
                if (m_strImgBase != null)
                {
                    final LoadAndCacheCarImageTask task = new LoadAndCacheCarImageTask(
                            CarListAdapter.this, // liste appelante de l'async task!
                            imageView,  // emplacement dans la vue
                            car.m_strPicture, // code de l'image
                            car.m_strCarId.hashCode(),  // unique id
                            m_strImgBase, // url de l'image
                            "size1"); // taille de l'image
                    imageView.setTag(task); // On memorise la tache qui traite l'image
                    // The task receives the ImageView, so it can replace this placeholder once the
                    // image arrives.
                    bitmap = m_defaultBitmap; // Changement de l'image ne sera pas immédiat!
                    task.execute();
                }                
                
            }
        }

        imageView.setImageBitmap(bitmap);
        // The row's tag is set to its car so code holding the row view can get the car back.
        view.setTag(car);

        return view;
    }

    @Override
    public int getCount() {
        return getListCars().size();
    }

    @Override
    public Car getItem(int _position) {
        return getListCars().get(_position);
    }

    @Override
    public long getItemId(int _position) {
        // The position serves as the id, so ids change when the list changes.
        return _position;
    }

    public List<Car> getListCars() {
        return m_listCars;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setListCars(List<Car> _listCars) {
        m_listCars = _listCars;
    }

    /**
    * 
    * @param hashValue
    * @param bitmap
    */
    @Override
    public void addBitmapToMemoryCache(int hashValue, Bitmap bitmap) {
        // The first bitmap stored for a key is kept; later ones for the same key are dropped.
        if (getBitmapFromMemCache(hashValue) == null) {
            mMemoryCache.put(hashValue, bitmap);
        }
    }

    /**
     * Returns null on a miss, which getView treats as a need to download.
     */
    public Bitmap getBitmapFromMemCache(Integer key) {
        return mMemoryCache.get(key);
    }
}
