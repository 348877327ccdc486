package com.brarera.iqos.main.fragments.cloud;

import com.brarera.iqos.screens.ScreenPresenter;

public interface InterestsPresenter extends ScreenPresenter {

    /**
     * Execute the code needed when the fragment is resumed
     */
    void resume();

    /**
     * Execute the code needed when the fragment is paused
     */
    void pause();

    /**
     * Execute fragment initialization code
     */
    void initialize();

    /**
     * Execute on next button clicked
     */
    void onNext();

    /**
     * Execute on back button clicked
     */
    void onBack();

}
