/*
 * Row data for the drafts list, filled by a serializer's parseDraft.
 */
package com.rallano.kk.pages.drafts;

import java.util.List;

public class DraftItem {
    public long   id;
    public String title;
    public String content;
    public long   createTime;
    public int    type;
    public List   images;
    public int    state = -1;
}
