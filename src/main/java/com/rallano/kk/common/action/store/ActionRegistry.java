/*
 * Keeps the registry of saved actions in memory and in a file store at filesDir/action/action.xml.
 * On creation it loads every stored entry as an ActionItem, indexes it by id and hands it to
 * ReminderScheduler. addItem, replaceItem and removeItem update the SparseArray and then commit
 * the change to the store. Each commit blocks the caller until the write finishes.
 */
package com.rallano.kk.common.action.store;

import android.util.Log;
import android.util.SparseArray;

import com.rallano.kk.app.GongHuiApplication;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 该类负责储存未发送到服务器的Action动作
 */
public class ActionRegistry {
	private static ActionRegistry instance;
    private final Object lock = new Object();
	
	private ActionFileStore store;
	private SparseArray<ActionItem> items;// 保存所有 action 对象，用于检查多个相同id的action
	private File directory;
	
	/**
	 * Runs during getInstance and blocks until the loader thread has read the file.
	 */
	public ActionRegistry(){
		File actionFile = getActionFile("action");
		store = new ActionFileStore(actionFile);
		items = new SparseArray<ActionItem>();
		loadItems();
	}
	
	public static ActionRegistry getInstance(){
		if (instance == null) {
			synchronized (ActionRegistry.class) {
				if (instance == null) {
					instance = new ActionRegistry();
				}
			}
		}
		
		return instance;
	}
	
	private void loadItems() {
		// getAll waits for the background load and returns a copy, so iterating it is unaffected
		// by later commits.
		Map<String, String> actions = (Map<String, String>) store.getAll();
		Iterator<Entry<String, String>> itor = actions.entrySet().iterator();
		while (itor.hasNext()) {
			Entry<String, String> e = itor.next();
			String key = e.getKey();
			String value = e.getValue();
			ActionItem action = new ActionItemBuilder().setKey(key).setValue(value).build();
			// Entries whose ids collide overwrite each other in items. Every entry is still
			// scheduled.
			items.put(action.getId(), action);
			scheduleItem(action);
		}
	}
	
	public void reload() {
		// items is not cleared first, so a reload re-inserts and reschedules every stored entry.
		synchronized (this) {
			loadItems();
		}
	}
	
	private void scheduleItem(ActionItem action){
		ReminderScheduler.getInstance().schedule(action);
	}
	
    private File getActionFile(String name){
    	return resolveChild(getDirectory(), name + ".xml");
    }
	
	private File resolveChild(File dir, String child){
        // A name such as "a/b" is rejected, so the file always sits directly in the action
        // directory.
        if (child.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("file " + child
                    + " contains a path separator");
        }

        return new File(dir, child);
	}

    private File getDirectory(){
        synchronized (lock) {
            if (directory == null) {
            	directory = new File(getAppFilesDir(), "action");
            }
            return directory;
        }
    }
    
    private File getAppFilesDir(){
		// Throws when the application instance is null.
		if (GongHuiApplication.getInstance() == null) {
			throw new RuntimeException("Not supported");
		}
    	
    	return GongHuiApplication.getInstance().getFilesDir();
    }
	
	public void addItem(ActionItem action){
		if (action == null) {
			Log.e("ActionFileManager", "Argument 'item' is null");
			return;
		}
		
		// Duplicates are found by id, which comes from key and value. A new key and value take the
		// insert path.
		ActionItem existsItem = items.get(action.getId());
		if (existsItem != null) {
			Log.e("ActionFileManager", "duplicate action item");
			replaceItem(existsItem, action);
		} else {
			items.put(action.getId(), action);
			persistItem(action);
		}
	}
	
	/**
	 * 用新的动作项替换已存在的动作项并保存
	 */
	public void replaceItem(ActionItem oldItem, ActionItem newItem) {
		if (oldItem == null) {
			Log.e("ActionFileManager", "Argument 'item' is null)");
			return;
		}
		
		if (newItem == null) {
			Log.e("ActionFileManager", "Argument 'item' is null)");
			return;
		}
		
		Log.i("ActionFileManager", "update reminder to: " + newItem);
		

		// The old id is dropped from memory only. The store is keyed by item key, so the new value
		// overwrites the file entry only when both keys match.
		items.remove(oldItem.getId());
		items.put(newItem.getId(), newItem);
		persistItem(newItem);
	}
	
	public void removeItem(ActionItem action){
		if (action == null) {
			Log.e("ActionFileManager", "Argument 'item' is null)");
			return;
		}
		
		Log.i("ActionFileManager", "delete action item: " + action);
		items.remove(action.getId());
		deleteItem(action);
	}
	
	private void persistItem(ActionItem action){
        ActionEditor editor = store.edit();
        // Store keys are item keys. Two items with the same key but different values share one
        // stored entry, and the last commit wins.
        editor.put(action.getKey(), action.getValue());
        editor.commit();
	}
	
	private void deleteItem(ActionItem action){
		ActionEditor editor = store.edit();
		// Removal is by key, so it deletes whatever value is stored under that key.
		editor.remove(action.getKey());
		editor.commit();
	}
}
