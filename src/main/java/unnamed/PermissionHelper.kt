package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bralazo.crazy.up.module_base.utils.PermissionFragment

/** Runtime permissions: a request goes through a headless PermissionFragment. */
object PermissionHelper {

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Asks for the permissions not yet granted and returns at once; the listener hears the result
     * (true at once when everything is already granted).
     */
    fun request(
        activity: FragmentActivity,
        permissions: Array<String>,
        listener: PermissionFragment.PermissionListener? = null
    ) {
        val missing = permissions.filterNot { hasPermission(activity, it) }
        if (missing.isEmpty()) {
            listener?.onResult(true)
            return
        }
        val fragment = PermissionFragment.factory.newInstance(listener, *missing.toTypedArray())
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission").commitAllowingStateLoss()
    }
}
