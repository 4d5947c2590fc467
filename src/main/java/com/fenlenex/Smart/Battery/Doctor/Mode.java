/*
 * Activity that shows the activity_mode layout and, in init, looks up its two cards into fields.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;

public class Mode extends AppCompatActivity {

    private CardView advance;
    private CardView mode_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);

        init();
    }

    /**
     * Must run after setContentView, since findViewById searches the layout set there.
     */
    public void init()
    {
        mode_list=(CardView)findViewById(R.id.mode_list_card);
        advance=(CardView)findViewById(R.id.advance_card_view);
    }

    public void onClic()
    {

    }

}
