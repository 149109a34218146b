/*
 * Home header page that shows a game list inflated into the extend layout of its HomeHeaderView
 * parent. showGames binds a JSON array to the horizontal list or reveals the empty view. Taps on
 * list items become game ids for the GameClickListener set through setListener, which is also
 * handed to the parent as its header callback.
 */
package com.rallano.kk.pages.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGamesPage extends HomeHeaderView implements AdapterView.OnItemClickListener {
    
    private View headerView;
    private GameClickListener listener;

    public HomeGamesPage(Context context, ViewGroup root) {
        super(context, root);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.view_member_home_page_header, null);
        getExtendLayout().addView(headerView);
    }

    public void setListener(GameClickListener listener) {
        // The same object serves both roles, since GameClickListener extends HeaderActionListener.
        super.setCallback(listener);
        this.listener = listener;
    }

    @Override
    protected void addCreatePhotoButton(ViewGroup panel) {
        Context context = panel.getContext();
        Resources res = context.getResources();
        TextView emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(res.getColor(R.color.color_66));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.text_size_16dp));
        emptyView.setText("暂无");
        panel.addView(emptyView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showGames(JSONArray games) {
        View emptyView = headerView.findViewById(R.id.tv_empty_view);
        if (games != null && games.length() != 0) {
            // A new adapter is built on each call, so the list shows only the latest array.
            GameListAdapter adapter = new GameListAdapter(this, headerView.getContext(), games);
            HorizontalListView hListView = (HorizontalListView) headerView
                    .findViewById(R.id.view_game_list);
            hListView.setAdapter(adapter);
            hListView.setOnItemClickListener(this);
            hListView.setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            try {
                JSONObject gameBriefInfo = (JSONObject) parent.getItemAtPosition(position);
                // optInt gives 0 when game_id is missing; any exception here, such as a
                // non-JSONObject item, is dropped and no callback fires.
                int gameId = gameBriefInfo.optInt("game_id");
                listener.onGameClick(gameId);
            } catch (Exception e) {
            }
        }
    }
    
}
