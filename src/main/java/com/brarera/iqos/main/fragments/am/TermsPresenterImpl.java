package com.brarera.iqos.main.fragments.am;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ErrorPopupHandler;
import com.brarera.iqos.helpers.requests.AcceptedTermsRequest;
import com.brarera.iqos.helpers.requests.ConsumerTermsRequest;
import com.brarera.iqos.helpers.requests.JsonCodeListResponseHandler;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;

/**
 * Holds the term codes and versions from the arguments; onAgree sends them back with
 * ConsumerTermsRequest.
 */
class TermsPresenterImpl extends BaseScreenPresenter<TermsView> implements TermsPresenter {

    private ArrayList<Integer> versions;
    private ArrayList<String> codes;

    TermsPresenterImpl(TermsView view) {
        super(view);
    }

    private void showOverlay(Activity activity) {
        View overlayHolder = findOverlayHolder();
        if (overlayHolder != null) {
            overlayHolder.setVisibility(View.VISIBLE);
        }
        if (activity instanceof GlobalActivity) {
            GlobalActivity globalActivity = (GlobalActivity) activity;
            if (!globalActivity.isOverlayShown()) {
                // This calls setOverlayShown(false) only when the overlay is not shown, so it
                // leaves the flag unchanged.
                globalActivity.setOverlayShown(false);
            }
        }
    }

    /**
     * Inside GlobalActivity the terms fragment is popped and the overlay revealed; any other
     * activity is finished. In both cases GlobalActivity is started afterwards.
     */
    private void openMain(Activity activity) {
        if (activity != null) {
            if (activity instanceof GlobalActivity) {
                popBackStackOnce();
                showOverlay(activity);
            } else {
                activity.finish();
            }
            activity.startActivity(new Intent(activity, GlobalActivity.class));
        }
    }

    /**
     * Fills in the terms text, and on the full screen also sets up the checkboxes. With null
     * arguments the screen is left untouched.
     */
    private void restoreState(Bundle arguments) {
        if (arguments != null) {
            codes = arguments.getStringArrayList("code");
            versions = arguments.getIntegerArrayList("version");
            ArrayList<String> text = arguments.getStringArrayList("text");
            StringBuilder stringBuilder = new StringBuilder();
            if (text != null) {
                for (String line : text) {
                    // Every line gets a trailing newline, so two lines "a" and "b" become
                    // "a\nb\n". A missing list gives empty text.
                    stringBuilder.append(line).append("\n");
                }
            }
            getScreen().getTermsText().setTextSaveStyle(stringBuilder.toString());
            // This block runs only on screens that supply all three views, so
            // AcceptedTermsFragment skips it.
            if (getScreen().getInsideCheckboxContainer() != null && getScreen().getOutsideCheckboxContainer() != null && getScreen().getAgreeButton() != null) {
                Object checkboxPosition = ConfigurationManager2.getInstance().getConfigValue("TERMS&COND_CHECKBOX_POSITION");
                // Any value other than "content_bottom" or "screen_bottom", including a missing
                // one, hides both checkboxes.
                boolean insideCheckbox = checkboxPosition != null && "content_bottom".equals(checkboxPosition);
                boolean outsideCheckbox = checkboxPosition != null && "screen_bottom".equals(checkboxPosition);
                getScreen().getInsideCheckboxContainer().setVisibility(insideCheckbox ? View.VISIBLE : View.GONE);
                getScreen().getOutsideCheckboxContainer().setVisibility(outsideCheckbox ? View.VISIBLE : View.GONE);
                Object checkboxPreTick = ConfigurationManager2.getInstance().getConfigValue("TERMS&COND_CHECKBOX_PRE_TICKED");
                // Only a Boolean true pre-ticks the boxes; the string "true" does not.
                boolean preTicked = Boolean.TRUE.equals(checkboxPreTick);
                final AppCompatCheckBox insideCB = (AppCompatCheckBox) getScreen().getInsideCheckboxContainer().findViewById(R.id.checkbox);
                final AppCompatCheckBox outsideCB = (AppCompatCheckBox) getScreen().getOutsideCheckboxContainer().findViewById(R.id.checkbox);
                final View agreeButton = getScreen().getAgreeButton();
                View insideCheckboxText = getScreen().getInsideCheckboxContainer().findViewById(R.id.checkbox_text);
                View outsideCheckboxText = getScreen().getOutsideCheckboxContainer().findViewById(R.id.checkbox_text);
                insideCheckboxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insideCB.toggle();
                    }
                });
                outsideCheckboxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outsideCB.toggle();
                    }
                });
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        agreeButton.setEnabled(isChecked);
                    }
                };
                // setChecked runs before the listeners are attached, so it does not trigger them;
                // the agree button's state is set explicitly below.
                insideCB.setChecked(preTicked);
                insideCB.setOnCheckedChangeListener(onCheckedChangeListener);
                outsideCB.setChecked(preTicked);
                outsideCB.setOnCheckedChangeListener(onCheckedChangeListener);
                // Without a visible checkbox the agree button is always enabled
                agreeButton.setEnabled(preTicked || (!insideCheckbox && !outsideCheckbox));
            }
        }
    }

    @Nullable
    private View findOverlayHolder() {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) return activity.findViewById(R.id.overlay_holder);
        return null;
    }

    private boolean isFullTermsView() {
        return getScreen() instanceof TermsFragment;
    }

    /**
     * Accepted-terms path: shows a progress popup, requests the accepted terms, and then renders
     * the response on the UI thread.
     */
    private void acquireActivity() {
        this.runWithActivity(new com.annimon.stream.function.Consumer() {
            @Override
            public void accept(Object t) {
                final Activity activity = (Activity) t;
                final NoAnimationPopupFragment progressPopup = NoAnimationPopupFragment.newInstance("");
                progressPopup.showSafely(activity);
                new AcceptedTermsRequest(new JsonCodeListResponseHandler(progressPopup, new PopupCancelListener() {
                    @Override
                    public void onPopupCancelled() {
                        // Cancelling the progress popup leaves the screen.
                        handleBackPress();
                    }
                }, activity) {

                    @Override
                    protected void onSuccess(final Bundle bundle) {
                        super.onSuccess(bundle);
                        progressPopup.dismissSafely();
                        TermsPresenterImpl.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // restoreState touches views, so it is posted to the UI thread.
                                restoreState(bundle);
                            }
                        });

                    }

                    @Override
                    protected void saveRawResponse(String text) {

                    }

                    @Override
                    protected void onFailure() {

                    }

                    @Override
                    protected void onEmpty() {

                    }

                }, activity).execute();
            }
        });
    }

    /**
     * Marks the terms as accepted while the popup is open and resets that flag if the popup is
     * cancelled.
     */
    private void showSignUpPrompt() {
        getScreen().setAccepted(true);
        getScreen().showCancelPopup(new PopupActionListener() {
            @Override
            public void onPopupConfirmed() {
                // Confirming clears the stored user data and the PIN before leaving the sign-up
                // flow.
                DataManager.getInstance().clear();
                AppPreferences.getInstance().clearPin();
                Activity activity = getActivity();
                if (activity instanceof GlobalActivity) {
                    activity.startActivity(new Intent(activity, PreSignUpActivity.class));
                    activity.finish();
                } else {
                    // Outside GlobalActivity this pops three back-stack entries.
                    popBackStack(3);
                }
            }

            @Override
            public void onPopupCancelled() {
                getScreen().setAccepted(false);
            }
        });
    }

    /**
     * Once the user data has been refreshed, refreshUi closes the progress popup and opens the
     * main screen.
     */
    private void reloadUserData() {
        DataManager.getInstance().addRefreshCallback(new Runnable() {
            @Override
            public void run() {
                refreshUi();
            }
        });
    }

    NoAnimationPopupFragment progressPopup;

    /**
     * Does nothing if there is no activity or no progress popup, so the main screen opens only
     * after onAgree has created the popup.
     */
    final void refreshUi() {
        final Activity activity = getActivity();
        if (activity != null && progressPopup != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressPopup.dismissSafely();
                    openMain(activity);
                }
            });
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRestore(Bundle arguments) {
        if (isFullTermsView()) {
            restoreState(arguments);
        } else {
            acquireActivity();
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onBack() {
        if (isFullTermsView()) {
            showSignUpPrompt();
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onClose() {
        if (isFullTermsView()) {
            showSignUpPrompt();
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onAgree() {
        getScreen().setAccepted(true);
        getScreen().showAcceptPopup(new PopupActionListener() {
            @Override
            public void onPopupConfirmed() {
                Activity activity = getActivity();
                // Without versions from the arguments, confirming sends no request and just closes
                // the popup.
                if (versions != null && activity != null) {
                    progressPopup = NoAnimationPopupFragment.newInstance("PROGRESS_TERMS_AND_COND_POPUP");
                    progressPopup.showSafely(getActivity());

                    new ConsumerTermsRequest(codes, versions, new ErrorPopupHandler(progressPopup, null, activity) {
                        @Override
                        public void onSuccess(String responseRawText, int requestId) {
                            super.onSuccess(responseRawText, requestId);
                            getScreen().setAccepted(true);
                            reloadUserData();
                            AppPreferences.getInstance().setTermsAccepted(true);
                            AppPreferences.getInstance().setTermsResponse(null);
                            Activity current = TermsPresenterImpl.this.getActivity();
                            if (current != null) {
                                // The popup is captured in a local variable so that the runnable
                                // dismisses this request's popup even if the field is later
                                // replaced.
                                final NoAnimationPopupFragment popup = progressPopup;
                                current.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        popup.dismissSafely();
                                    }
                                });
                            }
                        }
                    }, activity).execute();

                }
            }

            @Override
            public void onPopupCancelled() {
                getScreen().setAccepted(false);
            }
        });
    }
}
