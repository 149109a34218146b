/*
 * Holds one backup server's ip, port and net type, queued by AddressManager until applyNextBackup
 * uses it.
 */
package com.rallano.kk.pages.chat.dispatch;

public class AddressEntry {

    public int netType = 0;
    public int port = 0;
    public String ip = null;

    public AddressEntry(String ip, int port, int netType) {
        super();
        this.ip = ip;
        this.port = port;
        this.netType = netType;
    }

}
