/*
 * Caches categories from the data source in an in-memory list that lives as long as this
 * repository.
 */
package com.albelio.backgrounds.parallax.data.repositories

import android.content.Context
import com.albelio.backgrounds.parallax.data.datasources.CategoryDataSource
import com.albelio.backgrounds.parallax.domain.base.mapper.map
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository

class CategoryRepository(private val context: Context, private val categoryDataSource: CategoryDataSource) : ICategoryRepository {

    private val categories: MutableList<CategoryModel> = mutableListOf()

    override suspend fun requestCategoriesAndSave(fromPush: Boolean) {
        // Once any category is cached, further calls skip the network; an empty response leaves
        // the list empty, so the next call requests again.
        if (categories.isNotEmpty()) return
        // Each DTO is mapped to a model that keeps only its id and name.
        categoryDataSource.requestCategories(fromPush).forEach { addData(it.map { CategoryModel(it.id, it.name) }) }
    }

    override fun addData(input: CategoryModel) {
        categories.add(input)
    }

    /**
     * Returns the backing list itself, so callers see categories added later.
     */
    override fun getData(): List<CategoryModel> {
        return categories
    }
}
