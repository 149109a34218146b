/*
 * Receives a section's load result; ListSectionManager uses it to count completed sections.
 */
package com.rallano.kk.lib.list;

public interface ListSectionListener {
	void onSectionLoaded(ListSection listView, boolean success);
}
