/*
 * Invoking with a non-null input returns the Flow built by run.
 */
package com.albelio.backgrounds.parallax.domain.base.usecase

import kotlinx.coroutines.flow.Flow

abstract class FlowUseCase<I : Any, O> {

    operator fun invoke(input: I) = run(input)

    protected abstract fun run(input: I): Flow<O>
}
