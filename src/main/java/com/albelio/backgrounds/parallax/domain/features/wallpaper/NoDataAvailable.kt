/*
 * Throwable subclass carrying no message or cause of its own.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper

class NoDataAvailable : Throwable()
