/*
 * Drives the support contact form. On creation it subscribes to the container's validator, so the
 * save button's enabled state follows form validity. It also prefills the name and email fields
 * from the stored consumer profile. Sending records an analytics event, reads the recipient from
 * the screen's configuration section and the subject from the form, joins every non-empty field
 * into a body, and opens an email app chooser.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.annimon.stream.Stream;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.obdefen.support.zip.ScreenValidator;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ContactSubmitEvent;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.LinkedHashSet;

public class SupportContactPresenterImpl extends BaseScreenPresenter<SupportContactView> implements ValidationListener, SupportContactPresenter {

    /**
     * This is null when the container supplies no validator. In that case no validation listener
     * is registered.
     */
    private final ScreenValidator validator;

    public SupportContactPresenterImpl(final SupportContactView screen) {
        super(screen);
        ContainerLinearLayout container = getScreen().getContainer();
        validator = container.getScreenValidator();
        if (validator != null) {
            validator.setValidationChangeListener(this);
            // Brings the save button in line with the form's current validity before any change is
            // reported.
            onValidationChanged(validator.isValid());
        }
        prefillProfile(container);
    }

    private void prefillProfile(final ContainerLinearLayout container) {
        // When no profile is stored, the method returns and leaves the fields untouched.
        ExternalConsumerProfile info = EncryptedDataManager.getInstance().getExternalConsumerProfileCopy();
        if (info == null) {
            return;
        }
        // Fields are looked up by key, so a form without a Name or Email field simply skips that
        // field.
        ConfigurableEditText name = container.findEditTextByKey("Name");
        if (name != null) {
            // Null name parts become empty strings and the result is trimmed. A first name "Jo"
            // with no last name gives "Jo", not "Jo ".
            name.setText(((info.getFirstName() == null ? "" : info.getFirstName()) + " "
                    + (info.getLastName() == null ? "" : info.getLastName())).trim());
        }
        ConfigurableEditText email = container.findEditTextByKey("Email");
        if (email != null) {
            email.setText(info.getEmail());
        }
    }


    private void launchEmailIntent(final String body, final String address, final String subject, final Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. An empty address
        // produces "mailto:" with no recipient.
        final Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        // The subject and body go under both plain keys and the standard EXTRA_ keys, so apps that
        // read either convention receive them.
        i.putExtra("subject", subject);
        i.putExtra("body", body);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(i, "Pick an Email provider"));
    }

    private String buildEmailBody() {
        final StringBuilder builder = new StringBuilder();
        // Wrapping the elements in a LinkedHashSet drops duplicates but keeps their order, so each
        // field appears once in the body.
        Stream.of(new LinkedHashSet<>(getScreen().getContainer().getScreenValidator().getElements()))
                .filter(NonEmptyEntryPredicate.getInstance())
                .forEach(EntryAppender.forBuilder(builder));
        return builder.toString();
    }

    @Override
    public void close() {
        handleBackPress();
    }

    @Override
    public void onValidationChanged(final boolean valid) {
        // This runs on each validity change and once from the constructor.
        getScreen().getSaveButton().setEnabled(valid);
    }

    @Override
    public void sendEmail() {
        // The event is tracked before the intent launches, so it counts send taps even when no
        // email is finally sent.
        AnalyticsTracker.getInstance().trackEvent(new ContactSubmitEvent());
        // A missing or non-String submit_email value leaves the address as an empty string.
        Object email = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection()).get("submit_email");
        String emailString = "";
        if (email instanceof String) {
            emailString = (String) email;
        }
        Object subject = getScreen().getContainer().getValuesMap().get("Subject");
        // This literal is used as the subject when the form has no Subject value.
        String subjectString = "Subject";
        if (subject != null) {
            subjectString = (String) subject;
        }
        launchEmailIntent(buildEmailBody(), emailString, subjectString, getActivity());
    }
}
