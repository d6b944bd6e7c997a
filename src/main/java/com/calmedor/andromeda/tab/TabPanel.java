/*
 * Defines a RelativeLayout panel that sizes itself to fill its parent and adds itself to the given
 * base layout as soon as it is constructed. It keeps that base layout and an inflater for later
 * use.
 */
package com.calmedor.andromeda.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TabPanel extends RelativeLayout{
	protected ViewGroup _baseLayout;
	protected LayoutInflater _layoutInflater;
	
	protected LinearLayout _tabItemsLayout;
	
	public static final int TAB_TYPE_UP = 1;
	public static final int TAB_TYPE_DOWN = 2;
	
	public TabPanel(Context context, ViewGroup baseLayout, int type) {
		super(context);
		_baseLayout = baseLayout;
		_layoutInflater = LayoutInflater.from(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		// The panel is attached here, so callers must not add it to a parent again, because
		// Android throws when a view that already has a parent is added.
		_baseLayout.addView(this);
	}
}
