package com.bralazo.crazy.up.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bralazo.crazy.up.MyApplication

import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.Repository

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    /** true: a logged-in user with a usable token; false: the login screen is needed. */
    val result = MutableLiveData<Boolean>()

    fun statusLiveData(): LiveData<Boolean> = result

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
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            val expired = Repository.isTokenExpired()
            // An expired token means logging in again, so the status is its negation.
            result.postValue(!expired)
        }
    }

    /** Called once the status is true: renews the still-valid token on the backend. */
    fun refreshToken() {
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            Repository.refreshToken()
        }
    }

    fun loadConfig() {
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            Repository.loadConfig("app")
        }
    }

    fun loadAdConfig() {
        CoroutineLauncher.launch(viewModelScope, DispatcherProvider.io()) {
            Repository.loadConfig("ad")
        }
    }
}
