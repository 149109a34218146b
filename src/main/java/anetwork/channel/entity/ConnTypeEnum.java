/*
 * Each constant carries a fixed numeric id, stored in typeId.
 */
package anetwork.channel.entity;

/**
 * 展示连接使用的协议类型
 */
public enum ConnTypeEnum {
    HTTP(1), SPDY(2), ACCS(3);

    private int typeId;

    ConnTypeEnum(int type) {
        this.typeId = type;
    }

}
