/*
 * Supplies the rows of the settings list. The constructor builds the static settingList from the
 * default preference file, and onBindViewHolder turns each SettingItem into a row. A row's
 * description and checkbox show only when its item says so, and its colours follow the
 * "themechange" dark-theme flag. The list is static, so every new adapter rebuilds the one shared
 * list.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Setting_Adaptor extends RecyclerView.Adapter<Setting_Adaptor.MyviewHolder> {
    private LayoutInflater mInflater;
    Context context;
    int position;
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    /**
     * Shared by all instances and refilled by addItem, so it reflects the preferences read at the
     * most recent construction.
     */
    public static ArrayList<SettingItem> settingList=new ArrayList<>();
    public String val;

    public Setting_Adaptor(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        pref= PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // Runs at construction, so preferences changed later are not shown until a new adapter is
        // created.
        addItem();
    }
    @Override
    public int getItemCount() {
        return settingList.size();
    }
    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        holder.txtTit.setText(settingList.get(position).title);
        // Each branch sets visibility explicitly, so a recycled holder does not keep the previous
        // row's state. INVISIBLE keeps the view's space in the layout.
        if(!settingList.get(position).IstText){
            holder.desc.setVisibility(View.INVISIBLE);
        }else{
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(settingList.get(position).disc);

        }
        if(!settingList.get(position).chk){
            holder.chb.setVisibility(View.INVISIBLE);
        }else{
            holder.chb.setVisibility(View.VISIBLE);
        }

       // The checked state is always set, even when the checkbox is hidden, so a reused holder
       // never shows a stale tick.
       if(settingList.get(position).chbox){
            holder.chb.setChecked(true);
       }else{
           holder.chb.setChecked(false);
       }
        // The dark-theme flag is read on every bind, so rows bound after the flag changes use the
        // new colours.
        if(pref.getBoolean("themechange",false)){

            holder.mainItemLay.setBackgroundResource(R.drawable.black_card);
            holder.txtTit.setTextColor(context.getResources().getColor(R.color.listitem));
            holder.desc.setTextColor(context.getResources().getColor(R.color.listitem));
            holder.linetxt.setTextColor(context.getResources().getColor(R.color.textblack));

        }
        else{
            holder.mainItemLay.setBackgroundResource(R.drawable.card);
            holder.txtTit.setTextColor(context.getResources().getColor(R.color.blackcolor));

            holder.desc.setTextColor(context.getResources().getColor(R.color.blackcolor));
            holder.linetxt.setTextColor(context.getResources().getColor(R.color.textgray));

        }

    }
    /*  VIEW HOLDER CLASS HOLDING THE VIEWS OF ONE SETTING ROW    */
    class MyviewHolder extends RecyclerView.ViewHolder  {
        RelativeLayout mainItemLay;
        TextView txtTit,linetxt,desc;
        CheckBox chb;


        public MyviewHolder(View convertView) {
            super(convertView);

            txtTit=(TextView) convertView.findViewById(R.id.mainText);
            linetxt=(TextView) convertView.findViewById(R.id.linetxt);
            chb = (CheckBox) convertView.findViewById(R.id.settingcheckBox);
            desc=(TextView)convertView.findViewById(R.id.settingdisc);
            mainItemLay= (RelativeLayout)convertView.findViewById(R.id.settingItemLay);

        }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Each holder gets a fresh setting_item layout; its view ids are looked up once in the
        // MyviewHolder constructor.
        View convertView = mInflater.inflate(R.layout.setting_item, null);
        MyviewHolder holder = new MyviewHolder(convertView);
        return holder;
    }

    /* Builds the setting items from the stored preferences */
    private void addItem() {
        // Clearing first keeps repeated construction from appending duplicate rows to the static
        // list.
        settingList.clear();

        boolean openchargeconect=pref.getBoolean("openchargeconect",false);
        boolean presistantnofi=pref.getBoolean("presistantnofi",false);
        boolean plugin=pref.getBoolean("plugin",false);
        boolean chargecomplete=pref.getBoolean("chargecomplete",false);
        boolean highestdrain= pref.getBoolean("highestdrain",false);
        boolean killtaskatscreen =pref.getBoolean("killtaskatscreen",false);
        boolean showchargetoast=pref.getBoolean("showchargetoast",false);
        boolean batteryfullreminder=pref.getBoolean("batteryfullreminder",false);
        boolean themechange =pref.getBoolean("themechange",false);
        int lowchrgedia=pref.getInt("lowchrgedia",0);
        // Only 10, 15, 20, 25 and 30 map to a label. Any other value, including the default 0 or
        // something like 12, shows the "none" string.
        if(lowchrgedia==10){
            val=context.getString(R.string.b10);
        }else
        if(lowchrgedia==15){
            val=context.getString(R.string.b15);
        }else
        if(lowchrgedia==20){
            val=context.getString(R.string.b20);
        }else
        if(lowchrgedia==25){
            val=context.getString(R.string.b25);
        }else
        if(lowchrgedia==30){
            val=context.getString(R.string.b30);
        }else{
            val=context.getString(R.string.none);
        }

        // Only this row shows its description, the low-battery threshold text; its checkbox stays
        // hidden.
        settingList.add(new SettingItem(context.getString(R.string.lowbatterynotification), val, false,false,true));
        settingList.add(new SettingItem(context.getString(R.string.ignorList), "", false,false,false));
        // Rows with a checkbox pass the stored boolean as the tick and true for visibility.
        settingList.add(new SettingItem(context.getString(R.string.openatchargecontect), "", openchargeconect,true,false));
        settingList.add(new SettingItem(context.getString(R.string.enabledisable), "", presistantnofi,true,false));
        settingList.add(new SettingItem(context.getString(R.string.pluginsound), "", plugin,true,false));
        settingList.add(new SettingItem(context.getString(R.string.chargingcompleteringtone), "", chargecomplete,true,false));
        settingList.add(new SettingItem(context.getString(R.string.highestdrainappreminder), "", highestdrain,true,false));
        settingList.add(new SettingItem(context.getString(R.string.killtaskscreenturnon), "", killtaskatscreen,true,false));
        settingList.add(new SettingItem(context.getString(R.string.showchargetoast), "", showchargetoast,true,false));
        settingList.add(new SettingItem(context.getString(R.string.batteryfullreminder), "", batteryfullreminder,true,false));

        // The remove-ads row appears only while "addview" is false, which shifts every later row.
        // With it, the dark-theme row sits at index 11 and the list has 16 rows; without it, at
        // index 10 with 15 rows.
        boolean removeadview= pref.getBoolean("addview", false);
        if (!removeadview) {
            settingList.add(new SettingItem(context.getString(R.string.removeadd), "", false,false,false));
        }
        settingList.add(new SettingItem(context.getString(R.string.darktheme), "", themechange,true,false));
        settingList.add(new SettingItem(context.getString(R.string.aboutus), "", false,false,false));
        settingList.add(new SettingItem(context.getString(R.string.rateus), "", false,false,false));
        settingList.add(new SettingItem(context.getString(R.string.feedback), "", false,false,false));
        settingList.add(new SettingItem("Theme", "", false,false,false));

    }



}
