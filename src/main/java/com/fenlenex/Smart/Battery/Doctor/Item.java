/*
 * Plain holder of an icon resource id, a title and a checked flag.
 */
package com.fenlenex.Smart.Battery.Doctor;

public class Item {
    int iconId;
    String title;
    boolean chkItm;
}
