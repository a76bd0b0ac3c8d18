/*
 * Handles the confirm button of email dialog 2. It reads the sender name, sender email and
 * recipient from the inputs, and rejects any recipient without an '@'. It stores a non-empty name
 * and email in the session preferences, then closes the dialog. Finally it starts an
 * EmailSendThread, so the sending runs off the UI thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Manages Email Dialog box and retrieves the Emails from the
 * Dialog Box
 * 
 */
public final class EmailDialogListener implements DialogInterface.OnClickListener{


	Details details;
	private final EditText nameInput;
	private final EditText emailInput;
	private final EditText recipientInput;
	private final EditText bodyInput;

	public EmailDialogListener(Details details, EditText nameInput, EditText emailInput, EditText recipientInput, EditText bodyInput){
		this.details = details;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.recipientInput = recipientInput;
		this.bodyInput = bodyInput;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		String name = nameInput.getText().toString();
		String email = emailInput.getText().toString();
		String recipient = recipientInput.getText().toString();
		
		// A recipient without '@', such as an empty field or "bob", only gets a long message and
		// nothing is sent.
		if(recipient == null || recipient == "" || !recipient.contains("@")){
			Details.showMessage(details, "Please enter an email address!", true);
		} else {
			//Save our name and email in session
			if(!name.equals("") && name != null && !name.equals("null")){
				SharedPreferences.Editor editor = Details.getSessionPreferences().edit();
				editor.putString("email_name", name);
				editor.commit();
			}
			if(!email.equals("") && email != null && !email.equals("null")){
				SharedPreferences.Editor editor = Details.getSessionPreferences().edit();
				editor.putString("email_email", email);
				editor.commit();
			}
			details.removeDialog(2);
			Details.getOrientationLock(details);
			// The body EditText itself is passed, so its text is read inside the thread at send
			// time.
			EmailSendThread st = new EmailSendThread(this, recipient, name, email, bodyInput);
			st.start();
		}
	}
}
