/*
 * Base for the draft types. Subclasses map their request object to and from JSON, build a list row
 * with parseDraft and start an upload. The helpers here turn string and Uri lists into JSON arrays
 * and back.
 */
package com.rallano.kk.pages.drafts;

import android.net.Uri;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DraftSerializer {
	
	protected abstract JSONObject toJson(Object post);
	
	protected abstract DraftItem parseDraft(int state, JSONObject json);
	
	protected abstract Object fromJson(JSONObject json);
	
	public abstract void upload(PageActivity page, Object draft,
            ResultCallback2 listener);

	public JSONArray toJsonStrings(List strings) {
		JSONArray array = new JSONArray();
		int n = strings.size();
		for (int i = 0; i < n; ++i) {
			array.put(strings.get(i));
		}
		return array;
	}

	public List fromJsonStrings(JSONArray array) {
		int n = array.length();
		List strings = new ArrayList(n);
		for (int i = 0; i < n; ++i) {
			try {
				// An element that getString cannot read is printed and skipped, so the result can
				// be shorter than the array.
				strings.add(array.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strings;
	}

	public JSONArray toJsonUris(List uris) {
		JSONArray array = new JSONArray();
		int n = uris.size();
		for (int i = 0; i < n; ++i) {
			// Each element must be a Uri; it is stored as its string form and read back with
			// Uri.parse.
			array.put(((Uri) uris.get(i)).toString());
		}
		return array;
	}

	public List fromJsonUris(JSONArray array) {
		int n = array.length();
		List uris = new ArrayList(n);
		for (int i = 0; i < n; ++i) {
			try {
				uris.add(Uri.parse(array.getString(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return uris;
	}
}
