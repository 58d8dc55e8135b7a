/*
 * Runs blockSuccess with the data of a Success, or blockError with the exception of a Failure; for
 * any other Response, neither runs. Being inline, both blocks may call suspend functions.
 */
package com.albelio.backgrounds.parallax.domain.base.response

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
suspend inline fun <T> Response<T>.subscribe(
    blockSuccess: (T) -> Unit,
    blockError: (Throwable) -> Unit,
) {
    contract {
        callsInPlace(blockSuccess, InvocationKind.AT_MOST_ONCE)
        callsInPlace(blockError, InvocationKind.AT_MOST_ONCE)
    }
    when {
        this is Success -> blockSuccess(data)
        this is Failure -> blockError(exception)
    }
}
