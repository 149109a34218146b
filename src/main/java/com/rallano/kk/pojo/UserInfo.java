/*
 * Holds one user's profile, guild data, notification settings and per-group settings, and converts
 * them to and from JSON. The constructor fills only the keys present in a JSONObject and otherwise
 * keeps the field defaults. toJson writes the same keys back but leaves out several fields at
 * their defaults, so a round trip restores them. saveLoginInfo merges a login response over the
 * current user's JSON, builds a new UserInfo from the result, installs it as the application's
 * current user and saves it. settingFlags is a bitmask read and changed through the is/toggle/set
 * methods, and groupPrivilegeList is a JSON array of per-group entries edited in place.
 */
package com.rallano.kk.pojo;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable, Cloneable {
    public int userId;
    /**
     * -1 means unset: toJson leaves sex out at -1, so parsing restores -1, and isFemale reports
     * true only for 0.
     */
    public int sex = -1;
    public String kkId;
    public String signature;
    public String alias;
    public String guildName;
    public int coins;
    public int guildPrivilege;
    public int guildId;
    public int userLevel;
    public int guildLevel;
    public String phoneNo;
    public String passwordMD5;
    public String token;
    public boolean loggedIn;
    public String pictureUrl;
    public int bananaAmount = 0;
    public int checkInState = 0;
    public String nickName;
    public boolean isUseSockpuppet; // 是否使用了小马甲
    public String userSockpuppet; // 小马甲账号
    public String realNickName; // 真实昵称
    public int fansCount = 0;//粉丝数
    public int followCount = 0;//关注数

    public String certIcon = null;//V认证的标志
    public String certContent = null;//V认证内容
    public List<String> tags = null;//标签列表

    public long birthday;
    // 消息通知设置的位掩码
    public int settingFlags;
    /**
     * Stored apart from settingFlags under its own key; the constructor falls back to true when
     * that key is missing.
     */
    public boolean notifyShowDetail = true;
    public int friendPermission;
    public int bookNotifyWay;

    /**
     * Duplicates collapse because this is a HashSet. It is changed only through addBlocked and
     * removeBlocked, and toJson writes it in no guaranteed order.
     */
    private Set<String> blockedMsgTargets = new HashSet<String>();

    /**
     * Each element is an object keyed by group_id that may carry group_privilege, group_ignore or
     * both. It stays null until the JSON supplies it or setGroupPrivilege or setGroupIgnore
     * creates it.
     */
    public JSONArray groupPrivilegeList;

    /**
     * isFollowed treats only 1 as followed; any other value reads as not followed.
     */
    public int isFollow = 0;
    /**
     * Created here so it is non-null on a fresh object; the constructor fills it only when the
     * JSON holds a levelInfo key.
     */
    public PlatformLevel platformLevel = new PlatformLevel();
    public GameLevel gameLevel = new GameLevel();

    /**
     * Delegates to copy, which uses Object.clone, so the copy shares the set, list, array and
     * level objects with this instance.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Parses server or stored JSON. Most fields are guarded by has(), so a missing key leaves the
     * field default, and a present key of the wrong type throws JSONException.
     */
    public UserInfo(JSONObject data) throws JSONException {
        if (data.has("user_id")) userId = data.getInt("user_id");
        if (data.has("nick_name")) nickName = data.getString("nick_name");
        if (data.has("kk_id")) kkId = data.getString("kk_id");
        if (data.has("sex")) sex = data.getInt("sex");
        if (data.has("birthday")) birthday = data.getLong("birthday");
        if (data.has("picture_url")) pictureUrl = data.getString("picture_url");
        if (data.has("guild_id")) guildId = data.getInt("guild_id");
        if (data.has("alias")) alias = data.getString("alias");
        if (data.has("guild_name")) guildName = data.getString("guild_name");
        if (data.has("phone_no")) phoneNo = data.getString("phone_no");
        if (data.has("logged_in")) loggedIn = data.getBoolean("logged_in");
        if (data.has("signature")) signature = data.getString("signature");
        if (data.has("guild_privilege")) guildPrivilege = data.getInt("guild_privilege");
        if (data.has("guild_level")) guildLevel = data.getInt("guild_level");
        if (data.has("user_level")) userLevel = data.getInt("user_level");
        if (data.has("coins")) coins = data.getInt("coins");
        // getJSONObject throws if banana is not an object; a missing amount inside it gives 0.
        if (data.has("banana")) bananaAmount = data.getJSONObject("banana").optInt("amount", 0);
        if (data.has("isCheckIn")) checkInState = data.getInt("isCheckIn");
        // Unlike the has-guarded fields, these two are always set and fall back to 2 when absent.
        friendPermission = data.optInt("friend_permission", 2);
        bookNotifyWay = data.optInt("book_notify_way", 2);
        if (data.has("token")) {
            token = data.getString("token");
        }
        // When the key is missing, bits 1, 2, 32, 4 and 16 are ORed into 0, giving 55 with bit 8
        // left clear; a present key replaces the whole mask.
        if (data.has("setting_recvmsg_notify")) {
            settingFlags = data.getInt("setting_recvmsg_notify");
        } else {
            settingFlags |= 1;
            settingFlags |= 2;
            settingFlags |= 32;
            settingFlags |= 4;
            settingFlags |= 16;
        }

        notifyShowDetail = data.optBoolean("setting_notify_show_detail", true);
        if (data.has("passwordMD5")) {
            passwordMD5 = data.getString("passwordMD5");
        }

        // A missing or non-array value leaves the set empty; each element is read with optString.
        JSONArray blockedMsgs = data.optJSONArray("blocked_msg_notif_target");
        if (null != blockedMsgs) {
            for (int i = 0; i < blockedMsgs.length(); ++i) {
                blockedMsgTargets.add(blockedMsgs.optString(i));
            }
        }

        this.groupPrivilegeList = data.optJSONArray("group_privilege_list");
        // optString returns an empty string for a missing key, so these are never null after
        // parsing; only an is_use_sockpuppet value of 1 sets the flag.
        this.userSockpuppet = data.optString("user_sockpuppet");
        this.realNickName = data.optString("real_nick_name");
        this.isUseSockpuppet = data.optInt("is_use_sockpuppet") == 1;

        this.fansCount = data.optInt("fans_count", 0);
        this.followCount = data.optInt("follow_count", 0);
        this.isFollow = data.optInt("is_follow", 0);
        // Missing certification values become empty strings rather than staying null.
        this.certIcon = data.optString("cert_icon", "");
        this.certContent = data.optString("cert_content", "");

        // Always a fresh non-null list here, even when tags is absent or empty.
        this.tags = new ArrayList<String>();
        JSONArray tagsJson = data.optJSONArray("tags");
        if (tagsJson != null && tagsJson.length() > 0) {
            for (int i = 0; i < tagsJson.length(); i++) {
                this.tags.add(tagsJson.getString(i));
            }
        }

        // levelInfo only gates the reading; the level objects come from the top-level
        // platformLevel and gameLevel keys, matching toJson, which writes an empty levelInfo next
        // to them.
        if (data.has("levelInfo")) {
            JSONObject p = data.optJSONObject("platformLevel");
            if (p != null) {
                platformLevel.name = p.optString("name");
                platformLevel.level = p.optInt("level");
                platformLevel.imgUrl = p.optString("imgUrl");
                platformLevel.description = p.optString("description");
            }

            JSONObject g = data.optJSONObject("gameLevel");
            if (g != null) {
                gameLevel.name = g.optString("name");
                gameLevel.level = g.optInt("level");
                gameLevel.imgUrl = g.optString("imgUrl");
                gameLevel.description = g.optString("description");
            }

        }

    }

    /**
     * Copies fields one by one. Collections, the group array and the level objects are assigned by
     * reference, so later edits through either instance show in both.
     */
    public void copyFrom(UserInfo another) {
        userId = another.userId;
        kkId = another.kkId;
        nickName = another.nickName;
        sex = another.sex;
        birthday = another.birthday;
        pictureUrl = another.pictureUrl;
        guildId = another.guildId;
        alias = another.alias;
        guildName = another.guildName;
        guildPrivilege = another.guildPrivilege;
        token = another.token;
        guildLevel = another.guildLevel;
        userLevel = another.userLevel;
        coins = another.coins;
        phoneNo = another.phoneNo;

        loggedIn = another.loggedIn;
        signature = another.signature;
        isUseSockpuppet = another.isUseSockpuppet;
        userSockpuppet = another.userSockpuppet;
        realNickName = another.realNickName;

        friendPermission = another.friendPermission;
        bookNotifyWay = another.bookNotifyWay;
        settingFlags = another.settingFlags;
        passwordMD5 = another.passwordMD5;
        // The set is shared, so addBlocked or removeBlocked on one instance changes the other.
        blockedMsgTargets = another.blockedMsgTargets;

        this.groupPrivilegeList = another.groupPrivilegeList;

        this.fansCount = another.fansCount;
        this.followCount = another.followCount;
        this.isFollow = another.isFollow;
        this.certIcon = another.certIcon;
        this.certContent = another.certContent;
        this.tags = another.tags;

        this.bananaAmount = another.bananaAmount;
        this.checkInState = another.checkInState;

        this.platformLevel = another.platformLevel;
        this.gameLevel = another.gameLevel;
    }

    /**
     * Builds the JSON shape that the constructor reads. saveLoginInfo depends on this to merge old
     * data with a login response.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            // These fields are written only when they differ from their defaults (0, -1 or null),
            // so reparsing leaves the defaults in place.
            if (userId != 0) data.put("user_id", userId);
            if (nickName != null) data.put("nick_name", nickName);
            if (kkId != null) data.put("kk_id", kkId);
            if (sex != -1) data.put("sex", sex);
            if (birthday != 0) data.put("birthday", birthday);
            if (pictureUrl != null) data.put("picture_url", pictureUrl);
            if (guildId != 0) data.put("guild_id", guildId);
            if (alias != null) data.put("alias", alias);
            if (guildName != null) data.put("guild_name", guildName);
            if (phoneNo != null) data.put("phone_no", phoneNo);
            if (token != null) data.put("token", token);
            if (signature != null) data.put("signature", signature);

            // These are always written, even at zero or false.
            data.put("guild_privilege", guildPrivilege);
            data.put("guild_level", guildLevel);
            data.put("user_level", userLevel);
            data.put("coins", coins);
            // Nested the same way the constructor reads it: banana.amount.
            data.put("banana", new JSONObject().put("amount", bananaAmount));
            data.put("isCheckIn", checkInState);
            data.put("logged_in", loggedIn);

            data.put("setting_notify_show_detail", notifyShowDetail);
            data.put("setting_recvmsg_notify", settingFlags);
            data.put("friend_permission", friendPermission);
            data.put("book_notify_way", bookNotifyWay);

            if (passwordMD5 != null) {
                data.put("passwordMD5", passwordMD5);
            }

            // An empty set is left out; reparsing then yields an empty set again.
            if (blockedMsgTargets.size() > 0) {
                JSONArray blockedMsgs = new JSONArray();
                for (String tp : blockedMsgTargets) {
                    blockedMsgs.put(tp);
                }
                data.put("blocked_msg_notif_target", blockedMsgs);
            }
            if (null != this.groupPrivilegeList) {
                data.putOpt("group_privilege_list", this.groupPrivilegeList);
            }

            // putOpt skips null values, but after parsing these hold empty strings and are
            // written.
            data.putOpt("user_sockpuppet", this.userSockpuppet);
            data.putOpt("real_nick_name", this.realNickName);
            data.putOpt("is_use_sockpuppet", this.isUseSockpuppet ? 1 : 0);
            data.put("fans_count", this.fansCount);
            data.put("follow_count", this.followCount);
            data.put("is_follow", this.isFollow);
            // In org.json, put with a null value removes the key, so a null certIcon or
            // certContent is simply absent.
            data.put("cert_icon", this.certIcon);
            data.put("cert_content", this.certContent);

            // An empty list is left out; the constructor then builds an empty list.
            if (tags != null && tags.size() > 0) {
                JSONArray tagsJson = new JSONArray();
                for (String tag : tags) {
                    tagsJson.put(tag);
                }
                data.putOpt("tags", tagsJson);
            }

            // Written empty so that the constructor's has("levelInfo") check passes and the level
            // objects are read back.
            data.put("levelInfo", new JSONObject());
            if (platformLevel != null) {
                JSONObject p = new JSONObject();
                p.putOpt("name", platformLevel.name);
                p.putOpt("level", platformLevel.level);
                p.putOpt("imgUrl", platformLevel.imgUrl);
                p.putOpt("description", platformLevel.description);

                data.put("platformLevel", p);
            }

            if (gameLevel != null) {
                JSONObject g = new JSONObject();
                g.putOpt("name", gameLevel.name);
                g.putOpt("level", gameLevel.level);
                g.putOpt("imgUrl", gameLevel.imgUrl);
                g.putOpt("description", gameLevel.description);

                data.put("gameLevel", g);
            }

        } catch (JSONException e) {
            // On a JSONException the object built so far is still returned, possibly missing later
            // keys.
            e.printStackTrace();
        }
        return data;
    }

    public boolean isFemale() {
        return this.sex == 0;
    }

    public boolean isFollowed() {
        return this.isFollow == 1;
    }

    public boolean isNotifyOn() {
        // Bit 1 is one of the bits the constructor sets by default, so this is true when the key
        // was absent.
        return (settingFlags & 0x1) > 0;
    }

    public boolean isShowDetail() {
        return notifyShowDetail;
    }

    public boolean isFlagTwoOn() {
        return (settingFlags & 0x2) > 0;
    }

    public boolean isFlagThirtyTwoOn() {
        return (settingFlags & 0x20) > 0;
    }

    public boolean isFlagFourOn() {
        return (settingFlags & 0x4) > 0;
    }

    public void toggleNotify() {
        // XOR flips only bit 1; for example, 55 becomes 54 and flipping again gives 55.
        settingFlags = settingFlags ^ 0x1;
        Logger.debug(">>>>>>>>>>>>>>>>> toggle notif: %b", isNotifyOn());
    }

    public void toggleFlagTwo() {
        // Each toggle flips a single bit and leaves the others as they are.
        settingFlags = settingFlags ^ 0x2;
    }

    public void toggleShowDetail() {
        // Changes only the separate boolean, not settingFlags.
        notifyShowDetail = !notifyShowDetail;
    }

    public void toggleFlagThirtyTwo() {
        settingFlags ^= 0x20;
    }

    public void toggleFlagFour() {
        settingFlags ^= 0x4;
    }

    public boolean isFlagEightOn() {
        return (settingFlags & 0x8) > 0;
    }

    public boolean isFlagSixteenOn() {
        return (settingFlags & 0x10) > 0;
    }

    public boolean isFlagsClear() {
        // True only when both bit 8 and bit 16 are clear; the default mask 55 has bit 16 set, so
        // this is false.
        return !isFlagEightOn() && !isFlagSixteenOn();
    }

    public void setFlagEightOnly() {
        // Sets 8 and clears 16 so that at most one of the two is on; from 55, ORing 8 gives 63 and
        // clearing 16 gives 47.
        settingFlags |= 0x8;
        settingFlags &= ~0x10;
    }

    public void setFlagSixteenOnly() {
        // The mirror of setFlagEightOnly: from 47, clearing 8 gives 39 and setting 16 gives 55.
        settingFlags &= ~0x8;
        settingFlags |= 0x10;
    }

    public void clearFlagEightAndSixteen() {
        // Clears both bits; for example, 55 becomes 39.
        settingFlags &= ~0x8;
        settingFlags &= ~0x10;
    }

    public boolean isBlocked(String msgTarget) {
        // Exact string match against the set; null is allowed because HashSet accepts null.
        return blockedMsgTargets.contains(msgTarget);
    }

    public void addBlocked(String msgTarget) {
        blockedMsgTargets.add(msgTarget);
    }

    public void removeBlocked(String msgTarget) {
        blockedMsgTargets.remove(msgTarget);
    }

    /**
     * Updates the first entry with a matching group_id, or appends a new entry holding only
     * group_id and group_privilege. For example, with an empty list, setGroupPrivilege(7, 1)
     * appends {group_id:7, group_privilege:1}.
     */
    public void setGroupPrivilege(int gid, int privilege) {
        if (groupPrivilegeList == null) {
            groupPrivilegeList = new JSONArray();
        }
        if (null != groupPrivilegeList) {
            try {
                boolean find = false;
                for (int i = 0; i < groupPrivilegeList.length(); ++i) {
                    JSONObject tp = groupPrivilegeList.optJSONObject(i);
                    if (tp.optInt("group_id") == gid) {
                        tp.putOpt("group_privilege", privilege);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    JSONObject tp = new JSONObject();
                    tp.putOpt("group_id", gid);
                    tp.putOpt("group_privilege", privilege);
                    groupPrivilegeList.put(tp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getGroupPrivilege(int gid) {
        // 3 is returned when there is no list or no matching entry. An entry that lacks
        // group_privilege, such as one created only by setGroupIgnore, yields 0 through optInt.
        int privilege = 3;
        if (null != groupPrivilegeList) {
            for (int i = 0; i < groupPrivilegeList.length(); ++i) {
                JSONObject tp = groupPrivilegeList.optJSONObject(i);
                if (tp.optInt("group_id") == gid) {
                    privilege = tp.optInt("group_privilege");
                    break;
                }
            }
        }
        return privilege;
    }

    /**
     * Sets every entry matching gid back to 3, because the loop does not stop at the first match.
     * It creates no entry when none matches.
     */
    public void resetGroupPrivilege(int gid) {
        if (null != groupPrivilegeList) {
            try {
                for (int i = 0; i < groupPrivilegeList.length(); ++i) {
                    JSONObject tp = groupPrivilegeList.optJSONObject(i);
                    if (tp.optInt("group_id") == gid) {
                        tp.putOpt("group_privilege", 3);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same search as setGroupPrivilege but on group_ignore, so one entry per group can hold both
     * keys.
     */
    public void setGroupIgnore(int gid, int ignore) {
        if (groupPrivilegeList == null) {
            groupPrivilegeList = new JSONArray();
        }
        if (null != groupPrivilegeList) {
            try {
                boolean find = false;
                for (int i = 0; i < groupPrivilegeList.length(); ++i) {
                    JSONObject tp = groupPrivilegeList.optJSONObject(i);
                    if (tp.optInt("group_id") == gid) {
                        tp.putOpt("group_ignore", ignore);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    JSONObject tp = new JSONObject();
                    tp.putOpt("group_id", gid);
                    tp.putOpt("group_ignore", ignore);
                    groupPrivilegeList.put(tp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getGroupIgnore(int gid) {
        // 0 when there is no list, no matching entry, or an entry without group_ignore.
        int ignore = 0;
        if (null != groupPrivilegeList) {
            for (int i = 0; i < groupPrivilegeList.length(); ++i) {
                JSONObject tp = groupPrivilegeList.optJSONObject(i);
                if (tp.optInt("group_id") == gid) {
                    ignore = tp.optInt("group_ignore");
                    break;
                }
            }
        }
        return ignore;
    }

    /**
     * Merges a login response into the current user's data. noOldInfo starts from empty JSON, and
     * lostPassword drops the stored password hash. The caller's loginInfoJson is modified by the
     * first two puts.
     */
    public static UserInfo saveLoginInfo(JSONObject loginInfoJson
            , String phoneNo, boolean noOldInfo, boolean lostPassword) throws JSONException {
        loginInfoJson.put("phone_no", phoneNo);
        loginInfoJson.put("logged_in", true);

        GongHuiApplication app = GongHuiApplication.getInstance();

        UserInfo oldInfo = app.getCurrentUser();
        JSONObject oldInfoJson = null;
        // A missing current user is treated like noOldInfo, so the result holds only the login
        // response plus the two added keys.
        if (noOldInfo || null == oldInfo) {
            oldInfoJson = new JSONObject();
        } else {
            oldInfoJson = oldInfo.toJson();
        }

        // Login values overwrite old ones key by key; keys found only in the old JSON survive, so
        // profile fields the response leaves out are kept.
        for (Iterator it = loginInfoJson.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            Object val = loginInfoJson.get(key);
            oldInfoJson.put(key, val);
        }

        if (lostPassword) {
            // This runs after the merge, so it removes the hash even when the login response
            // supplied one.
            oldInfoJson.remove("passwordMD5");
        }

        // Rebuilt through the constructor so that missing keys fall back to the same defaults as
        // any parsed user.
        UserInfo ui = new UserInfo(oldInfoJson);
        GongHuiApplication.getInstance().updateCurrentUser(ui);
        AppUtils.saveUserInfo(app, ui, true);

        return ui;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;

        UserInfo userInfo = (UserInfo) o;

        if (birthday != userInfo.birthday) return false;
        if (sex != userInfo.sex) return false;
        if (userId != userInfo.userId) return false;
        if (nickName != null ? !nickName.equals(userInfo.nickName) : userInfo.nickName != null)
            return false;
        if (signature != null ? !signature.equals(userInfo.signature) : userInfo.signature != null)
            return false;
        return isUseSockpuppet == userInfo.isUseSockpuppet;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal objects get equal hashes; birthday is
        // folded by XORing its high 32 bits into its low 32 bits.
        int result = userId;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + (int) (birthday ^ (birthday >>> 32));
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (isUseSockpuppet ? 1 : 0);
        return result;
    }

    public UserInfo copy() {
        UserInfo info = null;
        try {
            // This class implements Cloneable, so Object.clone does not throw here; null would be
            // returned only in the catch path.
            info = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 更新当前用户的公会信息并保存
     */
    public void updateGuildInfo(int guildId, String name, int guildPrivilege) {
        // Acts on the application's current user rather than on this instance, unless the two are
        // the same object, and then saves that user.
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        user.guildId = guildId;
        user.guildName = name;
        user.guildPrivilege = guildPrivilege;
        AppUtils.saveUserInfo(GongHuiApplication.getInstance(), user, true);
    }
}
