package unnamed

import androidx.lifecycle.MutableLiveData
import com.eldevan.apis.data.fission.RichFissionManager
import com.richox.strategy.normal.bean.NormalWithdrawRecord
import kotlinx.coroutines.launch
import java.util.Date

/** The user's withdraw records as the rewards SDK keeps them, reloaded by [refresh]. */
object WithdrawEvents {
    val records = MutableLiveData<List<NormalWithdrawRecord>>(emptyList())

    fun refresh() {
        appScope.launch {
            RichFissionManager.getWithdrawRecords()?.let { records.postValue(it) }
        }
    }
}

/** Withdraws left on a tier: its frequency minus its records (only today's for frequency type 1, daily). */
object RemainCountCalculator {
    fun calculate(taskId: String, frequency: Int, frequencyType: Int): Int {
        val today = DateUtil.date2String(Date(), DateUtil.YYYYMMDD_FORMAT)
        val used = WithdrawEvents.records.value.orEmpty().count {
            it.taskId == taskId &&
                (frequencyType != 1 || DateUtil.date2String(DateUtil.toDate(it.timeMS), DateUtil.YYYYMMDD_FORMAT) == today)
        }
        return (frequency - used).coerceAtLeast(0)
    }
}
