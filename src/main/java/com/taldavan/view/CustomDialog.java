package com.taldavan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavan.R;

/**
 * The app's dialog: a title and message with one or two buttons, optionally an input box (with
 * a verify-code button or a clickable text at its right) or a list. Parts not set stay hidden.
 * The left button reports 0 to the DialogListener, the right button 1; the listener dismisses.
 */
public class CustomDialog implements View.OnClickListener {

	public interface DialogListener {
		void onConfirm(int which);
	}

	private Dialog dialog;
	private View titleBox, close, msgDivider, editBox, editTitle, divider;
	private TextView titleText, msgText, editRightText;
	private EditText input;
	private Button editBtn, leftBtn, rightBtn;
	private CheckBox ignoreCheck;
	private ListView listView;
	private DialogListener listener;

	public CustomDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(root);
		titleBox = root.findViewById(R.id.cd_title_box);
		titleText = (TextView) root.findViewById(R.id.cd_title_text);
		close = root.findViewById(R.id.cd_close);
		msgText = (TextView) root.findViewById(R.id.cd_msg_text);
		ignoreCheck = (CheckBox) root.findViewById(R.id.cd_ignore_check);
		msgDivider = root.findViewById(R.id.cd_msg_divider);
		editBox = root.findViewById(R.id.cd_edit_box);
		editTitle = root.findViewById(R.id.cd_edit_title);
		input = (EditText) root.findViewById(R.id.cd_edit_input);
		editRightText = (TextView) root.findViewById(R.id.cd_edit_right_text);
		editBtn = (Button) root.findViewById(R.id.cd_edit_btn);
		listView = (ListView) root.findViewById(R.id.cd_listview);
		leftBtn = (Button) root.findViewById(R.id.cd_left_btn);
		divider = root.findViewById(R.id.cd_divider_left);
		rightBtn = (Button) root.findViewById(R.id.cd_right_btn);
		close.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftBtn) {
			listener.onConfirm(0);
		} else if (v == rightBtn) {
			listener.onConfirm(1);
		} else {
			dismiss();
		}
	}

	/** An empty title or message hides its part. */
	public CustomDialog setTitleAndMessage(String title, String message) {
		titleText.setText(title);
		titleBox.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		msgText.setText(message);
		msgText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		return this;
	}

	public CustomDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public CustomDialog setLeftButton(String text) {
		leftBtn.setText(text);
		leftBtn.setVisibility(View.VISIBLE);
		return this;
	}

	/** backgroundRes is a drawable for the button's background. */
	public CustomDialog setLeftButtonWithColor(String text, int backgroundRes) {
		leftBtn.setBackgroundResource(backgroundRes);
		return setLeftButton(text);
	}

	public CustomDialog setRightButton(String text) {
		rightBtn.setText(text);
		rightBtn.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		return this;
	}

	/** color is a colour value for the button's text. */
	public CustomDialog setRightButtonWithColor(String text, int color) {
		rightBtn.setTextColor(color);
		return setRightButton(text);
	}

	public void setLeftEnabled(Resources resources, boolean enabled) {
		leftBtn.setEnabled(enabled);
	}

	public void setButtonClickListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setMessageGravity(int gravity) {
		msgText.setGravity(gravity);
	}

	public void setMessageMargins(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) msgText.getLayoutParams()).setMargins(left, top, right, bottom);
		msgText.requestLayout();
	}

	public void hideCloseButton() {
		close.setVisibility(View.GONE);
	}

	public void hideMsgDivider() {
		msgDivider.setVisibility(View.GONE);
	}

	public void showIgnoreCheck() {
		ignoreCheck.setVisibility(View.VISIBLE);
	}

	public boolean isIgnoreChecked() {
		return ignoreCheck.isChecked();
	}

	/** For a dialog shown from a non-Activity context, e.g. TYPE_SYSTEM_ALERT. */
	public void setWindowType(int type) {
		dialog.getWindow().setType(type);
	}

	/** Shows the input box, with its title, verify button and right text as asked. */
	public void initEditBoxWithRightText(boolean showTitle, boolean showButton, boolean showRightText) {
		editBox.setVisibility(View.VISIBLE);
		editTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		editBtn.setVisibility(showButton ? View.VISIBLE : View.GONE);
		editRightText.setVisibility(showRightText ? View.VISIBLE : View.GONE);
	}

	public void setInputOptions(int maxLength, int inputType, String hint) {
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.setInputType(inputType);
		input.setHint(hint);
	}

	public String getInputText() {
		return input.getText().toString();
	}

	public void setInputText(String text) {
		input.setText(text);
	}

	public void addInputWatcher(TextWatcher watcher) {
		input.addTextChangedListener(watcher);
	}

	public void setInputBackground(int resId) {
		input.setBackgroundResource(resId);
	}

	public void setInputHintColor(int color) {
		input.setHintTextColor(color);
	}

	public void setInputMargins(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) input.getLayoutParams()).setMargins(left, top, right, bottom);
		input.requestLayout();
	}

	public void setEditRightClickListener(View.OnClickListener listener) {
		editRightText.setOnClickListener(listener);
	}

	public void setVerifyButtonText(String text) {
		editBtn.setText(text);
	}

	public void setVerifyButtonEnabled(boolean enabled) {
		editBtn.setEnabled(enabled);
	}

	public void setVerifyClickListener(View.OnClickListener listener) {
		editBtn.setOnClickListener(listener);
	}

	public void setList(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		listView.setVisibility(View.VISIBLE);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
