/*
 * Shows an about screen. onCreateView inflates the layout and caches the two text views, and
 * onActivityCreated then fills in the app name and version and registers the fragment as the
 * service text's click listener. Tapping that text opens a confirm dialog, which can place a call
 * to the number it shows.
 */
package com.ixvino.local.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.util.AppUtil;
import com.ixvino.local.util.IntentUtil;

/**
 * 关于我们
 */
public class AboutFragment extends Fragment implements View.OnClickListener {
	
	private TextView version_TextView, service_TextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		version_TextView = (TextView) view.findViewById(R.id.version_TextView);
		service_TextView = (TextView) view.findViewById(R.id.service_TextView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the app_name string, then a full-width colon, then the version name that AppUtil
		// reads for the hosting activity.
		version_TextView.setText(getString(R.string.app_name) + "："
				+ AppUtil.getVersionName(getActivity()));
		service_TextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_TextView:
			showDial("即将拨打客服电话", "0000-1234567");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds and shows a two-button dialog with the number as its message. tel is final so the
	 * anonymous listener can read it. Only the positive button calls IntentUtil.call, and it
	 * dismisses the dialog afterwards.
	 */
	private void showDial(String title, final String tel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(tel);
		builder.setPositiveButton("拨打",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentUtil.call(getActivity(), tel);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
