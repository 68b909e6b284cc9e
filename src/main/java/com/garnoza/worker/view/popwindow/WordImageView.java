/*
 * ImageView that draws its content description as centred text over the image, using a paint set
 * up once in the constructor.
 */
package com.garnoza.worker.view.popwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.garnoza.worker.R;

/**
 * 只有图标的按钮：在图标上写出它的文字（contentDescription），随按钮一起显示和隐藏
 */
public class WordImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.text_color_333333));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels with the display metrics, so the text follows the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // ascent is negative, so (height - ascent - descent) / 2 centres the glyphs: height
            // 100, ascent -10 and descent 3 put the baseline at 53.5.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
