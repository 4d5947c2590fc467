// Stand-in for the CrystalPreloaders loading widget (com.crystal.crystalpreloaders.widgets.CrystalPreloader):
// a plain View; the app only shows and hides it.
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CrystalPreloader extends View {
    public CrystalPreloader(Context context) {
        super(context);
    }

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
