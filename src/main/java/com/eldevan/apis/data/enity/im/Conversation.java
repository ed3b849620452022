package com.eldevan.apis.data.enity.im;

import io.objectbox.relation.ToMany;

import unnamed.PlainToMany;

/**
 * One group or system conversation of the user. category 10000 is the system-message
 * conversation; last_messages holds the newest message only (a plain list, no ObjectBox store).
 */
public class Conversation {
    public String c_id;
    public String name;
    public String icon;
    public int category;
    public int unread_msg;
    public ToMany<Message> last_messages = PlainToMany.of();
}
