/*
 * Holds one settings row: its title, optional description, and flags for showing the description,
 * showing the checkbox and ticking it.
 */
package com.fenlenex.Smart.Battery.Doctor;

public class SettingItem {
String title;
    boolean IstText,chbox,chk;
    String disc;
    public SettingItem(String title, String disc, boolean chbox, boolean chk, boolean IstText) {
        this.title=title;
        this.IstText=IstText;
        this. chbox= chbox;
        this.chk=chk;
        this.disc=disc;
    }
}
