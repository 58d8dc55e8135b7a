/*
 * Click actions bound by RewardDialog's layout: accept the ad offer, or cancel it.
 */
package com.albelio.backgrounds.parallax.presentation.features.ad.binding

interface RewardHandler {

    fun onAccept()

    fun onCancel()

}
