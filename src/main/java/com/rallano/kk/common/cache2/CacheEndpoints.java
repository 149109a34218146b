/*
 * Constant ApiRequest descriptors, each built from a server path, two numbers and an ordered list
 * of parameter names. CacheManager and the ParamProvider subclasses pass their argument values in
 * the same order as these names.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.cache.api.ApiRequest;

public class CacheEndpoints {

    /**
     * putCache, removeCache and fetchMember with groupId 0 all address the record built from (user
     * id, 0). MemberCallback also reads that record to fill in lookups for other groups.
     */
    public static final ApiRequest MEMBER = new ApiRequest("/chat/getMember", 86400, 2, "user_id", "group_id");

    public static final ApiRequest PERSON_INFO = new ApiRequest("/user/getPersonInfo", 43200, 1, "user_id");

    /**
     * No caller passes these values directly. CommonParamProvider returns the package list,
     * channel id and platform for indexes 0, 1 and 2.
     */
    public static final ApiRequest RECOMMEND_GAME_LIST = new ApiRequest("/game/recommendGameList", 86400, 0, "package_names", "channel", "platform");

    public static final ApiRequest GUILD_BAR_INDEX = new ApiRequest("/ghcm/guild.guildBarIndex", 1800, 2, "user_id", "guild_id");

    public static final ApiRequest GROUP = new ApiRequest("/chat/getGroup", 3600, 2, "user_id", "group_id");

    /**
     * fetchFriends passes the user id and 1 for order, while putFriends builds its key from the
     * user id alone.
     */
    public static final ApiRequest FRIENDS = new ApiRequest("/friend/getFriends", 1800, 1, "user_id", "order");

    public static final ApiRequest GAME_USER_LIST = new ApiRequest("/game/userList", 3600, 3, "game_id", "page", "page_size");

    /**
     * fetchGamePackageInfo fills these through UserParamProvider with the user id, 0 for action
     * and the installed-apps JSON. fetchIdentifyGamePackage and putIdentifyGamePackage build their
     * keys from the user id only.
     */
    public static final ApiRequest IDENTIFY_GAME_PACKAGE = new ApiRequest("/game/identifyGamePackageInfo", 86400, 1, "user_id", "action", "user_package_info_list");

    public static final ApiRequest USER_GROUPS = new ApiRequest("/chat/userGroups", 43200, 1, "user_id", "page", "page_size");

    public static final ApiRequest ACTIVITY = new ApiRequest("/activity/get", 3600, 3, "user_id", "id", "sponsor_id");

    public static final ApiRequest ACTIVITY_LIST = new ApiRequest("/activity/list", 300, 2, "page", "page_size", "version_code", "version_name");

    public static final ApiRequest MINE_STATUS = new ApiRequest("/status/mine", 86400, 1, "user_id");

    public static final ApiRequest IMAGE_LIST = new ApiRequest("/image/list", 3600, 3, "code", "page", "page_size");

    public static final ApiRequest ACTIVITY_AD = new ApiRequest("/activity/ad", 300, 0, "time");

    public static final ApiRequest HALL_INFO = new ApiRequest("/ghcm/hall.getHallInfo", 300, 1, "user_id");

    public static final ApiRequest HOT_TOPIC_LIST = new ApiRequest("/topic/getHotTopicList", 300, 1, "user_id");

    public static final ApiRequest HOT_GAME_LIST = new ApiRequest("/game/getHotGameList", 3600, 1, "user_id");

    public static final ApiRequest USER_LIKE_KA = new ApiRequest("/ghcm/ka.getUserLikeKa", 3600, 1, "user_id");

    public static final ApiRequest ROB_KA = new ApiRequest("/ghcm/ka.getRobKa", 3600, 2, "page", "page_size");

    public static final ApiRequest ACTIVATION_CODE = new ApiRequest("/ghcm/ka.getActivationCode", 3600, 1, "user_id");

    public static final ApiRequest FOLLOW_GAME_LIST = new ApiRequest("/game/followList", 300, 3, "user_id", "page", "page_size");

    public static final ApiRequest GAME_SETTLED_LIST = new ApiRequest("/gameSettled/list", 300, 1, "guild_id");

    public static final ApiRequest ALBUM_LIST = new ApiRequest("/ghcm/album.list", 300, 2, "user_id", "biz_id", "type", "page", "page_size");

    /**
     * fetchSenderInfo passes the chat type and then the sender id, matching msg_type and
     * sender_id. putSenderInfo adds a trailing 0 when it builds its key.
     */
    public static final ApiRequest SENDER_INFO = new ApiRequest("/ghcm/chat.getSenderInfo", 86400, 2, "msg_type", "sender_id");

    public static final ApiRequest GAME_ZONE_GROUP_LIST = new ApiRequest("/ghcm/gameZone.groupList", 900, 3, "game_id", "page", "page_size");

    public static final ApiRequest GAME_ZONE_LIST = new ApiRequest("/ghcm/gameZone.list", 900, 2, "game_id", "group_id", "page", "page_size");

    public static final ApiRequest GROUP_CATEGORY_LIST = new ApiRequest("/ghcm/group.categoryList", 900, 1, "guild_id", "page", "page_size");

    public static final ApiRequest GROUP_LIST = new ApiRequest("/ghcm/group.list", 900, 2, "guild_id", "user_id", "page", "page_size");

    public static final ApiRequest GUILD_DEFAULT_GROUP = new ApiRequest("/ghcm/group.guildDefaultGroup", 900, 2, "guild_id", "user_id");

    /**
     * fetchRegisterCode passes phone, imei, imsi, os, OS version, model and mac in this order.
     */
    public static final ApiRequest REGISTER_CODE = new ApiRequest("/ghcm/login.getRegisterCode", 0, 1, "mobile", "imei", "imsi", "os", "os_version", "model", "mac");

    public static final ApiRequest REGISTER_POLL = new ApiRequest("/ghcm/login.registerPoll", 0, 1, "mobile", "param");

    public static final ApiRequest ROOM_INFO = new ApiRequest("/ghcm/room.getroominfo", 3600, 2, "user_id", "room_id");

    /**
     * fetchVoteAdList takes guildId before userId, but it passes userId first to match this order.
     */
    public static final ApiRequest VOTE_AD_LIST = new ApiRequest("/ghcm/guild.voteAdList", 3600, 2, "user_id", "guild_id");

    /**
     * fetchCommonAd fills time with System.currentTimeMillis(), so each call carries a different
     * time value. 5 * 60 evaluates to 300, the same figure ACTIVITY_AD uses.
     */
    public static final ApiRequest COMMON_AD = new ApiRequest("/ad/common", 5 * 60, 2, "time", "user_id");
}
