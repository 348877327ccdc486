/*
 * Fills a multiple-choice screen from the configuration section named by the screen. It puts the
 * question's title text and button label into the TITLE and SUBTITLE style maps and applies them,
 * wires the submit button, and backs the option ListView with ChoiceAdapter. The adapter and
 * ChoiceItemClickListener share the SurveyQuestion's selected array, so a tap flips a flag in one
 * place, and both the tapped row and any later redraw read it.
 */
package com.brarera.iqos.main.fragments.question.multiple;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.data.survey.SurveyQuestion;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.question.QuestionPresenter;
import com.brarera.iqos.main.fragments.question.QuestionView;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MultipleChoicePresenter extends BaseScreenPresenter<QuestionView>
    implements
    QuestionPresenter {

  MultipleChoicePresenter(QuestionView view) {
    super(view);
  }

  @Override public void bindContent() {
    Map<String, Object> questionMap = ConfigurationManager2.getInstance()
        .getSectionMap(getScreen().getSection());

    ListView content =
        (ListView) getScreen().getContentView().findViewById(R.id.question_content);
    // The list is turned off as a scroll container and as a clickable view; row taps still go to
    // the item click listener set at the end.
    content.setScrollContainer(false);
    content.setClickable(false);

    TextView title = (TextView) getScreen().getContentView().findViewById(R.id.title);
    TextView subtitle = (TextView) getScreen().getContentView().findViewById(R.id.subtitle);

    SurveyQuestion question = new SurveyQuestion();
    Map response = (Map) questionMap.get("TITLE");
    Map submit = (Map) questionMap.get("SUBTITLE");

    // The question's title and button label become the "text" entries that applyTextStyle draws
    // with the section's styling.
    response.put("text", question.getTitleText());

    submit.put("text", question.getButtonLabel());

    ConfigurationManager2.getInstance().applyTextStyle(title, response);

    getScreen().getContentView().findViewById(R.id.submit).setOnClickListener(SubmitButtonListener.create(this));

    ConfigurationManager2.getInstance().applyTextStyle(subtitle, submit);

    // Density truncated to whole pixels per dp (1 on mdpi, 3 on xxhdpi, 1.5 becomes 1); the
    // adapter multiplies it by 10 for the list's end padding.
    int paddingPixel = (int) getActivity().getResources().getDisplayMetrics().density;

    content.setAdapter(
        new ChoiceAdapter(getActivity(), (String) ((Map) questionMap.get("LIST_ITEM")).get("style"),
            (String) ((Map) questionMap.get("LIST_ITEM")).get("left_image"),
            (String) ((Map) questionMap.get("LIST_ITEM")).get("active_style"),
            (String) ((Map) questionMap.get("LIST_ITEM")).get("active_left_image"),
            question.getSelected(), question.getOptions(), paddingPixel));

    // item click event
    content.setOnItemClickListener(ChoiceItemClickListener.create(question, questionMap));
  }

  /**
   * Row adapter over the question's options; getCount and getView read items and selected instead
   * of the superclass's own list.
   */
  private class ChoiceAdapter extends ArrayAdapter {
    String style;
    List<String> items;
    int padding;
    String leftImage;
    String activeStyle;
    String activeLeftImage;
    /**
     * The same array the click listener toggles, indexed by option position.
     */
    boolean[] selected;

    ChoiceAdapter(Context context, String itemStyle, String itemLeftImage, String itemActiveStyle,
        String itemActiveLeftImage, boolean[] selected, List<String> items, int padding) {
      super(context, R.layout.text_item);

      this.style = itemStyle;
      this.padding = padding;
      this.items = items;
      this.leftImage = itemLeftImage;
      this.activeStyle = itemActiveStyle;
      this.activeLeftImage = itemActiveLeftImage;
      this.selected = selected;
    }

    @Override public int getCount() {
      return items.size();
    }

    @NonNull @Override public View getView(int position, View convertView, @NonNull
        ViewGroup parent) {

      if (convertView == null) {
        convertView = View.inflate(getContext(), R.layout.selectable_text_item, null);
      }

      // Each row, new or recycled, takes the image and style of its option's selection.
      String image = selected[position] ? activeLeftImage : leftImage;
      // Only configured assets are loaded; a recycled row whose image has no asset path keeps
      // whatever circle it showed before.
      if (ConfigurationManager2.getInstance().getImageAssetPath(image) != null) {
        ImageView img = (ImageView) convertView.findViewById(R.id.circle);
        ConfigurationManager2.getInstance().loadImage(img, image, true);
      }

      Map styleMap = new HashMap<>();
      styleMap.put("text", items.get(position));
      styleMap.put("style", selected[position] ? activeStyle : style);
      TextView textItem =
          (TextView) convertView.findViewById(com.brarera.store.PMIAPPM04624.R.id.text);

      ConfigurationManager2.getInstance()
          .applyTextStyle(textItem, styleMap);

      // The first row gets 10 dp on top, the last gets 10 dp at the bottom, and every other row is
      // reset to none because recycled rows may carry earlier padding; with a single option only
      // the top padding applies.
      if (position == 0) {
        convertView.setPadding(0, padding * 10, 0, 0);
      } else if (position == getCount() - 1) {
        convertView.setPadding(0, 0, 0, padding * 10);
      } else {
        convertView.setPadding(0, 0, 0, 0);
      }

      return convertView;
    }
  }
}
