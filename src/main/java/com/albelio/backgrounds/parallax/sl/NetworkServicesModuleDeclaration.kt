package com.albelio.backgrounds.parallax.sl

import com.albelio.backgrounds.parallax.data.network.RetrofitProvider
import com.albelio.backgrounds.parallax.data.network.services.WallpaperServices
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

internal object NetworkServicesModuleDeclaration : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    val definition_1: Definition<WallpaperServices> = { WallpaperServices(get<RetrofitProvider>()) }
    val options_1 = module.makeOptions(false, false)
    val definition_2 = module.single(definition = definition_1)
  }
}
