/*
 * Forces the default locale to Italian or English and, on the first run, shows a cookie notice.
 * The private preference isFirstRun records whether the notice was closed. Callers read
 * isFirstTime after construction to learn whether the dialog was shown.
 */
package com.eg.counter.cookie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.eg.counter.MainActivity;
import com.eg.counter.R;

import java.util.Locale;

public class Cookie {
	private boolean firstTime = false;

	public Cookie(final Context context) {
		// Only it stays Italian; every other language, such as fr, falls back to English.
		String language = Locale.getDefault().getLanguage();
		if(language.equals("it")){
			Locale.setDefault(new Locale("it"));	
		} else {
			Locale.setDefault(new Locale("en"));	
		}		
		
		// A missing flag reads as true, so the first run shows the notice.
		final SharedPreferences settings = context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		
		if (settings.getBoolean("isFirstRun", true)){
			setFirstTime(true);
			
			/* language*/
			String link = "<a href=\"http://policy-site.example/policy/" + language + "\">" + context.getResources().getString(R.string.linkDetails) + "</a>";
			String messageCookie = context.getResources().getString(R.string.messageCookie) + ". " + link;
			TextView textView = new TextView(context);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(Html.fromHtml(messageCookie));
			 
			// Not cancelable, so the dialog can only be closed with its button, the one place the
			// flag is cleared.
			new AlertDialog.Builder(context)
					.setTitle("Cookies/Files")
					.setView(textView)
					.setCancelable(false)
					.setNeutralButton(context.getResources().getString(R.string.closeMessage), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							settings.edit().putBoolean("isFirstRun", false).commit();
							Intent intent = new Intent(context, MainActivity.class);
							// CLEAR_TOP finishes activities above an existing MainActivity, so it
							// comes back with nothing stacked on top.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
					    }
				 }).show();
		} 
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}
}
