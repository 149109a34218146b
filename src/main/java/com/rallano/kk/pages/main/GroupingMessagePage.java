/*
 * Lists the recent conversations held by a MessageListBase helper. It registers a
 * RecentMessageAdapter with the helper and seeds that adapter with the helper's current messages.
 * Tapping a row opens a chat for that room and channel, and a long press hands the row to the
 * helper's message menu. Callers set up the page through the chained setTitle2 and
 * setRefreshAction, and the refresh action runs on each resume.
 */
package com.rallano.kk.pages.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.message.MessageListBase;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.main.message.RecentMessageAdapter;

@PageLayout(value = R.layout.page_grouping_message_list )
public class GroupingMessagePage extends TitleBarPage implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PageLifecycle {
	
	@BindView(id = R.id.lv_recent_messages)
	private ListView mLvMessageList;
	
	private RecentMessageAdapter adapter;
	private Runnable refreshCallback;
	private MessageListBase messageHelper;

	public GroupingMessagePage(PageActivity activity, MessageListBase messageHelper) {
		super(activity);
		this.messageHelper = messageHelper;
		adapter = new RecentMessageAdapter(this.activity);
		// This class never assigns the @BindView field before using it here, so the binding must
		// already be done by the time super returns.
		mLvMessageList.setAdapter(adapter);
		mLvMessageList.setOnItemClickListener(this);
		mLvMessageList.setOnItemLongClickListener(this);
		
		this.messageHelper.addAdapter(adapter);

		// Seeds the list with the messages the helper holds when the page is built.
		adapter.setItems(this.messageHelper.getMessages());
		setRightVisibility(View.GONE);
	}
	
	public GroupingMessagePage setTitle2(String title){
		setTitle(title);
		return this;
	}
	
	/**
	 * The action is only stored here and first runs on the next onResume.
	 */
	public GroupingMessagePage setRefreshAction(Runnable action){
		this.refreshCallback = action;
		return this;
	}

	@Override
	public void onResume() {
		// Does nothing until setRefreshAction has supplied an action.
		if (refreshCallback != null)
			refreshCallback.run();
	}

	@Override
	public void onEnter(Object args) {
		// Redraws the rows on entry, so data that changed while the page was away is shown.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RoomInfo ri = (RoomInfo) parent.getItemAtPosition(position);
        if (ri != null) {
            // The room id and channel id together identify the conversation opened in the chat
            // page.
            ChatPage page = new ChatPage(this.activity, KeyPair.of(ri.roomId, ri.channelId), 
            		ri.title, ri.notice);
            page.showWithData(null, true);
        }
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting the header count turns a list position into an index into the adapter's own
		// items; with one header, position 3 is item 2.
		messageHelper.showMessageMenu(activity, ((RoomInfo)mLvMessageList.getItemAtPosition(position)), 
																							position - mLvMessageList.getHeaderViewsCount());
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
	}

}
