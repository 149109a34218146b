/*
 * Holds one group's details as read from JSON with Gson, where each field is filled from the
 * snake_case key named in its SerializedName annotation. Fields start at 0 or null, so a key
 * missing from the JSON leaves that default in place when Gson builds the object through the
 * implicit no-arg constructor. Only four fields have getters; the rest are reachable only through
 * toString, which prints every field.
 */
package com.rallano.kk.pages.group.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 群组信息
 */
public class GroupInfo {
    @SerializedName("group_id")
    private int groupId = 0;

    @SerializedName("guild_id")
    private int guildId = 0;

    @SerializedName("owner_id")
    private int ownerId = 0;

    @SerializedName("total_user")
    private int totalUser = 0;

    @SerializedName("group_type")
    private int groupType = 0;

    @SerializedName("biz_id")
    private int bizId = 0;

    @SerializedName("join_permission")
    private int joinPermission = 0;

    @SerializedName("only_guild_user")
    private int onlyGuildUser = 0;

    @SerializedName("group_privilege")
    private int groupPrivilege = 0;

    //是否被禁言
    @SerializedName("is_gaged")
    private int isGaged = 0;

    //是否已经是该群成员
    @SerializedName("joined")
    private int joined = 0;
    
    @SerializedName("guild_name")
    private String guildName = null;

    @SerializedName("group_name")
    private String groupName = null;

    @SerializedName("nick_name")
    private String nickName = null;

    @SerializedName("logo_url")
    private String logoUrl = null;

    @SerializedName("announcement")
    private String announcement = null;

    @SerializedName("game_name")
    private String gameName = null;

    /**
     * Returns the value read from group_id, or 0 when that key was absent.
     */
    public int getGroupId() {
        return groupId;
    }

    public int getGroupPrivilege() {
        return groupPrivilege;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * The printed labels do not match the JSON keys: total_user appears as mMemberNum and
     * game_name as mBindGameName, and a null string prints as the text null.
     */
    @Override
    public String toString() {
        return "GroupInfo [mId=" + groupId + ", mGuildId=" + guildId
                + ", mOwnerId=" + ownerId + ", mMemberNum=" + totalUser
                + ", mGroupType=" + groupType + ", mBizId=" + bizId
                + ", mJoinPermission=" + joinPermission + ", mOnlyGuildUser="
                + onlyGuildUser + ", mGroupPrivilege=" + groupPrivilege
                + ", mGaged=" + isGaged + ", mJoined=" + joined
                + ", mGuildName=" + guildName + ", mGroupName=" + groupName
                + ", mGroupNickName=" + nickName + ", mLogoUrl=" + logoUrl
                + ", mAnnouncement=" + announcement + ", mBindGameName="
                + gameName + "]";
    }
}
