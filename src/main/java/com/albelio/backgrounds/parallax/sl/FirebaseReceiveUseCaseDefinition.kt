/*
 * Koin factory for FirebaseReceiveUseCase. It passes one scope-resolved dependency to the
 * constructor and ignores the DefinitionParameters.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseReceiveUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseReceiveUseCaseDefinition : (Scope, DefinitionParameters) -> FirebaseReceiveUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseReceiveUseCase =
        FirebaseReceiveUseCase(scope.get())
}
