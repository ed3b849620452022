package com.eldevan.apis.data.enity.im;

/**
 * One chat message. msg_id grows with time inside the backend, so pages are read newest first by
 * msg_id. A red-packet message has msg_type MSG_HONGBAO and the hongbao_* fields.
 */
public class Message {
    public static final int MSG_TEXT = 1;
    public static final int MSG_HONGBAO = 2;

    public long msg_id;
    public String c_id;
    public String sender_uid;
    public String sender_name;
    public String sender_avatar;
    public int msg_type = MSG_TEXT;
    public String content;
    /** Epoch milliseconds. */
    public long create_time;
    public long hongbao_uid;
    public String hongbao_title;
    /** Epoch milliseconds after which the red packet can no longer be opened. */
    public long hongbao_valid;
    public boolean hongbao_opened;

    public boolean isHongbao() {
        return msg_type == MSG_HONGBAO;
    }
}
