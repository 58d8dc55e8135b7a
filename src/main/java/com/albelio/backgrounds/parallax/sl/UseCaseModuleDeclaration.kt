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
internal val UseCaseModuleDeclaration: Module.() -> Unit = {
    single<CategoryRequestUseCase>(definition = CategoryRequestUseCaseDefinition)
    single<CategoryFetchUseCase>(definition = CategoryFetchUseCaseDefinition)
    single<WallpaperFetchUseCase>(definition = WallpaperFetchUseCaseDefinition)
    single<WallpaperSetUseCase>(definition = WallpaperSetUseCaseDefinition)
    single<WallpaperIncreaseDownloadUseCase>(definition = WallpaperIncreaseDownloadUseCaseDefinition)
    single<WallpaperInfoWriteUseCase>(definition = WallpaperInfoWriteUseCaseDefinition)
    single<FirebaseReceiveUseCase>(definition = FirebaseReceiveUseCaseDefinition)
    single<FirebaseClickUseCase>(definition = FirebaseClickUseCaseDefinition)
    single<FirebaseSendKeyUseCase>(definition = FirebaseSendKeyUseCaseDefinition)
    single<ParallaxSetUpUseCase>(definition = ParallaxSetUpUseCaseDefinition)
    single<ParallaxCheckUpUseCase>(definition = ParallaxCheckUpUseCaseDefinition)
}
