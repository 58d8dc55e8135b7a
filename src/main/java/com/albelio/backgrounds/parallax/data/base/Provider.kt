/*
 * Covariant supplier whose get yields a T, so a Provider<Sub> can stand in for a Provider<Super>.
 */
package com.albelio.backgrounds.parallax.data.base

interface Provider<out T> {
    fun get():T
}
