/*
 * Builds subscription offers from the products known to Apphud. fetch keeps only the two SKUs
 * named in Firebase Remote Config and marks the main one as famous. It sorts so famous entries
 * come last, because false orders before true. fetchAll converts every product without filtering,
 * and both rely on toPremiumSub to read the numbers and the type from the SKU text itself.
 */
package com.albelio.backgrounds.parallax.data.repositories

import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.Apphud
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.albelio.backgrounds.parallax.data.remote.skuAdditional
import com.albelio.backgrounds.parallax.data.remote.skuMain
import com.albelio.backgrounds.parallax.domain.models.PremiumSub
import com.albelio.backgrounds.parallax.domain.repositories.ISubRepository

class SubRepository : ISubRepository {

    override suspend fun fetch(): List<PremiumSub> {
        val remoteConfig = Firebase.remoteConfig

        val additional = remoteConfig.getString(remoteConfig.skuAdditional)
        val main = remoteConfig.getString(remoteConfig.skuMain)

        return Apphud
            .products()
            .orEmpty()
            .filter { it.sku == additional || it.sku == main }
            .map { it.toPremiumSub(main) }
            .sortedBy { it.famous }
    }

    override suspend fun fetchAll(): List<PremiumSub> {
        return Apphud
            .products()
            .orEmpty()
            .map {
                it.toPremiumSub(famousSku = "")
            }
    }

    private fun SkuDetails.toPremiumSub(famousSku: String): PremiumSub {
        // Keeps only the underscore-separated parts that parse as integers, so the SKU needs at
        // least three numeric parts in this order: payment period, free period, serial number; for
        // example period_30_3_1 gives 30, 3 and 1.
        val data = sku
            .split('_')
            .mapNotNull { it.toIntOrNull() }

        val periodicityPaymentDay = data[0]
        val serialNumber = data[2]
        val freePeriodDay = data[1]

        return PremiumSub(
            sku = sku,
            type = toPremiumSubType(sku)!!,
            periodicityPaymentDay = periodicityPaymentDay,
            freePeriodDay = freePeriodDay,
            serialNumber = serialNumber,
            price = price,
            famous = sku == famousSku
        )
    }

    private fun toPremiumSubType(sku: String): PremiumSub.Type? {
        // Checks run in order, so a SKU containing both trial and period is typed TRIAL.
        return when {
            sku.contains("trial") -> {
                PremiumSub.Type.TRIAL
            }
            sku.contains("once") -> {
                PremiumSub.Type.ONCE
            }
            sku.contains("period") -> {
                PremiumSub.Type.PERIOD
            }
            else -> {
                null
            }
        }
    }

}
