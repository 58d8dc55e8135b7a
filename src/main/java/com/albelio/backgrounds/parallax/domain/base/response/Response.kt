/*
 * Sealed result type; Nothing-typed subclasses such as Failure fit any Response<T>.
 */
package com.albelio.backgrounds.parallax.domain.base.response

sealed class Response<out T>
