/*
 * Holds one gift's data as a mutable bean: identifiers, timestamps, counts and limits, display
 * strings, image URLs and a code. Each accessor reads or writes its private field directly with no
 * validation, so callers get exactly the value that was last set. Fields never set keep Java
 * defaults, 0 for numbers and null for strings, and a fresh instance's getters return those.
 * Times, size and total are long while counts, levels, ranks, scores and flags are int. Code
 * filling this from JSON should therefore read those keys with the matching long or int accessor
 * so large values are not truncated.
 */
package com.rallano.kk.pages.gift.model;

public class GiftInfo {
    private long id;
    private long endTime;
    private String name;
    private int type;
    private long createTime;
    private long updateTime;
    private int count;
    private int limit;
    private int state;
    private long size;
    private long total;
    private String title;
    private String description;
    private int level;
    private int rank;
    private String cover;
    private String icon;
    private int score;
    private int flag;
    private String code;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isExpired() {
        return getEndTime() == 0;
    }
}
