/*
 * Shows a cached list of reply statuses for one conversation key and opens the comment detail when
 * a reply is tapped. onShow expects a Pair of the key and an initial row count, loads the array
 * from the preference store and sets up the adapter. LoadMoreListener and the adapter read and
 * change displayCount and statusList directly. Tapping a row marks every entry for the same reply
 * as read in memory, and onStop hands the array to a save task.
 */
package com.rallano.kk.pages.personal;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.ui.OverScrollListViewWrapper;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.operate.detail.CommentDetailPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复列表页面
 *
 */
@LayoutId(value = R.layout.page_personal_status_list)
public class ReplyListPage extends AnimatedPage implements AdapterView.OnItemClickListener {

    @BindView(id = R.id.lv_personal_status_list, listener = AdapterView.OnItemClickListener.class)
    OverScrollListViewWrapper mLvStatusList;

    /**
     * The number of rows the adapter may show; it starts at 20 or the passed count and grows by 20
     * with each load-more.
     */
    int displayCount;

    /**
     * Loaded in onShow; markAsRead changes its entries in place, and CacheSaveRunnable writes them
     * back.
     */
    JSONArray statusList;

    ReplyListAdapter adapter;
    
    /**
     * The store key taken from the Pair's first value, used to load and later to save.
     */
    String conversationKey;

    public ReplyListPage(PageActivity activity) {
        super(activity);
        TextView title = (TextView) findView(R.id.tv_comm_title);
        title.setText("回复");
        findView(R.id.btn_comm_back).setOnClickListener(new BackClickListener(this));


        mLvStatusList.setLoadMoreFooterLayout(R.layout.pull_to_load_more_footer);
        mLvStatusList.setPTLMClickText("点击查看更早前的消息");
        mLvStatusList.setPTLMPullText("上拉查看更早前的消息");
        mLvStatusList.setPTLMReleaseText("松开查看更早前的消息");
        mLvStatusList.setPTLMLoadingText("正在加载更早前的消息");
        // The listener changes displayCount and turns load-more off itself once every entry is
        // shown.
        mLvStatusList.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    public void onShow(Object data) {
        // Any data other than a Pair closes the page at once.
        if (!(data instanceof Pair)) {
            hideAnimated(true);
            return;
        }
        Pair<?, ?> args = (Pair<?, ?>) data;
        // The first value must be a String and the second a non-null Integer, or the cast or
        // unboxing below throws.
        conversationKey = (String) args.first;
        statusList = PreferenceStore.getInstance().getJSONArray(conversationKey);
        // A missing cache entry shows a short toast and closes the page, and adapter stays null.
        if (statusList == null) {
            Toast.makeText(activity, "暂无未读动态", Toast.LENGTH_SHORT).show();
            hideAnimated(true);
        } else {
            int count = (Integer) args.second;
            // A count of 0 falls back to 20 rows; a count of 5 shows 5 rows and turns load-more on
            // when more than 5 entries are cached.
            if (count == 0) {
                displayCount = 20;
            } else {
                displayCount = count;
            }

            if (displayCount < statusList.length()) {
                mLvStatusList.setLoadMoreEnabled(true);
            } else {
                mLvStatusList.setLoadMoreEnabled(false);
            }

            adapter = new ReplyListAdapter(this);
            mLvStatusList.setAdapter(adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The save is handed to TaskRunner after the parent's stop handling; the runnable skips
        // the save when no list was loaded.
        TaskRunner.execute(new CacheSaveRunnable(this));
    }

    @Override
    public void onMessage(Object data) {
        super.onMessage(data);
        // Redraws the rows so that read flags set by onItemClick show up; adapter is null when
        // onShow did not load a list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item at the tapped position is ignored.
        JSONObject statusObject = (JSONObject) parent.getItemAtPosition(position);
        if (statusObject == null) {
            return;
        }
        JSONObject extMsgObject = statusObject.optJSONObject("ext_msg_obj");
        // The detail page receives reply id, act id and act author id in that order, and its reply
        // target comes from the commenter fields.
        long[] args = { extMsgObject.optLong("reply_id"), extMsgObject.optLong("act_id"), extMsgObject.optLong("act_author_id") };
        String replyName = statusObject.optString("status_publisher_name");
        int replyID = extMsgObject.optInt("cmter_id");
        long commentID = extMsgObject.optLong("comment_id");

        new CommentDetailPage(activity).setReplyTarget(commentID,replyID, replyName).showWithData(args, true);

        // The row is marked read after the detail page opens; the redraw happens in onMessage.
        markAsRead(statusObject);
    }

    /**
     * Flags every entry whose reply key matches, so duplicate copies of one reply are all marked;
     * entries are changed in place, and onStop saves them.
     */
    private void markAsRead(JSONObject statusObject) {
        String adjReplyKey = buildReplyKey(statusObject);
        int listCount = statusList.length();
        for (int i = 0; i < listCount; i++) {
            JSONObject eachObject = statusList.optJSONObject(i);
            String eachReplyKey = buildReplyKey(eachObject);
            if(eachReplyKey.equals(adjReplyKey)){
                try {
                    eachObject.put("flag_read", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins reply_id, act_id and act_author_id with "|", as in 12|34|56; a missing value becomes
     * 0.
     */
    private String buildReplyKey(JSONObject statusObject) {
        JSONObject extMsgObject = statusObject.optJSONObject("ext_msg_obj");
        StringBuilder builder = new StringBuilder();
        builder.append(extMsgObject.optLong("reply_id"))
            .append("|")
            .append(extMsgObject.optLong("act_id"))
            .append("|")
            .append(extMsgObject.optLong("act_author_id"));
        return builder.toString();
    }

}
