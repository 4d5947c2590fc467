/*
 * Draws one row per entry of the static Optimize.backrunningList, showing the app label and icon,
 * and styles each card from the "themechange" preference. It holds no copy of the data, so the
 * item count and bindings always follow the shared list. Code that removes an entry must call
 * notifyItemRemoved with the same index, as Optimize_RunningList does.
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

public class Optimize_running_Adaptor extends RecyclerView.Adapter<Optimize_running_Adaptor.MyViewHolder> {

    LayoutInflater mInflator;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Optimize_running_Adaptor(Context context) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the row root are not applied.
        View itemView = mInflator.inflate(R.layout.optimize_running_list_item, null);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(Optimize.backrunningList.get(position).getLablerunningapp());

        // The icon is set as the view's background, so a null icon simply leaves it without one.
        holder.icon.setBackgroundDrawable(Optimize.backrunningList.get(position).getIcn());
        if (pref.getBoolean("themechange", false)) {
            holder.mainItemLay.setBackgroundResource(R.drawable.black_card);
            holder.title.setTextColor(context.getResources().getColor(R.color.listitem));
            holder.linetxt.setTextColor(context.getResources().getColor(R.color.textblack));

        } else {
            holder.mainItemLay.setBackgroundResource(R.drawable.card);
            holder.title.setTextColor(context.getResources().getColor(R.color.blackcolor));
            holder.linetxt.setTextColor(context.getResources().getColor(R.color.textgray));


        }
    }

    @Override
    public int getItemCount() {
        // Read fresh on every call, so the count matches the shared list at the moment
        // RecyclerView asks.
        int size =Optimize.backrunningList.size();
        return size;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final RelativeLayout mainItemLay;
        private final TextView linetxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imageView3);
            title = (TextView) itemView.findViewById(R.id.textView13);
            mainItemLay = (RelativeLayout) itemView.findViewById(R.id.optmRunningItm);
            linetxt=(TextView)itemView.findViewById(R.id.linetxt);
        }

    }

}
