/*
 * Enumerates three kinds of creation: a group, a room, or a friend invitation.
 */
package com.rallano.kk.activities;

public enum CreateAction {
  CREATE_GROUP,
  CREATE_ROOM,
  INVITE_FRIENDS
}
