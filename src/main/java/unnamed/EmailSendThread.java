/*
 * Background thread that calls Details.sendEmail with the typed values and the literal "blank" as
 * second argument. It then reports success or failure as a message. In both cases it clears the
 * stored contact name and emails.
 */
package unnamed;

import android.widget.EditText;

import com.xeudoxus.privacy.blocker.Details;

final class EmailSendThread extends Thread {
    private EmailDialogListener parent;
    private final String recipient;
    private final String name;
    private final String email;
    /**
     * Kept as the EditText, so the body text is read when run() executes, not when the thread is
     * built.
     */
    private final EditText body;

    EmailSendThread(EmailDialogListener parent, String recipient, String name, String email, EditText body) {
        this.parent = parent;
        this.recipient = recipient;
        this.name = name;
        this.email = email;
        this.body = body;
    }

    @Override
    public final void run() {
        // Send the email
        Boolean sent = parent.details.sendEmail(
                recipient,
                "blank",
                name,
                email,
                body.getText().toString());

        // Both branches clear the contact data; only the message text differs.
        if (sent) {
            Details.showMessage(parent.details, "Email Sent!", true);
            Details.clearContactName(parent.details);
            Details.clearContactEmails(parent.details);
        } else {
            Details.showMessage(parent.details, "Email Failed!", true);
            Details.clearContactName(parent.details);
            Details.clearContactEmails(parent.details);
        }
    }
}
