/*
 * Posts one survey submission as JSON to the consumption endpoint's "ConsumerSurvey" path, with
 * authentication. The constructor keeps the answer list and the survey and question identifiers.
 * The body builder nests them as one survey object holding a one-element question array, and that
 * question carries one entry per answer.
 */
package com.brarera.iqos.helpers.p.upload.callback;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.ContentType;
import com.obdefen.support.webservices.ResponseCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.content.Answer;
import com.brarera.iqos.data.endpoints.EndpointType;
import com.brarera.iqos.helpers.request.ApiRequest;
import com.brarera.iqos.helpers.http.RequestConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerSurveyRequest extends ApiRequest {
    private static final String TAG = ConsumerSurveyRequest.class.getSimpleName();

    private List<Answer> answers;
    private String surveyGuid;
    private String questionGuid;

    public ConsumerSurveyRequest(List<Answer> answers, String surveyGuid, String questionGuid, ResponseCallback callback, Context context) {
        super(createRequest(), callback, context);
        this.answers = answers;
        this.surveyGuid = surveyGuid;
        this.questionGuid = questionGuid;
    }

    private static RequestConfig createRequest() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setCategory(EndpointType.CONSUMPTION)
                .setContentType(ContentType.JSON)
                .setPath("ConsumerSurvey")
                .setTimeout(7500)
                .setRequiresAuth(true)
                .build();
    }

    @Override
    protected Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    protected Object buildBody() {
        // The resulting shape is
        // {"SurveyGuid":s,"ConsumerSurveyQuestionAnswers":[{"QuestionGuid":q,"Answers":[{"AnswerGuid":..,"AnswerContent":..,"IsCorrect":..}]}]};
        // org.json drops a key whose put value is null, so a null surveyGuid leaves SurveyGuid
        // out.
        JSONObject object = new JSONObject();
        try {
            object.put("SurveyGuid", surveyGuid);
            JSONArray questions = new JSONArray();
            JSONObject question = new JSONObject();

            question.put("QuestionGuid", questionGuid);
            JSONArray answersJSONArray = new JSONArray();
            // The answers list must be non-null, since a NullPointerException here is not caught
            // by the JSONException handler; an empty list yields "Answers":[].
            for (Answer answer : answers) {
                JSONObject object1 = new JSONObject();
                // AnswerContent comes from the "answer_text" map entry.
                object1.put("AnswerGuid", answer.getAnswerId());
                object1.put("AnswerContent", answer.toMap().get("answer_text"));
                // IsCorrect is taken from the answer object's getter, not from its map form, so
                // both sources must agree if the map is changed.
                object1.put("IsCorrect", answer.getCorrect());
                answersJSONArray.put(object1);
            }
            question.put("Answers", answersJSONArray);

            questions.put(question);

            object.put("ConsumerSurveyQuestionAnswers", questions);
        } catch (JSONException e) {
            // When a JSONException is caught, the error is logged and the partly built object is
            // still returned. For example, if a later put fails, the body may hold only
            // SurveyGuid.
            Log.e(TAG, "Can't create body", e);
        }

        return object.toString();
    }
}
