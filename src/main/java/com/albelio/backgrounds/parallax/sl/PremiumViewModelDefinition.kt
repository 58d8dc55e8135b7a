/*
 * Koin definition for PremiumViewModel, passing its one dependency resolved by type.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.presentation.features.premium.vm.PremiumViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PremiumViewModelDefinition: Scope.(DefinitionParameters) -> PremiumViewModel = {
    PremiumViewModel(
        get()
    )
}
