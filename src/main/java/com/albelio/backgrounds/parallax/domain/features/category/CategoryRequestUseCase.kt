/*
 * Asks the repository to request and save categories after a one-second pause, and reports the
 * outcome as a Response that carries no value.
 */
package com.albelio.backgrounds.parallax.domain.features.category

import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.repositories.ICategoryRepository

import kotlinx.coroutines.delay

class CategoryRequestUseCase(private val categoryRepository: ICategoryRepository) : UseCase<Boolean, Unit>()  {

    override suspend fun run(input: Boolean): Response<Unit> {
        return try {
            // Suspends for 1000 ms first. Since the catch takes any Throwable, a cancellation
            // during this wait also comes back as a Failure.
            delay(1000)
            // The Boolean input is passed through unchanged.
            categoryRepository.requestCategoriesAndSave(input)
            Success(Unit)
        }catch (e:Throwable){
            Failure(e)
        }
    }

}
