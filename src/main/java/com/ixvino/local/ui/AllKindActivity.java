/*
 * Shows the category grid built from ConstantData.ALL_KIND_LIST and turns a tapped cell into a
 * screen launch. onCreate binds the adapter and registers this activity as the click listener, and
 * onItemClick picks the target screen from the cell's position alone.
 */
package com.ixvino.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixvino.local.R;
import com.ixvino.local.adapter.AllkindAdapter;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.data.ConstantData;

/**
 * 全部分类
 * 
 */
public class AllKindActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = AllKindActivity.class.getSimpleName();

	private AllKindActivity self = this;

	private GridView gridView;
	private AllkindAdapter adapter;

	/**
	 * One Intent is kept and reused for every launch, and setClass switches its target each time.
	 */
	private Intent intent = new Intent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allkind);

		gridView = (GridView) this.findViewById(R.id.gridView);

		adapter = new AllkindAdapter(self, ConstantData.ALL_KIND_LIST);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 2 all open InfoActivity with the position as the POSITION extra, 11 opens
		// OutInfoActivity and 12 opens TaoActivity; any other position does nothing.
		switch (position) {
		case 0:
			intent.setClass(self, InfoActivity.class);
			intent.putExtra("POSITION", position);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(self, InfoActivity.class);
			intent.putExtra("POSITION", position);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(self, InfoActivity.class);
			intent.putExtra("POSITION", position);
			startActivity(intent);
			break;
		case 11:
			intent.setClass(self, OutInfoActivity.class);
			startActivity(intent);
			break;
		case 12:
			intent.setClass(self, TaoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
