/*
 * Receives the picker result: one conversation as JSON, a list of contacts, or a cancellation.
 */
package com.rallano.kk.pages.contacts;

import java.util.List;

import org.json.JSONObject;

public interface SelectionCallback {
    void onCancelled();

    void onConversationSelected(JSONObject conversation);

    void onConversationsSelected(List conversations);
}
