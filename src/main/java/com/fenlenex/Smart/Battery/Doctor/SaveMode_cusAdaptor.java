/*
 * Shows the settings of a custom save mode as cards in a RecyclerView, one row per item with a
 * title and its current value. The item list sits in a static field, so the constructor replaces
 * it for every instance, and both getItemCount and binding read that shared list. Each time a row
 * is bound, its colours depend on whether the value is "OFF" and on the "themechange" preference,
 * which switches between dark and light card styles.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SaveMode_cusAdaptor extends RecyclerView.Adapter<SaveMode_cusAdaptor.MyviewHolder>  {
    /**
     * Static, so assigning it in the constructor changes the list seen by every instance of this
     * adapter. getItemCount and onBindViewHolder read whichever list was assigned last.
     */
    public static ArrayList<SaveMode_custom_item> listitem = new ArrayList<SaveMode_custom_item>();
    Context context;
    int position;
    private LayoutInflater mInflater;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list appear
     * after notifyDataSetChanged.
     */
    public SaveMode_cusAdaptor(Context context, ArrayList<SaveMode_custom_item> listitem) {
        this.context = context;
        this.listitem = listitem;
        mInflater = LayoutInflater.from(context);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    @Override
    public int getItemCount() {

        return listitem.size();
    }

    @Override
    public void onBindViewHolder(final MyviewHolder viewHolder, final int i) {

            final int j = i;
            viewHolder.txtTit.setText(listitem.get(j).getTitle());
            viewHolder.onOfftxt.setText(listitem.get(j).getValue());
            // "OFF" is compared case-insensitively, so "off" also gets the disabled colour.
            if (listitem.get(j).getValue().equalsIgnoreCase("OFF")) {
                viewHolder.onOfftxt.setTextColor(context.getResources().getColor(R.color.disable));
            } else {
                viewHolder.onOfftxt.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
            // The preference is read on every bind, so a theme change shows once rows are rebound.
            // These text colours are set after the OFF colour above, so they are the ones that
            // stay, except on OFF rows, whose value keeps the disabled colour.
            if (pref.getBoolean("themechange", false)) {
                viewHolder.custom_item.setBackgroundResource(R.drawable.black_card);
                viewHolder.txtTit.setTextColor(context.getResources().getColor(R.color.listitem));
                if (!listitem.get(j).getValue().equalsIgnoreCase("OFF"))
                    viewHolder.onOfftxt.setTextColor(context.getResources().getColor(R.color.listitem));
            } else {
                viewHolder.custom_item.setBackgroundResource(R.drawable.card);
                viewHolder.txtTit.setTextColor(context.getResources().getColor(R.color.blackcolor));
                if (!listitem.get(j).getValue().equalsIgnoreCase("OFF"))
                    viewHolder.onOfftxt.setTextColor(context.getResources().getColor(R.color.blackcolor));
            }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are not applied to
        // the inflated view.
        View view = mInflater.inflate(R.layout.custom_save_item,null);
        MyviewHolder myviewHolder = new MyviewHolder(view);
        return myviewHolder;
    }

    /**
     * Holds the three views a row needs, so binding does not repeat findViewById.
     */
    class MyviewHolder extends RecyclerView.ViewHolder {
        TextView txtTit;
        TextView onOfftxt;
        RelativeLayout custom_item;
        public MyviewHolder(View itemView) {
            super(itemView);
            txtTit    = (TextView) itemView.findViewById(R.id.Title);
            onOfftxt  = (TextView) itemView.findViewById(R.id.onoffTxt);
            custom_item = (RelativeLayout) itemView.findViewById(R.id.savemodeitem);
        }
    }
}
