/*
 * Koin factory for FirebaseClickUseCase, wired with one dependency that scope.get resolves from
 * the constructor's parameter type.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseClickUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseClickUseCaseDefinition : (Scope, DefinitionParameters) -> FirebaseClickUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseClickUseCase =
        FirebaseClickUseCase(scope.get())
}
