package com.rallano.kk.activities;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.awaitRequest;
import static com.rallano.kk.pages.main.Session.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.group.GroupCreatePage;
import com.rallano.kk.pages.chat.ChatServerTest;
import com.rallano.kk.pages.main.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group chat creator, as the floating group window starts it, lists the friends from the
 * server and hands the picked ones on to the group creation page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCreatorActivityTest extends ChatServerTest {

    @Test
    public void pickedFriendsGoOnToTheGroupCreationPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCreatorActivity.class)
                .putExtra("extra_page_type", CreateAction.CREATE_GROUP);
        ChatCreatorActivity activity = Robolectric.buildActivity(ChatCreatorActivity.class, intent).setup().get();
        idle();
        AnimatedPage select = activity.getPageManager().getCurrentPage();
        assertTrue(String.valueOf(select), select instanceof FriendSelectPage);
        assertEquals("发起群聊", ((TextView) select.findView(R.id.tv_comm_title)).getText().toString());

        awaitRequest(-1, "/friend/getFriends", "user_id", Session.UID);
        ListView list = ((OverScrollListViewContainer) select.findView(R.id.lv_container_list)).getOverScrollListView();
        int first = list.getHeaderViewsCount();
        await(() -> list.getItemAtPosition(first + 1) instanceof FriendItem);
        assertEquals("Bob", ((FriendItem) list.getItemAtPosition(first)).getName());
        list.performItemClick(null, first, 0);
        list.performItemClick(null, first + 1, 0);
        TextView confirm = (TextView) select.findView(R.id.btn_comm_right);
        assertEquals("确定(2)", confirm.getText().toString());
        confirm.performClick();
        await(() -> activity.getPageManager().getCurrentPage() instanceof GroupCreatePage);
    }
}
