/*
 * Click handler for HomeActivity buttons, with the variant choosing the action. Variant 0
 * dismisses the about-us popup. Variant 1 opens the stored ABOUT_WEBSITE address through
 * AppIntentLauncher. Variant 2 offers a chooser for a plain-text email to the stored ABOUT_EMAIL
 * address. Each case casts target to HomeActivity, so target must be one.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cynovan.apps.ui.home.HomeActivity;

import rocket.library.utility.AppIntentLauncher;
import rocket.library.utility.PreferenceUtils;

public final class HomeActivityClickListener implements View.OnClickListener {
    // Selects which button action onClick() performs.
    public final int variant;
    public final Object target;


    public HomeActivityClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ((HomeActivity) this.target).mAboutUsPopup.dismiss();
                return;
            case 1:
                // If ABOUT_WEBSITE was never stored, an empty string is launched.
                AppIntentLauncher.INSTANCE.launch(((HomeActivity) this.target).getHomeContext(), PreferenceUtils.preferences.getString("ABOUT_WEBSITE", ""));
                return;
            case 2:
                Context context = ((HomeActivity) this.target).getHomeContext();
                String email = PreferenceUtils.preferences.getString("ABOUT_EMAIL", "");
                // EXTRA_EMAIL takes an array of addresses, so the single stored address is
                // wrapped.
                String[] recipients = {email};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact with via 2131820572 app");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // The chooser makes the user pick a mail app each time instead of using a
                    // default.
                    context.startActivity(Intent.createChooser(intent, "Contact with email!"));
                    return;
                } catch (ActivityNotFoundException unused) {
                    // When no app can handle the chooser, a short toast reports it instead of
                    // crashing, and it uses the application context.
                    Toast.makeText(context.getApplicationContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Any variant other than 0, 1 or 2 throws a NullPointerException on click.
                throw null;
        }
    }
}
