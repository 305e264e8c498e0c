package com.fendevik.support.reminders

/**
 * SharedPreferences key the task list is stored under (in the "TASKS_PREF" file). The application
 * assigns its own key before it initializes RemindersHandler.
 */
@JvmField
var TASKS_PREF_KEY = "TASKS_PREF_KEY"
