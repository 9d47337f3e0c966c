/*
 * Plain holder pairing a display name with an icon file name.
 */
package com.calbevel.lotte;

public class Item {

    // Properties
    public String Name;
    public String IconFile;

    // Cons
    public Item(String iconFile, String name) {
        IconFile = iconFile;
        Name = name;
    }
}
