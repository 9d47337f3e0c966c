/*
 * Adapter for the expandable History list, built over the History list handed in by TabHistory.
 * Both the group and the child of position n read element n of that list, so group positions and
 * list indexes must stay aligned. Every view, dialog, toast, database helper and started screen
 * uses the tab's current activity, fetched again on each call. Deleting goes to the database first
 * and then asks the tab to reload. The list held here is never edited, so rows change only through
 * that reload.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.R;
import com.calbevel.lotte.TabHistory;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.History;

import java.util.List;

/**
 * One group per stored transaction (its page label) with one child row of details. Tapping the
 * child reopens the saved screen with its form data, and the delete icon removes the entry after a
 * Ya/Tidak confirmation.
 */
public class AdapterHistory extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position. getGroup and getChild return the same element, since each group
	 * has exactly one child.
	 */
	private List<History> _listDataHistory;

	/**
	 * Supplies the Activity for inflating, dialogs, toasts and the database, and receives
	 * reloadAdapter after a delete.
	 */
	private TabHistory _tabHistory;

	public AdapterHistory(TabHistory tabHistory, List<History> listDataHistory) {
		this._tabHistory = tabHistory;
		this._listDataHistory = listDataHistory;
	}

	@Override
	public int getGroupCount() {
		return this._listDataHistory.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, the details row, whatever the group.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHistory.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is the group's History itself, not a separate entry.
		return this._listDataHistory.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and these shift when a row is deleted and the tab reloads.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False because the ids above are positions and do not survive a delete.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		History history = this._listDataHistory.get(groupPosition);
		// convertView is ignored, so a fresh row is inflated on every call. The null root means
		// the layout's own root layout params are not applied.
		View view = inflater().inflate(R.layout.history_group, null);

		TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(history.getPageLabel());
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		History history = this._listDataHistory.get(groupPosition);
		View view = inflater().inflate(R.layout.history_child, null);

		// A tap anywhere on the details row reopens the stored screen. The captured groupPosition
		// is the list index that viewHistory reads.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHistory(groupPosition);
			}
		});

		ImageView btnDeleteHistory = (ImageView) view.findViewById(R.id.btnDeleteHistory);
		btnDeleteHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// One listener serves both buttons. Only Ya (positive) deletes, and Tidak does
				// nothing beyond closing the dialog.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteHistory(groupPosition);
							Toast.makeText(_tabHistory.getActivity(), "History terhapus", Toast.LENGTH_LONG).show();
						}
					}
				};

				new AlertDialog.Builder(_tabHistory.getActivity())
				.setTitle("Delima eMoney")
				.setMessage("Anda yakin menghapus history?")
				.setPositiveButton("Ya", dialogClickListener)
				.setNegativeButton("Tidak", dialogClickListener)
				.show();
			}
		});

		TextView lblListItem = (TextView) view.findViewById(R.id.lblListItem);
		// Three lines: date, status, message. For example, HomeTest expects a failed PIN change to
		// end in "Gagal\nPIN lama Anda salah".
		lblListItem.setText(history.getTanggalTransaksi() + "\n" + history.getStatus() + "\n" + history.getMessage());
		return view;
	}

	private LayoutInflater inflater() {
		return (LayoutInflater) _tabHistory.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The stored class name must be fully qualified for Class.forName.
	 */
	private void viewHistory(int index) {
		try {
			Activity activity = this._tabHistory.getActivity();
			// If the stored name resolves to no class, the exception is printed and no screen
			// starts.
			Intent intent = new Intent(activity, Class.forName(this._listDataHistory.get(index).getClassName()));
			// The stored form data goes over unchanged as the "formData" extra. HomeTest shows
			// "{}" for a form that keeps nothing.
			intent.putExtra("formData", this._listDataHistory.get(index).getFormData());
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			System.out.println("ERROR " + e);
		}
	}

	/**
	 * Deletes from the database; the tab reload then rebuilds the rows from the stored data.
	 */
	private void deleteHistory(int index) {
		// A helper is opened for each delete and closed before the reload, so the reload reads the
		// committed state.
		DatabaseHelper db = new DatabaseHelper(_tabHistory.getActivity());
		db.deleteHistory(this._listDataHistory.get(index));
		db.close();

		this._tabHistory.reloadAdapter();
	}

}
