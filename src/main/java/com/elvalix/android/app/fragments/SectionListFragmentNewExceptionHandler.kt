/*
 * Handles coroutine exceptions by printing the stack trace and a message to standard output. The
 * caller supplies the context key, normally CoroutineExceptionHandler.Key, so the handler can be
 * found in a coroutine context.
 */
package com.elvalix.android.app.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SectionListFragmentNewExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        println("Coroutine exception " + exception)
    }
}
