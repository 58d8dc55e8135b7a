/*
 * Resolves WallpaperPreviewViewModel through Koin's getViewModel on each call, passing the stored
 * qualifier, owner producer and parameters. The owner picks which ViewModel store holds the
 * instance, so calls with the same owner get the same view model back.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import androidx.fragment.app.Fragment
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WallpaperPreviewViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> WallpaperPreviewViewModel {

    override operator fun invoke(): WallpaperPreviewViewModel {
        return fragment.getViewModel(qualifier, null, owner, WallpaperPreviewViewModel::class, parameters)
    }

}
