/*
 * Koin modules that wire the app's graph, from network providers through services and data sources
 * to repositories, use cases and view models. Four modules take their body from a declaration
 * value, and the rest list their definitions inline. Each get() resolves against all modules
 * loaded into the same Koin instance, so they are started together.
 */
package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.data.datasources.CategoryDataSource
import com.albelio.backgrounds.parallax.data.datasources.LayoutDataSource
import com.albelio.backgrounds.parallax.data.datasources.MediationDataSource
import com.albelio.backgrounds.parallax.data.datasources.ToastDataSource
import com.albelio.backgrounds.parallax.data.datasources.UserInfoDataSource
import com.albelio.backgrounds.parallax.data.datasources.WallpaperDataSource
import com.albelio.backgrounds.parallax.data.datasources.WallpaperInfoDataSource
import com.albelio.backgrounds.parallax.data.network.OkHttpProvider
import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val servicesModule = module(moduleDeclaration = ServicesModuleDeclaration)

val useCaseModule = module(moduleDeclaration = UseCaseModuleDeclaration)

/**
 * Registered through Koin's viewModel DSL, so instances are tied to an Android ViewModel owner.
 */
val viewModelModule = module {
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = CategoryViewModelDefinition)
    viewModel(definition = WallpaperViewModelDefinition)
    viewModel(definition = WallpaperPreviewViewModelDefinition)
    viewModel(definition = PremiumViewModelDefinition)
}

val repositoriesModule = module(moduleDeclaration = RepositoriesModuleDeclaration)

val dataSourcesModule = module {
    // Singletons built on first request; the service argument is a property of the resolved
    // WallpaperServices instance.
    single { CategoryDataSource(get(), get<WallpaperServices>().category, get()) }
    single { WallpaperDataSource(get(), get<WallpaperServices>().wallpaper, get()) }
    single { ToastDataSource(get()) }
    single { LayoutDataSource(get<WallpaperServices>().layouts) }
    // androidContext() only resolves when Koin was started with an Android context.
    single { WallpaperInfoDataSource(androidContext()) }
    single { UserInfoDataSource(androidContext()) }
    single { MediationDataSource(get<WallpaperServices>().mediation) }
}

val networkModule = module {
    single { OkHttpProvider() }
    // Retrofit reuses the client from the single OkHttpProvider.
    single { RetrofitProvider(get<OkHttpProvider>().get()) }
}

val networkServicesModule = module(moduleDeclaration = NetworkServicesModuleDeclaration)
