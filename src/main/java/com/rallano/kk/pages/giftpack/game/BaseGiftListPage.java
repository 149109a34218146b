/*
 * Provides an abstract gift list page with pull-to-refresh and load-more, built on an over-scroll
 * list container. The constructor wires the container's refresh and load-more callbacks to this
 * page, lets the subclass build its adapter through setupAdapter, and then attaches that adapter
 * to the list. Subclasses supply the paging parameters through fetchData. onLoadMore passes them
 * to loadData, which wraps them in a GiftListRequest sent through the ActionManager. items,
 * totalCount and pageNumber are the paging state that onLoadMore reads.
 */
package com.rallano.kk.pages.giftpack.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.OnLoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @info : 刷新 上拉 下拉的
 */
@ContentLayout(value = R.layout.page_gift_packs_list)
public abstract class BaseGiftListPage extends PageAdapter implements AdapterView.OnItemClickListener,EventListener,OnLoadMoreListener{

	protected List<JSONObject> items = new ArrayList<JSONObject>();
    protected ListAdapter adapter;
    protected View.OnClickListener clickListener;

    private OverScrollListView listView;
    OverScrollListViewContainer listContainer;


    public static enum Option {
        REFRESH, LOAD_MORE
    }

    public BaseGiftListPage(PageActivity page) {
        super(page);
        // initViews runs inside this constructor, so a subclass's setupAdapter executes before
        // that subclass's own field initializers and constructor body.
        initViews();
    }

    private void initViews() {
        listContainer = (OverScrollListViewContainer) findViewById(R.id.oslvc_container_view);
        listContainer.enableLoadMore();
        listContainer.setOnLoadMoreListener(this);//加载更多
        listContainer.enablePullRefresh();
        listContainer.setOnRefreshListener(new GiftListRefreshListener(this));
        listView = listContainer.getOverScrollListView();
        listView.setOnItemClickListener(this);
        setupAdapter();
        listView.setAdapter(getAdapter());
    }

    @Override
    public void onLoad(Object params) {
        super.onLoad(params);
        // Each load clears any tip text and loading state left on the list.
        listView.setTip(null);
        listView.setLoading(false);
    }


    public abstract void setupAdapter();

    /**
     * 构建分页请求参数
     */
    public abstract  JSONObject fetchData(int pageNumber, int pageSize);
	/**
	 * Any exception from fetchData or from sending is only printed, so that page is just not
	 * requested.
	 */
	private void loadData(int pageNumber, int pageSize, Option option) {
		try {
			JSONObject pageCondition = fetchData(pageNumber, pageSize);
			ActionManager
					.getInstance()
					.send(new GiftListRequest(this, 6, pageCondition,
							option));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(ListAdapter adapter) {
        synchronized (this) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void refreshAdapter() {
        ListAdapter adapter = getAdapter();
        // A non-null adapter must be a BaseAdapter, or the cast fails.
        if(adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    //inner use
    int totalCount = 0;
    int pageNumber = 0;

    @Override
    public void onLoadMore() {
        // While totalCount is 0, an empty list (0 < 0) sends nothing. With 20 of 45 items loaded,
        // it asks for page pageNumber + 1 with 20 rows.
        if(items.size() < totalCount) {
            loadData(pageNumber + 1, 20, Option.LOAD_MORE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onEvent(Event msg) {
        switch(msg.type) {
        }
    }
}
