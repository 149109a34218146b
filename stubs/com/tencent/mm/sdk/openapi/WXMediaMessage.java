/*
 * Stand-in for the outside share SDK's message (not in the project), with the SDK's own names: the
 * fields the app fills.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** What the message carries: a picture or a web page. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
