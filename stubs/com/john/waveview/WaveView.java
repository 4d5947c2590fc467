// Small working stand-in for the WaveView library widget (com.john.waveview.WaveView):
// fills the view from the bottom to the given percent, like water in the battery outline.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x8033B5E5);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() * (100 - progress) / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
