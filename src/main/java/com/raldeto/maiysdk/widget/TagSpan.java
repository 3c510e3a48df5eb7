/*
 * Replaces the spanned characters with the fixed tag string, drawn as white text on a rounded
 * orange box. The text is drawn at 85% of the surrounding size.
 */
package com.raldeto.maiysdk.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a small tag: white text on a rounded orange label.
 */
public class TagSpan extends ReplacementSpan {
    private final String tag;

    public TagSpan(String tag) {
        this.tag = tag;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the tag width at the smaller size plus 0.6 × text size. The drawn box adds 0.4
        // × text size, so about 0.2 × text size is left as a gap after it.
        return (int) (paint.measureText(tag) * 0.85f + paint.getTextSize() * 0.6f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textSize = paint.getTextSize();
        // The Paint is shared with the rest of the line, so its color and size are saved here and
        // restored at the end.
        int color = paint.getColor();
        paint.setTextSize(textSize * 0.85f);
        float width = paint.measureText(tag) + textSize * 0.4f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box runs from the smaller font's ascent to its descent around the baseline y, padded
        // by 10% of the original text size above and below.
        float rectTop = y + fm.ascent - textSize * 0.1f;
        float rectBottom = y + fm.descent + textSize * 0.1f;
        paint.setColor(0xFFFF8A00);
        canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectBottom), textSize * 0.2f, textSize * 0.2f, paint);
        paint.setColor(0xFFFFFFFF);
        // Starts the text 0.2 × text size in, which is half of the 0.4 padding added to the box
        // width.
        canvas.drawText(tag, x + textSize * 0.2f, y, paint);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }
}
