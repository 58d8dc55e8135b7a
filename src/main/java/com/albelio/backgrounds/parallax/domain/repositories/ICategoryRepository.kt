/*
 * Declares the category repository contract: the generic Repository over CategoryModel, plus a
 * suspending request-and-save call that takes a push flag.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.base.repository.Repository
import com.albelio.backgrounds.parallax.domain.models.CategoryModel

interface ICategoryRepository: Repository<CategoryModel, List<CategoryModel>> {
    suspend fun requestCategoriesAndSave(fromPush: Boolean)
}
