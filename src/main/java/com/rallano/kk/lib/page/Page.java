/*
 * Abstract page shown in a PageActivity that holds optional data and a type, normal or dialog.
 * Navigation goes through the host's PageManager. open and openPage show this page, while goBack,
 * goBackAnimated and hideDelayed pop it only when it is the top page. As a PageAnimator it asks
 * for no animation in or out by default.
 */
package com.rallano.kk.lib.page;

import com.rallano.kk.lib.page.anim.PageAnimator;

/**
 * 页面
 */
public abstract class Page extends PageBase implements PageAnimator {

	private Object data;
	private TYPE type = TYPE.TYPE_NORMAL;

	@Override
	public boolean shouldAnimateIn(Page last, Page current,
			boolean animated) {

		return false;
	}


	@Override
	public boolean shouldAnimateOut(Page last,
			Page current, boolean animated) {

		return false;
	}

	@Override
	public int getAnimationDuration() {
		// Returns -1; subclasses override the three animator methods to supply their own
		// animation.
		return -1;
	}

	public Page(PageActivity pageHost) {
		super(pageHost);
	}

	/**
	 * 设置页面类型 默认为普通页面，如果是用于对话框显示的，则用dialog类型显示
	 *
	 * @param type
	 */
	public void setType(TYPE type) {
		this.type = type;
	}

	/**
	 * 获取页面类型
	 */
	public TYPE getType() {
		return type;
	}

	/**
	 * 页面结束后，是否保持页面View不被销毁
	 */
	public boolean shouldKeepAlive() {
		return false;
	}


	/**
	 * 取得附加数据
	 *
	 * @return
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 设置附加数据
	 *
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 页面管理器
	 *
	 * @return the pageManager
	 */
	public PageManager getManager() {
		// Looked up from the host on every call, not cached.
		return pageHost.getPageManager();
	}

	/**
	 * 打开下一个空白页
	 */
	public void openBlank() {
		// Opens with a null parameter, no animation and no replace.
		open(null, false);
	}

	/**
	 * 打开下一个页面
	 *
	 * @param param
	 *            页面初始参数
	 */
	public void open(Object param, boolean replace) {
		// Keep the argument order in mind: open takes (param, replace), but openPage takes (param,
		// animated, replace); open always passes animated=false.
		openPage(param, false, replace);
	}

	/**
	 * 打开页面
	 *
	 * @param param
	 *            页面初始参数
	 * @param replace
	 *            true为替换页面（上一页出栈，不会被作为历史页面，点返回键不会返回）
	 * @param animated
	 *            动画
	 */
	public void openPage(Object param, boolean animated, boolean replace) {
		getManager().show(this, param, animated, replace);
	}

	/**
	 * 回到上一页
	 */
	public void goBack() {
		// A page that is not on top gets nothing from this call.
		if (getManager().getTopPage() == this) {
			getManager().popPage(false, false);
		}
	}

	/**
	 * 回到上一页
	 *
	 * @param animated
	 *            动画
	 *
	 */
	public void goBackAnimated(boolean animated) {
		if (getManager().getTopPage() == this) {
			getManager().popPage(true, animated);
		}
	}

	/**
	 * The top-page check happens only when the task is scheduled; DelayedHideTask runs 500 ms
	 * later on the root view's queue.
	 */
	protected void hideDelayed(boolean isAnim) {
		if (getManager().getTopPage() == this) {
			//延迟500毫秒关闭页面
			getRootView().postDelayed(new DelayedHideTask(this,isAnim), 500);
		}
	}

	/**
	 * 当前页面是否可用
	 *
	 * @return true表示可用
	 */
	public boolean isAvailable() {
		// Available means the manager reports this page as current.
		return pageHost.getPageManager().isCurrent(this);
	}

	public enum TYPE {

		/** 普通页面 */
		TYPE_NORMAL ,
		/** 对话框页面 */
		TYPE_DIALOG ,
		;
	}

}
