package com.fenlenex.Smart.Battery.Doctor;

import android.graphics.drawable.Drawable;

/**
 * A row of Optimize's suggestion list. chk is the checkbox's checked state, flag whether the
 * checkbox shows, subtxt whether the "(n)" count shows; size holds that count and tag names the
 * row's action ("running", "heavydrain", "autobright", "gps", "wifi", "bluetooth").
 */
public class Optimize_item {

    private String title, disc, size, tag;
    private Drawable icon;
    private boolean chk, flag, subtxt;

    public Optimize_item(String title, String disc, Drawable icon, boolean chk, boolean flag, boolean subtxt,
                         String size, String tag) {
        this.title = title;
        this.disc = disc;
        this.icon = icon;
        this.chk = chk;
        this.flag = flag;
        this.subtxt = subtxt;
        this.size = size;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDisc() {
        return disc;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean getChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean isSubtxt() {
        return subtxt;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTag() {
        return tag;
    }
}
