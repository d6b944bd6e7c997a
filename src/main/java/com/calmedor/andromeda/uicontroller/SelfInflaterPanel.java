/*
 * Inflates a layout into a panel and adds it to a given LinearLayout, sized either to fill it or
 * to wrap its content. Callers choose the size with setFillParent and then call initPanel.
 * setVisibility and removeSelf act on the inflated view, so they rely on initPanel having run
 * first.
 */
package com.calmedor.andromeda.uicontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SelfInflaterPanel {
	protected Context _context;
	protected LayoutInflater _layoutInflater;
	protected LinearLayout _baseLayout;
	protected ViewGroup _panelView;
	
	protected boolean _fillParent;
	public SelfInflaterPanel(Context context, LinearLayout baseLayout){
		_context = context;
		_baseLayout = baseLayout;
		_layoutInflater = LayoutInflater.from(_context);
		_fillParent = true;
	}
	
	public void setVisibility(int visibility){
		_panelView.setVisibility(visibility);
	}

	/**
	 * The flag is read only inside initPanel, so setting it afterwards has no effect on a panel
	 * that has already been added.
	 */
	protected void setFillParent(boolean fillParent){
		//must invoke at the subclass constructor method
		_fillParent = fillParent;
	}
	
	protected void initPanel(int layoutId){
		// Inflating with no parent ignores the layout root's own layout_ size attributes, which is
		// why the params are set explicitly below.
		_panelView = (ViewGroup)_layoutInflater.inflate(layoutId, null);
		//use _fillParent set layoutParams
		if(_fillParent){
			LinearLayout.LayoutParams lpBase = 
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
							ViewGroup.LayoutParams.MATCH_PARENT);
			_panelView.setLayoutParams(lpBase);
		}else{
			LinearLayout.LayoutParams lpBase = 
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT);
			_panelView.setLayoutParams(lpBase);
		}
		_baseLayout.addView(_panelView);
	}
	
	protected void removeSelf(){
		_baseLayout.removeView(_panelView);
	}
}
