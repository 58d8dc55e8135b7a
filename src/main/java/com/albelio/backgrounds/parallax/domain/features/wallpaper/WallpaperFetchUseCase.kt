/*
 * Turns a flow of page indexes into a flow of Page states: Init once, then Loading followed by
 * Data or Failure for each index. Fetched wallpapers pile up in one list across pages, and for
 * non-premium users banner items are spliced into a copy of that list before it is emitted.
 */
package com.albelio.backgrounds.parallax.domain.features.wallpaper

import com.albelio.backgrounds.parallax.domain.base.usecase.FlowUseCase
import com.albelio.backgrounds.parallax.domain.models.WallpaperItem
import com.albelio.backgrounds.parallax.domain.repositories.IWallpaperRepository
import com.albelio.backgrounds.parallax.domain.repositories.WallpaperGetParameters
import com.albelio.backgrounds.parallax.presentation.UserBilling
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WallpaperFetchUseCase(
    private val wallpaperRepository: IWallpaperRepository,
) : FlowUseCase<FetchParams, Page>() {
    /**
     * Inserts a banner before every ninth original item and returns the new list
     * together with the number of banners counted since the last reset.
     */
    private fun List<WallpaperItem>.toAdList(): Pair<List<WallpaperItem>, Int> {
        val resultList = this.toMutableList()
        var ads = 0
        var inserted = 0
        forEachIndexed { i, _ ->
            if (i != 0 && i % 9 == 0) {
                try {
                    resultList.add(i + inserted, WallpaperItem.BannerModel)
                    ++inserted
                    ++ads
                } catch (e: IndexOutOfBoundsException) {
                }
            }
            // This also runs at index 0, so the count resets at 0, 26 and 52. With 30 items the
            // count climbs to 2, clears at 26, and the banner at 27 makes the result 1.
            if (i % 26 == 0) {
                ads = 0
            }
        }
        return Pair(resultList, ads)
    }

    override fun run(params: FetchParams): Flow<Page> = flow {
        emit(Page.Init)
        val wallpapers = mutableListOf<WallpaperItem>()
        params.page.collect {
            try {
                emit(Page.Loading)
                val parameters =
                    WallpaperGetParameters(
                        params.category,
                        it * params.limit,
                        params.limit
                    )
                // Each Data holds every wallpaper fetched so far, not only this page.
                wallpapers += wallpaperRepository.getWallpapers(parameters)
                if (!UserBilling.isPremium) {
                    wallpapers.toAdList().apply {
                        emit(
                            Page.Data(
                                first,
                                params.limit + second
                            )
                        )
                    }

                } else {
                    emit(Page.Data(wallpapers, params.limit))
                }
            } catch (e: Throwable) {
                // A failed page does not stop collection, so later indexes still load and keep the
                // earlier results.
                emit(Page.Failure(e))
            }
        }
    }
}
