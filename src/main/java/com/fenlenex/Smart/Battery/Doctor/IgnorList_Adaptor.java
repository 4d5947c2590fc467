/*
 * Binds the entries of the static list IgnorList.IgnorList_2 to RecyclerView rows, one row per
 * index, showing each app's icon and label. The row count and each bind read that list directly,
 * so it must not change without the adapter being notified. Each bind reads the "themechange"
 * preference from the default shared preferences and picks the dark card and colours when it is
 * true, the light ones otherwise, so a theme switch shows up as rows are rebound.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IgnorList_Adaptor extends RecyclerView.Adapter<IgnorList_Adaptor.MyViewHolder> {

    Context context;
    LayoutInflater mInflator;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * The preferences come from the default shared preferences of the given context, the same
     * store the theme flag is read from on every bind.
     */
    public IgnorList_Adaptor(Context context) {
        this.context = context;
        this.mInflator = LayoutInflater.from(context);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = mInflator.inflate(R.layout.ignor_list_item, null);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // Position i indexes IgnorList_2 directly, so it must stay below getItemCount(), which is
        // that list's size.
        myViewHolder.appicn.setBackgroundDrawable(IgnorList.IgnorList_2.get(i).getIcn());
        myViewHolder.tit.setText(IgnorList.IgnorList_2.get(i).getLablerunningapp());

        // Both branches set the card and both text colours, so a recycled row never keeps the
        // previous theme's look.
        if (pref.getBoolean("themechange", false)) {
            myViewHolder.mainItemLay.setBackgroundResource(R.drawable.black_card);
            myViewHolder.tit.setTextColor(context.getResources().getColor(R.color.listitem));
            myViewHolder.linetxt.setTextColor(context.getResources().getColor(R.color.textblack));
        }

        else {
            myViewHolder.mainItemLay.setBackgroundResource(R.drawable.card);
            myViewHolder.tit.setTextColor(context.getResources().getColor(R.color.blackcolor));
            myViewHolder.linetxt.setTextColor(context.getResources().getColor(R.color.textgray));
        }
    }

    @Override
    public int getItemCount() {
        return IgnorList.IgnorList_2.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tit;
        private final ImageView appicn;
        private final ImageView deletimg;
        private final RelativeLayout mainItemLay;
        private final TextView linetxt;

        /**
         * Views are looked up once per holder and reused on every later bind of that holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tit = (TextView) itemView.findViewById(R.id.textView17);
            appicn = (ImageView) itemView.findViewById(R.id.imageView4);
            deletimg = (ImageView) itemView.findViewById(R.id.imageView5);
            mainItemLay = (RelativeLayout) itemView.findViewById(R.id.ignorlistItm);
            linetxt=(TextView)itemView.findViewById(R.id.linetxt);


        }
    }
}
