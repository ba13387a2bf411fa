package com.jalvavik.watchvideo;

/**
 * The "payed_user" node as mapped by dataSnapshot.getValue(DataUrl.class). The field names must
 * match the node's children.
 */
public class DataUrl {

    public String name;
    public String namedata;

    public DataUrl() {
    }
}
