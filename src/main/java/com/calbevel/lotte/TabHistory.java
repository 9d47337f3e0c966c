/*
 * A fragment tab that shows history entries read through DatabaseHelper in an ExpandableListView.
 * The empty view appears when there is no adapter or no rows. onCreateView loads the entries and
 * builds the AdapterHistory. reloadAdapter depends on the fields set there, so it must only run
 * after the view exists.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.History;
import com.calbevel.lotte.menu.AdapterHistory;

import java.util.List;

public class TabHistory extends Fragment {

    List<History> listDataHistory;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    private Activity activity;
   
    
    public TabHistory(Activity activity) {
      this.activity = activity;
    }

    // The system re-creates the tab through this constructor after a rotation or restore
    public TabHistory() {
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The activity stored here is the context for DatabaseHelper. This includes the case where
      // the no-argument constructor re-creates the tab.
      this.activity = activity;
    }
    
    
   @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.tab_history, container, false);
    
    expListView = (ExpandableListView)rootView.findViewById(R.id.listHistorie);
    expListView.setEmptyView(rootView.findViewById(R.id.empty));
    DatabaseHelper db = new DatabaseHelper(activity);
    Log.d("Reading: ", "Reading all history..");
    listDataHistory=db.getAllHistory();
    db.close();
    listAdapter = new AdapterHistory(this, listDataHistory);
    
    
    return rootView;
    }
    
    public void reloadAdapter() {
        // Clears and refills the list instance given to AdapterHistory, so the adapter sees the
        // reloaded rows. An empty result sets a null adapter, which lets the empty view appear.
        listDataHistory.clear();
        DatabaseHelper db = new DatabaseHelper(activity);
        List<History> listReloaded = db.getAllHistory();
        db.close();
        listDataHistory.addAll(listReloaded);
        expListView.setAdapter(listReloaded.isEmpty() ? null : listAdapter);
        expListView.invalidateViews();
    }
    
}
