/*
 * Stand-in for the OPPO (ColorOS) push SDK, com.coloros.mcssdk (not served). There is no push
 * service here: nothing registers and nothing arrives.
 */
package com.coloros.mcssdk.mode;

/**
 * A message of the OPPO push service; never delivered here.
 */
public class CommandMessage {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content='" + content + "'}";
    }
}
