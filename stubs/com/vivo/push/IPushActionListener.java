/*
 * Stand-in for the vivo push SDK, com.vivo.push (not served).
 */
package com.vivo.push;

/**
 * Told the state an action of the push client ended in; 0 is success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
