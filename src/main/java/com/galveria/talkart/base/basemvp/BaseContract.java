/*
 * Declares empty nested View and Presenter interfaces marking the two MVP roles.
 */
package com.galveria.talkart.base.basemvp;

public interface BaseContract {

    interface View {

    }

    interface Presenter {


    }

}
