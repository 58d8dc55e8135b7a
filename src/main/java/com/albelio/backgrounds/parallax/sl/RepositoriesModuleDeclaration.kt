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
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

internal object RepositoriesModuleDeclaration : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    var definition_1: Definition<ICategoryRepository> = {
      CategoryRepository(androidContext(), get<CategoryDataSource>())
    }
    var options_1 = module.makeOptions(false, false)
    var definition_2 = module.single(definition = definition_1)
    var definition_3: Definition<IWallpaperRepository> = {
      WallpaperRepository(androidContext(), get<WallpaperDataSource>(), get<WallpaperInfoDataSource>())
    }
    var options_2 = module.makeOptions(false, false)
    var definition_4 = module.single(definition = definition_3)
    var definition_5: Definition<IWallpaperInfoRepository> = {
      WallpaperInfoRepository(get<WallpaperInfoDataSource>())
    }
    var options_3 = module.makeOptions(false, false)
    var definition_6 = module.single(definition = definition_5)
    var definition_7: Definition<IFirebaseRepository> = {
      FirebaseRepository(get<Context>(), get<WallpaperServices>())
    }
    var options_4 = module.makeOptions(false, false)
    var definition_8 = module.single(definition = definition_7)
    var definition_9: Definition<ILayoutRepository> = {
      LayoutRepository(get<Context>(), get<LayoutDataSource>())
    }
    var options_5 = module.makeOptions(false, false)
    var definition_10 = module.single(definition = definition_9)
    var definition_11: Definition<IParallaxRepository> = {
      ParallaxRepository(get<Context>(), get<ToastDataSource>())
    }
    var options_6 = module.makeOptions(false, false)
    var definition_12 = module.single(definition = definition_11)
    var definition_13: Definition<ISubRepository> = {
      SubRepository()
    }
    var options_7 = module.makeOptions(false, false)
    var definition_14 = module.single(definition = definition_13)
    var definition_15: Definition<IMediationRepository> = {
      MediationRepository(get<MediationDataSource>())
    }
    var options_8 = module.makeOptions(false, false)
    var definition_16 = module.single(definition = definition_15)
  }
}
