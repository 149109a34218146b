/*
 * Stand-in for the outside share SDK's send request (not in the project), under the SDK's shipped
 * name: a the transaction, b the message, c the scene (0 a chat, 1 the moments timeline).
 */
package com.tencent.mm.sdk.openapi;

public class j {
    public String a;
    public WXMediaMessage b;
    public int c;
}
