package com.albelio.backgrounds.parallax.sl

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
