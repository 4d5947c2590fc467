// Small working stand-in for the colour-picker library swatch (org.xdty.preference.colorpicker.ColorPickerSwatch):
// a round patch of one colour, ringed and selected when it is the current colour; a tap reports its colour.
package org.xdty.preference.colorpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ColorPickerSwatch extends View implements View.OnClickListener {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final OnColorSelectedListener listener;

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (checked) {
            circle.setStroke(Math.round(4 * context.getResources().getDisplayMetrics().density), 0xFF212121);
        }
        setBackground(circle);
        setSelected(checked);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onColorSelected(color);
    }
}
