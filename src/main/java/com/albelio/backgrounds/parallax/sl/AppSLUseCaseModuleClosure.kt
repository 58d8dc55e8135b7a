package com.albelio.backgrounds.parallax.sl

import org.koin.core.module.Module
import com.albelio.backgrounds.parallax.domain.features.category.CategoryFetchUseCase
import com.albelio.backgrounds.parallax.domain.features.category.CategoryRequestUseCase
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseClickUseCase
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseReceiveUseCase
import com.albelio.backgrounds.parallax.domain.features.firebase.FirebaseSendKeyUseCase
import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxCheckUpUseCase
import com.albelio.backgrounds.parallax.domain.features.parallax.ParallaxSetUpUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperFetchUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperIncreaseDownloadUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.WallpaperSetUseCase
import com.albelio.backgrounds.parallax.domain.features.wallpaper.info.WallpaperInfoWriteUseCase

// Registers every use case as a singleton in the root scope
internal val AppSLUseCaseModuleClosure: Module.() -> Unit = {
    single<CategoryRequestUseCase>(definition = AppSLUseCaseModuleClosure1x1)
    single<CategoryFetchUseCase>(definition = AppSLUseCaseModuleClosure1x2)
    single<WallpaperFetchUseCase>(definition = AppSLUseCaseModuleClosure1x3)
    single<WallpaperSetUseCase>(definition = AppSLUseCaseModuleClosure1x4)
    single<WallpaperIncreaseDownloadUseCase>(definition = AppSLUseCaseModuleClosure1x5)
    single<WallpaperInfoWriteUseCase>(definition = AppSLUseCaseModuleClosure1x6)
    single<FirebaseReceiveUseCase>(definition = AppSLUseCaseModuleClosure1x7)
    single<FirebaseClickUseCase>(definition = AppSLUseCaseModuleClosure1x8)
    single<FirebaseSendKeyUseCase>(definition = AppSLUseCaseModuleClosure1x9)
    single<ParallaxSetUpUseCase>(definition = AppSLUseCaseModuleClosure1x10)
    single<ParallaxCheckUpUseCase>(definition = AppSLUseCaseModuleClosure1x11)
}
