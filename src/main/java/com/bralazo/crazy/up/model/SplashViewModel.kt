package com.bralazo.crazy.up.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bralazo.crazy.up.MyApplication

import unnamed.AppConfig
import unnamed.CoroutineLauncher
import unnamed.dispatchers

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    val result = MutableLiveData<Boolean>()

    fun reset() {
        // Reads the current user without using it
        MyApplication.get().user
    }

    fun checkUser() {

    }

    fun checkLoginState() {
        if (MyApplication.get().user == null) {
            // setValue here, so this must be called on the main thread.
            result.value = false
            return
        }
        if (MyApplication.get().preferences.getBoolean("login_show", false)) {
            // The flag is cleared before posting, so it yields true only once.
            MyApplication.get().preferences.edit().putBoolean("login_show", false).apply()
            result.postValue(true)
        } else {
            // Reached only with a user and no pending login_show flag.
            checkTokenExpired()
        }
    }



    fun checkTokenExpired() {
        CoroutineLauncher.launch(viewModelScope, dispatchers.io()) {
            val expired = AppConfig.isTokenExpired()
            result.postValue(expired)
        }
    }
}
