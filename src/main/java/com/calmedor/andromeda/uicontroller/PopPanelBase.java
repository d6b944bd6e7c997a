/*
 * Base for popup panels that wrap a content view in a PopupWindow and show it relative to an
 * anchor view. The window is built from _basePanel on the first _show, kept in _popMenu and
 * reused, so later shows and _hide act on that same window. Dismissal is reported through
 * onDismiss, which is empty here.
 */
package com.calmedor.andromeda.uicontroller;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calmedor.andromeda.R;

public abstract class PopPanelBase implements PopupWindow.OnDismissListener{
	
	protected Context _context;
	protected LayoutInflater _layoutInflater;

	protected View _rootPanel;
	protected View _basePanel;
	
	protected PopupWindow _popMenu;
	
	public enum PopMode{
		DROP_DOWN,
		AT_LOCATION,
	}
	protected PopMode _popMode;
	protected boolean _alowOutTouch;

	public PopPanelBase(Context context, View rootPanel, PopMode popMode, boolean alowOutTouch){
		_context = context;
		_rootPanel = rootPanel;
		_layoutInflater = LayoutInflater.from(_context);
		_popMode = popMode;
		_alowOutTouch = alowOutTouch;
	}

	@Override
	public void onDismiss() {
	}
	
	protected void _initWork() {
	}
	
	/**
	 * 创建包裹_basePanel的PopupWindow
	 * @return PopupWindow
	 */
	protected PopupWindow _initPopView() {
		// The window is focusable and outside-touchable, and gets its background drawable only
		// when _alowOutTouch is true.
		PopupWindow result = new PopupWindow(_basePanel, ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		result.setFocusable(true);
		result.setOutsideTouchable(true);
		if(_alowOutTouch){
			result.setBackgroundDrawable(
					_context.getResources().getDrawable(R.drawable.shape_pop_panel));
		}
		result.setOnDismissListener(this);
		return result;
	}

	/**
	 * 显示方法，本方法调用会显示本panel
	 */
	protected void _show(){
		//create the popup on first show
		if(null == _popMenu) {
			// _basePanel must be set before this first call, because later changes to it are not
			// picked up by the cached window.
			_popMenu = _initPopView();
		}
		if(PopMode.DROP_DOWN == _popMode){
			_popMenu.showAsDropDown(_rootPanel);
		}else{
			// AT_LOCATION centres the popup horizontally at the top of the anchor's window, with a
			// fixed vertical offset.
			_popMenu.showAtLocation(_rootPanel, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 110);
		}
	}
	
	/**
	 * 隐藏方法，本方法调用会隐藏本panel
	 */
	protected void _hide(){
		if(null != _popMenu){
			_popMenu.dismiss();
		}
	}
}
