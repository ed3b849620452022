/*
 * Headless fragment that requests a set of runtime permissions when it is created and reports a
 * single boolean to a listener. Factory.newInstance stores the permission names under the "pm"
 * argument and attaches the listener. Once the fragment is added, onCreate reads the names back
 * and calls requestPermissions with request code 100. onRequestPermissionsResult matches that code
 * and reduces the grant results to one value.
 */
package com.bralazo.crazy.up.module_base.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class PermissionFragment extends Fragment {
    public String[] permissions;
    public PermissionListener listener;
    /**
     * Stateless shared instance; callers create fragments through
     * PermissionFragment.factory.newInstance.
     */
    public static final Factory factory = new Factory();

    public final void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissions = this.requireArguments().getStringArray("pm");
        // A bundle without the "pm" array fails here, before any request is made.
        if (this.permissions == null) {
            throw new NullPointerException();
        }
        this.requestPermissions(this.permissions, 100);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and a result that arrives while no listener is set is
        // dropped by the null checks below.
        if (requestCode == 100) {
            int[] results = grantResults;
            // Every permission must be granted to report true. An empty results array (an
            // interrupted request) counts as denied.
            int length = grantResults.length;
            int index = 0;

            // results becomes null when no permission was denied
            while (true) {
                if (index >= length) {
                    results = null;
                    break;
                }

                int result = results[index];
                if (result == PackageManager.PERMISSION_DENIED) {
                    break;
                }

                ++index;
            }

            // Example: grants {GRANTED, GRANTED} run the loop to the end, so results becomes null
            // and true is sent; {GRANTED, DENIED} break at index 1, so results stays non-null and
            // false is sent.
            if (results == null && length > 0) {
                PermissionListener current = this.listener;
                if (current != null) {
                    current.onResult(true);
                }
            } else {
                PermissionListener current = this.listener;
                if (current != null) {
                    current.onResult(false);
                }
            }
        }
    }

    public interface PermissionListener {
        void onResult(boolean granted);
    }

    public static final class Factory {
        public Factory() {
        }

        public final PermissionFragment newInstance(PermissionListener listener, String ...permissions) {
            PermissionFragment result = new PermissionFragment();
            Bundle bundle = new Bundle();
            // Only the names go into the arguments; the listener is held in a field.
            bundle.putStringArray("pm", permissions);
            result.setArguments(bundle);
            result.setListener(listener);
            return result;
        }
    }
}
