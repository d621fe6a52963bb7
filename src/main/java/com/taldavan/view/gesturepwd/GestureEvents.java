package com.taldavan.view.gesturepwd;

/**
 * 类描述：手势九宫格的事件
 */
public class GestureEvents {

	/** 手指抬起时收到所连的点，每个点一位数字（1-9，按行从左到右） */
	public interface GestureListener {
		void onPatternDrawn(String pattern);
	}
}
