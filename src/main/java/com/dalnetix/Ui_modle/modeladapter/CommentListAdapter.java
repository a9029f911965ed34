/*
 * Builds comment rows: an avatar loaded by ImageLoader in the round style, the user's name, the
 * time, and the comment text. A comment that answers another one gets a prefix naming the person
 * it answers. Row views are cached in a ViewHolder kept in each row's tag.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.CommentDetail;
import com.dalnetix.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Comment rows: avatar, name, time and text. A reply starts with "回复 name：".
 */
public class CommentListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<CommentDetail> comList;

	public CommentListAdapter(Context context, List<CommentDetail> comList)
	{
		this.comList = comList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// The list must not be null.
		return comList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return comList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_comment_list, null);
			viewHolder = new ViewHolder();
			viewHolder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
			viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentDetail comment = comList.get(position);
		// The avatar path is appended to a fixed image host. ImageLoader fills the view
		// asynchronously and applies MyApplication's round display options.
		ImageLoader.getInstance().displayImage("http://img.pictures.example/" + comment.getAvatar(), viewHolder.comment_icon, MyApplication.optionsRound);
		// Concatenating with "" makes a null name show as the text "null" rather than throwing.
		viewHolder.comment_name.setText("" + comment.getUserName());
		viewHolder.comment_time.setText(DateUtil.getStandardDate(comment.getCreatedOn()));
		// The text has no prefix when the parent name is empty or null, or when parentId is "0".
		// Otherwise a parent name "x" with content "hi" reads "回复 x：hi".
		if (TextUtils.isEmpty(comment.getParentName()) || "0".equals(comment.getParentId()))
		{
			viewHolder.comment_content.setText("" + comment.getContent());
		}
		else
		{
			viewHolder.comment_content.setText("回复 " + comment.getParentName() + "：" + comment.getContent());
		}
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView comment_icon;
		public TextView comment_name;
		public TextView comment_time;
		public TextView comment_content;
	}
}
