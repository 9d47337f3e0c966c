package com.calbevel.lotte.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbevel.lotte.Item;
import com.calbevel.lotte.R;

/**
 * Menu rows, one Item per name, in the order the matching Action class switches on. Each row is
 * the given layout with the name in its textView.
 */
public class MenuAdapter extends ArrayAdapter<Item> {

	private final int layout;

	public MenuAdapter(Activity activity, int layout, String... names) {
		super(activity, layout);
		this.layout = layout;
		for (String name : names) {
			add(new Item(null, name));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((TextView) view.findViewById(R.id.textView)).setText(getItem(position).Name);
		return view;
	}
}
