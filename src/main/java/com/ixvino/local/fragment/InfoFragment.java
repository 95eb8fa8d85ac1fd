/*
 * Shows the fixed ConstantData.INFO_LIST in a ListView through an InfoAdapter.
 */
package com.ixvino.local.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvino.local.R;
import com.ixvino.local.adapter.InfoAdapter;
import com.ixvino.local.data.ConstantData;

/**
 * 资讯列表
 */
public class InfoFragment extends Fragment {

	private ListView listView;
	private InfoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, once the activity exists, so getActivity gives the Context the adapter
		// needs; it runs again each time the view is rebuilt.
		adapter = new InfoAdapter(getActivity(), ConstantData.INFO_LIST);
		listView.setAdapter(adapter);
	}
}
