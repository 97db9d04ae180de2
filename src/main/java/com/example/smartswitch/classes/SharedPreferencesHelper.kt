package com.example.smartswitch.classes

import android.content.Context
import com.google.gson.Gson

object SharedPreferencesHelper {
    private const val PREF_NAME = "MyPreferences"
    private const val KEY_LIST = "history"

    // Save the ArrayList<String> to SharedPreferences
    fun saveArrayList(context: Context, list: ArrayList<String>) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // Convert ArrayList<String> to JSON string
        val gson = Gson()
        val json = gson.toJson(list)

        editor.putString(KEY_LIST, json)
        // apply writes to disk in the background, but getArrayList sees the new value at once.
        editor.apply()
    }

    // Retrieve the ArrayList<String> from SharedPreferences
    fun getArrayList(context: Context): ArrayList<String> {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val gson = Gson()

        // Retrieve the JSON string from SharedPreferences
        val json = sharedPreferences.getString(KEY_LIST, null)

        // If no data found, return an empty list
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.type
        // fromJson returns null when nothing was saved under the key, so a missing history yields
        // an empty list.
        return gson.fromJson(json, type) ?: arrayListOf()
    }
}
