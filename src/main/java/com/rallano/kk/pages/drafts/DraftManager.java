/*
 * Keeps failed drafts as one JSON array under a preference key, where each entry holds a numeric
 * type and that type's serialized data. Type numbers map to serializer classes, which are built by
 * reflection on first use and then cached. save appends an entry, and load turns entries into
 * DraftItems whose state is their cache index. resend removes the entry at that index before
 * uploading, and DraftResendCallback appends it again on failure.
 */
package com.rallano.kk.pages.drafts;

import android.util.SparseArray;

import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.lib.page.PageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftManager {
    public final int maxItems = 20;
    public final String cacheKey = "fail_activity_comments_item_list";
    private final String typeKey = "type";
    private final String dataKey = "data";

    private PreferenceStore cache = PreferenceStore.getInstance();
    /**
     * Maps a type number to a serializer class; handlers caches one built instance per type.
     */
    private SparseArray typeClasses = new SparseArray();
    private SparseArray handlers = new SparseArray();

    public DraftManager() {
        typeClasses.put(1, CommentDraftSerializer.class);
        typeClasses.put(2, PostDraftHandler.class);
        typeClasses.put(3, ShareDraftHandler.class);
        typeClasses.put(4, AlbumDraftSerializer.class);
    }

    /**
     * Uses the no-argument constructor, so each registered class needs an accessible one; an
     * unregistered type or a reflection failure yields null.
     */
    private DraftSerializer newHandler(int type) {
        DraftSerializer handler = null;
        Class handlerClass = (Class)this.typeClasses.get(type);
        if(handlerClass != null) {
            try {
                handler = (DraftSerializer)handlerClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                handler = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                handler = null;
            }
        }

        return handler;
    }

    /**
     * A null from newHandler is stored as well, and get returns null for it again, so later calls
     * retry instantiation rather than remembering the failure.
     */
    private DraftSerializer getHandler(int type) {
        DraftSerializer handler = (DraftSerializer)this.handlers.get(type);
        if(handler == null) {
            handler = this.newHandler(type);
            this.handlers.put(type, handler);
        }

        return handler;
    }

    public void save(int type, Object draft) {
        DraftSerializer handler = this.getHandler(type);
        JSONObject data = handler.toJson(draft);
        this.store(type, data);
    }

    /**
     * If building the entry throws JSONException, the trace is printed and the entry is still
     * appended with whatever fields were set.
     */
    private void store(int type, JSONObject data) {
        JSONObject entry = new JSONObject();

        try {
            entry.put("type", type);
            entry.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray entries = new JSONArray();
        entries.put(entry);
        this.cache.appendJSONArray("fail_activity_comments_item_list", entries, 20);
    }

    public List load() {
        JSONArray items = this.cache.getJSONArray("fail_activity_comments_item_list");
        List drafts = null;
        if(items != null) {
            drafts = this.parseList(items);
        }

        return drafts;
    }

    /**
     * Entries that are not objects, have an unregistered type or parse to null are skipped. Each
     * kept item's state is still its raw index, so for entries [A, bad, C] item C gets state 2,
     * the position resend needs.
     */
    private List parseList(JSONArray items) {
        List drafts = null;
        if(items != null) {
            int length = items.length();
            drafts = new ArrayList(length);

            for(int index = 0; index < length; ++index) {
                JSONObject entry = items.optJSONObject(index);
                if(entry != null) {
                    int type = entry.optInt("type");
                    DraftSerializer handler = this.getHandler(type);
                    if(handler != null) {
                        JSONObject data = entry.optJSONObject("data");
                        DraftItem item = handler.parseDraft(type, data);
                        if(item != null) {
                            // remember the position of the entry in the cached list
                            item.state = index;
                            drafts.add(item);
                        }
                    }
                }
            }
        }

        return drafts;
    }

    /**
     * item.state must still point at the same entry as when load ran; if the array changed in
     * between, another entry is taken. When state is at or past the array length, nothing is sent
     * and the listener is not called.
     */
    public void resend(PageActivity activity, DraftItem item, ResendListener listener) {
        JSONArray items = this.cache.getJSONArray("fail_activity_comments_item_list");
        int length = items.length();
        if(item.state < length) {
            JSONObject entry = items.optJSONObject(item.state);
            int entryType = entry.optInt("type");
            JSONObject data = entry.optJSONObject("data");
            // the entry is taken out of the cache before sending; it is stored again on failure
            JSONArray remaining = this.removeAt(items, item.state);
            this.cache.putJSONArray("fail_activity_comments_item_list", remaining);
            DraftSerializer handler = this.getHandler(item.type);
            Object draft = handler.fromJson(data);
            handler.upload(activity, draft, new DraftResendCallback(this, entryType, draft, listener));
        }

    }

    /**
     * Copies every element except position into a new array; for example, length 3 with position 1
     * keeps indexes 0 and 2, and an out-of-range position copies all.
     */
    private JSONArray removeAt(JSONArray items, int position) {
        JSONArray result = new JSONArray();
        int length = items.length();

        for(int index = 0; index < length; ++index) {
            if(index != position) {
                result.put(items.opt(index));
            }
        }

        return result;
    }

    public void clear() {
        this.cache.putJSONArray("fail_activity_comments_item_list", new JSONArray());
    }
}
