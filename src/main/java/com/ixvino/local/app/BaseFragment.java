/*
 * Base fragment that, once its activity exists, records the subclass's simple name in TAG, creates
 * its own Volley queue on the application context, and keeps the MyApplication instance.
 * onDestroyView stops that queue, and onClick is left empty for subclasses.
 */
package com.ixvino.local.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvino.local.util.GlobalUtil;

public class BaseFragment extends Fragment implements View.OnClickListener {

	protected RequestQueue queue;
	protected MyApplication application;
	protected String TAG;
	protected ProgressDialog dialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		application = (MyApplication)getActivity().getApplication();
	};
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels only requests whose tag is this fragment, so subclasses must set that tag for
		// onStop to drop their requests.
		queue.cancelAll(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		GlobalUtil.stopQueue(queue);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
}
