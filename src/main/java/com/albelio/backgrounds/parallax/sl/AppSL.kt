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

val servicesModule = module(moduleDeclaration = AppSLServicesModuleClosure)

val useCaseModule = module {
    single(definition = AppSLUseCaseModuleClosure1x1)
    single(definition = AppSLUseCaseModuleClosure1x2)

    single(definition = AppSLUseCaseModuleClosure1x3)
    single(definition = AppSLUseCaseModuleClosure1x4)
    single(definition = AppSLUseCaseModuleClosure1x5)
    single(definition = AppSLUseCaseModuleClosure1x6)

    single(definition = AppSLUseCaseModuleClosure1x7)
    single(definition = AppSLUseCaseModuleClosure1x8)
    single(definition = AppSLUseCaseModuleClosure1x9)

    single(definition = AppSLUseCaseModuleClosure1x10)
    single(definition = AppSLUseCaseModuleClosure1x11)
}

val viewModelModule = module {
    viewModel(definition = AppSLViewModelModuleClosure1x1)
    viewModel(definition = AppSLViewModelModuleClosure1x2)
    viewModel(definition = AppSLViewModelModuleClosure1x3)
    viewModel(definition = AppSLViewModelModuleClosure1x4)
    viewModel(definition = AppSLViewModelModuleClosure1x5)
}

val repositoriesModule = module(moduleDeclaration = AppSLRepositoriesModuleClosure)

val dataSourcesModule = module {
    single { CategoryDataSource(get(), get<WallpaperServices>().category, get()) }
    single { WallpaperDataSource(get(), get<WallpaperServices>().main, get()) }
    single { ToastDataSource(get()) }
    single { LayoutDataSource(get<WallpaperServices>().layouts) }
    single { WallpaperInfoDataSource(androidContext()) }
    single { UserInfoDataSource(androidContext()) }
    single { MediationDataSource(get<WallpaperServices>().mediation) }
}

val networkModule = module {
    single { OkHttpProvider() }
    single { RetrofitProvider(get<OkHttpProvider>().get()) }
}

val networkServicesModule = module(moduleDeclaration = AppSLNetworkServicesModuleClosure)
