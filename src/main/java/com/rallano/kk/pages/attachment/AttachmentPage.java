/*
 * Post page that adds a required attachment URL field on top of the shared topic-post form.
 * getContentArray checks the trimmed URL first: it shows a short message and returns null if the
 * URL is empty or fails CommonUtils.isUrl. Only when the URL passes does it ask the base class for
 * its content and merge the two. A null result from either step means nothing is posted.
 */
package com.rallano.kk.pages.attachment;

import android.util.SparseArray;
import android.widget.EditText;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TopicPostPage;
import com.rallano.kk.utils.CommonUtils;

@PageLayout(layout = R.layout.page_share_space_post, extendInput = R.id.layout_extend_input)
public final class AttachmentPage extends TopicPostPage {
    @BindView(id = R.id.et_post_input_attachment)
    private EditText mPostInputAttachment;

    public AttachmentPage(PageActivity activity) {
        super(activity);
        // Caps the attachment input at 500 characters. The field is already bound here because the
        // base constructor ran first.
        applyLengthFilter(this.mPostInputAttachment, 500);
        this.mPostInputAttachment.setOnFocusChangeListener(new AttachmentFocusListener(this));
    }

    public AttachmentPage setAttachmentHint(String hint) {
        this.mPostInputAttachment.setHint(hint);
        return this;
    }

    /**
     * Returning null aborts the post. The toasts tell the user why.
     */
    @Override
    protected SparseArray getContentArray() {
        String url = CommonUtils.getTextTrimmed(this.mPostInputAttachment);
        if (url == null || url.length() == 0) {
            Toast.makeText(this.context, "附件URL不能为空", Toast.LENGTH_SHORT).show();
            return null;
        } else if (!CommonUtils.isUrl(url)) {
            Toast.makeText(this.context, "附件URL有误，请检查", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            // The base form can reject its own fields, and that null is passed straight on.
            SparseArray contentArray = super.getContentArray();
            if (contentArray == null) {
                return null;
            }
            // the attachment URL goes under key 2, followed by the base content
            SparseArray list = new SparseArray();
            list.put(2, url);
            int size = contentArray.size();
            // Base entries are copied after the URL. A base entry under key 2 would therefore
            // replace the URL.
            for (int i = 0; i < size; i++) {
                int key = contentArray.keyAt(i);
                list.put(key, contentArray.get(key));
            }
            return list;
        }
    }
}
