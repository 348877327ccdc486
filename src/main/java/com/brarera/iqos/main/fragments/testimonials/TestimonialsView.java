/*
 * View contract for the testimonial screen, narrowing getParams to a HashMap of strings.
 */
package com.brarera.iqos.main.fragments.testimonials;

import com.brarera.iqos.screens.ScreenView;

import java.util.HashMap;

public interface TestimonialsView extends ScreenView {
    @Override
    HashMap<String, String> getParams();
}
