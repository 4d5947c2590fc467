/*
 * RecyclerView adapter for the navigation drawer rows that reads its items straight from the
 * static list NavigationDrawerFragment.data, so the row count and contents follow whatever that
 * list holds at bind time. Each row shows the item's title; a row whose chkItm flag is set is
 * drawn highlighted, and the others use the normal style.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DrawerAdaptor extends RecyclerView.Adapter<DrawerAdaptor.MyviewHolder> {
    private LayoutInflater mInflater;
    Context context;

    public DrawerAdaptor(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the list read in onBindViewHolder; changes to that list only show
        // after a notify call on this adapter.
        return NavigationDrawerFragment.data.size();
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int postion) {
        Item current = NavigationDrawerFragment.data.get(postion);
        holder.txt.setText(current.title);
        // Highlighted rows get a dark gray background and black text. Only positions 0, 1 and 2
        // have pressed icons, so a checked row at any later position has no icon set here.
        if (NavigationDrawerFragment.data.get(postion).chkItm) {
            holder.mainlay.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
            if (postion == 0) {
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.status_press));
                holder.txt.setTextColor(context.getResources().getColor(R.color.blackcolor));
            } else if (postion == 1) {
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mod_press));
                holder.txt.setTextColor(context.getResources().getColor(R.color.blackcolor));

            }else if(postion==2){
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mon_press));
                holder.txt.setTextColor(context.getResources().getColor(R.color.blackcolor));
            }
        } else {
            // Unchecked rows restore the ripple background, the item's own iconId and the
            // secondary text colour, which undoes any highlight left on a recycled holder.
            holder.mainlay.setBackgroundResource(R.drawable.ripple_effect);
            holder.img.setImageResource(current.iconId);
            holder.txt.setTextColor(context.getResources().getColor(R.color.secondrytext));
        }
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.drawer_item, null);
        MyviewHolder viewHolder = new MyviewHolder(view);
        return viewHolder;
    }

    class MyviewHolder extends RecyclerView.ViewHolder {
        TextView txt;
        ImageView img;
        private final RelativeLayout mainlay;

        public MyviewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.textView1);
            img = (ImageView) itemView.findViewById(R.id.imageView1);
            this.mainlay = (RelativeLayout) itemView.findViewById(R.id.itemlay);
        }
    }
}
