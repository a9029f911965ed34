/*
 * Lists replies to a circle post. Each row shows the replier's avatar, name, formatted creation
 * time and content. A reply with a non-zero parentId also shows a header with the parent's name.
 * Tapping a row's item_master area opens PingLunShuoActivity with extras taken from that reply.
 * refresh replaces the list and redraws it.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_circle.PingLunShuoActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AllReplyBeen;
import com.dalnetix.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PingLunAdapter extends BaseAdapter {


	private Context context;
	private List<AllReplyBeen> list;
	/**
	 * Holds the reply currently being bound; every getView call overwrites it.
	 */
	private AllReplyBeen been;

	public PingLunAdapter(Context context, List<AllReplyBeen> list) {
		this.context = context;
		this.list = list;
	}
	public void refresh(List<AllReplyBeen> list) {
		this.list=list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is inflated; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.circle_reply_item, null);
			viewHolder.item_master = (RelativeLayout) convertView.findViewById(R.id.item_master);
			viewHolder.reply_push_icon = (ImageView) convertView.findViewById(R.id.reply_push_icon);
			viewHolder.reply_push_name = (TextView) convertView.findViewById(R.id.reply_push_name);
			viewHolder.reply_push_time = (TextView) convertView.findViewById(R.id.reply_push_time);
			viewHolder.reply_head_master = (RelativeLayout) convertView.findViewById(R.id.reply_head_master);
			viewHolder.reply_username = (TextView) convertView.findViewById(R.id.reply_username);
			viewHolder.reply_push_conten = (TextView) convertView.findViewById(R.id.reply_push_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		been = list.get(position);
		// A parentId of 0 marks a top-level reply, so the "replying to" header is hidden.
		if(been.getParentId()==0){
			viewHolder.reply_head_master.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("http://img.brandshop.example/"+been.getAvatar(), viewHolder.reply_push_icon, MyApplication.optionsRound);
			viewHolder.reply_push_name.setText(""+been.getUserName());
			// The numeric createdOn value is turned into a String before DateUtil formats it for
			// display.
			viewHolder.reply_push_time.setText(DateUtil.getStandardDate(String.valueOf(been.getCreatedOn())));
			viewHolder.reply_push_conten.setText(""+been.getContent());
		}else{
			// A reply to another reply shows the header. reply_username is set only in this
			// branch; in the other branch the header is hidden, so a recycled row's old parent
			// name is never visible.
			viewHolder.reply_head_master.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("http://img.brandshop.example/"+been.getAvatar(), viewHolder.reply_push_icon, MyApplication.optionsRound);
			viewHolder.reply_push_name.setText(""+been.getUserName());
			viewHolder.reply_push_time.setText(DateUtil.getStandardDate(String.valueOf(been.getCreatedOn())));
			viewHolder.reply_username.setText(""+been.getParentName());
			viewHolder.reply_push_conten.setText(""+been.getContent());
		}

		
		// The tap target is the item_master layout, not the whole row view.
		viewHolder.item_master.setOnClickListener(new MyClick(position));
		return convertView;
	}

	/**
	 * Stores the position and reads the reply from the list when clicked, so it matches whatever
	 * list refresh last supplied.
	 */
	class MyClick implements View.OnClickListener {

		int id;

		public MyClick(int position) {
			this.id = position;
		}

		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, PingLunShuoActivity.class);
			// Extras: "type" carries the replier's user name, "weatherReply" carries the replier's
			// user id as a string, and both "postId" and "starId" carry the post id as a string.
			intent.putExtra("type", list.get(id).getUserName());
			intent.putExtra("weatherReply", ""+list.get(id).getUserId());
			intent.putExtra("postId", ""+list.get(id).getPostId());
			intent.putExtra("starId", ""+list.get(id).getPostId());
			Log.e("我传过去的postid是什么呢", id + "");
			context.startActivity(intent);
		}

		
	}
	private static final class ViewHolder {
		private RelativeLayout item_master;
		
		private RelativeLayout reply_head_master;
		private TextView reply_push_name;
		private ImageView reply_push_icon;
		private TextView reply_push_conten;
		private TextView reply_push_time;
		
		private TextView reply_username;
	}


}
