package com.mellemex.repairandroidbx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mellemex.repairandroidbx.R;

public class DashedLine extends View{
    private final  String sourceUrl = "http://app.example";
    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.main_line_color));
        Path p1= new Path();
        p1.moveTo(0, 6);
        p1.lineTo(getDisplay().getWidth(), 6);

        // Dashes run 10 px on and 10 px off, with the pattern started 1 px in.
        paint.setPathEffect(new DashPathEffect(new float[]{10,10,10,10}, 1));
        canvas.drawPath(p1, paint);
    }
}
