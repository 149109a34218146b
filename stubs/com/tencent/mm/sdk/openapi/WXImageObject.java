/*
 * Stand-in for the outside share SDK's picture object (not in the project).
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
