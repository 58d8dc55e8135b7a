/*
 * Wraps the category list returned by the repository's getData in a Success; the Unit input is
 * ignored.
 */
package com.albelio.backgrounds.parallax.domain.features.category

import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.models.CategoryModel
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository

class CategoryFetchUseCase(
    private val categoryRepository: ICategoryRepository
) : UseCase<Unit, List<CategoryModel>>() {

    override suspend fun run(input: Unit): Response<List<CategoryModel>> {
        // Nothing is caught here, so an exception from getData leaves run as an exception instead
        // of becoming a Failure, unlike the other use cases.
        return Success(categoryRepository.getData())
    }

}
