/*
 * Lazily creates one shared instance that builds the share menu entries once and forwards handler
 * creation to a single ShareHandlerFactory. The entries' numeric ids are the share codes that
 * ShareHandlerFactory.createHandler switches on.
 */
package com.rallano.kk.common.share;

import android.content.Context;

import com.rallano.kk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareManager {

	private static ShareManager instance = null;
	
	public static ShareManager getInstance() {
		if(instance == null) {
			synchronized (ShareManager.class) {
				if(instance == null) {
					instance = new ShareManager();
				}
			}
		}
		
		return instance;
	}
	
	private ShareManager() {
		initItems();
	}
	
	private List allItems;
	private List defaultItems;
	private List topicItems;
	
	/**
	 * Entries are added in menu order; the default list is the first two (ids 1 and 2), and the
	 * topic list drops the last two (19 and Integer.MAX_VALUE), leaving ids 1, 2, 18, 16 and 17.
	 */
	private void initItems() {
		ArrayList items = new ArrayList();
		items.add(new ShareItem(1, "KK群",R.drawable.ic_share_kk_group));
		items.add(new ShareItem(2,"KK好友",R.drawable.ic_share_kk_friends));
		items.add(new ShareItem(18,"QQ好友",R.drawable.ic_share_qq));
		items.add(new ShareItem(16,"微信好友",R.drawable.ic_share_wechat));
		items.add(new ShareItem(17,"朋友圈",R.drawable.ic_share_circle));
		items.add(new ShareItem(19,"新浪微博",R.drawable.ic_share_weibo));
		items.add(new ShareItem(Integer.MAX_VALUE,"更多",R.drawable.ic_share_more));
		allItems = Collections.unmodifiableList(items);
		ArrayList defaultList = new ArrayList(2);
		defaultList.add(items.get(0));
		defaultList.add(items.get(1));
		defaultItems = Collections.unmodifiableList(defaultList);
		// 话题分享去掉最后两项
		topicItems = new ArrayList();
		topicItems.addAll(items);
		topicItems.remove(topicItems.get(topicItems.size()-1));
		topicItems.remove(topicItems.get(topicItems.size()-1));
	}
	
	public List getAllItems() {
		return allItems;
	}
	
	public List getDefaultItems() {
		return defaultItems;
	}
	
	public List getTopicItems() {
		return topicItems;
	}
	
	/**
	 * Built along with the manager, so the factory fetches the current user when getInstance first
	 * runs.
	 */
	private ShareHandlerFactory factory = new ShareHandlerFactory();
	public ShareHandler createShareHandler(Context context, int shareWay,boolean isTopic, long topicId) {
		return factory.createHandler(context, shareWay,isTopic, topicId);
	}
	
}
