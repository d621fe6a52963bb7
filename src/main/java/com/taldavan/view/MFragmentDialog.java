package com.taldavan.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavan.R;

/**
 * Loading dialog: a progress spinner with an optional message, or the loading image alone.
 * The options are read each time the dialog's view is created, so they apply from the next show.
 */
public class MFragmentDialog extends DialogFragment {

	private String message;
	private boolean showProgress;
	private boolean showLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_fragment_loading, container, false);
		root.findViewById(R.id.f_dialog_iv).setVisibility(showLoading ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.f_dialog_progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);
		TextView msg = (TextView) root.findViewById(R.id.f_dialog_msg);
		msg.setText(message);
		msg.setVisibility(message == null ? View.GONE : View.VISIBLE);
		return root;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}
}
