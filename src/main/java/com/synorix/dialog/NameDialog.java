/*
 * Builds an alert dialog with one text field that saves the entered name to the current User.
 * Empty input shows a toast instead and stores nothing.
 */
package com.synorix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.Toaster;

public class NameDialog {

	private AlertDialog.Builder builder;
	private EditText nameEditText;

	public NameDialog(final Context context) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle("Please Enter Your Name");
		nameEditText = new EditText(context);
		builder.setView(nameEditText);
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty or blank-free but zero-length entry shows the error toast and returns
				// before any save.
				if(TextUtils.isEmpty(nameEditText.getText().toString())){
					Toaster.show(context,R.string.empty_name_error_text);
					return;
				}

				// Sets the name on User.me() and saves it in the background, so the dialog does
				// not wait for the save.
				User.me().setName(nameEditText.getText().toString());
				User.me().saveInBackground();
				dialog.dismiss();
			}
		});

	}
	/**
	 * show() can be called again on the same builder, which creates a new dialog each time.
	 */
	public void show(){
		builder.show();
	}


}
