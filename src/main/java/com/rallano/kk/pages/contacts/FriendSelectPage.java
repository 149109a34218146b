package com.rallano.kk.pages.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.SideBar;
import com.rallano.kk.lib.util.WordSegmentUtils;
import com.rallano.kk.pages.main.friendlist.FriendListPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks friends, grouped by catalog letter. The page data is the SelectionCallback that gets the
 * picks; in single mode a tap returns that friend at once, otherwise the picks collect in the bar
 * above the list until the confirm button is pressed.
 */
@LayoutId(value = R.layout.page_friend_select)
public class FriendSelectPage extends AnimatedPage implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    @BindView(id = R.id.btn_comm_back, listeners = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listeners = View.OnClickListener.class)
    private TextView mConfirmButton;
    @BindView(id = R.id.title)
    TextView mTitle;
    @BindView(id = R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(id = R.id.lv_container_list)
    OverScrollListViewContainer mLvContainerFriendList;
    @BindView(id = R.id.alphabetical_index_bar)
    private SideBar mAlphabeticalIndexBar;
    @BindView(id = R.id.tv_zoomed_in_letter_float_layer)
    private TextView mTvZoomedInLetterFloatLayer;
    @BindView(id = R.id.hsv_selected_friends)
    HorizontalScrollView mHSVFriendItem;
    @BindView(id = R.id.layout_selected_friends)
    LinearLayout mLayoutFriendItem;

    OverScrollListView listView;
    ClearEditText searchEditText;
    FriendSelectAdapter adapter;
    List friendList = new ArrayList();
    List selectedFriends = new ArrayList();
    boolean singleMode;
    private SelectionCallback callback;

    public FriendSelectPage(PageActivity activity) {
        super(activity);
        initViews();
    }

    public FriendSelectPage setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        mHSVFriendItem.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        mConfirmButton.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        return this;
    }

    private void initViews() {
        mCommTitle.setText("选择好友");
        listView = mLvContainerFriendList.getOverScrollListView();
        mAlphabeticalIndexBar.setTextView(mTvZoomedInLetterFloatLayer);
        mAlphabeticalIndexBar.setOnTouchingLetterChangedListener(new SectionLetterListener(this));
        mLvContainerFriendList.setRefreshable(false);
        mLvContainerFriendList.setOnRefreshListener(new ReloadCallback(this));

        View header = LayoutInflater.from(activity).inflate(R.layout.page_friend_list_header, null);
        searchEditText = (ClearEditText) header.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(this);
        listView.addHeaderView(header);

        listView.setOnScrollListener(new StickyTitleScrollListener(this));
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new FriendSelectAdapter(this, activity, friendList);
        listView.setAdapter(adapter);
        updateConfirmButton();
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        if (data instanceof SelectionCallback) {
            callback = (SelectionCallback) data;
        }
        if (data instanceof NamedSelectionCallback) {
            mCommTitle.setText(((NamedSelectionCallback) data).getTitle());
        }
        CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId,
                new FriendsLoadCallback(this), false);
    }

    final void loadFriendsFromServer() {
        CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId,
                new FriendsLoadCallback(this), true);
    }

    /**
     * Same catalog rule as the friend list: the upper-cased first letter of the sort key, or "#".
     */
    final void addFriendsFromJson(JSONArray friends) {
        friendList.clear();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject obj = friends.optJSONObject(i);
            if (obj == null || TextUtils.isEmpty(obj.optString("nick_name"))) {
                continue;
            }
            FriendItem item = new FriendItem();
            item.setUserId(obj.optInt("friend_id"));
            item.setName(obj.optString("nick_name"));
            item.setRemark(obj.optString("signature"));
            item.setAvatarUrl(obj.optString("logo_url"));
            String letter = FriendListPage.getSortKey(obj.optString("nick_name")).substring(0, 1).toUpperCase();
            item.setCatalog(letter.matches("[A-Z]") ? letter : "#");
            friendList.add(item);
        }
        Collections.sort(friendList, new FriendItemComparator());
        filterFriends(searchEditText.getText().toString());
    }

    private void filterFriends(String searchString) {
        List shown = friendList;
        if (!TextUtils.isEmpty(searchString)) {
            shown = new ArrayList();
            for (FriendItem item : (List<FriendItem>) friendList) {
                String name = item.getName();
                if (name.indexOf(searchString) != -1 || WordSegmentUtils.segmentToLowerCase(name).startsWith(searchString)) {
                    shown.add(item);
                }
            }
        }
        adapter.updateItems(shown);
    }

    final void updateConfirmButton() {
        int count = selectedFriends.size();
        mConfirmButton.setText(count > 0 ? "确定(" + count + ")" : "确定");
        mConfirmButton.setEnabled(count > 0);
    }

    final void refreshListAsync() {
        listView.post(new ScrollFriendItemsRunnable(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof FriendItem)) {
            return;
        }
        FriendItem item = (FriendItem) obj;
        if (singleMode) {
            List one = new ArrayList(1);
            one.add(item);
            hideAnimated(true);
            if (callback != null) {
                callback.onConversationsSelected(one);
            }
            return;
        }
        if (selectedFriends.contains(item)) {
            int index = selectedFriends.indexOf(item);
            selectedFriends.remove(index);
            mLayoutFriendItem.removeViewAt(index);
            listView.setItemChecked(position, false);
        } else {
            selectedFriends.add(item);
            listView.setItemChecked(position, true);
            ImageView avatar = new ImageView(activity);
            int size = activity.getResources().getDisplayMetrics().densityDpi * 40 / 160;
            avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            AppUtils.loadThumbnail(avatar, item.getAvatarUrl(), R.drawable.user_default_avatar);
            avatar.setOnClickListener(new RemoveFriendClickListener(this, position, item));
            mLayoutFriendItem.addView(avatar);
        }
        updateConfirmButton();
        refreshListAsync();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_comm_back:
            hideAnimated(true);
            if (callback != null) {
                callback.onCancelled();
            }
            break;
        case R.id.btn_comm_right:
            if (selectedFriends.isEmpty()) {
                return;
            }
            hideAnimated(true);
            if (callback != null) {
                callback.onConversationsSelected(new ArrayList(selectedFriends));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        filterFriends(s.toString());
    }
}
