/*
 * Thin wrappers over Toast.makeText that build a toast but never show it; callers must call show()
 * on the result.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts; call on the main thread. */
object ToastUtil {
    fun makeText(context: Context, text: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, text, duration)

    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast =
        Toast.makeText(context, resId, duration)

    /**
     * Same as makeText with the short default duration.
     */
    fun make(context: Context, text: CharSequence): Toast = makeText(context, text)
}
