/*
 * Koin definition for CategoryViewModel. Its category repository, subRepository and user info data
 * source are resolved by type; parameters go unused.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.presentation.features.category.old.adapter.vm.CategoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CategoryViewModelDefinition: Scope.(DefinitionParameters) -> CategoryViewModel = {
    CategoryViewModel(
        categoryRepository = get(),
        subRepository = get(),
        userInfoDataSource = get()
    )
}
