/*
 * Shows a horizontal strip of games that the server lists for the user and that are installed on
 * the device; tapping one opens that game's guild gift page. onLoad asks CacheManager for the
 * user's package-to-game-id data with a GuildLoadCallback. parseInstalled turns such a JSON map
 * into GameItems, refilling the same list the GuildFollowAdapter was built on.
 */
package com.rallano.kk.pages.guildgift;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.HorizontalListView;
import com.rallano.kk.pages.group.GameItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class InstalledGameHeader extends ListSection implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list object, so parseInstalled clears and refills it in place
     * rather than replacing it.
     */
    List games = new ArrayList();
    private Context context;
    private HorizontalListView gameList;
    /**
     * Null until buildView runs; onItemClick ignores taps while it is null.
     */
    GuildFollowAdapter gameAdapter;
    private int guildId;

    public InstalledGameHeader(int id) {
        guildId = id;
    }

    @Override // com.rallano.kk.lib.list.ListSection
    public View buildView(Context context, ListView listView) {
        View view = View.inflate(context, R.layout.game_header_installed, null);
        gameList = (HorizontalListView) view.findViewById(R.id.game_list);
        gameList.setOnItemClickListener(this);
        // The adapter is given the games list itself, so later refills show through it.
        gameAdapter = new GuildFollowAdapter(this, gameList.getContext(), games);
        gameList.setAdapter(gameAdapter);
        // parseInstalled and onItemClick use context, so buildView must run before either.
        this.context = context;
        return view;
    }

    @Override // com.rallano.kk.lib.list.ListSection
    public void onLoad(boolean isRefresh) {
        // isRefresh is passed through to the fetch unchanged.
        CacheManager.getInstance().fetchGamePackageInfo(GongHuiApplication.getInstance().getCurrentUser().userId,
                new GuildLoadCallback(this), isRefresh);
    }

    final void loadInstalledGames() {
        // Posts a GuildRefreshTask to TaskRunner instead of doing the work inline.
        TaskRunner.post(new GuildRefreshTask(this));
    }

    // 解析包名到游戏id的映射，只保留本机已安装的游戏
    void parseInstalled(JSONObject gameData) {
        // Expects a map of package name to game id, for example {"pkg.one": 42}.
        Iterator keys = gameData.keys();
        if (games != null) {
            // The list is cleared before parsing, so a map with no installed packages leaves the
            // strip empty.
            games.clear();
        }
        while (keys.hasNext()) {
            String packageName = (String) keys.next();
            // Empty keys are skipped.
            if (!TextUtils.isEmpty(packageName)) {
                // A value that is not a number gives game id 0.
                int game_id = gameData.optInt(packageName);
                GameItem installedGameItem = new GameItem();
                try {
                    // The PackageManager throws NameNotFoundException for a package not installed
                    // here; the continue then skips the add, so only packages found on the device
                    // reach the list.
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                    installedGameItem.setPackageName(packageName);
                    installedGameItem.setId(game_id);
                    installedGameItem.setIcon(context.getPackageManager().getApplicationIcon(applicationInfo));
                    installedGameItem.setName(context.getPackageManager().getApplicationLabel(applicationInfo).toString());
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                games.add(installedGameItem);
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gameAdapter != null) {
            // The item comes from the strip's adapter and is cast to GameItem; a null item does
            // nothing.
            GameItem gameItem = (GameItem) parent.getItemAtPosition(position);
            if (gameItem != null) {
                // GuildGameGiftPage.setData takes the game id and title from this bundle, and this
                // header's guildId goes to its constructor.
                Bundle bundle = new Bundle();
                bundle.putString("game_name", gameItem.getName());
                bundle.putInt("game_id", gameItem.getId());
                // The keys game_name and game_id are the ones GuildGameGiftPage.onRestore reads.
                // context must be a PageActivity.
                new GuildGameGiftPage((PageActivity) context, guildId).showWithData(bundle, true);
            }
        }
    }
}
