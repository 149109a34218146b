package com.rallano.kk.pages.comment;

import android.util.SparseArray;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.PostListener;
import com.rallano.kk.pages.drafts.DraftManager;

import java.util.List;

/**
 * Drives publishing of one topic through the PostListener steps. buildResult creates a TopicDraft
 * and stores it in post, and later steps fill in tags or image URLs on that same object.
 * onImagesRemoved submits the draft through TopicService with a PublishCallback, which calls
 * onPosted on success or dispatchPost to save the draft. buildResult must run before any other
 * step, because those steps dereference post.
 */
class TopicPublisher implements PostListener {
    final PageActivity activity;
    final TopicServiceImpl parent;
    final ConfirmCallback callback;
    final int boardId;
    TopicDraft post;

    TopicPublisher(TopicServiceImpl parent, int boardId, PageActivity activity, ConfirmCallback callback) {
        this.parent = parent;
        this.boardId = boardId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Object buildResult(SparseArray desc, List attachments) {
        return buildPost(desc, attachments);
    }

    public TopicDraft buildPost(SparseArray desc, List attachments) {
        TopicDraft pp = post = new TopicDraft();
        // Key 0 holds the title, 1 the content and 2 the summary, and each is null when missing.
        pp.content = (String)desc.get(1);
        pp.title = (String)desc.get(0);
        pp.summary = (String)desc.get(2);
        pp.attachments = attachments;
        pp.timestamp = System.currentTimeMillis();
        // The draft records boardId from the constructor as its bar id.
        pp.barId = boardId;
        pp.barType = 1;
        return pp;
    }

    @Override
    public void onImagesChanged(List tags) {
        post.tags = tags;
        // A tag change saves the draft and cancels rather than submitting it.
        dispatchPost(post);
    }

    @Override
    public void onImagesRemoved(List images) {
        post.imageUrls = images;
        // This is the only step that sends the post to the server.
        TopicService.getInstance().postTopic(post, new PublishCallback(this));
    }

    public void onPosted(long topicId) {
        // The event carries the same draft object, with topicId already assigned.
        post.topicId = topicId;
        EventBus.getInstance().post(EventType.MESSAGE_TOPIC_POST, post);
        if (callback != null) {
            callback.onConfirm();
        }
    }

    void dispatchPost(TopicDraft post) {
        // The draft is saved through DraftManager before the callback hears onCancel, not
        // onConfirm.
        new DraftManager().save(2, post);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
