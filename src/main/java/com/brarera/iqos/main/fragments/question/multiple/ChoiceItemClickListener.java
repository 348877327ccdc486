/*
 * Toggles one survey option's selection when its list row is tapped, and restyles that row in
 * place. The SurveyQuestion's selected array is shared with the adapter, so the flag set here also
 * decides how the row is drawn when it is rebuilt or recycled. Image and style keys come from the
 * LIST_ITEM map in the question's configuration.
 */
package com.brarera.iqos.main.fragments.question.multiple;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.iqos.data.survey.SurveyQuestion;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
  private final SurveyQuestion data;
  private final Map options;

  private ChoiceItemClickListener(SurveyQuestion data, Map options) {
    this.data = data;
    this.options = options;
  }

  public static AdapterView.OnItemClickListener create(SurveyQuestion data, Map options) {
    return new ChoiceItemClickListener(data, options);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String image, style;

    // The pair is chosen from the state before toggling: a selected row gets the plain image and
    // style, and an unselected one gets the active pair.
    if (data.getSelected()[position]) {
      image = (String) ((Map) options.get("LIST_ITEM")).get("left_image");
      style = (String) ((Map) options.get("LIST_ITEM")).get("style");
    } else {
      image = (String) ((Map) options.get("LIST_ITEM")).get("active_left_image");
      style = (String) ((Map) options.get("LIST_ITEM")).get("active_style");
    }

    data.getSelected()[position] = !data.getSelected()[position];

    // The image is loaded only when the configuration resolves an asset path for it; otherwise the
    // row's circle keeps what it showed before.
    if (ConfigurationManager2.getInstance().getImageAssetPath(image) != null) {
      ImageView img = (ImageView) view.findViewById(R.id.circle);
      ConfigurationManager2.getInstance().loadImage(img, image, true);
    }

    TextView text = (TextView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text);
    text.setText(ConfigurationManager2.getInstance()
        .styleText((TextView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text), style,
            (String) data.getOptions().get(position),
            true));
  }
}
