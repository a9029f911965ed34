/*
 * A small bold TextView drawn as a rounded badge over another view. Given a target, applyTo
 * replaces the target in its parent with a FrameLayout that holds the target and the hidden badge.
 * For a TabWidget, the container goes inside the chosen tab instead. Without a target, the badge
 * shows itself at once. show adds the default background and top-centred layout params, and those
 * params depend on the text length, so the text should be set before show is called.
 */
package com.dalnetix.CustomView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalnetix.R;

public class BadgeView extends TextView {

	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 7;
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	/**
	 * This ARGB value has partial alpha, so the red badge is slightly see-through.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
	private static final int DEFAULT_TEXT_SIZE = 11;

	private Context context;
	private View target;
	private int targetTabIndex;
	private int badgeColor;
	private boolean isShown = false;
	private ShapeDrawable badgeBg;
	/** 角标大小 */
	private int size;

	public BadgeView(Context context, int size) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle, size);
	}

	public BadgeView(Context context, AttributeSet attrs, int size) {
		this(context, attrs, android.R.attr.textViewStyle, size);
	}

	public BadgeView(Context context, View target, int size) {
		// The tab index 0 only matters when the target is a TabWidget.
		this(context, null, android.R.attr.textViewStyle, target, 0, size);
	}

	public BadgeView(Context context, TabWidget target, int index, int size) {
		this(context, null, android.R.attr.textViewStyle, target, index, size);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex, int size) {
		super(context, attrs, defStyle);
		this.size = size;
		init(context, target, tabIndex);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle, int size) {
		this(context, attrs, defStyle, null, 0, size);
	}

	private void init(Context context, View target, int tabIndex) {
		this.context = context;
		this.target = target;
		this.targetTabIndex = tabIndex;
		badgeColor = DEFAULT_BADGE_COLOR;
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(DEFAULT_TEXT_COLOR);
		setTextSize(DEFAULT_TEXT_SIZE);
		// With a target, the badge starts hidden inside the new container. Without one, it is
		// shown right away.
		if (this.target != null) {
			applyTo(this.target);
		} else {
			show();
		}
	}

	/**
	 * 将角标添加到内容右上角
	 * 
	 * @param target
	 */
	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(context);
		// The container takes over the target's id. In the plain-view case it also takes the
		// target's layout params and index, so it fills the slot the target had.
		container.setId(target.getId());
		if (target instanceof TabWidget) {
			// For a tab widget, the badge layer goes into the tab view at targetTabIndex, and that
			// tab becomes the stored target. The tab itself stays where it is in the layout.
			target = ((TabWidget) target).getChildTabViewAt(targetTabIndex);
			this.target = target;
			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.setVisibility(View.GONE);
			container.addView(this);
		} else {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			group.removeView(target);
			group.addView(container, index, lp);
			// The target is re-added as a centred square of size dp. The badge is added after it,
			// so the badge draws on top.
			FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(dipToPixels(size), dipToPixels(size));
			fllp.gravity = Gravity.CENTER;
			container.addView(target, 0, fllp);
			this.setVisibility(View.GONE);
			container.addView(this);
			group.invalidate();
		}
	}

	/**
	 * 显示
	 */
	public void show() {
		// A background set by the caller is kept. Otherwise the rounded shape is built once and
		// reused on later calls to show.
		if (getBackground() == null) {
			if (badgeBg == null) {
				badgeBg = getDefaultBackground();
			}
			setBackgroundDrawable(badgeBg);
		}
		applyLayoutParams();
		this.setVisibility(View.VISIBLE);
		isShown = true;
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		this.setVisibility(View.GONE);
		isShown = false;
	}

	private ShapeDrawable getDefaultBackground() {
		int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };

		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Targets of 45 dp or more get a -15 dp right margin. Smaller targets pick a right margin
		// by text length, so "5" uses message_count_margin_right and "12" uses
		// message_count_margin_right2.
		if (size >= 45) {
			lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.message_count_margin_top), dipToPixels(-15), 0);
		} else {
			if (getText().length() <= 1) {
				lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.message_count_margin_top),
						context.getResources().getDimensionPixelSize(R.dimen.message_count_margin_right), 0);
			} else {
				lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.message_count_margin_top),
						context.getResources().getDimensionPixelSize(R.dimen.message_count_margin_right2), 0);
			}
		}
		setLayoutParams(lp);
	}

	@Override
	public boolean isShown() {
		return isShown;
	}

	/**
	 * The result is truncated toward zero: 5 dp at density 1.5 is 7.5 px and comes back as 7.
	 */
	private int dipToPixels(int dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		return (int) px;
	}

}
