package com.raldeto.maiysdk.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the characters it covers as a small rounded tag (white text on orange), followed by a gap
 * before the rest of the line.
 */
public class TagSpan extends ReplacementSpan {
    /**
     * Drawn in place of the covered characters, which are never drawn themselves.
     */
    private String tag;

    public TagSpan(String tag) {
        this.tag = tag;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        // 75% of the line's text size, e.g. 12 px for 16 px text.
        p.setTextSize(paint.getTextSize() * 0.75f);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float pad = paint.getTextSize() * 0.3f;
        // One pad on each side inside the box plus one pad of gap after it. For 16 px text, pad is
        // 4.8, so the width is the tag width + 14.4. fm is not changed, so the line height stays
        // that of the text.
        return (int) (tagPaint(paint).measureText(tag) + pad * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float pad = paint.getTextSize() * 0.3f;
        // Centred on the middle of the line's own text.
        float mid = y + (paint.ascent() + paint.descent()) / 2;
        // Half the box height: half the tag font height plus a third of pad.
        float half = (p.descent() - p.ascent()) / 2 + pad / 3;
        RectF rect = new RectF(x, mid - half, x + p.measureText(tag) + pad * 2, mid + half);
        p.setColor(0xFFFF8A00);
        canvas.drawRoundRect(rect, pad, pad, p);
        p.setColor(Color.WHITE);
        // The baseline is placed so that the tag text's vertical centre lies on mid.
        canvas.drawText(tag, x + pad, mid - (p.ascent() + p.descent()) / 2, p);
    }
}
