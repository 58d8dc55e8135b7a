/*
 * Koin factory for ParallaxSetUpUseCase. Two dependencies are resolved from the scope, each by its
 * constructor parameter type.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxSetUpUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ParallaxSetUpUseCaseDefinition : (Scope, DefinitionParameters) -> ParallaxSetUpUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ParallaxSetUpUseCase =
        ParallaxSetUpUseCase(scope.get(), scope.get())
}
