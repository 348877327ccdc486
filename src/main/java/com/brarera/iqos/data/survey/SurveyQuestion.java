/*
 * A fixed survey question whose getters all return constants. The type is always the multi-select
 * string, because questionType starts at the multi code and nothing changes it. Selection state
 * lives in a boolean array that callers change directly.
 */
package com.brarera.iqos.data.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyQuestion implements Question {

    private static final String BACKGROUND_KEY = "QUESTION_BG";

    private static final String TITLE_TEXT = "WHAT\nARE YOU\nEXPERIENCING\nWITH iQOS\nDEVICE";

    private static final String[] OPTIONS = {
            "CAN'T CLEAN THE DEVICE",
            "LONGER BATTERY LIFE",
            "DOESN'T FAST RIGHT",
            "DOESN'T SMELL RIGHT",
    };

    private static final String BUTTON_LABEL = "LET US KNOW";


    /**
     * QUESTION_TYPE is the string returned for the multi case, while QUESTION_TYPE_MULTI is the
     * int code that getQuestionType switches on.
     */
    private static final String QUESTION_TYPE = "QUESTION_TYPE_MULTI";
    private static final int QUESTION_TYPE_MULTI = 1;
    private static final String QUESTION_TYPE_SINGLE = "QUESTION_TYPE_SINGLE";


    private int questionType = QUESTION_TYPE_MULTI;

    /**
     * Holds six flags, where index i tracks option i of getOptions.
     */
    private boolean[] selected = new boolean[]{false,false,false,false,false,false};


    public SurveyQuestion(){

    }

    @Override
    public String getBackgroundKey() {
        return BACKGROUND_KEY;
    }

    @Override
    public List<String> getOptions() {
        // Builds a fresh list on each call, so callers may modify it without touching OPTIONS.
        List<String> result = new ArrayList<>();
        Collections.addAll(result, OPTIONS);
        return result;
    }

    @Override
    public String getTitleText() {
        return TITLE_TEXT;
    }

    @Override
    public String getButtonLabel() {
        return BUTTON_LABEL;
    }


    @Override
    public String getQuestionType() {
        // With questionType fixed at QUESTION_TYPE_MULTI this returns "QUESTION_TYPE_MULTI". Any
        // other code falls through to the single-select string.
        switch (questionType){
            case QUESTION_TYPE_MULTI:
                return QUESTION_TYPE;
            default:
                break;
        }
        return QUESTION_TYPE_SINGLE;
    }



    /**
     * Returns the live array rather than a copy, so a caller's writes change this question's
     * state.
     */
    public boolean[] getSelected(){
       return selected;
    }


}
