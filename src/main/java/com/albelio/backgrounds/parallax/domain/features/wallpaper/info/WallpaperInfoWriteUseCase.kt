/*
 * Stores a wallpaper's info through the repository, then broadcasts that same value on a shared
 * flow and returns it wrapped in Success. If addData throws, nothing is emitted.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper.info

import com.albelio.backgrounds.parallax.domain.base.response.Response
import com.albelio.backgrounds.parallax.domain.base.response.Success
import com.albelio.backgrounds.parallax.domain.base.usecase.UseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperInfo
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperInfoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class WallpaperInfoWriteUseCase(
    private val wallpaperInfoRepository: IWallpaperInfoRepository
) :
    UseCase<WallpaperInfo, WallpaperInfo>() {

    companion object {
        /**
         * One flow is shared by all instances. With no replay or buffer, emit suspends until
         * active collectors take the value, and it drops the value when none are collecting.
         */
        private val _notifier = MutableSharedFlow<WallpaperInfo>()
        val notifier: SharedFlow<WallpaperInfo> = _notifier
    }

    override suspend fun run(input: WallpaperInfo): Response<WallpaperInfo> {
        wallpaperInfoRepository.addData(input)
        _notifier.emit(input)
        return Success(input)
    }

}
