/*
 * Plain holder for a topic to publish; postTopic sends only its content, title, barId, barType and
 * imageUrls.
 */
package com.rallano.kk.pages.comment;

import java.util.List;

public class TopicDraft {
	public int barId;
	public int barType;
	public long timestamp;
	
	public long topicId;
	public String title;
	public String summary;
	public String content;
	public List imageUrls;
	public List tags;
	public List attachments;
	
}
