package com.rallano.kk.pages.main.guild2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guild detail data
 */
public class GuildDetail {

    /**
     * the guild id
     */
    public int guildId;
    /**
     * the guild name
     */
    public String guildName;
    /**
     * the president name
     */
    public String presidentName;
    /**
     * the guild level
     */
    public int guildLevel;
    /**
     * president user id
     */
    public int presidentId;
    /**
     * the identity
     */
    public int identity;
    /**
     * the guild logo Url
     */
    public String logoUrl;
    /**
     * the guild background url
     */
    public String backgroundUrl;
    /**
     * the alias
     */
    public String alias;
    /**
     * total fans
     */
    public int totalFans;
    /**
     * the bar id
     */
    public int barId;
    /**
     * the permission can join
     */
    public int joinPermission;
    /**
     * the bar topic permission
     */
    public int barTopicPermission;

    /**
     * the check in flag
     */
    public boolean checkedIn;

    /**
     * the guild slogan
     */
    public String slogan;

    /**
     * the guild game list parsed from the guild detail json
     */
    public JSONArray gameSettledList;

    /**
     * the default group
     */
    public JSONObject defaultGroup;

    /**
     * the fans group
     */
    public JSONObject fansGroup;
    /**
     * the id of the first settled game
     */
    public int gameId;
    /**
     * the game logo Url
     */
    public String gameLogoUrl;

    /**
     * the game name
     */
    public String gameName;

    /**
     * Parse the guild detail json data to the GuildDetail
     *
     * @param data the guild detail json
     * @return guild detail
     */
    public static GuildDetail parse(JSONObject data) {
        // Absent keys become 0 or an empty string. gameSettledList, defaultGroup and fansGroup
        // stay null when the key is missing or holds the wrong JSON type.
        GuildDetail guild = new GuildDetail();

        guild.guildId = data.optInt("guild_id");
        guild.alias = data.optString("alias");
        guild.guildName = data.optString("guild_name");

        guild.presidentName = data.optString("guild_president_name");
        guild.guildLevel = data.optInt("guild_level");
        guild.presidentId = data.optInt("guild_president_id");
        guild.logoUrl = data.optString("logo_url");
        guild.identity = data.optInt("identity");
        guild.barId = data.optInt("bar_id");
        guild.backgroundUrl = data.optString("background_img_url");
        guild.slogan = data.optString("slogan");
        // Only the exact value 1 counts as checked in. A missing flag or any other number reads as
        // not checked in.
        guild.checkedIn = data.optInt("check_in_flag") == 1;
        guild.gameSettledList = data.optJSONArray("game_settled_list");
        guild.defaultGroup = data.optJSONObject("default_group");
        guild.fansGroup = data.optJSONObject("fans_group");
        guild.joinPermission = data.optInt("join_permission");
        guild.barTopicPermission = data.optInt("bar_topic_permission");
        guild.totalFans = data.optInt("total_fans");

        // The game fields come from the first settled game only. With no list or an empty list,
        // gameId stays 0 and gameLogoUrl and gameName stay null.
        if (guild.gameSettledList != null && guild.gameSettledList.length() > 0) {
            JSONObject jo = guild.gameSettledList.optJSONObject(0);
            guild.gameId = jo.optInt("game_id");
            guild.gameLogoUrl = jo.optString("logo_url");
            guild.gameName = jo.optString("game_name");
        }
        return guild;
    }

    /**
     * Identity 4 is a plain member. Zero, negative values and values above 4 match none of these
     * three checks.
     */
    public boolean isMember() {
        return identity == 4;
    }

    public boolean isManager() {
        // The range is 1 to 3 inclusive, so the president (identity 1) also counts as a manager.
        return identity > 0 && identity < 4;
    }

    public boolean isPresident() {
        return identity == 1;
    }

}
