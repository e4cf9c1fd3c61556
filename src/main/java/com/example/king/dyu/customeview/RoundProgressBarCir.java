package com.example.king.dyu.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Self-check ring: the ring of RoundProgressBar for setProgress out of 7 (the seven parts the
 * check covers), with the count as "n/7" in the middle.
 */
public class RoundProgressBarCir extends RoundProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBarCir(Context context) {
        this(context, null);
    }

    public RoundProgressBarCir(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBarCir(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        max = 7;
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "/" + max, oval.centerX(), baseline, textPaint);
    }
}
