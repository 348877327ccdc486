/*
 * Shows the profiling progress-bar screen: it inflates the layout, keeps the three views that
 * ProgressPositioner resizes, and wires the button to the presenter's onNext. Once the view
 * exists, it fades the text views in with opposite vertical offsets and then calls
 * presenter.onShow, which starts positioning. The three getters map the layout's window and
 * background views onto the ProfilingStepView roles that the positioner asks for.
 */
package com.brarera.iqos.main.fragments.progress2;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingContract;
import com.brarera.iqos.main.fragments.profiling.ProfilingStepView;
import com.brarera.store.PMIAPPM04624.R;

public class ProgressFragment extends ActivityStateFragment
    implements
    ProfilingStepView {
  /**
   * Built with this fragment, so the presenter holds the fragment as its screen from construction
   * onward.
   */
  ProfilingContract presenter = new ProgressPositioner(this);
  private View windowView;
  private View topBackgroundView;
  private View bottomBackgroundView;

  public ProgressFragment() {
    super();
    screenName = "PROFILING_PROGRESS_BAR";
  }

  @Override public FragmentTransaction withAnimations(FragmentTransaction fragmentTransaction) {
    // No transition animations are added; the transaction is returned unchanged.
    return fragmentTransaction;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.profiling_progress_bar, container, false);

    windowView = view.findViewById(R.id.window);
    topBackgroundView = view.findViewById(R.id.background_top);
    bottomBackgroundView = view.findViewById(R.id.background_bottom);

    view.findViewById(com.brarera.store.PMIAPPM04624.R.id.button)
        .setOnClickListener(ProgressButtonListener.create(this));

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final float SCALE = ConfigurationManager2.getInstance().getScale();

    // text1 is offset by -47 scaled units, and text2 and text3 by +47, each fading from 0 to 1
    // over 500 ms.
    new ViewAnimator().translate(0, -47 * SCALE, 0).fade(0, 1).setDuration(500)
        .start(new View[] { view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text1) });
    new ViewAnimator().translate(0, 47 * SCALE, 0).fade(0, 1).setDuration(500)
        .start(new View[] { view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text2),
            view.findViewById(R.id.text3) });

    // Called last, after onCreateView has stored the views, because positioning reads them through
    // the getters below.
    presenter.onShow();
  }

  /**
   * The role names don't match the fields: the positioner treats this "next button" as the lower
   * background and pushes it down by its top margin.
   */
  @Override public View getNextButton() {
    return bottomBackgroundView;
  }

  @Override public View getContentView() {
    return windowView;
  }

  @Override public View getFooterView() {
    return topBackgroundView;
  }
}
