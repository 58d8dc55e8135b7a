/*
 * Sends a string to the Firebase repository's sendKey and maps the result to a Response:
 * Success(Unit) on a normal return, or a Failure wrapping any thrown Throwable.
 */
package com.albelio.backgrounds.parallax.domain.features.firebase

import com.albelio.backgrounds.parallax.domain.base.response.Failure
import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.repositories.IFirebaseRepository

class FirebaseSendKeyUseCase(private val firebaseRepository: IFirebaseRepository) : UseCase<String, Unit>()  {

    override suspend fun run(input: String): Response<Unit> {
        return try {
            // The Success line runs only if sendKey completes without throwing.
            firebaseRepository.sendKey(input)
            Success(Unit)
        }catch (throwable: Throwable){
            // Catching Throwable means errors reach the caller only inside this Failure.
            Failure(throwable)
        }
    }
}
