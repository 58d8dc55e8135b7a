/*
 * Suspending contract that returns PremiumSub lists, through either fetch or fetchAll.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.models.PremiumSub

interface ISubRepository {

    suspend fun fetch(): List<PremiumSub>

    suspend fun fetchAll(): List<PremiumSub>

}
