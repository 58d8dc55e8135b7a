/*
 * An interface with no members of its own that binds the generic Repository to WallpaperInfo
 * items, with Unit as its second type argument.
 */
package com.albelio.backgrounds.parallax.domain.repositories

import com.albelio.backgrounds.parallax.domain.base.repository.Repository
import com.albelio.backgrounds.parallax.domain.models.WallpaperInfo

interface IWallpaperInfoRepository: Repository<WallpaperInfo, Unit>
