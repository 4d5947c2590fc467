/*
 * Shows the name of each battery mode in the static SaveMode.savemodeList, one
 * mode_picker_item_layout row per mode. The adapter keeps no list of its own. The item count and
 * every bound title are read from that shared list at the moment of the call, so the rows follow
 * whichever list SaveMode last loaded.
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
import android.widget.TextView;

public class PickModeDialogAdapter extends RecyclerView.Adapter<PickModeDialogAdapter.MyviewHolder> {
    private LayoutInflater mInflater;
    Context context;


    SharedPreferences.Editor editor;
    SharedPreferences pref;

    public PickModeDialogAdapter(Context contex) {

        context = contex;

        mInflater = LayoutInflater.from(context);

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.mode_picker_item_layout, null);

        MyviewHolder holder = new MyviewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {

        // The count comes straight from the shared list, so SaveMode.getItem must have filled it
        // before the RecyclerView asks for rows.
        int len = SaveMode.savemodeList.size();
        return len;
    }






    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        // The position indexes directly into the shared list, so the list must not shrink between
        // getItemCount and binding unless the adapter is notified.
        holder.mode_title.setText(SaveMode.savemodeList.get(position).getName());

    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        TextView mode_title;

        private CheckBox radiachk;


        public MyviewHolder(View itemView) {
            super(itemView);

            mode_title = (TextView) itemView.findViewById(R.id.mode_title_dialog);

            radiachk = (CheckBox) itemView.findViewById(R.id.savemode_radio);

        }
    }




}
