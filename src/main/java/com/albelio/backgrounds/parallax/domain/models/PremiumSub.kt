/*
 * Premium subscription offer with its sku, purchase Type, payment and free periods in days, price
 * text, serial number and famous flag.
 */
package com.albelio.backgrounds.parallax.domain.models

data class PremiumSub(
    val sku: String,
    val type: Type,
    val periodicityPaymentDay: Int,
    val freePeriodDay: Int,
    val serialNumber: Int,
    val price: String,
    val famous: Boolean
) {
    enum class Type {
        TRIAL,
        ONCE,
        PERIOD
    }
}
