/*
 * Empty Serializable base class that model classes extend so they can be serialized.
 */
package com.galveria.talkart.base.basemvp;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 8282689156172684482L;
}
