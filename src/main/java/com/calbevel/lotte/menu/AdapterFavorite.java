/*
 * Supplies rows for a list of saved favorites shown in a TabFavorite. getView builds each row from
 * the favorite's page label. Tapping a row calls viewFavorite, which loads the saved screen class
 * by its stored name and opens it with the stored form data. Tapping the delete icon asks for
 * confirmation and then calls deleteFavorite, which removes the record through DatabaseHelper and
 * asks the tab to reload.
 */
package com.calbevel.lotte.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.R;
import com.calbevel.lotte.TabFavorite;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Favorites;

import java.util.List;

public class AdapterFavorite extends BaseAdapter {

	/**
	 * Held by reference, not copied here; getCount, getItem and both click actions index into it
	 * by row position.
	 */
	private List<Favorites> _listDataFavorite;

	/**
	 * Gives the Activity used for inflating rows, dialogs, toasts and the database helper, and
	 * receives the reload call after a delete.
	 */
	private TabFavorite _tabFavorite;

	public AdapterFavorite(TabFavorite tabFavorite,
			List<Favorites> listDataFavorite) {

		this._tabFavorite = tabFavorite;
		this._listDataFavorite = listDataFavorite;

	}

	@Override
	public int getCount() {
		return this._listDataFavorite.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the page label String, not the Favorites object, and getView casts it back
		// to String.
		return _listDataFavorite.get(position).getPageLabel();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String listFav = (String) getItem(position);

		LayoutInflater inflater = (LayoutInflater) _tabFavorite.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.favorite_item, null);

		// position is final, so each row's listeners act on the index the row was built with.
		view.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				viewFavorite(position);				
			}
		});

		ImageView btnDeleteFavorite = (ImageView) view.findViewById(R.id.btnDeleteFavorite);
		btnDeleteFavorite.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes and shows the toast; the negative
						// button just lets the dialog close.
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							deleteFavorite(position);
							Toast.makeText(_tabFavorite.getActivity(), "Favorite terhapus", Toast.LENGTH_LONG).show();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
						} 
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(_tabFavorite.getActivity());
				builder.setTitle("Delima eMoney")
				.setMessage("Anda yakin menghapus favorite?")
				.setPositiveButton("Ya", dialogClickListener)
				.setNegativeButton("Tidak", dialogClickListener)
				.show();
				
			}
		});

		TextView lblListFavorite = (TextView) view.findViewById(R.id.lblListFavorite);
		lblListFavorite.setTypeface(null, Typeface.BOLD);
		lblListFavorite.setText(listFav);

		return view;
	}

	private void viewFavorite(int index) {

		try{
			Activity activity = this._tabFavorite.getActivity();
			System.out.println("CLASS NAME: " + this._listDataFavorite.get(index).getClassName());

			// The target screen is stored by its class name
			Class classs = Class.forName(this._listDataFavorite.get(index).getClassName());

			Intent intent = new Intent(activity, classs);
			// The target screen can read the saved data under the key "formData".
			intent.putExtra("formData", this._listDataFavorite.get(index).getFormData());
			activity.startActivity(intent);
		} catch (ClassNotFoundException e){
			System.out.println("ERROR nganu "+e);
		}
	}

	private void deleteFavorite(int index) {
		Favorites fav = this._listDataFavorite.get(index);

		// A helper is opened for each delete and closed right after; reloadAdapter runs only after
		// the record is removed.
		DatabaseHelper db = new DatabaseHelper(_tabFavorite.getActivity());
		db.deleteFavorite(fav);
		db.close();

		this._tabFavorite.reloadAdapter();
	}

}
