/*
 * Koin factory for CategoryFetchUseCase. It builds the use case from one dependency resolved from
 * the scope by type and ignores the parameters.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.domain.features.category.CategoryFetchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryFetchUseCaseDefinition : (Scope, DefinitionParameters) -> CategoryFetchUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryFetchUseCase =
        CategoryFetchUseCase(scope.get())
}
