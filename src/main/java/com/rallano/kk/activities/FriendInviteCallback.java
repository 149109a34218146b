/*
 * Selection callback for inviting friends. Only the multi-select path acts: it forwards the chosen
 * conversations and the mode given at construction to ChatCreatorActivity.sendInvitations.
 */
package com.rallano.kk.activities;

import java.util.List;

import org.json.JSONObject;

import com.rallano.kk.pages.contacts.NamedSelectionCallback;

class FriendInviteCallback implements NamedSelectionCallback {
  /**
   * Passed unchanged to sendInvitations with every selection.
   */
  private final int mode;

  final ChatCreatorActivity activity;

  public FriendInviteCallback(ChatCreatorActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public String getTitle() {
    return "邀请好友";
  }

  @Override
  public void onConversationSelected(JSONObject conversation) {

  }

  @Override
  public void onConversationsSelected(List conversations) {
    activity.sendInvitations(conversations, mode);
  }

  @Override
  public void onCancelled() {

  }
}
