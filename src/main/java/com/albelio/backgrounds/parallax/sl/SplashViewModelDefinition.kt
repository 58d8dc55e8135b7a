/*
 * Koin definition for SplashViewModel. It resolves five named dependencies by type and ignores the
 * definition parameters.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.presentation.features.splash.vm.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SplashViewModelDefinition: Scope.(DefinitionParameters) -> SplashViewModel = {
    SplashViewModel(
        toastDataSource = get(),
        categoryRequestUseCase = get(),
        firebaseClickUseCase = get(),
        userInfoDataSource = get(),
        mediationRepository = get()
    )
}
