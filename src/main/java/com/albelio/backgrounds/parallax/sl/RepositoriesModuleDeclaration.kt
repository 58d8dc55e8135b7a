/*
 * Registers each repository as a Koin single under its domain interface. Each single is built on
 * first request and then shared. Dependencies are resolved by type from whatever modules are
 * loaded. Both androidContext() and get<Context>() look up the Context given to Koin at startup,
 * so every repository that uses either fails to build without it.
 */
package com.albelio.backgrounds.parallax.sl

import android.content.Context
import com.albelio.backgrounds.parallax.data.datasources.CategoryDataSource
import com.albelio.backgrounds.parallax.data.datasources.LayoutDataSource
import com.albelio.backgrounds.parallax.data.datasources.MediationDataSource
import com.albelio.backgrounds.parallax.data.datasources.ToastDataSource
import com.albelio.backgrounds.parallax.data.datasources.WallpaperDataSource
import com.albelio.backgrounds.parallax.data.datasources.WallpaperInfoDataSource
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import com.albelio.backgrounds.parallax.data.repositories.CategoryRepository
import com.albelio.backgrounds.parallax.data.repositories.FirebaseRepository
import com.albelio.backgrounds.parallax.data.repositories.LayoutRepository
import com.albelio.backgrounds.parallax.data.repositories.MediationRepository
import com.albelio.backgrounds.parallax.data.repositories.ParallaxRepository
import com.albelio.backgrounds.parallax.data.repositories.SubRepository
import com.albelio.backgrounds.parallax.data.repositories.WallpaperInfoRepository
import com.albelio.backgrounds.parallax.data.repositories.WallpaperRepository
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository
import com.albelio.backgrounds.parallax.domain.repositories.IFirebaseRepository
import com.albelio.backgrounds.parallax.domain.repositories.ILayoutRepository
import com.albelio.backgrounds.parallax.domain.repositories.IMediationRepository
import com.albelio.backgrounds.parallax.domain.repositories.IParallaxRepository
import com.albelio.backgrounds.parallax.domain.repositories.ISubRepository
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperInfoRepository
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module

internal object RepositoriesModuleDeclaration : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // The declared type of each Definition fixes the binding type. This one resolves only as
    // ICategoryRepository, not as CategoryRepository.
    val categoryRepository: Definition<ICategoryRepository> = {
      CategoryRepository(androidContext(), get<CategoryDataSource>())
    }
    module.single(definition = categoryRepository)
    // Takes the same WallpaperInfoDataSource binding as wallpaperInfoRepository below, so both get
    // whatever that definition yields.
    val wallpaperRepository: Definition<IWallpaperRepository> = {
      WallpaperRepository(androidContext(), get<WallpaperDataSource>(), get<WallpaperInfoDataSource>())
    }
    module.single(definition = wallpaperRepository)
    val wallpaperInfoRepository: Definition<IWallpaperInfoRepository> = {
      WallpaperInfoRepository(get<WallpaperInfoDataSource>())
    }
    module.single(definition = wallpaperInfoRepository)
    // Depends on the WallpaperServices single from NetworkServicesModuleDeclaration, so that
    // module must be loaded as well.
    val firebaseRepository: Definition<IFirebaseRepository> = {
      FirebaseRepository(get<Context>(), get<WallpaperServices>())
    }
    module.single(definition = firebaseRepository)
    val layoutRepository: Definition<ILayoutRepository> = {
      LayoutRepository(get<Context>(), get<LayoutDataSource>())
    }
    module.single(definition = layoutRepository)
    val parallaxRepository: Definition<IParallaxRepository> = {
      ParallaxRepository(get<Context>(), get<ToastDataSource>())
    }
    module.single(definition = parallaxRepository)
    // Needs nothing from Koin, so resolving it cannot fail on a missing dependency.
    val subRepository: Definition<ISubRepository> = {
      SubRepository()
    }
    module.single(definition = subRepository)
    val mediationRepository: Definition<IMediationRepository> = {
      MediationRepository(get<MediationDataSource>())
    }
    module.single(definition = mediationRepository)
  }
}
