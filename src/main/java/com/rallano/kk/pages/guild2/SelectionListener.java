/*
 * Callback that a picker page uses to report a user being selected or deselected.
 */
package com.rallano.kk.pages.guild2;

import org.json.JSONObject;

interface SelectionListener {
	void onSelectionChanged(JSONObject jsonObject, boolean selected);
}
