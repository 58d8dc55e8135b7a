/*
 * Koin factory for FirebaseSendKeyUseCase, built from a single dependency that the scope resolves
 * by type; no parameters are read.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseSendKeyUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseSendKeyUseCaseDefinition : (Scope, DefinitionParameters) -> FirebaseSendKeyUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseSendKeyUseCase =
        FirebaseSendKeyUseCase(scope.get())
}
