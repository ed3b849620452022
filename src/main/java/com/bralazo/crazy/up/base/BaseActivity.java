/*
 * Base activity that locks portrait orientation on every release but API 26 and finishes when the
 * toolbar's home button is pressed. showDialog commits a dialog fragment at once when the activity
 * is at least STARTED. Otherwise it defers the commit through a LiveData observer, which fires
 * once the activity reaches STARTED and then calls showDialog again.
 */
package com.bralazo.crazy.up.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import unnamed.ErrorLogger;

public class BaseActivity extends AppCompatActivity {

    /**
     * Runs from the deferred observer once the activity is active, so the repeated showDialog call
     * takes the immediate branch.
     */
    private void redirectShowDialog(DialogFragment dialog, DialogFragment latestDialog) {
        showDialog(dialog);
    }

    public void showDialog(final DialogFragment dialog) {
        // The tag is the class's canonical name, so separate instances of one dialog class share a
        // tag.
        String tag = dialog.getClass().getCanonicalName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Skip the dialog if it is already added.
        List< Fragment > fragments = fragmentManager.getFragments();
        // Only this exact instance is matched, so another instance of the same class is still
        // shown.
        if (fragments.contains(dialog)) {
            return;
        }
        // showNow commits synchronously, which is allowed only while the state is not yet saved,
        // hence the STARTED check.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            try {
                // Commit the dialog immediately if the executing state is at
                // least started.
                dialog.showNow(fragmentManager, tag);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logError("showDialog", "error", e);
            }
        } else {
            // Otherwise, make a LiveData observer which waits for the
            // lifecycle to be started and then commits the dialog.
            final MutableLiveData< DialogFragment > latestDialog
                    = new MutableLiveData<>();
            // LiveData delivers values only while its owner is at least STARTED, so the value set
            // below waits until then. If the activity is destroyed first, the observer is removed
            // and the dialog is never shown.
            latestDialog.observe(this, (DialogFragment latestDialogFragment)
                    -> redirectShowDialog(dialog, latestDialogFragment));
            latestDialog.setValue(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 (O) the requested orientation is left as declared. Every other release is
        // locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the activity instead of navigating up within it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
