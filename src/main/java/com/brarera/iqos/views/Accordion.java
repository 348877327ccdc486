/*
 * Builds a collapsible FAQ list from configuration: for each category in the "FAQ" list it adds a
 * category button, and for each of that category's items a question button followed by its answer
 * text, all as direct children of one vertical LinearLayout, with an optional extra layout
 * appended last. Questions and answers start hidden. The click listeners walk this flat child list
 * by index and tell groups apart by checking whether a child is an AccordionCategory,
 * AccoridionQuestion or AccordionAnswer. Images, text styles and colours come from
 * ConfigurationManager2 through a config map looked up with this view's attributes, and setUpView
 * rebuilds everything at construction and on each section change.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.views.CheckableConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.imageloader.PressedAndCheckedTask;
import com.obdefen.support.imageloader.StateDrawableTask;
import com.obdefen.support.imageloader.ViewDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class Accordion extends LinearLayout implements ConfigurableElement {

    // Built in code: no attributes are read, so controlId and section stay null and layoutResId
    // stays -1.
    public Accordion(Context context) {
        super(context);
        setUpView();
    }

    // Attributes must be read before setUpView, because the config lookup and the extra layout
    // depend on them.
    public Accordion(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setUpView();
    }

    public Accordion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setUpView();
    }

    // Maps the checked, pressed and enabled states to colors[2], colors[1] and colors[0];
    // ColorStateList picks the first matching state set, so a checked view uses colors[2] even
    // while pressed.
    private ColorStateList buildColorStateList(int[] colors) {

        return new ColorStateList(new int[][]{
                {android.R.attr.state_checked},
                {android.R.attr.state_pressed},
                {android.R.attr.state_enabled}
        }, new int[]{
                colors[2],
                colors[1],
                colors[0]
        });

    }

    private String controlId;
    // -1 means no extra layout is appended after the FAQ rows.
    private int layoutResId = -1;
    private String section;
    private boolean reversed = false;
    private boolean synchronous;

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only attributes actually set in XML are visited through getIndexCount and getIndex, so
        // unset ones keep their field defaults.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.Accordion);

        int attr;
        for (int i = 0, N = a.getIndexCount(); i < N; ++i) {
            attr = a.getIndex(i);
            // indices into the Accordion styleable: controlId, layoutId, section
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 1:
                    // A missing resource id gives -1, which setUpView treats as no extra layout.
                    layoutResId = a.getResourceId(attr, -1);
                    break;
                case 2:
                    section = a.getString(attr);
                    break;

            }
        }
        // A TypedArray must be recycled once read so the framework can reuse it.
        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes() {
        final HashMap<String, String> result = new HashMap<>();
        result.put("controlId", controlId);
        result.put("section", section);
        result.put("synchronous", Boolean.toString(synchronous));
        return result;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Nullable
    @Override
    public String getSection() {
        // Returns null regardless of the section field, which only setSection and the XML
        // attribute set.
        return null;
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the current value, so false is kept by default.
        if (reversed != null)
            this.reversed = reversed;
    }

    // Rebuilds the view on every section change.
    @Override
    public void setSection(String section) {
        // The section must be stored first, since setUpView passes it on through getAttributes and
        // to any HealthWarning it inflates.
        this.section = section;
        setUpView();
    }

    @Override
    public void setUpView() {
        // The content of an earlier call is replaced.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // The per-control styling map holds the images and text styles; categories and items
        // supply only text and the ITEMS list.
        Map attributes = ConfigurationManager2.getInstance().findConfigMap(getAttributes());

        // Each category is a map holding "category_text" and an "ITEMS" list of question and
        // answer maps.
        ArrayList<Map> categories = ConfigurationManager2.getInstance().getList("FAQ");
        addCategories(categories, attributes);

        // The optional layout goes after all FAQ rows; a HealthWarning inside it receives this
        // view's section before loadHwMode is called.
        if (layoutResId != -1) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, so layout params come from this parent while addView
            // adds it explicitly.
            View view = inflater.inflate(layoutResId, this, false);
            if (view instanceof HealthWarning) {
                ((HealthWarning)view).setSection(section);
                ((HealthWarning) view).loadHwMode();
            }
            addView(view);
        }

    }

    @SuppressWarnings("ConstantConditions")
    private void addAnswer(String copy, Map map) {

        // Image and style come from the shared config map, so every answer gets the same image and
        // style and only the text differs.
        String answer_image = (String) map.get("answer_image");

        String path = ConfigurationManager2.getInstance().getImageAssetPath(answer_image);
        HashMap<StateDrawableTask.DrawableState, String> styles = new HashMap<>();
        styles.put(StateDrawableTask.DrawableState.NORMAL, (String) map.get("answer_style"));
        TextView textView = (TextView) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.accordion_answer, this, false);
        setStyledText(textView, copy, styles);
        // run() is invoked directly, so the drawable task executes on the calling thread.
        new ViewDrawableTask(textView, path).run();
        // Answers start hidden; QuestionClickListener shows the answer children that directly
        // follow their question.
        textView.setVisibility(GONE);
        applyStyle(map, textView);
        // Lands directly after its question button, because addQuestions adds the question before
        // calling this, and the click listeners rely on that order.
        addView(textView);
    }

    @SuppressWarnings("ConstantConditions")
    private void addCategories(ArrayList<Map> categories, Map map) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Category images and styles are read from the shared map, not from the category, so they
        // are the same on every pass; only the text and ITEMS come from the category.
        for (Map category : categories) {

            String category_image = (String) map.get("category_image");
            String active_category_image = (String) map.get("active_category_image");
            String selected_category_image = (String) map.get("selected_category_image");


            String path = ConfigurationManager2.getInstance().getImageAssetPath(category_image);
            String active_path = ConfigurationManager2.getInstance().getImageAssetPath(active_category_image);
            String selected_path = ConfigurationManager2.getInstance().getImageAssetPath(selected_category_image);
            HashMap<StateDrawableTask.DrawableState, String> paths = new HashMap<>();
            paths.put(StateDrawableTask.DrawableState.NORMAL, path);
            paths.put(StateDrawableTask.DrawableState.ACTIVE, active_path);
            // The selected image is stored under the DISABLED key, and the style map below uses
            // the same mapping.
            paths.put(StateDrawableTask.DrawableState.DISABLED, selected_path);
            ConfigurableButton configurableButton = (ConfigurableButton) inflater.inflate(R.layout.accordion_category, this, false);

            // Nine-patch stretch data comes from one resource array shared by categories and
            // questions.
            configurableButton.setNinePatchData(getResources().getIntArray(R.array.accordion_nine_patch));
            configurableButton.setOnClickListener(new CategoryClickListener());
            // Added before its questions, so the listeners find a category's questions as the
            // children that follow it.
            addView(configurableButton);
            new PressedAndCheckedTask(configurableButton, paths).run();
            HashMap<StateDrawableTask.DrawableState, String> styles = new HashMap<>();
            styles.put(StateDrawableTask.DrawableState.NORMAL, (String) map.get("category_style"));
            styles.put(StateDrawableTask.DrawableState.ACTIVE, (String) map.get("active_category_style"));
            styles.put(StateDrawableTask.DrawableState.DISABLED, (String) map.get("selected_category_style"));
            String copy = (String) category.get("category_text");
            // The configured text is resolved through ConfigurationManager2.getString before
            // display.
            copy = ConfigurationManager2.getInstance().getString(copy);
            setStyledText(configurableButton, copy, styles);
            applyStyle(map, configurableButton);
            // ITEMS must be present: a null list makes the for-each loop in addQuestions throw
            // NullPointerException.
            ArrayList<Map> questions = (ArrayList<Map>) category.get("ITEMS");
            addQuestions(questions, map);
        }


    }

    private void applyStyle(Map map, TextView textView) {
        ConfigurationManager2.getInstance().applyTextStyle(textView, map);
    }

    @SuppressWarnings("ConstantConditions")
    private void addQuestions(ArrayList<Map> questions, Map map) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // For each item a hidden question button is added, then its answer via addAnswer, giving
        // the question-then-answer order that QuestionClickListener walks.
        for (Map item : questions) {

            String question_image = (String) map.get("question_image");
            String active_question_image = (String) map.get("active_question_image");
            String selected_question_image = (String) map.get("selected_question_image");


            String path = ConfigurationManager2.getInstance().getImageAssetPath(question_image);
            String active_path = ConfigurationManager2.getInstance().getImageAssetPath(active_question_image);
            String selected_path = ConfigurationManager2.getInstance().getImageAssetPath(selected_question_image);
            HashMap<StateDrawableTask.DrawableState, String> paths = new HashMap<>();
            paths.put(StateDrawableTask.DrawableState.NORMAL, path);
            paths.put(StateDrawableTask.DrawableState.ACTIVE, active_path);
            paths.put(StateDrawableTask.DrawableState.DISABLED, selected_path);
            ConfigurableButton configurableButton = (ConfigurableButton) inflater
                    .inflate(R.layout.accordion_question, this, false);


            configurableButton.setNinePatchData(getResources().getIntArray(R.array.accordion_nine_patch));
            configurableButton.setOnClickListener(new QuestionClickListener());
            // Questions stay hidden until CategoryClickListener opens their category.
            configurableButton.setVisibility(GONE);
            addView(configurableButton);
            new PressedAndCheckedTask(configurableButton, paths).run();
            String answerCopy = (String) item.get("answer_text");
            answerCopy = ConfigurationManager2.getInstance().getString(answerCopy);
            addAnswer(answerCopy, map);

            HashMap<StateDrawableTask.DrawableState, String> styles = new HashMap<>();
            styles.put(StateDrawableTask.DrawableState.NORMAL, (String) map.get("question_style"));
            styles.put(StateDrawableTask.DrawableState.ACTIVE, (String) map.get("active_question_style"));
            styles.put(StateDrawableTask.DrawableState.DISABLED, (String) map.get("selected_question_style"));
            String question = (String) item.get("question_text");
            question = ConfigurationManager2.getInstance().getString(question);
            // Text and style are applied after addAnswer, but to the question button, so the child
            // order stays question then answer.
            setStyledText(configurableButton, question, styles);
            applyStyle(map, configurableButton);
        }
    }

    // Toggles one question open or closed and first closes any other open question, scanning the
    // children by index.
    public class QuestionClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked view must be a CheckableConfigurableButton, or this cast throws
            // ClassCastException.
            CheckableConfigurableButton ccb = ((CheckableConfigurableButton) v);
            // need to take care of close the previous one
            for (int i = 0; i < getChildCount(); i++) {
                // A checked question other than the clicked one is unchecked, and the answer
                // children directly after it are hidden and unchecked.
                if (getChildAt(i) instanceof Checkable && ((Checkable) getChildAt(i)).isChecked() && getChildAt(i) instanceof AccoridionQuestion && getChildAt(i) != v) {
                    ((Checkable) getChildAt(i)).setChecked(false);
                    int j = i;
                    j++;
                    // getChildAt returns null past the last index and null is never an instance,
                    // so this walk stops at the end or at the first child that is not an answer.
                    while (getChildAt(j) instanceof AccordionAnswer) {
                        getChildAt(j).setVisibility(GONE);
                        if (getChildAt(j) instanceof Checkable)
                            ((Checkable) getChildAt(j)).setChecked(false);
                        j++;
                    }
                    i = j;
                }
            }
            //  need to flip
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == v) {
                    int j = i;
                    j++;
                    while (getChildAt(j) instanceof AccordionAnswer) {


                        // The checked state is read before toggling, so an open question hides its
                        // answers and a closed one shows them; e.g. clicking a closed question
                        // shows its answer and then toggle checks it.
                        if (ccb.isChecked()) {
                            getChildAt(j).setVisibility(GONE);
                        } else {
                            getChildAt(j).setVisibility(VISIBLE);
                        }
                        j++;
                    }
                    ccb.toggle();
                    // Returns once the clicked view is found, so the toggle below runs only when
                    // the view is not among these children.
                    return;
                }
            }
            ccb.toggle();


        }

    }

    // Opens or closes one category and first closes any other open category, scanning the children
    // by index.
    public class CategoryClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CheckableConfigurableButton ccb = ((CheckableConfigurableButton) v);
            // need to take care of close the previous one
            for (int i = 0; i < getChildCount(); i++) {
                // An open category other than the clicked one is unchecked, and the questions and
                // answers after it are hidden and unchecked until the first child that is neither.
                if (getChildAt(i) instanceof Checkable && ((Checkable) getChildAt(i)).isChecked() && getChildAt(i) instanceof AccordionCategory && getChildAt(i) != v) {
                    ((Checkable) getChildAt(i)).setChecked(false);
                    int j = i;
                    j++;
                    while (getChildAt(j) instanceof AccordionAnswer || getChildAt(j) instanceof AccoridionQuestion) {
                        getChildAt(j).setVisibility(GONE);
                        if (getChildAt(j) instanceof Checkable)
                            ((Checkable) getChildAt(j)).setChecked(false);
                        j++;
                    }
                    i = j;
                }
            }
            //  need to flip
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == v) {
                    // Visits every child after the category up to the next AccordionCategory or
                    // the end, where getChildAt returns null.
                    for (int j = i + 1; getChildAt(j) != null; j++) {
                        if (getChildAt(j) instanceof AccordionCategory)
                            break;
                        // Checked means the category is open and now closing: every following
                        // Checkable is unchecked and every following Marker, question or answer,
                        // is hidden.
                        if (ccb.isChecked()) {
                            if (getChildAt(j) instanceof Checkable)
                                ((Checkable) getChildAt(j)).setChecked(false);
                            if (getChildAt(j) instanceof Marker) {
                                getChildAt(j).setVisibility(GONE);
                            }
                        } else {
                            // Opening shows only the questions; answers stay hidden until their
                            // question is clicked.
                            if (getChildAt(j) instanceof AccoridionQuestion) {
                                getChildAt(j).setVisibility(VISIBLE);
                            }
                        }
                    }
                    break;
                }
            }
            // Toggled after the walk, which relied on the old checked state.
            ccb.toggle();

        }

    }

    // Sets the text through styleText with the NORMAL style, then builds a three-state text colour
    // in which each later style overrides only its own slots; e.g. NORMAL red, ACTIVE blue and no
    // DISABLED colour give [red, blue, blue], so pressed and checked both show blue.
    protected void setStyledText(TextView textView, String copy, HashMap<StateDrawableTask.DrawableState, String> styles) {

        TextStyle textStyle;
        copy = ConfigurationManager2.getInstance().styleText(textView, styles.get(StateDrawableTask.DrawableState.NORMAL), copy, true).toString();
        textView.setText(copy);

        textStyle = ConfigurationManager2.getInstance().getTextStyle(styles.get(StateDrawableTask.DrawableState.NORMAL));
        // Dark grey fills any slot that no style supplies a colour for.
        int colors[] = {Color.DKGRAY, Color.DKGRAY, Color.DKGRAY};
        if (textStyle != null && textStyle.getColor() != null) {
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            colors[2] = colors[1] = colors[0] = Color.parseColor(textStyle.getColor());
        }

        textStyle = ConfigurationManager2.getInstance().getTextStyle(styles.get(StateDrawableTask.DrawableState.ACTIVE));
        if (textStyle != null && textStyle.getColor() != null) {
            colors[2] = colors[1] = Color.parseColor(textStyle.getColor());
        }

        textStyle = ConfigurationManager2.getInstance().getTextStyle(styles.get(StateDrawableTask.DrawableState.DISABLED));
        if (textStyle != null && textStyle.getColor() != null) {
            colors[2] = Color.parseColor(textStyle.getColor());
        }

        textView.setTextColor(buildColorStateList(colors));
    }

}
