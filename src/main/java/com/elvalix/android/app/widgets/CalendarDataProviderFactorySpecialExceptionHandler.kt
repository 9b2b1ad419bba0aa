/*
 * Sits in a coroutine context under CoroutineExceptionHandler.Key, the only key its constructor
 * accepts, and discards each exception it is handed.
 */
package com.elvalix.android.app.widgets

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Ignores uncaught coroutine exceptions
class CalendarDataProviderFactorySpecialExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
}
