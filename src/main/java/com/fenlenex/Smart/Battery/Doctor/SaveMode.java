/*
 * Lists the saved battery modes, lets the user pick, add, edit or delete them, and shows a banner
 * ad. onCreateView loads the modes from Savemode_Database into the static savemodeList, which
 * SaveModeAdaptor and PickModeDialogAdapter read directly. It then attaches the adapter and a
 * touch listener. A tap opens SaveModeDialog for that row, and a long press on a user mode offers
 * delete or edit. The "chkPosition" preference holds the row index of the selected mode, and a
 * deletion keeps it pointing at the same mode.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import constants.SavemodeItm;

import java.util.ArrayList;

public class SaveMode extends  Fragment {

    /**
     * Both adapters read this field on every call, so when getItem replaces the list they see the
     * new one.
     */
    public static ArrayList<SavemodeItm> savemodeList = new ArrayList<>();

    static SaveModeAdaptor madaptor;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    Context context;
    /**
     * Each onCreateView stores its fragment here, so the fragment that most recently created a
     * view is the one reachable statically.
     */
    public static SaveMode instance;

    FloatingActionButton fab;
    public static LinearLayout parentLay;
    private boolean valck;

    private AdView adview;

    /**
     * pref and adview are only assigned in onCreateView, so this must not be called before the
     * view exists.
     */
    public void removeAd()
    {
        if (pref.getBoolean("addview", false))
        {
            adview.setVisibility(View.GONE);

        }else {
            adview.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View  view = inflater.inflate(R.layout.save_mode, null);


        instance = this;
        context = getActivity();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
      editor = pref.edit();
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.saveList);
        parentLay = (LinearLayout) view.findViewById(R.id.saveModeParent);
        RecyclerView.LayoutManager mlayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mlayoutManager);
       adview = (AdView) view.findViewById(R.id.Ads);
          adview.setAdListener(new AdListener() {
               @Override
               public void onAdLoaded() {
                   // The same preference check runs when an ad finishes loading, so a banner that
                   // arrives after "addview" was set stays hidden.
                   if (pref.getBoolean("addview", false)) {
                       adview.setVisibility(View.GONE);
                   }else {
                       adview.setVisibility(View.VISIBLE);
                   }

                   super.onAdLoaded();
               }
           });
          AdRequest adRequest = new AdRequest.Builder().build();
          adview.loadAd(adRequest);

        valck = pref.getBoolean("themechange", false);



            // Must run before the adapter is built, because the adapter takes its item count
            // straight from savemodeList.
            getItem();

            fab.attachToRecyclerView(recyclerView);
            madaptor = new SaveModeAdaptor(context);
            recyclerView.setAdapter(madaptor);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog();
            }
        });


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                SaveModeDialog.showDialog(context,position,savemodeList,madaptor);



            }

            @Override
            public void onLongClick(View view, final int position) {

                // only user-created modes (id above 3) can be edited or deleted
                if (savemodeList.get(position).getId()>3) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view1 = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                    final TextView title = (TextView) view1.findViewById(R.id.titleDelete);

                    final String name = savemodeList.get(position).getName();
                    title.setText(name+" "+getString(R.string.mode));

                    RelativeLayout deleteBtn = (RelativeLayout) view1.findViewById(R.id.deletelay);
                    RelativeLayout editDialog = (RelativeLayout) view1.findViewById(R.id.editlay);
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Defaults to 0, so when nothing is stored the first row counts as
                            // selected and cannot be deleted.
                            int chkPosition= pref.getInt("chkPosition", 0);
                            if (chkPosition==position)
                            {
                                Toast.makeText(getActivity(), getString(R.string.notdelteted),Toast.LENGTH_LONG).show();
                            }else
                            {
                                // remove returns the item, and its database id (not the row index)
                                // identifies the row to delete.
                                SavemodeItm item = savemodeList.remove(position);

                                Savemode_Database database = new Savemode_Database(getActivity());

                                database.deletePak(item.getId());
                                // The selected mode moves up one row when a mode above it goes.
                                if (position < chkPosition) {
                                    // For example, with chkPosition 5, deleting row 2 stores 4,
                                    // while deleting row 7 leaves it at 5.
                                    editor.putInt("chkPosition", chkPosition - 1).commit();
                                }
                               // A full refresh is used because every row below the removed one
                               // changes index.
                               madaptor.notifyDataSetChanged();
                                Toast.makeText(getActivity(), name+" "+getString(R.string.isdeleted),Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }


                        }
                    });


                    editDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SaveMode_custom.class);
                            // The extra carries the row index in savemodeList, not the database
                            // id. The request goes through the activity, so the result with
                            // request code 6 reaches the activity's onActivityResult and not the
                            // fragment's.
                            intent.putExtra("editid", position);
                            getActivity().startActivityForResult(intent, 6);
                            dialog.cancel();
                        }
                    });

                    dialog.setContentView(view1);
                    dialog.show();
                }else
                {

                        Toast.makeText(getActivity(), "it is fixed mode",Toast.LENGTH_LONG).show();

                }
            }
        }));


        return view;
    }



    /**
     * This changes only the shared list and the adapter. Unlike the long-press delete, it touches
     * neither the database nor chkPosition.
     */
    public void delete(int position) {
        savemodeList.remove(position);
        madaptor.notifyItemRemoved(position);

    }




   /**
    * Turns touches on the list into tap and long-press callbacks that carry the position of the
    * row under the finger. onInterceptTouchEvent always returns false, so the RecyclerView still
    * scrolls and handles the touch normally.
    */
   static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

       private GestureDetector gestureDetector;
       private ClickListener clickListener;

       public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
           this.clickListener = clickListener;
           gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

               @Override
               public boolean onSingleTapUp(MotionEvent e) {

                   // Returning true makes gestureDetector.onTouchEvent report true on the up event
                   // of a tap, and that is what triggers onClick.
                   return true;
               }

               @Override
               public void onLongPress(MotionEvent e) {
                   // The row is looked up from the press coordinates, and a press between rows
                   // does nothing.
                   View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                   if (child != null && clickListener != null) {
                       clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                   }
               }

           });
       }

       @Override
       public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

           View child = rv.findChildViewUnder(e.getX(), e.getY());
           // Because of the && order, events outside any row never reach the gesture detector, so
           // no tap or long press is detected there.
           if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
               clickListener.onClick(child, rv.getChildPosition(child));
           }
           return false;
       }

       @Override
       public void onTouchEvent(RecyclerView rv, MotionEvent e) {

       }

       @Override
       public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

       }
   }

   public interface ClickListener {

       void onClick(View view, int position);

       void onLongClick(View view, int position);
   }




    /**
     * Replaces the list reference with a fresh one from the database. Existing adapters read the
     * new list, but this method does not notify them.
     */
    public void getItem() {

            savemodeList = new Savemode_Database(context).getmodeState();

    }
    /**
     * Offers three choices: a new mode through SaveMode_custom with request code 5 (the result
     * goes to the activity), the schedule screen started without a result, or cancel. Each choice
     * dismisses the dialog.
     */
    public void dialog()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view1 = LayoutInflater.from(context).inflate(R.layout.add_mode_dialog, null);

        ImageButton cancel = (ImageButton) view1.findViewById(R.id.cancel_dialog);
        Button newBatteryMode = (Button) view1.findViewById(R.id.new_mode);
        Button setSchedule = (Button) view1.findViewById(R.id.advance_option);

   newBatteryMode.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
           Intent intent = new Intent(context, SaveMode_custom.class);
           getActivity().startActivityForResult(intent, 5);
         dialog.dismiss();
       }
   });

        setSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SechudleModeTimeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
        });

        dialog.setContentView(view1);
        dialog.show();

    }


}
