/*
 * Koin factory for CategoryRequestUseCase. The constructor's single argument is looked up in the
 * scope, and the definition parameters are not read.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.category.CategoryRequestUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryRequestUseCaseDefinition : (Scope, DefinitionParameters) -> CategoryRequestUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryRequestUseCase =
        CategoryRequestUseCase(scope.get())
}
