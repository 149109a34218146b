package com.rallano.kk.pages.guild.group;

/**
 * One group category of the guild, with the game it belongs to.
 */
class CategoryItem {
    final GroupCategoryPage page;
    private long categoryId;
    private String name;
    private int gameId;
    private String gameName;

    CategoryItem(GroupCategoryPage page, long categoryId, String name, int gameId, String gameName) {
        this.page = page;
        this.categoryId = categoryId;
        this.name = name;
        this.gameId = gameId;
        this.gameName = gameName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
