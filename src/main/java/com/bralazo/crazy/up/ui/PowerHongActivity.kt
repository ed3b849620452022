package com.bralazo.crazy.up.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseActivity

/**
 * Shown by the PowerHong timer while the app is in the background. "extra_power" true opens a
 * timed red-packet round and false ends it; "open" brings the app back, "close" just leaves.
 */
class PowerHongActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power_hong)
        val power = intent.getBooleanExtra(EXTRA_POWER, false)
        findViewById<TextView>(R.id.tv_power_title)
            .setText(if (power) R.string.power_hong_start else R.string.power_hong_end)
        findViewById<View>(R.id.btn_power_open).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.btn_power_close).setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_POWER = "extra_power"
    }
}
