/*
 * Base for suspend operations that return a Response: both invoke forms execute run on dispatcher,
 * which is IO unless overridden, and one returns the result while the other hands it to a
 * callback.
 */
package com.albelio.backgrounds.parallax.domain.base.usecase

import com.albelio.backgrounds.parallax.domain.base.response.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<I, O> {

    suspend operator fun invoke(param: I): Response<O> =
        withContext(dispatcher) {
            run(param)
        }

    suspend operator fun invoke(param: I, callback: suspend (Response<O>) -> Unit): Unit =
        withContext(dispatcher) {
            // The callback runs on dispatcher and finishes before invoke returns.
            run(param).also { result ->
                callback(result)
            }
        }

    protected abstract suspend fun run(input: I): Response<O>

    open val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
