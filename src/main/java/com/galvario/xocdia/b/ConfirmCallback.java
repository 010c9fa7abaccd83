package com.galvario.xocdia.b;

/**
 * call back dialog confirm
 *
 */
public interface ConfirmCallback {
    public void yes();

    public void no();
}
