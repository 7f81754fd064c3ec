/*
 * MVP contract for choosing an exhibition address. The presenter loads the address list and
 * records a selected entry, and the view receives the list, an error message or the chosen model.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;

import java.util.ArrayList;

public interface ExAddressContract {

    interface View extends BaseContract.View {

        void requestAddress(ArrayList<ExAddressModel> list);

        void requestAddressError(String msg);

        void exAddressModel(ExAddressModel data);

    }


    interface Presenter extends BaseContract.Presenter {

        /**
         * Takes no arguments.
         */
        void initExAddress();

        void setExAddressModel(ExAddressModel data);

    }
}
