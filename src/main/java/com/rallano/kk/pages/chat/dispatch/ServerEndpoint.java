package com.rallano.kk.pages.chat.dispatch;

/**
 * Plain mutable holder for a server's id, name, url, index and count.
 */
public class ServerEndpoint {
  public int id;
  public String name;
  public String url;
  public int index;
  public int count;
}
