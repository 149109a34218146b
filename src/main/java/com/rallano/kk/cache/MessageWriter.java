/*
 * Turns each indexed record read from a message data file into a ChatMessage, hands it to the
 * task's callback and counts the deliveries. onMessage runs once per index entry, and onEnd runs
 * afterwards to report the running count through onErrorCode.
 */
package com.rallano.kk.cache;

import java.io.IOException;

import com.rallano.kk.account.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

class MessageWriter implements MessageVisitor {
    final ReadMessagesTask store;
    final MessageDataFile sink;
    private int count;

    /**
     * <p>Constructor for MessageWriter.</p>
     *
     * @param task a {@link ReadMessagesTask} object.
     * @param file a {@link MessageDataFile} object.
     */
    MessageWriter(ReadMessagesTask task, MessageDataFile file) {
        store = task;
        sink = file;
    }

    /** {@inheritDoc} */
    @Override
    public void onMessage(MessageIndexEntry ime, int channel) throws IOException {
        // A null read is skipped and not counted.
        ChatMessage msg = sink.readMessage(ime);
        if (msg != null) {
            msg.msgType = store.key.first;
            msg.targetId = store.key.second;
            msg.channel = channel;
            // The index entry's timestamp field supplies the packed flags, so the type checked
            // below comes from the index.
            msg.setBits(ime.timestamp);
            int type = msg.getType();
            // Types 2 and 3 are stored NUL-padded and get trimmed; JSON types are parsed instead.
            if (3 == type || 2 == type) {
                ChatMessage.trimContent(msg);
            } else {
                if (ChatMessage.hasJsonContent(type)) {
                    try {
                        msg.contentJson = new JSONObject(msg.content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            store.callback.onMessageSent(msg);
            count++;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onEnd() {
        store.callback.onErrorCode(count);
    }
}
