/*
 * Wraps the navigation action id toHome, with no arguments, for NavController.navigate.
 */
package unnamed

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bralazo.crazy.up.R

/** Directions from the splash screen. */
object SplashDirections {
    @JvmStatic
    fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.toHome)
}
