package unnamed

import android.content.Context

/** dp to pixels, rounded to the nearest pixel. */
object Dimens {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

fun Context.dp2px(dp: Int): Int = Dimens.dpToPx(this, dp)
