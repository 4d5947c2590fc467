/*
 * Adapter for the ListView in Monitor, one row per MonitorItem, showing the label or package, the
 * icon, a memory share and a bar whose width grows with that share. The share is the item's size,
 * taken as kilobytes, divided by total RAM read from /proc/meminfo for every row bound. The kill
 * button opens the system app-details screen for that package and records the package in OMG and
 * its position in pos, both public static fields. Themed colours come from the "themechange"
 * preference, as in the ignore list.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MonitorAdaptor extends BaseAdapter {

    Context context;
    /**
     * The list is held by reference, so rows show whatever the caller later puts in it.
     */
    ArrayList<MonitorItem> mlist;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public static String OMG;
    /**
     * Position of the row whose kill button was last clicked, set together with OMG.
     */
    public static int pos;
    /** Kill counters the old RunningTask screen reads and lowers. */
    public static int gflag, kilflag;

    private int initial_memory = 0;
    /**
     * The last computed share, kept across getView calls; each call sets it before the bar width
     * reads it.
     */
    float f;

    public MonitorAdaptor (Context context, ArrayList<MonitorItem> mList){
        this.context=context;
        this.mlist=mList;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public MonitorItem getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        // Inflates and looks up views only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if(convertView==null){

            convertView = LayoutInflater.from(context).inflate(R.layout.monitor_item, null);

            holder=new ViewHolder();

            holder.label=(TextView)convertView.findViewById(R.id.tvrunapplabel);
            holder.image=(ImageView)convertView.findViewById(R.id.ivrunapp);
            holder.size=(TextView)convertView.findViewById(R.id.appsize);
            holder.LightAnimation = (ImageView)convertView.findViewById(R.id.yellowanimation);
            holder.kill=(Button)convertView.findViewById(R.id.brunappkill);
            holder.runningtext=(TextView)convertView.findViewById(R.id.tvRunningtext);
            holder.mainLay=(RelativeLayout)convertView.findViewById(R.id.monitorParentItm);

            convertView.setTag(holder);
        }

        else{
            holder=(ViewHolder)convertView.getTag();
        }

        MonitorItem item = getItem(position);

        // The position goes in the button's tag so the click handler finds the row the button
        // shows now, even after recycling.
        holder.kill.setTag(position);

        if(item.btn)
            holder.kill.setEnabled(true);
        else {
            holder.kill.setEnabled(false);
            holder.runningtext.setText(R.string.stoped);
        }

        if (pref.getBoolean("themechange", false)) {

            holder.mainLay.setBackgroundResource(R.drawable.black_card);
            holder.label.setTextColor(context.getResources().getColor(R.color.listitem));
            holder.size.setTextColor(context.getResources().getColor(R.color.listitem));
            holder.runningtext.setTextColor(context.getResources().getColor(R.color.listitem));

        } else {

            holder.mainLay.setBackgroundResource(R.drawable.card);
            holder.label.setTextColor(context.getResources().getColor(R.color.blackcolor));
            holder.size.setTextColor(context.getResources().getColor(R.color.blackcolor));
            holder.runningtext.setTextColor(context.getResources().getColor(R.color.textgray));

        }

        holder.kill.setOnClickListener(new View.OnClickListener() {

            private String s1;

            @Override
            public void onClick(View v) {

                s1=mlist.get((Integer)v.getTag()).getPkg();

                pos=(Integer)v.getTag();

                OMG=s1;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + s1));
                ((Activity) context).startActivityForResult(intent, 4);

            }
        });

        if (item.getSize() != 0) {

            // Example: 51200 kB of PSS makes 50 MB after integer division, and with 2000 MB total
            // f is 2.5, shown as "2.5%" with a bar of 60. Below 1024 kB the division gives 0 MB
            // and shows 0.0%.
            int process_memory = mlist.get(position).getSize();

            long totalmemory = getTotalMemory();

            f = (((process_memory/1024)*100.0f)/totalmemory);

            String str = String.format("%.1f", f);

            holder.size.setText(str+"%");
        } else {
            // No size: no share and the shortest bar, not the previous row's.
            f = 0;
            holder.size.setText("");
        }

        if (item.getLablerunningapp() == null)
            holder.label.setText(item.getPkg());
        else
            holder.label.setText(item.getLablerunningapp());

        if (item.getIcn() == null)
            holder.image.setImageResource(R.drawable.ic_launcher);
        else
            holder.image.setBackgroundDrawable(item.getIcn());

        ViewGroup.LayoutParams params= holder.LightAnimation.getLayoutParams();

        // These checks all run in turn and the last match sets the width, so exactly 1.0 matches
        // both the first and second and ends at 40. A negative share, as when the total memory
        // read fails and returns -1, falls in the first and gets 20.
        if(f<=1){
            params.width= 1 * 20;
        }
        if(f>=1 && f<2){
            params.width= 1 * 40;
        }
        if(f>=2 && f<3){
            params.width= 1 * 60;
        }
        if(f>=3 && f<4){
            params.width= 1 * 80;
        }
        if(f>=4 && f<5){
            params.width= 1 * 100;
        }
        if(f>=5 && f<6){
            params.width= 1 * 120;
        }
        if(f>=6 && f<7){
            params.width= 1 * 140;
        }
        if(f>=7 && f<8){
            params.width= 1 * 160;
        }
        if(f>=8 && f<9){
            params.width= 1 * 180;
        }
        if(f>=9 && f<10){
            params.width= 1 * 200;
        }
        if(f>=10){
            params.width= 1 * 220;
        }

        return convertView;
    }

    /**
     * Reads the first line of /proc/meminfo, whose second whitespace-separated field is total RAM
     * in kilobytes, and returns it divided by 1024, in megabytes; an IOException gives -1.
     * Example: "MemTotal: 2048000 kB" gives 2000.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2;
        String[] arrayOfString;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine(); // meminfo

            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
            }
            // Integer division drops the remainder, and the result also stays in initial_memory.
            this.initial_memory = Integer.valueOf(arrayOfString[1]).intValue() / 1024;
            //total Memory
            localBufferedReader.close();

            return this.initial_memory;
        } catch (IOException e) {
            return -1;
        }
    }

    class ViewHolder{

        TextView label;
        ImageView image;
        TextView size;
        Button kill;
        ImageView LightAnimation;
        TextView runningtext;
        RelativeLayout DarkAnimation;
        RelativeLayout mainLay;
    }
}
