/*
 * Handles the result of a location-settings check. If the check succeeded, nothing happens. If it
 * failed with an ApiException, the status code chooses the reaction. When a resolution is
 * required, the user sees a toast and the resolution dialog is launched through HomeActivity with
 * its gpsRequestCode, so the reply comes back to that activity's result callback. When settings
 * cannot be changed, only a toast is shown, and any other status code is ignored.
 */
package app.home.listener;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.widget.Toast;

import com.cynovan.apps.ui.home.HomeActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class GpsResolutionListener implements OnCompleteListener<LocationSettingsResponse> {
    public final HomeActivity activity;

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        try {
            // Returns normally on success and rethrows a failure as ApiException; only that
            // exception type is caught below.
            task.getResult(ApiException.class);
            // All location settings are satisfied.
        } catch (ApiException exception) {
            // Status codes other than the two cases below fall through with no toast and no
            // dialog.
            switch (exception.getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    Toast.makeText(this.activity.getHomeContext(), "GPS IS OFF", Toast.LENGTH_SHORT).show();
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        int requestCode = this.activity.gpsRequestCode;
                        // Rebuilds a Status from the exception's code, message and resolution so
                        // that hasResolution and getResolution can decide whether a dialog can be
                        // launched.
                        Status status = new Status(resolvable.getStatusCode(), resolvable.getStatusMessage(), resolvable.getResolution());
                        // With no resolution the method returns silently, after the "GPS IS OFF"
                        // toast has already been shown.
                        if (!status.hasResolution()) {
                            return;
                        }
                        PendingIntent pendingIntent = status.getResolution();
                        Objects.requireNonNull(pendingIntent, "null reference");
                        // The zeros mean no fill-in intent and no flag changes; the request code
                        // lets HomeActivity recognise this reply among its activity results.
                        this.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        // Thrown when the PendingIntent cannot be sent; the user gets this toast
                        // and no dialog.
                        Toast.makeText(this.activity.getHomeContext(), "PendingIntent unable to execute request.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Toast.makeText(this.activity.getHomeContext(), "Something is wrong in your GPS", Toast.LENGTH_SHORT).show();
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        }
    }

    /**
     * The activity supplies the toast context, the request code and the launcher for the
     * resolution dialog.
     */
    public GpsResolutionListener(HomeActivity mActivity) {
        super();
        this.activity = mActivity;
    }
}
