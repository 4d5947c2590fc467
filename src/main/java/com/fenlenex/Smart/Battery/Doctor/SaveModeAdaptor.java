/*
 * Binds each mode in SaveMode.savemodeList to a custom_row card that shows its name, a check box
 * and theme colours. The "chkvalueNo" preference decides which box is checked. When it is 1, only
 * the row at "chkPosition" is checked; otherwise each item's own radio flag decides. The
 * "themechange" preference chooses dark or light colours on every bind.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SaveModeAdaptor extends RecyclerView.Adapter<SaveModeAdaptor.MyviewHolder> {
    private LayoutInflater mInflater;
    Context context;


    SharedPreferences.Editor editor;
    SharedPreferences pref;

    public SaveModeAdaptor(Context contex) {

        context = contex;
        mInflater = LayoutInflater.from(context);

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.custom_row, null);
        CardView cardView = (CardView) view.findViewById(R.id.Card_View);
        // setClipToOutline and setElevation exist only from Lollipop on, so older devices keep the
        // card's default look. The elevation of 4 is in pixels.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            cardView.setClipToOutline(true);
            cardView.setElevation(4);
        }

        MyviewHolder holder = new MyviewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {

        int len = SaveMode.savemodeList.size();
        return len;
    }






    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        String ItemName = SaveMode.savemodeList.get(position).getName();

        holder.txt.setText(ItemName);
        int chkPosition = pref.getInt("chkPosition", 0);

        int chkvalue = pref.getInt("chkvalueNo", 0);

        // Each branch sets the box to checked or unchecked, because a recycled holder would
        // otherwise keep the previous row's state. For example, with chkvalueNo 1 and chkPosition
        // 2, only row 2 is checked.
        if (chkvalue==1)
        { if (chkPosition==position){
            holder.radiachk.setChecked(true);
        }else
        {
            holder.radiachk.setChecked(false);
        }
        }else
        {
            String radioChkVal = SaveMode.savemodeList.get(position).getRadioChk();
            // The flag is stored as a string. "true" in any letter case checks the box, and every
            // other value clears it.
            if (radioChkVal.equalsIgnoreCase("true")) {
                holder.radiachk.setChecked(true);
            } else
                holder.radiachk.setChecked(false);
        }

        boolean valTheme = pref.getBoolean("themechange", false);
        // Both themes set all three colours, so a recycled row never mixes dark and light styling.
        if (valTheme) {
            holder.rowLay.setBackgroundResource(R.drawable.black_card);
            holder.txt.setTextColor(context.getResources().getColor(R.color.listitem));

            holder.ParentItm.setBackgroundColor(context.getResources().getColor(R.color.blackcolor));


        } else {
            holder.rowLay.setBackgroundResource(R.drawable.card);
            holder.txt.setTextColor(context.getResources().getColor(R.color.blackcolor));

            holder.ParentItm.setBackgroundColor(context.getResources().getColor(R.color.listitem));
        }
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        private CheckBox radiachk;

        private ImageView editButton;
        TextView txt;
        private RelativeLayout rowLay,ParentItm;
        public MyviewHolder(View itemView) {

            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.listText);
            radiachk = (CheckBox) itemView.findViewById(R.id.savemode_radio);
            rowLay = (RelativeLayout) itemView.findViewById(R.id.savemodeParentItm);
            ParentItm = (RelativeLayout) itemView.findViewById(R.id.parentItm);

        }
    }




}
