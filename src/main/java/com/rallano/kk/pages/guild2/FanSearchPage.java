/*
 * Member-select page that lists a guild's fans in pages of 30, with a search box in the list
 * header that switches requests between the full list and a keyword search. There is one page
 * counter per mode, and each is raised just before its request, so a counter reset to 0 makes the
 * next request ask for page 1. Refresh resets both counters and load-more continues the active
 * mode. Every text change resets the counter for its mode and requests again at once. Replies are
 * handled by FanListRequest.
 */
package com.rallano.kk.pages.guild2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FanSearchPage extends GuildMemberSelectPage
	implements TextWatcher, View.OnClickListener
{
	private EditText searchInput;
    private ImageButton clearButton;
    private String keyword;
    /**
     * True while the search box holds non-blank text. It picks which counter and which request
     * type are used.
     */
    boolean searching;
    int pageNo = 0;
    int searchPageNo = 0;
    ActionRequest request;
	public FanSearchPage(PageActivity pageActivity, SelectionListener listener)
	{
		super(pageActivity, listener);
	}

	@Override
	protected void initListView()
	{
		showPullToLoadMoreFooter();
		showPullToRefreshHeader();
		View headerView = LayoutInflater.from(activity).inflate(R.layout.page_guild_member_list_header,null);
        searchInput = (EditText)headerView.findViewById(R.id.et_search);
        clearButton = (ImageButton)headerView.findViewById(R.id.btn_clear_search_box);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        getListView().addHeaderView(headerView);
        setListAdapter(memberAdapter);
        setPanInputMode();
        startRefresh(null);
	}

	@Override
	protected void onRefresh(OverScrollListView view, Object obj)
	{
		pageNo = 0;
		searchPageNo = 0;
		requestMemberList();
	}

	@Override
	protected void onLoadMore(OverScrollListView view)
	{
		requestMemberList();
	}

	@Override
	protected void requestMemberList()
	{
		try
        {
            JSONObject data = new JSONObject();
            data.put("user_id", guildUser.userId);
            data.put("guild_id", guildUser.guildId);
            data.put("page_size", 30);
            // Type 1 with the keyword asks for matches; type 0 asks for the full list.
            if (searching)
            {
                data.put("keyword", keyword);
                data.put("type", 1);
                // Incrementing first means a counter of 0 sends page 1. For example, after
                // onRefresh the request sends page 1, and a load-more then sends 2.
                ++searchPageNo;
                data.put("page", searchPageNo);
            } else
            {
                data.put("type", 0);
                ++pageNo;
                data.put("page", pageNo);
            }
            JSONObject obj = new JSONObject();
            obj.put("DATA", data);
            obj.put("URL", "/guild/allFans");
            request = new FanListRequest(this,6, obj);
            ActionManager.getInstance().send(request);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public void onPause()
	{
		// Restores resize input mode on leaving, undoing the pan mode set in initListView, and
		// hides the keyboard.
		super.onPause();
        InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
        setResizeInputMode();
	}

	 private void setPanInputMode()
    {
        // The window pans for the keyboard instead of resizing.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void setResizeInputMode()
    {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
    }

    /**
     * Clearing the text triggers onTextChanged, which reloads the full list.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_clear_search_box: 
            searchInput.setText("");
            break;
        }
    }

    public void beforeTextChanged(CharSequence text, int i, int j, int k)
    {
    }

    public void afterTextChanged(Editable editable)
    {
    }

    /**
     * The trimmed text decides the mode, so spaces alone count as empty. Non-empty text restarts
     * the search at page 1, and empty text restarts the full list at page 1. Each change sends a
     * request without delay.
     */
    public void onTextChanged(CharSequence text, int i, int j, int k)
    {
        keyword = searchInput.getText().toString().trim();
        if (keyword.length() > 0)
        {
            if (clearButton.getVisibility() != View.VISIBLE)
                clearButton.setVisibility(View.VISIBLE);
            searching = true;
            searchPageNo = 0;
            requestMemberList();
        } else
        {
            searchPageNo = 0;
            pageNo = 0;
            searching = false;
            clearButton.setVisibility(View.GONE);
            requestMemberList();
        }
    }
}
