/*
 * Shows a full-screen parallax preview of one wallpaper passed in as a bundle argument, and lets
 * the user install it as the app's live wallpaper, either directly or after a rewarded ad unlocks
 * it. The view model is asked to load the wallpaper in onCreate, and onBindView wires the buttons
 * and attaches Parallax to the container. The view model's LiveData then drives the UI: readiness
 * shows the parallax, loading flags switch progress displays, a set-up request launches the system
 * picker, and a back event is passed to the Owner found in onAttach. Parallax follows the fragment
 * lifecycle, and the back-press callback exists only between onResume and onPause.
 */
package com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prisanex.parallax.glrenderer.walpaper.LiveWallpaperService
import com.albelio.backgrounds.databinding.FragmentWallpaperPreviewNewBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.presentation.ads.showFastInterstitialAd
import com.albelio.backgrounds.parallax.presentation.ads.showFastRewardedAd
import com.albelio.backgrounds.parallax.presentation.base.fragment.BaseFragment
import com.albelio.backgrounds.parallax.presentation.base.fragment.ProgressDialog
import com.albelio.backgrounds.parallax.presentation.common.resetFullScreenMode
import com.albelio.backgrounds.parallax.presentation.common.setFullScreenMode
import com.albelio.backgrounds.parallax.presentation.common.toast
import com.albelio.backgrounds.parallax.presentation.contracts.WallpaperSet
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.utils.Parallax
import com.albelio.backgrounds.parallax.presentation.features.wallpaper.preview_new.vm.WallpaperPreviewViewModel
import com.albelio.backgrounds.parallax.presentation.utils.BundleConverter
import com.albelio.backgrounds.parallax.presentation.utils.Event
import com.albelio.backgrounds.parallax.presentation.utils.sendEvent
import com.albelio.backgrounds.parallax.presentation.UserBilling

class WallpaperPreviewFragment :
    BaseFragment<FragmentWallpaperPreviewNewBinding>(R.layout.fragment_wallpaper_preview_new) {

    /**
     * Built from requireContext on first use, so it must not be touched before the fragment is
     * attached; onBindView is its first caller.
     */
    @delegate:SuppressLint("StaticFieldLeak")
    private val parallax by lazy { Parallax(requireContext()) }

    /**
     * Unsynchronised lazy, which relies on the view model being read only from the main thread.
     */
    internal val viewModel: WallpaperPreviewViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        WallpaperPreviewViewModelProducer(
            this,
            null,
            FragmentOwnerProducer(this),
            null
        )
    )

    /**
     * Reads the bundle that create stores under ARG_WALLPAPER; requireArguments throws if the
     * fragment was built without arguments, and the result may be null, as the safe call in
     * onCreate allows.
     */
    private val wallpaperModel by lazy { BundleConverter.wallpaperFromBundle(requireArguments().getBundle(ARG_WALLPAPER)) }

    /**
     * Registered while the fragment is constructed, before it is created, which the Activity
     * Result API requires; the picker's result is not used.
     */
    private val wallpaperSet = registerForActivityResult(WallpaperSet()) { }
    private lateinit var owner: Owner
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Walks up the parent fragments looking for the first one implementing Owner
        fun findParentListener(): Owner? {
            var fragment: Fragment = this
            while (fragment.parentFragment != null) {
                fragment = fragment.requireParentFragment()
                if (fragment is Owner) return fragment
            }
            return null
        }
        // Lookup order is target fragment, then the nearest ancestor fragment implementing Owner,
        // then the host activity, so owner is always set once onAttach returns normally.
        owner = when {
            targetFragment is Owner -> targetFragment as Owner
            findParentListener() != null -> findParentListener()!!
            lifecycleActivity is Owner -> lifecycleActivity as Owner
            else -> throw IllegalStateException("No targetFragment, neither parentFragment (or activity) implements listener ${Owner::class.java.simpleName}")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleActivity?.setFullScreenMode()
        // Runs on every creation, including recreation from saved state, and logs the wallpaper
        // id, which is null when the model is null.
        viewModel.loadWallpaper(wallpaperModel)
        sendEvent(Event.SHOW_WALLPAPER, bundleOf("id" to wallpaperModel?.id))
    }

    override fun onBindView() = binding {
        setUpButtons()
        parallax.init(container)
    }

    /**
     * Observers use viewLifecycleOwner so they detach with the view; the trailing Unit makes the
     * with block return Unit.
     */
    override fun onObservable() = with(viewModel) {
        wallpaperReady.observe(viewLifecycleOwner) { parallax.show() }
        loading.observe(viewLifecycleOwner) { loading ->
            if (loading) showProgress() else hideProgress()
        }
        setUpWallpaperSystemService.observe(viewLifecycleOwner) { startWallpaperActivity() }
        // Applying the wallpaper shows a dialog in the child fragment manager, apart from the
        // inline progress used while loading.
        setUpWallpaperDefaultLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) ProgressDialog.showProgressDialog(
                childFragmentManager,
                "wallpaper_anim.json"
            )
            else ProgressDialog.hideProgressDialog(childFragmentManager)
        }
        setUpWallpaperDefaultSuccess.observe(viewLifecycleOwner) {
            toast(R.string.success_set_wallpaper)
        }
        wallpaperError.observe(viewLifecycleOwner) {
            toast("Application error $it")
        }
        backPressed.observe(viewLifecycleOwner) {
            owner.onClosePreview()
        }
        showInterstitial.observe(viewLifecycleOwner) {
            showFastInterstitialAd {}
        }
        toastErrorWallpaper.observe(viewLifecycleOwner) {
            toast(it.message)
        }
        isActivatedWallpaper.observe(viewLifecycleOwner) {
            setActivatedWallpaper(it)
        }
        Unit
    }

    /**
     * Premium or activated users get the set button; others see the ad button and ad container
     * instead. Example: isActivated false and not premium gives setup GONE, ad button and
     * container VISIBLE.
     */
    private fun setActivatedWallpaper(isActivated: Boolean) = binding {
        btnSetupWallpaper.visibility =
            if (isActivated || UserBilling.isPremium) View.VISIBLE else View.GONE
        btnShowAd.visibility =
            if (isActivated || UserBilling.isPremium) View.GONE else View.VISIBLE
        containerAd.visibility =
            if (isActivated || UserBilling.isPremium) View.GONE else View.VISIBLE
    }

    @SuppressLint("MissingPermission")
    private fun startWallpaperActivity() {
        wallpaperSet.launch(
            ComponentName(
                requireContext(),
                LiveWallpaperService::class.java
            )
        )
        // Clears only this app's live wallpaper, so that the picker restarts it with the new sample (a cancelled
        // picker then leaves another wallpaper alone); a denied permission for clearing is ignored
        try {
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            if (wallpaperManager.wallpaperInfo?.serviceName == LiveWallpaperService::class.java.name) wallpaperManager.clear()
        } catch (e: SecurityException) {
        }
        // Called right after launching the picker, whatever the picker later returns.
        viewModel.setWallpaperOpened()
    }

    private fun setUpButtons() = binding {
        btnBack.setOnClickListener { viewModel.onBackPressed() }
        btnSetupWallpaper.setOnClickListener { viewModel.setUpWallpaper() }
        btnShowAd.setOnClickListener {
            // The reward handler gets this fragment so it can act on the preview once the ad pays
            // out.
            showFastRewardedAd(ActivateWallpaperOnReward(this@WallpaperPreviewFragment))
        }
    }

    private fun showProgress() = binding(ShowPreviewProgress)

    /**
     * Shows the setup button whatever setActivatedWallpaper chose, so the order of loading and
     * activation events decides which button stays visible.
     */
    private fun hideProgress() = binding {
        btnSetupWallpaper.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvProgress.visibility = View.GONE
    }

    companion object {

        const val TAG = "WALLPAPER_PREVIEW"
        private const val ARG_WALLPAPER = "ARG_WALLPAPER"

        /**
         * Builds the fragment with its wallpaper bundle stored under ARG_WALLPAPER, which
         * wallpaperModel later reads.
         */
        fun create(wallpaperBundle: Bundle) = WallpaperPreviewFragment()
            .apply {
                arguments = bundleOf(
                    ARG_WALLPAPER to wallpaperBundle
                )
            }
    }

    interface Owner {
        fun onClosePreview()
    }

    override fun onResume() {
        parallax.onResume()
        // A new callback is added on each resume and removed in onPause, so back presses reach the
        // view model only while the preview is in front.
        onBackPressedCallback = lifecycleActivity?.onBackPressedDispatcher?.addCallback {
            viewModel.onBackPressed()
        }
        super.onResume()
    }

    override fun onPause() {
        parallax.onPause()
        onBackPressedCallback?.remove()
        super.onPause()
    }

    override fun onDestroyView() {
        // Cleared with the view because the container belongs to it; the next onBindView calls
        // init again.
        parallax.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        parallax.onDestroy()
        // Undoes the full-screen mode set in onCreate.
        lifecycleActivity?.resetFullScreenMode()
        super.onDestroy()
    }
}
