/*
 * Reuses TransListAdapter's bid rows and adds a place number, so list order is ranking order.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.AuctionTrans;

import java.util.List;

/**
 * Bid ranking: the bid rows of TransListAdapter with their place number in front.
 */
public class RankListAdapter extends TransListAdapter
{
	public RankListAdapter(Context context, List<AuctionTrans> transList)
	{
		super(context, transList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		// The base row already has this view but never shows it.
		TextView rank = (TextView) view.findViewById(R.id.trans_rank);
		rank.setVisibility(View.VISIBLE);
		// Places count from 1: the first row reads "1".
		rank.setText(String.valueOf(position + 1));
		return view;
	}
}
