/*
 * A stepper showing an integer between a minus button and a plus button. Plus adds range. Minus
 * subtracts range unless the value already equals price, which serves as the lower bound, and dims
 * itself when that bound is reached. The callback fires before the new number is written, so a
 * listener calling getNumText sees the old value.
 */
package com.dalnetix.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.R;

public class CalculateTextView extends LinearLayout {
	
	private Context context;
	private TextView mEditText;
	private TextView bReduce;
	private TextView bAdd;

	private String price;
	private int range;
	private OnChangeCallBack onChangeCallBack;
	/**
	 * When the view is inflated from XML, context, price and range stay unset until initNum and
	 * setRange are called.
	 */
	public CalculateTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public CalculateTextView(Context context, String price, int range) {
		super(context);
		this.context = context;
		this.price = price;
		this.range = range;
		// A view built in code is never inflated by the framework, so onFinishInflate is called by
		// hand to inflate catxt and wire the buttons.
		onFinishInflate();
	}
	
	public CalculateTextView(Context context, String price, int range, OnChangeCallBack onChangeCallBack) {
		this(context, price, range);
		this.onChangeCallBack = onChangeCallBack;
	}
	
	@Override
	protected void onFinishInflate() {
		LayoutInflater.from(getContext()).inflate(R.layout.catxt, this);
		
		init_widget();
		addListener();
		
		super.onFinishInflate();
	}

	/**
	 * 初始化界面控件
	 */
	public void init_widget() {
		
		mEditText = (TextView)findViewById(R.id.et01);
		bReduce = (TextView)findViewById(R.id.bt01);
		bAdd = (TextView)findViewById(R.id.bt02);

	}

	public void addListener() {
		bAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shown text must parse as an integer.
				int num = Integer.valueOf(mEditText.getText().toString());
				num += range;
				if(onChangeCallBack != null)
				onChangeCallBack.onChangeCallBack(CalculateTextView.this, true);
				setNumText(Integer.toString(num));
				bReduce.setBackgroundResource(R.drawable.reduce_clickable);
			}
		});
		
		bReduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(mEditText.getText().toString());
				// Example with price "1" and range 1: the text "2" becomes "1" and the minus
				// button turns unclickable. Pressing minus again at "1" changes nothing, and no
				// callback fires.
				if (num == Integer.valueOf(price)) {
					num = Integer.valueOf(price).intValue();
				} else {
					num -= range;
					if(onChangeCallBack != null)
					onChangeCallBack.onChangeCallBack(CalculateTextView.this, false);
					setNumText(Integer.toString(num));
					if (num == Integer.valueOf(price).intValue()) {
						bReduce.setBackgroundResource(R.drawable.reduce_unclickable);
					}
				}

			}
		});
		
	}
	
	public void setEnable(boolean enable){
		bAdd.setEnabled(enable);
		bReduce.setEnabled(enable);
	}

	public String getNumText() {
		return mEditText.getText().toString();
	}
	
	public void setNumText(String str) {
		mEditText.setText(str);
	}
	
	/**
	 * This sets the lower bound and the shown value together.
	 */
	public void initNum(String str)
	{
		this.price = str;
		mEditText.setText(str);
	}
	
	public void setRange(int range)
	{
		this.range = range;
	}
	
	/**
	 * addClick and mutilClick run the same handlers as a real press, including the callback.
	 */
	public void addClick()
    {
    	bAdd.performClick();
    }
    
    public void mutilClick()
    {
    	bReduce.performClick();
    }
    
    public interface OnChangeCallBack{
    	public void onChangeCallBack(View view, boolean isAdd);
    }
}
