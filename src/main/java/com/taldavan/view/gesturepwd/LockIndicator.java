package com.taldavan.view.gesturepwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taldavan.R;

/**
 * 类描述：设置手势时上方的九点小图，显示第一次画的手势
 */
public class LockIndicator extends View {

	private final Drawable normal;
	private final Drawable pressed;
	private String pattern = "";

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		normal = context.getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		pressed = context.getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
	}

	/** pattern 为 GestureController 给出的点序列 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cellW = getWidth() / 3;
		int cellH = getHeight() / 3;
		int radius = Math.min(cellW, cellH) / 3;
		for (int n = 0; n < 9; n++) {
			Drawable node = pattern.indexOf(String.valueOf((char) ('1' + n))) >= 0 ? pressed : normal;
			int x = n % 3 * cellW + cellW / 2;
			int y = n / 3 * cellH + cellH / 2;
			node.setBounds(x - radius, y - radius, x + radius, y + radius);
			node.draw(canvas);
		}
	}
}
