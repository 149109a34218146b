/*
 * Enum of SSL transfer modes with integer codes: 0 plaintext, 1 zero round trip.
 */
package anetwork.channel.ssl.constant;

public enum SslMode {
    SSL_NOT_ENCRYPT(0),//ssl 明文传输
    SSL_0_RTT(1);

    private int code;

    private SslMode(int code) {
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }
}
