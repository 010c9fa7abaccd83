/*
 * Plain data holder for a message text and an integer message type; this class gives no meaning to
 * the type values.
 */
package com.galvario.xocdia.f;

public class Notice {
    private int type_message;

    private String message;

    public String getMessage() {
        return message;
    }

    public int getType_message() {
        return type_message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType_message(int type_message) {
        this.type_message = type_message;
    }
}
