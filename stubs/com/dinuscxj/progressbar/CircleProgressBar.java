// Stand-in for com.dinuscxj.progressbar.CircleProgressBar: a ring filled to its progress (of 100), with "N%" in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.BLACK);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(0xFF4CAF50);
        // Progress is always out of 100 here, while the library's bar has a maximum that setMax
        // changes.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, ring);
        text.setTextSize(getHeight() / 4f);
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2, text);
    }
}
