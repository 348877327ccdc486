/*
 * Presenter bound to the testimonial view through the base class. Every override has an empty
 * body, so showTestimonials, openLink and the other calls change no state here.
 */
package com.brarera.iqos.main.fragments.testimonials;

import com.brarera.iqos.screens.BaseScreenPresenter;

public class TestimonialsPresenterImpl extends BaseScreenPresenter<TestimonialsView> implements TestimonialsPresenter {

    public TestimonialsPresenterImpl(final TestimonialsView view) {
        super(view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void openLink(String link, String type) {

    }

    @Override
    public void getParams() {

    }

    @Override
    public void showTestimonials() {

    }

}
