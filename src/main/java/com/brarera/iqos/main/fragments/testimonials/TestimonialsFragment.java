/*
 * Testimonial screen that inflates rrp_testimonial and, once the view exists, asks its presenter
 * to show testimonials. The presenter is built at field initialization with this fragment as its
 * view.
 */
package com.brarera.iqos.main.fragments.testimonials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

public class TestimonialsFragment extends BaseFragment implements TestimonialsView {
   private TestimonialsPresenter presenter = new TestimonialsPresenterImpl(this);

    public TestimonialsFragment() {
        screenName = "RRP_TESTIMONIAL";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rrp_testimonial, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated on every view creation, so a recreated view triggers
        // showTestimonials again.
        presenter.showTestimonials();
    }
}
