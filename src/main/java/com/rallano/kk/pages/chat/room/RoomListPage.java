/*
 * Shows two swipeable tabs, rooms and favourites, and keeps a radio group and a sliding indicator
 * in step with the pager. The constructor sizes the indicator and builds both list tabs before
 * setting the adapter. Radio checks move the pager, pager scrolling moves the indicator, and a
 * settled pager checks the matching radio. Room events from the event bus reload the tabs that
 * depend on them.
 */
package com.rallano.kk.pages.chat.room;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.chat.list.ListPageBase;
import com.rallano.kk.pages.chat.list.LocalListPage;
import com.rallano.kk.pages.chat.list.MemberListPage;
import com.rallano.kk.pages.common.TitleBarPage;

@PageLayout(R.layout.page_chat_room_list)
public class RoomListPage extends TitleBarPage implements OnPageChangeListener, OnCheckedChangeListener, EventListener {

    @BindView(value = R.id.vp_chat_room_list, listener = OnPageChangeListener.class)
    private ViewPager mViewPager;

    @BindView(R.id.view_top_nav_indicator)
    private View mTopNavIndicator;

    @BindView(value = R.id.rg_title_selector, listener = OnCheckedChangeListener.class)
    private RadioGroup mRadioGroup;

    private PagerAdapter mPagerAdapter;
    private LocalListPage mRoomTab;
    private MemberListPage mCollectTab;
    private int mIndicatorStartMargin;
    private int mHalfScreenWidth;
    /**
     * Last radio id acted on. It starts at 0, so the first real check moves the pager, while later
     * checks of the same id, such as those made by the pager callbacks, do nothing.
     */
    private int mCheckedRadioId;

    public RoomListPage(PageActivity activity) {
        super(activity);
        setTitle("房间");
        setRightVisibility(View.VISIBLE);
        setRightText("创建");
        initPager();
    }

    private void initPager() {
        initIndicator();
        // Keys 0 and 1 are the pager positions. RoomPagerAdapter looks pages up by position, so
        // the keys must stay contiguous from 0.
        SparseArray<ListPageBase> pages = new SparseArray<ListPageBase>(2);
        mRoomTab = new LocalListPage(activity);
        mCollectTab = new MemberListPage(activity);
        pages.put(0, mRoomTab);
        pages.put(1, mCollectTab);
        mPagerAdapter = new RoomPagerAdapter(this, pages);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * 初始化水平移动的顶部指示器
     */
    private void initIndicator() {
        mHalfScreenWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
        int mSelfItemWidth = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
        // Centres the indicator under the first half of the screen: a 1080-pixel screen and a
        // 120-pixel item give (540 - 120) / 2 = 210.
        mIndicatorStartMargin = (mHalfScreenWidth - mSelfItemWidth) / 2;
        MarginLayoutParams lp = (MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        lp.leftMargin = mIndicatorStartMargin;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        ChatRoomJoiner.confirmLeave(activity, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mCheckedRadioId != checkedId) {
            mCheckedRadioId = checkedId;
            switch (checkedId) {
            case R.id.rb_room_access: // 房间
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_room_collect: // 收藏
                mViewPager.setCurrentItem(1, true);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MarginLayoutParams lp = (MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // Slides the indicator from the start margin towards the next tab. With the numbers above
        // and a 120-pixel indicator, offset 0.5 on page 0 gives 210 + (120 + 420) * 0.5 = 480.
        // Offset 1 reaches 750, which is page 1's resting spot at 540 + 210.
        lp.leftMargin = mHalfScreenWidth * position + mIndicatorStartMargin + (int) ((mTopNavIndicator.getWidth() + mIndicatorStartMargin * 2) * positionOffset);
        // Without this call, the changed margin would not be applied to the indicator's position.
        mTopNavIndicator.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        // Only selecting page 0 syncs the radio here; for page 1, onPageScrollStateChanged checks
        // the radio once scrolling goes idle.
        if (position == 0) {
            switch (mViewPager.getCurrentItem()) {
            case 0: // 房间
                mRadioGroup.check(R.id.rb_room_access);
                break;
            case 1: // 收藏
                mRadioGroup.check(R.id.rb_room_collect);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Syncing at idle rather than mid-drag keeps the radio from flipping while a swipe can
        // still go either way.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            switch (mViewPager.getCurrentItem()) {
            case 0: // 房间
                mRadioGroup.check(R.id.rb_room_access);
                break;
            case 1: // 收藏
                mRadioGroup.check(R.id.rb_room_collect);
                break;
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case ROOM_CHAT_DISMISS:
            // A dismissal reloads both tabs, while a successful access reloads only the rooms tab.
            if (mCollectTab != null && mRoomTab != null) {
                mCollectTab.reload();
                mRoomTab.reload();
            }
            break;
        case ROOM_CHAT_ACCESS_SUCCESS:
            if (mRoomTab != null) {
                mRoomTab.reload();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onShow(Object args) {
        EventBus.getInstance().register(EventType.ROOM_CHAT_DISMISS, this);
        EventBus.getInstance().register(EventType.ROOM_CHAT_ACCESS_SUCCESS, this);
        
        if (args instanceof Integer) {
            Integer position = (Integer) args;
            // Only position 1 moves the pager; 0 or any other integer leaves the current tab in
            // place.
            if (position == 1) {
                mViewPager.setCurrentItem(position, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept until the page is gone: a room opened above it posts the events while it is covered.
        EventBus.getInstance().unregister(EventType.ROOM_CHAT_DISMISS, this);
        EventBus.getInstance().unregister(EventType.ROOM_CHAT_ACCESS_SUCCESS, this);
    }
}
