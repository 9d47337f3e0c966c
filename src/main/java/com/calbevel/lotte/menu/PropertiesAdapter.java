/*
 * Turns a list of Map entries into Property items for an ArrayAdapter. The constructor converts
 * each entry, using toString on its key and value, into a private list. getCount and getItem read
 * from that list rather than from the superclass's own storage, which is given no items.
 */
package com.calbevel.lotte.menu;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calbevel.lotte.properties.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertiesAdapter extends ArrayAdapter<Property> {
    private List<Property> propertyList;

    public PropertiesAdapter(Context context, int textViewResourceId, List<Map.Entry> listEntry) {
        super(context, textViewResourceId);   
        // The list is converted once here, so later changes to listEntry are not seen.
        int size = listEntry.size();
        propertyList = new ArrayList<Property>(size);
        for(int i = 0; i < size; i++){
        	Map.Entry e = listEntry.get(i);
        	// Both key and value are turned into Strings; for example, an entry 5 → 10 becomes
        	// Property("5", "10"), and a null key or value throws NullPointerException.
        	Property p = new Property(e.getKey().toString(),e.getValue().toString());
        	propertyList.add(p);
        }
    }
    
    public int getCount() {
        return this.propertyList.size();
    }

    public Property getItem(int index) {
        return this.propertyList.get(index);
    }
}
