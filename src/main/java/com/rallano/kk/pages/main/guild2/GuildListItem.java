package com.rallano.kk.pages.main.guild2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a guild list. Every field is copied from one JSON object in parseList. The list type
 * is the caller's, not read from the JSON.
 */
public class GuildListItem {

    /**
     * the list item mode
     */
    public int listType;
    /**
     * the guild id
     */
    public int guildId;
    /**
     * the guild name
     */
    public String guildName;
    /**
     * the guild logo
     */
    public String logoUrl;
    /**
     * the alias
     */
    public String alias;
    /**
     * total fans
     */
    public int totalFans;
    /**
     * item count
     */
    public int itemCount;
    /**
     * total users
     */
    public int totalUsers;

    /**
     * true when can_sign_in is 0
     */
    public boolean signInDisabled;
    /**
     * play game
     */
    public String playGame;

    /**
     * Parse the guild list json to a guild list
     *
     * @param data     the guild data list json
     * @param listType the list type
     * @return guild list
     */
    public static List parseList(JSONArray data, int listType) {
        // A null array gives an empty list, never null.
        List list = new ArrayList();

        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);

                GuildListItem item = new GuildListItem();
                // Every item gets the same listType, so one call builds a list of a single type.
                item.listType = listType;
                // Missing keys do not fail. optInt falls back to 0 and optString falls back to an
                // empty string.
                item.guildId = jo.optInt("guild_id");
                item.guildName = jo.optString("guild_name");
                item.logoUrl = jo.optString("logo_url");
                item.alias = jo.optString("alias");
                item.totalFans = jo.optInt("total_fans");
                item.itemCount = jo.optInt("item_count");
                item.totalUsers = jo.optInt("total_users");
                // An absent can_sign_in reads as 0 through optInt, so a missing key marks sign-in
                // as disabled.
                item.signInDisabled = jo.optInt("can_sign_in") == 0;
                item.playGame = jo.optString("play_game");
                list.add(item);
            }
        }

        return list;
    }

}
