package unnamed

import android.app.Application
import android.os.Build
import android.os.Process
import com.bralazo.crazy.up.MyApplication

object ProcessUtil {
    /**
     * Secondary processes are named "package:suffix", so a name without ':' is the main process. A
     * name that cannot be read counts as the main process.
     */
    @JvmStatic
    fun isMainProcess(): Boolean {
        val name = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else MyApplication.readProcessName(Process.myPid())
        return name == null || !name.contains(':')
    }
}
