/*
 * Shows the profiling welcome screen using a plain ProfilingBasePresenter. The background and text
 * fade in, the text scales, and the button is offset by 47 scaled units, each over 750 ms, while
 * the button advances through the presenter. Unlike ProgressFragment, the animations and
 * presenter.onShow run inside onCreateView, before the view is returned.
 */
package com.brarera.iqos.main.fragments.welcome;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingBasePresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingContract;
import com.brarera.iqos.main.fragments.profiling.ProfilingHost;
import com.brarera.store.PMIAPPM04624.R;

public class WelcomeFragment extends ActivityStateFragment implements ProfilingHost {
  /**
   * Built with the fragment as its ProfilingHost, with no subclass, so onShow and onNext are the
   * base presenter's own.
   */
  ProfilingContract presenter = new ProfilingBasePresenter<>(this);

  public WelcomeFragment() {
    super();
    screenName = "PROFILING_WELCOME";
  }

  @Override public FragmentTransaction withAnimations(FragmentTransaction fragmentTransaction) {
    return fragmentTransaction;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.profiling_welcome, container, false);

    // get views to animate
    View background = view.findViewById(R.id.background);
    View textLayout = view.findViewById(R.id.text_layout);

    ViewAnimator animator = new ViewAnimator();
    animator.fade(0, 1).setDuration(750).start(new View[] { background, textLayout });

    animator = new ViewAnimator();
    animator.scaleFrom(1.0f, 1.05f, 1.0f, 1.05f).setDuration(750).start(new View[] { textLayout });

    View button = view.findViewById(com.brarera.store.PMIAPPM04624.R.id.button);
    animator = new ViewAnimator();
    animator.translate(0,
        ConfigurationManager2.getInstance().getScale() * 47, 0).setDuration(750)
        .start(new View[] { button });
    button.setOnClickListener(WelcomeButtonListener.create(this));

    // Called before the view is returned, so it runs while the inflated view is not yet attached
    // to the fragment.
    presenter.onShow();
    return view;
  }
}
