package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card: a grey mask over the prize text. Touch erases the mask along the finger
 * (PorterDuff CLEAR); on each lift a ScratchCheckTask on a worker thread measures the cleared
 * part and, past half, completes the card through markComplete.
 */
public class GuaGuaKaView extends View {

	/** the scratch mask, sized to the view; cleared pixels are 0 */
	Bitmap maskBitmap;
	private Canvas maskCanvas;
	private final Paint erasePaint = new Paint();
	private final Paint textPaint = new Paint();
	private final Path path = new Path();
	private String prizeText = "";
	private volatile boolean complete = false;

	public GuaGuaKaView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		erasePaint.setAntiAlias(true);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(30 * density);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.RED);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28 * density);
	}

	public void setPrizeText(String text) {
		prizeText = text;
		invalidate();
	}

	/**
	 * Marks the card complete: the mask is no longer drawn and touches are ignored.
	 */
	static void markComplete(GuaGuaKaView view) {
		view.complete = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
			maskCanvas.drawColor(Color.GRAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFFFE4B5);
		canvas.drawText(prizeText, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
		if (!complete && maskBitmap != null) {
			canvas.drawBitmap(maskBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (complete || maskCanvas == null) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			path.lineTo(x + 1, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			return true;
		}
		maskCanvas.drawPath(path, erasePaint);
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			new Thread(new ScratchCheckTask(this)).start();
		}
		return true;
	}
}
