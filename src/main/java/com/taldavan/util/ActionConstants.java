/*
 * Shared string names for in-app actions: login and register, closing particular screens,
 * switching to tabs, and a few UI signals. A sender and a receiver must use the same constant for
 * an action to match.
 */
package com.taldavan.util;

public class ActionConstants {
	public static final String ACTION_LOGIN = "LOGIN";
	public static final String ACTION_REGISTER = "REGISTER";
	
	/**
	 * The FINISH_ values name screens to close, and the GOTO_ values below name destinations to
	 * switch to.
	 */
	public static final String ACTION_FINISH_LOGIN = "FINISH_LOGIN_ACTIVITY";
	public static final String ACTION_FINISH_REGISTER = "FINISH_REGISTER_ACTIVITY";
	public static final String ACTION_FINISH_PRODUCT_INFO = "FINISH_ACTIVITY_PRODUCT_INFO";
	public static final String ACTION_FINISH_ACCOUNT_BALANCE = "FINISH_ACCOUNT_BALANCE";
	public static final String ACTION_FINISH_BUY = "FINISH_ACTIVITY_BUY";
	
	public static final String ACTION_GOTO_MY_ASSETS = "GOTO_MY_ASSETS";
	public static final String ACTION_GOTO_HOME = "GOTO_HOME";
	public static final String ACTION_GOTO_LICAI = "GOTO_LICAI";
	public static final String ACTION_DISMISS_BUY_PROGRESS = "DISMISS_BUY_PROGRESS";
	
	public static final String ACTION_SCROLL_TO_TOP_ASSETS = "SCROLL_TO_TOP_ASSETS";
	
	/**
	 * The remaining constants are one-off signals: push navigation, the unread badge and stopping
	 * the gesture timer.
	 */
	public static final String ACTION_PUSH_JUMP = "PUSH_JUMP";
	
	public static final String ACTION_SHOW_UNREAD_BADGE = "SHOW_UNREAD_BADGE";
	
	public static final String ACTION_STOP_GESTURE_TIMER = "STOP_GESTURE_TIMER";
	
}
