package com.melrilin.punch.idiom.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.melrilin.punch.idiom.databinding.SIdiomActivityIdiomBinding
import unnamed.IdiomGameStarter

/** Hosts IdiomFragment; back asks through IdiomExitDialog before leaving. */
class IdiomActivity : AppCompatActivity(), IdiomFragment.OnExitListener, IdiomExitDialog.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment restored with the activity reads the database at once.
        IdiomGameStarter.initDbIfNeed(this)
        super.onCreate(savedInstanceState)
        setContentView(SIdiomActivityIdiomBinding.inflate(layoutInflater).root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                IdiomExitDialog.newInstance().show(supportFragmentManager, "exit")
            }
        })
    }

    override fun onExit() {
        finish()
    }
}
