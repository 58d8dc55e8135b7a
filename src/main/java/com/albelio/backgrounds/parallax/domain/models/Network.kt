/*
 * Lists the ad networks that an ad setup can name.
 */
package com.albelio.backgrounds.parallax.domain.models

enum class Network {
    ADMOB,
    APPLOVIN;
}
