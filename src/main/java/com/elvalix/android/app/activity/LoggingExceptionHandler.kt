/*
 * A coroutine exception handler that reports uncaught exceptions by printing them to standard
 * output.
 */
package com.elvalix.android.app.activity

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passing the CoroutineExceptionHandler key to the base class lets coroutine builders find this
 * element in their context.
 */
internal class LoggingExceptionHandler : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
),
CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only prints; it neither logs elsewhere nor rethrows.
        println("CoroutineExceptionHandler got $exception")
    }

}
