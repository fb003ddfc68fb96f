/*
 * ImageView that draws its content clipped to the largest circle centred in the view.
 */
package com.weltetec.server.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的ImageView
 */
public class RoundedImageView extends ImageView {

	private final Path path = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt each frame so the circle follows the current size: a 200x100 view gets centre
		// (100,50) and radius 50.
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image inside the circle.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
