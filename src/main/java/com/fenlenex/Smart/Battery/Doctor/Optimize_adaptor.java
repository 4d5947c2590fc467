/*
 * Binds the optimize option rows by reading each entry from the static Optimize.OptList, so the
 * item count and data follow that shared list. Each row shows a title, a description and an icon,
 * plus a checkbox that is checked from getChk and visible only when getFlag is true. A sub-label
 * in parentheses shows the current size of Optimize.backrunningList and is visible only when
 * isSubtxt is true. The "themechange" preference switches each card and its text colours between a
 * dark and a light style.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Optimize_adaptor extends RecyclerView.Adapter<Optimize_adaptor.MyviewHolder> {
    LayoutInflater mInflater;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Static counter shared across screens; Optimize_RunningList subtracts one for each app moved
     * to the ignore list.
     */
    public static int sizeVal = 0;

    public Optimize_adaptor(Context context, ArrayList<Optimize_item> optList) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout_* attributes on the item layout's root are not
        // applied.
        View itemView = mInflater.inflate(R.layout.optimize_item, null);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder myviewHolder, int i) {
        if (Optimize.OptList.get(i).getChk()) {
            myviewHolder.chk.setChecked(true);

        } else {
            myviewHolder.chk.setChecked(false);
        }
        if (Optimize.OptList.get(i).isSubtxt()) {
            myviewHolder.subdisc.setVisibility(View.VISIBLE);
        } else {
            myviewHolder.subdisc.setVisibility(View.INVISIBLE);
        }
        myviewHolder.title.setText(Optimize.OptList.get(i).getTitle());
        myviewHolder.disc.setText(Optimize.OptList.get(i).getDisc());
        myviewHolder.Img.setImageDrawable(Optimize.OptList.get(i).getIcon());
        // The count is taken at bind time. Example: 7 entries show "(7)", and the row changes only
        // when it is bound again after the list changes.
        myviewHolder.subdisc.setText("(" + Optimize.backrunningList.size() + ")");
        if (pref.getBoolean("themechange", false)) {
            myviewHolder.mainItemLay.setBackgroundResource(R.drawable.black_card);
            myviewHolder.title.setTextColor(context.getResources().getColor(R.color.listitem));
            myviewHolder.disc.setTextColor(context.getResources().getColor(R.color.listitem));
            myviewHolder.subdisc.setTextColor(context.getResources().getColor(R.color.listitem));
            myviewHolder.linetxt.setTextColor(context.getResources().getColor(R.color.textblack));

        } else {
            myviewHolder.mainItemLay.setBackgroundResource(R.drawable.card);
            myviewHolder.title.setTextColor(context.getResources().getColor(R.color.blackcolor));
            myviewHolder.disc.setTextColor(context.getResources().getColor(R.color.blackcolor));
            myviewHolder.subdisc.setTextColor(context.getResources().getColor(R.color.listitem));
            myviewHolder.linetxt.setTextColor(context.getResources().getColor(R.color.textgray));


        }
        // An item with its flag false keeps its checkbox state but hides it; INVISIBLE still
        // reserves its space in the row.
        if (Optimize.OptList.get(i).getFlag()) {
            myviewHolder.chk.setVisibility(View.VISIBLE);
        } else {
            myviewHolder.chk.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count always follows Optimize.OptList, so that list must not change without
        // notifying this adapter.
        return Optimize.OptList.size();
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView disc;
        private final CheckBox chk;
        private final ImageView Img;
        private final TextView subdisc;
        private final TextView linetxt;
        private RelativeLayout mainItemLay;

        public MyviewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView5);
            disc = (TextView) itemView.findViewById(R.id.textView9);
            chk = (CheckBox) itemView.findViewById(R.id.checkBox);
            Img = (ImageView) itemView.findViewById(R.id.imageView2);
            subdisc = (TextView) itemView.findViewById(R.id.textView12);
            mainItemLay = (RelativeLayout) itemView.findViewById(R.id.optimizeItm);
            linetxt = (TextView) itemView.findViewById(R.id.linetxt);


        }
    }

}
