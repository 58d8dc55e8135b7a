/*
 * Error kinds that ParallaxStatus.Error carries to tell failure causes apart.
 */
package com.albelio.backgrounds.parallax.domain.models

enum class ParallaxException {
    RVSUnavailable,
    CLWServiceUnavailable
}
