/*
 * A fragment tab that lists saved favorites read through DatabaseHelper. It shows the empty_fav
 * view when the list has no adapter or no rows. onCreateView loads the rows and builds the
 * adapter. reloadAdapter reuses the list, ListView and adapter created there, so it must only be
 * called after onCreateView.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Favorites;
import com.calbevel.lotte.menu.AdapterFavorite;

import java.util.List;

public class TabFavorite extends Fragment{
    List<Favorites> listDataFavorite;
    private ListAdapter listAdapter;
    ListView listFavorite;
    private Activity activity;
    
    
    
    public TabFavorite(Activity activity) {
      this.activity = activity;
    }

    // The system re-creates the tab through this constructor after a rotation or restore
    public TabFavorite() {
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Stores the attaching activity as the context for DatabaseHelper. This also covers the case
      // where the no-argument constructor re-creates the tab.
      this.activity = activity;
    }
    
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.tab_favorite, container, false);
    
    listFavorite = (ListView)rootView.findViewById(R.id.listFavorites);
    listFavorite.setEmptyView(rootView.findViewById(R.id.empty_fav));
    DatabaseHelper db = new DatabaseHelper(activity);
        listDataFavorite=db.getAllFavorite();
        db.close();
    Log.d("Reading: ", "Reading all favorite..");
    System.out.println("Semua Data Favorite "+listDataFavorite);
    listAdapter = new AdapterFavorite(this, listDataFavorite);
    
    return rootView;
    }
    
    public void reloadAdapter() {
        // Refills the same list instance that was passed to AdapterFavorite instead of replacing
        // it. The ListView gets the adapter only when rows exist; a null adapter leaves the empty
        // view showing.
        listDataFavorite.clear();
        DatabaseHelper db = new DatabaseHelper(activity);
        List<Favorites> listReloaded = db.getAllFavorite();
        db.close();
        listDataFavorite.addAll(listReloaded);
        listFavorite.setAdapter(listReloaded.isEmpty() ? null : listAdapter);
        listFavorite.invalidateViews();
    }
}
