package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cynovan.apps.ui.home.HomeActivity;

import rocket.library.utility.AppIntentLauncher;
import rocket.library.utility.PreferenceUtils;

public final class HomeActivityClickListener implements View.OnClickListener {
    // Selects which button action onClick() performs.
    public final int variant;
    public final Object target;


    public HomeActivityClickListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str = "";
        String str2 = "";
        // Variant 0 expects mAboutUsPopup to hold a PopupWindow. Variants 1 and 2 read the
        // ABOUT_WEBSITE and ABOUT_EMAIL preferences. Any other variant throws
        // NullPointerException.
        switch (this.variant) {
            case 0:
                ((PopupWindow) ((HomeActivity) this.target).mAboutUsPopup).dismiss();
                return;
            case 1:
                AppIntentLauncher.INSTANCE.launch(((HomeActivity) this.target).getHomeContext(), PreferenceUtils.preferences.getString("ABOUT_WEBSITE", str2));
                return;
            case 2:
                Context context = ((HomeActivity) this.target).getHomeContext();
                String email = PreferenceUtils.preferences.getString("ABOUT_EMAIL", str);
                // EXTRA_EMAIL takes an array of recipient addresses, so the single stored address
                // is wrapped in one.
                String[] strArr = {email};
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                intent.putExtra("android.intent.extra.SUBJECT", "Contact with via 2131820572 app");
                intent.putExtra("android.intent.extra.TEXT", "");
                // If no activity can take the chooser, the ActivityNotFoundException is caught and
                // a short toast is shown instead of crashing.
                try {
                    context.startActivity(Intent.createChooser(intent, "Contact with email!"));
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context.getApplicationContext(), "There is no email client installed.", 0).show();
                    return;
                }
            default:
                throw null;
        }
    }
}
