/*
 * Reads the unseen notification counter string from the screen's arguments and writes it into the
 * counter view.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;

import com.brarera.iqos.screens.BaseScreenPresenter;

public class UnseenCounterPresenterImpl extends BaseScreenPresenter<UnseenCounterContract> implements UnseenCounterPresenter{

    public UnseenCounterPresenterImpl(UnseenCounterContract screen) {
        super(screen);
    }

    @Override
    public void bindCounter() {
        Bundle params = getScreen().getArguments();
        if(params != null){
            String counter = params.getString("UNSEEN_NOTIFICATION_COUNTER");
            // A missing bundle or key leaves the current text alone. Otherwise the string is shown
            // as stored, for example "3".
            if(counter!=null){
                getScreen().getCounterView().setTextSaveStyle(counter);
            }
        }
    }
}
