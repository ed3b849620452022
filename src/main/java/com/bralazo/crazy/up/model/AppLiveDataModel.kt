package com.bralazo.crazy.up.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Process-wide view model that MyApplication creates in the main process and hands out. */
class AppLiveDataModel(application: Application) : AndroidViewModel(application)
