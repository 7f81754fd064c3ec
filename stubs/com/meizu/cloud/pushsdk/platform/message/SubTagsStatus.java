/*
 * Stand-in for the Meizu (Flyme) push SDK, com.meizu.cloud.pushsdk (not served). There is no push
 * service here: nothing registers and nothing arrives.
 */
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Carried by a Meizu push callback; never filled here.
 */
public class SubTagsStatus {
}
