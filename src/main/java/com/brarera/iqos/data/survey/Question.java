/*
 * The contract a survey screen reads: background key, title, option labels, button label and a
 * type string.
 */
package com.brarera.iqos.data.survey;

import java.util.List;

public interface Question {
    String getBackgroundKey();
    List<String> getOptions();
    String getTitleText();
    String getButtonLabel();
    String getQuestionType();
}
