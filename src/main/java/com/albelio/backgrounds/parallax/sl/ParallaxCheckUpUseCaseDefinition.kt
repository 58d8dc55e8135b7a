/*
 * Koin factory for ParallaxCheckUpUseCase. Its one constructor argument comes from the scope by
 * type, and the parameters are ignored.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxCheckUpUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ParallaxCheckUpUseCaseDefinition : (Scope, DefinitionParameters) -> ParallaxCheckUpUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ParallaxCheckUpUseCase =
        ParallaxCheckUpUseCase(scope.get())
}
