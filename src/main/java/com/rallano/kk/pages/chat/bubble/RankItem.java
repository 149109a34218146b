/*
 * Binds a ranking row (view type 13). Title and game name come from the content JSON, then up to
 * three cells come from "rank_list", each showing avatar, rank, nickname, best record and best
 * score. Cells beyond the number of entries are hidden.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankItem extends ChatItem {

    private CellsHolder cellsHolder;

    public RankItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 13, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        cellsHolder = (CellsHolder) holder;
        bindCommon(cellsHolder, message);

        JSONObject jsonObject = message.contentJson;
        // A null contentJson leaves everything but the common sender fields unchanged.
        if (jsonObject != null) {
            cellsHolder.titleView.setText(jsonObject.optString("title"));
            // The game name gets a fixed text label before it, and the score further down gets a
            // fixed unit label after it.
            cellsHolder.subtitleView.setText("游戏:" + jsonObject.optString("game_name"));
            JSONArray array = jsonObject.optJSONArray("rank_list");
            if (array != null && array.length() > 0) {
                int len = array.length();
                // Only the first three entries are shown, one per cell; e.g. 5 entries give len 3.
                len = Math.min(len, 3);
                // i is declared outside the loop so its final value tells where the hidden cells
                // begin.
                int i = 0;
                for (; i < len; i++) {
                    JSONObject rankMember = array.optJSONObject(i);
                    View cell = cellsHolder.cells[i];
                    cell.setVisibility(View.VISIBLE);
                    AppUtils.loadThumbnail(
                            (ImageView) cell.findViewById(R.id.iv_rank_member_avatar),
                            rankMember.optString("avatar_url"),
                            R.drawable.user_default_avatar);
                    ((TextView) cell.findViewById(R.id.tv_rank)).setText(
                            String.valueOf(rankMember.optInt("rank")));
                    ((TextView) cell.findViewById(R.id.tv_rank_member_nickname)).setText(
                            rankMember.optString("nickname"));
                    ((TextView) cell.findViewById(R.id.tv_rank_best_record)).setText(
                            String.valueOf(rankMember.optString("best_record")));
                    ((TextView) cell.findViewById(R.id.tv_rank_best_score)).setText(
                            rankMember.optLong("best_score") + "分");
                }
                // With 2 entries i ends at 2, so only cell 2 is hidden; with 3 or more entries
                // nothing is hidden.
                if (i < 3) {
                    for (int j = i; j < 3; j++) {
                        cellsHolder.cells[j].setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
