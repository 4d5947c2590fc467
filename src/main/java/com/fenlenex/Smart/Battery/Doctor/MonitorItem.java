/*
 * Mutable record for one listed app: package, optional label and icon, a memory size, an id in pid
 * and the kill-button flag. Monitor fills it from a running process, with size as total PSS in
 * kilobytes, while the ignore-list database fills it from a table row, with the row id in pid.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.graphics.drawable.Drawable;

public class MonitorItem {

    /**
     * This constructor leaves pid and the label unset, so pid is 0 and the label null until set.
     */
    public MonitorItem(Drawable icn, int size, String pkg, boolean btn) {
        this.icn = icn;
        this.size = size;
        this.pkg = pkg;
        this.btn = btn;
    }

    public MonitorItem(){

    }

    public Drawable getIcn() {
        return icn;
    }

    public void setIcn(Drawable icn) {
        this.icn = icn;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public boolean isBtn() {
        return btn;
    }

    public void setBtn(boolean btn) {
        this.btn = btn;
    }

    private Drawable icn;
    private int size;
    private String pkg;
    /**
     * When false the adapter disables the row's kill button and shows the stopped text.
     */
    boolean btn;
    int pid;
    static int bt;
    CharSequence Lablerunningapp;
    double percentage;

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public CharSequence getLablerunningapp() {
        return Lablerunningapp;
    }

    public void setLablerunningapp(CharSequence lablerunningapp) {
        Lablerunningapp = lablerunningapp;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }



}
