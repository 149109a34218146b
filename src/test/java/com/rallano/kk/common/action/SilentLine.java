package com.rallano.kk.common.action;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens on the core's line port (18600) in place of the stand-in server, keeps each request line
 * and answers none, so a test decides which reply the native core hands back, and when.
 */
class SilentLine {

    private final ServerSocket server;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final List<JSONObject> requests = new ArrayList<JSONObject>();

    SilentLine() throws IOException {
        server = new ServerSocket(18600, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> read(s));
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject req = new JSONObject(line).getJSONObject("REQ");
                synchronized (requests) {
                    requests.add(req);
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    /** The request sent with this SEQ, or null. */
    JSONObject request(int seq) {
        synchronized (requests) {
            for (JSONObject r : requests) {
                if (r.optInt("SEQ") == seq) {
                    return r;
                }
            }
        }
        return null;
    }

    void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }
}
