package com.galvario.xocdia.f;

/**
 * A gift exchange that waits for its card
 */
public class PayoutPending {
    /**
     * Field names become the stored keys. The tests read user_name back under that key.
     */
    private String user_name;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
