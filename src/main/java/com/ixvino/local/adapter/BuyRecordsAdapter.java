/*
 * Binds purchase records to list rows and lets a row's comment label open CommentActivity for that
 * record. getView recycles rows through a ViewHolder stored as the view's tag, and on every call
 * it sets all the text and the click listener again, so a reused row never keeps another record's
 * listener. It is given the BuyRecordsActivity rather than a plain Context because a click calls
 * setPosition on that activity.
 */
package com.ixvino.local.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvino.local.R;
import com.ixvino.local.model.MyBuyRecords;
import com.ixvino.local.ui.BuyRecordsActivity;
import com.ixvino.local.ui.CommentActivity;

import java.util.ArrayList;

/**
 * 我的购物记录列表适配器
 * 
 */
public class BuyRecordsAdapter extends BaseAdapter {

	private BuyRecordsActivity context;
	private ArrayList<MyBuyRecords> list;
	private LayoutInflater inflater;

	public BuyRecordsAdapter(BuyRecordsActivity context,
			ArrayList<MyBuyRecords> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Item显示布局
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.view_item_list_buyrecord, null, false);
			holder = new ViewHolder();
			holder.goodsName_TextView = (TextView) convertView
					.findViewById(R.id.item_list_buyrecord_goodsName);
			holder.buyTime_TextView = (TextView) convertView
					.findViewById(R.id.item_list_buyrecord_buyTime);
			holder.st_TextView = (TextView) convertView
					.findViewById(R.id.item_list_buyrecord_st);
			holder.moneyCount_TextView = (TextView) convertView
					.findViewById(R.id.item_list_buyrecord_moneyCount);
			holder.commentStatus_TextView = (TextView) convertView
					.findViewById(R.id.item_list_buyrecord_commentStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.goodsName_TextView.setText(list.get(position).getGoodsName());
		holder.buyTime_TextView.setText(list.get(position).getBuyTime());
		// st values 0, 1 and 2 map to 已下单, 已配送 and 已结束. Any other value leaves the text untouched,
		// so a recycled row keeps the status label it showed last.
		if(list.get(position).getSt() ==0){
			holder.st_TextView.setText("已下单");
		}else if(list.get(position).getSt() ==1){
			holder.st_TextView.setText("已配送");
		}else if(list.get(position).getSt() ==2){
			holder.st_TextView.setText("已结束");
		}
		holder.moneyCount_TextView
				.setText("￥ " + list.get(position).getMoneyCount());
		// Only status 0 shows the 评价 prompt, and every other value shows 已评价.
		if (list.get(position).getCommentStatus() == 0) {
			holder.commentStatus_TextView.setText("评价");
		} else {
			holder.commentStatus_TextView.setText("已评价");
		}

		holder.commentStatus_TextView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click tests != 1 while the label tests == 0. A status such as 2
						// therefore reads 已评价 but still opens the comment screen, and only status
						// 1 makes the click do nothing.
						if (list.get(position).getCommentStatus() != 1) {
							// The row index is stored on the activity before the comment screen
							// starts, so the activity holds which record the comment belongs to.
							context.setPosition(position);
							Intent intent = new Intent();
							intent.setClass(context, CommentActivity.class);
							intent.putExtra("MKID",
									list.get(position).getModuleId());
							intent.putExtra("goodsId",
									list.get(position).getGoodsId());
							intent.putExtra("SHOPID",
									list.get(position).getShopId());
							intent.putExtra("categoryId",
									list.get(position).getCategoryId());
							intent.putExtra("merchantId",
									list.get(position).getMerchantId());
							context.startActivity(intent);
						}
					}
				});

		return convertView;
	}

	public class ViewHolder {
		TextView goodsName_TextView;
		TextView buyTime_TextView;
		TextView st_TextView;
		TextView moneyCount_TextView;
		TextView commentStatus_TextView;
	}

}
