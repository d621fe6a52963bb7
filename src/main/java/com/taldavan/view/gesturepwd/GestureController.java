package com.taldavan.view.gesturepwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldavan.R;

/**
 * 类描述：手势密码九宫格，放入容器后接收手势，手指抬起时把所连的点交给 GestureListener
 */
public class GestureController extends View {

	private final GestureEvents.GestureListener listener;
	private final StringBuilder pattern = new StringBuilder();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable normal;
	private final Drawable pressed;
	private final Drawable wrong;
	/** 画完后清空前的停留时间 */
	private long delay = 300L;
	private boolean showWrong;
	/** 手指按下未抬起 */
	private boolean drawing;
	private float touchX;
	private float touchY;

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			pattern.setLength(0);
			showWrong = false;
			invalidate();
		}
	};

	public GestureController(Context context, GestureEvents.GestureListener listener) {
		super(context);
		this.listener = listener;
		normal = context.getResources().getDrawable(R.drawable.gesture_node_normal);
		pressed = context.getResources().getDrawable(R.drawable.gesture_node_pressed);
		wrong = context.getResources().getDrawable(R.drawable.gesture_node_wrong);
		linePaint.setStrokeWidth(8);
		linePaint.setColor(context.getResources().getColor(R.color.main_color));
	}

	/** 铺满容器 */
	public void setContainer(ViewGroup container) {
		container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	/** 以错误颜色显示刚画的手势，delay 毫秒后清空 */
	public void resetAfterDelay(long delay) {
		showWrong = true;
		linePaint.setColor(getResources().getColor(R.color.gesture_tip_err));
		invalidate();
		removeCallbacks(clearTask);
		postDelayed(clearTask, delay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearTask);
			clearTask.run();
			linePaint.setColor(getResources().getColor(R.color.main_color));
			drawing = true;
			hit();
			break;
		case MotionEvent.ACTION_MOVE:
			hit();
			break;
		case MotionEvent.ACTION_UP:
			hit();
			drawing = false;
			if (pattern.length() > 0) {
				String drawn = pattern.toString();
				postDelayed(clearTask, delay);
				listener.onPatternDrawn(drawn);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/** 手指落在某点的半径内且该点未连过，则连上 */
	private void hit() {
		float cellW = getWidth() / 3f;
		float cellH = getHeight() / 3f;
		int col = (int) (touchX / cellW);
		int row = (int) (touchY / cellH);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return;
		}
		float dx = touchX - (col + 0.5f) * cellW;
		float dy = touchY - (row + 0.5f) * cellH;
		float radius = Math.min(cellW, cellH) / 3;
		char node = (char) ('1' + row * 3 + col);
		if (dx * dx + dy * dy <= radius * radius && pattern.indexOf(String.valueOf(node)) < 0) {
			pattern.append(node);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 3f;
		float cellH = getHeight() / 3f;
		int radius = (int) (Math.min(cellW, cellH) / 3);
		for (int i = 0; i < pattern.length(); i++) {
			int n = pattern.charAt(i) - '1';
			float x = (n % 3 + 0.5f) * cellW;
			float y = (n / 3 + 0.5f) * cellH;
			if (i + 1 < pattern.length()) {
				int m = pattern.charAt(i + 1) - '1';
				canvas.drawLine(x, y, (m % 3 + 0.5f) * cellW, (m / 3 + 0.5f) * cellH, linePaint);
			} else if (drawing) {
				canvas.drawLine(x, y, touchX, touchY, linePaint);
			}
		}
		for (int n = 0; n < 9; n++) {
			Drawable node = normal;
			if (pattern.indexOf(String.valueOf((char) ('1' + n))) >= 0) {
				node = showWrong ? wrong : pressed;
			}
			int x = (int) ((n % 3 + 0.5f) * cellW);
			int y = (int) ((n / 3 + 0.5f) * cellH);
			node.setBounds(x - radius, y - radius, x + radius, y + radius);
			node.draw(canvas);
		}
	}
}
