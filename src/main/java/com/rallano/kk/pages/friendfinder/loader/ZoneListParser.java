/*
 * Runnable that turns the "list" array of a zone-list reply into SortKey models via
 * ZoneApi.parseZone, sorts them and posts a ZoneListDelivery through TaskRunner to pass them on.
 */
package com.rallano.kk.pages.friendfinder.loader;

import java.util.Collections;
import java.util.LinkedList;

import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

class ZoneListParser implements Runnable {

	final ZoneListCallback owner;
	final JSONObject response;
	
	ZoneListParser(ZoneListCallback owner, JSONObject response) {
		this.owner = owner;
		this.response = response;
	}
	
	@Override
	public void run() {
		JSONArray array = response.optJSONArray("list");
		
		int count = array.length();
		LinkedList list = new LinkedList();
		
		for (int pos = 0; pos < count; ++pos) {
			JSONObject record = array.optJSONObject(pos);
			
			// Entries that are not JSON objects are skipped rather than added as empty models.
			if (record != null) {
				list.add(ZoneApi.parseZone(record));
			}
		}
		
		Collections.sort(list);
		
		TaskRunner.post(new ZoneListDelivery(this, list));
	}
}
