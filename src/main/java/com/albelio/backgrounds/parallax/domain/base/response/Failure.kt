/*
 * Failed Response carrying the thrown error, with its localized message used as the default
 * message.
 */
package com.albelio.backgrounds.parallax.domain.base.response

data class Failure(
    val exception: Throwable,
    val message: String? = exception.localizedMessage
): Response<Nothing>()
