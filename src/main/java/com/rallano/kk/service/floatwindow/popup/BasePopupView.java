/*
 * Base for popups that wrap one PopupWindow. show builds the window on first use from
 * createContentView and createPopupWindow, then lets updateContent fill it. When updateContent
 * returns false, the base measures the content and shows it beside the anchor through PopupHelper;
 * when it returns true, nothing more is shown here. The window's dismiss is forwarded to
 * onPopupDismissed.
 */
package com.rallano.kk.service.floatwindow.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.rallano.kk.service.floatwindow.FloatWindowService;

/**
 * 系统PopupWindow的包装类
 */
public abstract class BasePopupView implements PopupWindow.OnDismissListener {

	Context context;
	private PopupWindow popupWindow;
	
	BasePopupView(FloatWindowService context) {
		this.context = context;
	}
	
	@Override
	public void onDismiss() {
		onPopupDismissed();
	}
	
	/**
	 * 显示弹出窗口在指定的view上
	 * @param anchor 参考视图对象
	 */
	public void show(View anchor) {
		// The window is created once and reused, so createContentView runs only on the first show.
		if (popupWindow == null) {
			View contentView = createContentView(context);
			this.popupWindow = createPopupWindow(contentView);
			popupWindow.setOnDismissListener(this);
		}
		
		// 子类实现应在返回true之前更新并测量contentView
		if (!updateContent(popupWindow, anchor)) {
			View content = getContentView();
			if (content != null) {
				// 默认在view的水平方向旁边弹出
				int width = - measureContentWidth(content);
				PopupHelper.showAtAnchor(popupWindow, anchor, width);
			} else {
				Log.w("BasePopupView", "can not show popupWindow for contentView is null");
			}
		}
	}
	
	/** 测量显示的内容视图的宽度 */
	protected int measureContentWidth(View contentView) {
		// In show() the measured view and getContentView() are the same view, so the width read
		// here is the one just measured.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return getContentView().getMeasuredWidth();
	}
	
	/** 
	 * 在PopupWindow显示前，由子类更新contentView内容
	 * @param popup 显示popupWindow
	 * @param anchorView 参考视图对象
	 * @return 如果返回true，不会显示popupWindow
	 * */
	abstract boolean updateContent(PopupWindow popup, View anchorView);
	
	/** 
	 * 关闭后回调，子类可以做一些善后工作 
	 * */
	abstract void onPopupDismissed();
	
	/** 
	 * 创建contentView视图对象
	 * @return 内容视图对象或null
	 * */
	abstract View createContentView(Context context);
	
	/** 默认根据内容视图创建窗口对象，子类可选择性实现以自定义窗口特性 */
	public PopupWindow createPopupWindow(View contentView) {
		return PopupHelper.createPopupWindow(contentView);
	}
	
	/** 关闭弹出窗体 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/** 获取窗口内容视图对象 */
	public View getContentView() {
		return this.popupWindow != null ? this.popupWindow.getContentView() : null;
	}
	
}
