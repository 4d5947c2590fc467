/*
 * Holds the preference file name and the key strings under which settings are stored, a grey
 * colour for disabled drawables, and one shared MediaPlayer completion listener.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.graphics.Color;
import android.media.MediaPlayer;

public class AppConstants {

    public static final String PREF_NAME = "com.fenlenex.Smart.Battery.Doctor";

    public static final String MODE_SWITCH_FLAG = "MODE_SWITCH_FLAG";

    public static final String MODE_SELECTION_DIALOG_FLAG = "MODE_SELECTION_DIALOG_FLAG";

    /**
     * The misspelt "STAET" is part of the stored key itself, so renaming the string would lose
     * values already saved under it.
     */
    public static final String MODE_STAET_TIME="MODE_STAET_TIME";
    public static final String MODE_END_TIME="MODE_END_TIME";

    public static final String MODE_START_TIME_SELECTED_ITEM="MODE_START_TIME_SELECTED_ITEM";

    public static final String MODE_END_TIME_SELECTED_ITEM="MODE_END_TIME_SELECTED_ITEM";

    /**
     * Parsed once, when the class is first initialised, and reused as a plain int afterwards.
     */
    public static final int DISABLE_DRAWABLE_COLOR=Color.parseColor("#b0b0b0");

    public static final String SELECTED_MODE_TITLE_START_TIME="SELECTED_MODE_TITLE_START_TIME";

    public static final String SELECTED_MODE__TITLE_END_TIME="SELECTED_MODE__TITLE_END_TIME";

    public static final String START_TIME="START_TIME";
    public static final String END_TIME="END_TIME";

    public static final String THEME="THEME";

    public static final String RATE_US_FLAG="RATE_US_FLAG";

    /** Releases a sound's player once it has played. */
    public static final MediaPlayer.OnCompletionListener RELEASE_PLAYER = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            // After release the player cannot be started again. This single listener instance is
            // shared by every player that registers it.
            player.release();
        }
    };

}
