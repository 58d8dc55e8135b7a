/*
 * Singleton with no members, usable as a type argument where no value is carried.
 */
package com.albelio.backgrounds.parallax.domain.base.usecase

object None
