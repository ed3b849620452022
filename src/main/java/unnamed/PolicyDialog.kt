package unnamed

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.bralazo.crazy.up.R

interface PolicyListener {
    fun onAgree()
    fun onDisagree()
}

/**
 * The first-start privacy-policy dialog. It cannot be cancelled: agree closes it, disagree leaves
 * it open; both are reported to the listener.
 */
class PolicyDialog private constructor(activity: Activity, private val listener: PolicyListener?) :
    AppCompatDialog(activity, R.style.AppDialogTheme) {

    init {
        setContentView(R.layout.dialog_policy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btn_agree)!!.setOnClickListener {
            dismiss()
            listener?.onAgree()
        }
        findViewById<View>(R.id.btn_disagree)!!.setOnClickListener { listener?.onDisagree() }
    }

    class Builder(private val activity: Activity) {
        private var listener: PolicyListener? = null

        fun setListener(listener: PolicyListener): Builder = apply { this.listener = listener }

        fun build(): PolicyDialog = PolicyDialog(activity, listener)
    }
}
