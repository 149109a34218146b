/*
 * Keeps a chat target's name and avatar URL in static fields shared by all callers, both null
 * until set.
 */
package com.rallano.kk.service.floatwindow.messaging;

public class ChatTarget {

	// 当前视图的名字
	public static String name = null;

	// 当前视图的头像
	public static String avatarUrl = null;
}
