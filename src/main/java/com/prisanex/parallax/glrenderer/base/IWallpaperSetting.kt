/*
 * Declares the setters a wallpaper renderer accepts: offsets and steps, default flag, bias range
 * multiple, delay and scroll mode.
 */
package com.prisanex.parallax.glrenderer.base

interface IWallpaperSetting {
    fun setOffset(offsetX: Float, offsetY: Float)

    fun setOffsetStep(offsetStepX: Float, offsetStepY: Float)

    fun setIsDefaultWallpaper(isDefault: Boolean)

    fun setBiasRange(multiples: Int)

    fun setDelay(delay: Int)

    fun setScrollMode(scrollMode: Boolean)

}
