/*
 * Serializable value object describing one chat group, filled from server JSON and shown by the
 * group adapters.
 */
package com.rallano.kk.service.floatwindow.group;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    public int id;
    public String name;
    public String logoUrl;
    public String notice;
    public int memberCount;
    public int privilege;
}
