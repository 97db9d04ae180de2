package com.example.smartswitch

import android.app.Application

/**
 * The application object; the splash hands it to the app-open ad manager.
 */
class BaseApp : Application()
