/*
 * Testimonial presenter contract; here getParams returns nothing, unlike the view's getParams,
 * which returns a map.
 */
package com.brarera.iqos.main.fragments.testimonials;

import com.brarera.iqos.screens.ScreenPresenter;

public interface TestimonialsPresenter extends ScreenPresenter {

    void onResume();

    void openLink(String link, String type);

    void getParams();

    void showTestimonials();

}
