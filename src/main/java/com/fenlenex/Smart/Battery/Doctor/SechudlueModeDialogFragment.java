/*
 * Shows a list of saved modes, loaded from Savemode_Database, as a dialog. When a row is tapped,
 * it stores the row position under the start or end key, chosen by MODE_SELECTION_DIALOG_FLAG in
 * the shared named preference file. It then hands the mode name to the host through
 * OnCompleteListener.onComplete and dismisses itself. onAttach must have linked the host before
 * any tap arrives.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import constants.SavemodeItm;

import java.util.ArrayList;

public class SechudlueModeDialogFragment extends DialogFragment {

    private TextView bildVersion;

    SechudleModeTimeActivity sechudleModeTimeActivity;

    Context context;
    private SharedPreferences pref;

    private RecyclerView recyclerView;
    private ImageButton cancel_dialog;
    private Toolbar toolbar;
    public static String name;

    /**
     * Replaced by getItem each time the view is created; tapped positions index into this list.
     */
    public static ArrayList<SavemodeItm> mList = new ArrayList<>();

    static PickModeDialogAdapter madaptor;

    /**
     * Set in onAttach to the host activity; modeTitle calls it, so a tap before attachment has no
     * listener.
     */
    public OnCompleteListener mListener;

    public SechudlueModeDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mode_picker_dialog, container, false);
        // Called before the dialog window gets its content, which requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        recyclerView = (RecyclerView)v.findViewById(R.id.ModeList);
        cancel_dialog=(ImageButton)v.findViewById(R.id.cancel_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        madaptor=new PickModeDialogAdapter(getContext());
        recyclerView.setAdapter(madaptor);

        // Assigned before getItem and the touch listener, both of which use it.
        context = getActivity();

        pref = getActivity().getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", Context.MODE_PRIVATE);

        sechudleModeTimeActivity=new SechudleModeTimeActivity();

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The list is loaded before the touch listener is attached, so a tap always indexes the
        // freshly loaded mList.
        getItem();
        recyclerView.addOnItemTouchListener(new SaveMode.RecyclerTouchListener(context, recyclerView, new SaveMode.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A flag of 1 stores the position as the start-time mode. With 0 as the default
                // here, a missing flag falls to the end-time branch.
                if(pref.getInt("MODE_SELECTION_DIALOG_FLAG",0)==1){
                    pref.edit().putInt("MODE_START_TIME_SELECTED_ITEM", position).apply();
                    name = mList.get(position).getName();
                    modeTitle(name);

                    Log.d("name",name);
                    dismiss();
                }else {
                    pref.edit().putInt("MODE_END_TIME_SELECTED_ITEM", position).apply();
                    name = mList.get(position).getName();
                    Log.d("name",name);
                    modeTitle(name);
                    dismiss();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return v;
    }




    public void modeTitle(String Details){
        // Passes the name to the host activity, whose onComplete decides which label receives it.
        mListener.onComplete(Details);
    }
    public void getItem(){
        Savemode_Database db;
        db=new Savemode_Database(context);
        mList=db.getmodeState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnCompleteListener fails here, with a message naming
            // the activity.
            mListener = (SechudlueModeDialogFragment.OnCompleteListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }

    public interface OnCompleteListener{
       public void onComplete(String Details);// passes the selected mode name to the activity
    }
}
