/*
 * Enum pairing connection usability states with integer codes: 0 usable, -1 not usable.
 */
package anetwork.channel.ssl.constant;

public enum CheckCert {
    USEABLE(0),//连接可用
    NOT_USEABLE(-1);//连接不可用
    private int code;

    private CheckCert(int code) {
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }
}
