/*
 * Draws each laid-out line itself, spreading the leftover width evenly between characters so that
 * each line except a paragraph's last reaches both padded edges.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落末行外，每行把多余宽度平均分到字符之间。
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		String text = getText().toString();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Stops at the first line whose top falls below the bottom padding, so lines outside the
		// view are not drawn.
		for (int i = 0; i < layout.getLineCount() && getPaddingTop() + layout.getLineTop(i) < getHeight() - getPaddingBottom(); i++) {
			String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			// Trailing spaces and the newline are dropped so the extra width is spread only
			// between visible characters.
			line = line.replaceFirst("\\s+$", "");
			float x = getPaddingLeft();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			// Lines of one character are drawn plain, which also keeps the division below from
			// dividing by zero.
			if (lastOfParagraph || line.length() < 2) {
				canvas.drawText(line, x, y, paint);
				continue;
			}
			// Example: width 100 and line "abcd" measuring 80 give (100 - 80) / 3, about 6.67
			// pixels after each of the first three characters.
			float gap = (width - paint.measureText(line)) / (line.length() - 1);
			for (int c = 0; c < line.length(); c++) {
				String ch = String.valueOf(line.charAt(c));
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
			}
		}
	}
}
