/*
 * Stand-in for the outside security SDK's static data encryption (not in the project).
 */
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeEncrypt(int mode, String keyName, byte[] data);

    byte[] staticBinarySafeDecrypt(int mode, String keyName, byte[] data);
}
