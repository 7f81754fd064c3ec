/*
 * Lazily creates one shared EventBus subclass instance under a class lock and offers static
 * shortcuts that register, unregister or check subscribers on that same instance.
 */
package com.galveria.talkart.EventBus;

import org.greenrobot.eventbus.EventBus;

public class Bus extends EventBus {
    private static Bus INSTANCE;

    public static EventBus get() {
        synchronized (Bus.class) {
            if (INSTANCE == null) {
                INSTANCE = new Bus();
            }
        }

        return INSTANCE;
    }

    public static void getOn(Object o) {
        get().register(o);
    }

    public static void getOff(Object o) {
        get().unregister(o);
    }

    public static boolean inBus(Object o) {
        return get().isRegistered(o);
    }
}
