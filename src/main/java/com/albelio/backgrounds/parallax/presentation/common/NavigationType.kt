/*
 * Two navigation modes, parsed from a string without regard to case; any unknown value, such as
 * "grid", falls back to TABLE.
 */
package com.albelio.backgrounds.parallax.presentation.common

enum class NavigationType {

    OLD, TABLE;

    companion object {
        fun parse(value: String): NavigationType {
            return NavigationType.values()
                    .firstOrNull { it.name.equals(value, ignoreCase = true) } ?: TABLE
        }
    }

}
