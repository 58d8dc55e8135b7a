/*
 * Maps an Android layout resource id to the binding class for a view inflated from that layout.
 * When the class loads, a static block fills a SparseIntArray that links each bound R.layout id to
 * a small local code. getDataBinder looks up that code and switches on it to build the matching
 * BindingImpl from the given component and root view. A layout id missing from the table falls to
 * the default branch and yields null.
 */
package com.albelio.backgrounds;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.albelio.backgrounds.databinding.ActivitySplashBindingImpl;
import com.albelio.backgrounds.databinding.FragmentWallpaperBindingImpl;
import com.albelio.backgrounds.databinding.FragmentWallpaperPreviewBindingImpl;
import com.albelio.backgrounds.databinding.FragmentWallpaperPreviewNewBindingImpl;
import com.albelio.backgrounds.databinding.ItemCategoryBindingImpl;
import com.albelio.backgrounds.databinding.ItemNativeAdBindingImpl;
import com.albelio.backgrounds.databinding.ItemWallpaperBindingImpl;
import com.albelio.backgrounds.databinding.DialogRateBindingImpl;
import com.albelio.backgrounds.databinding.DialogRateFineBindingImpl;
import com.albelio.backgrounds.databinding.DialogRewardBindingImpl;
import com.albelio.backgrounds.databinding.FragmentCategoryBindingImpl;
import com.albelio.backgrounds.databinding.FragmentCategoryVerticalBindingImpl;
import com.albelio.backgrounds.databinding.FragmentPremiumBindingImpl;
import com.albelio.backgrounds.databinding.ItemSubBindingImpl;
import com.albelio.backgrounds.databinding.ViewPremiumBindingImpl;

/** The app's layout-to-binding map, as the data-binding compiler generates it. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes for the fifteen bound layouts. Each must be distinct and non-zero, because
     * SparseIntArray.get returns 0 for a key that was never put, and 0 must reach the default
     * branch instead of a real case. Their order means nothing: the splash layout takes 15 while
     * the rest run from 1 to 14.
     */
    private static final int LAYOUT_ACTIVITYSPLASH = 15;
    private static final int LAYOUT_FRAGMENTWALLPAPERPREVIEW = 1;
    private static final int LAYOUT_FRAGMENTWALLPAPERPREVIEWNEW = 2;
    private static final int LAYOUT_ITEMCATEGORY = 3;
    private static final int LAYOUT_ITEMNATIVEAD = 4;
    private static final int LAYOUT_FRAGMENTWALLPAPER = 5;
    private static final int LAYOUT_ITEMWALLPAPER = 6;
    private static final int LAYOUT_DIALOGRATE = 7;
    private static final int LAYOUT_DIALOGRATEFINE = 8;
    private static final int LAYOUT_DIALOGREWARD = 9;
    private static final int LAYOUT_FRAGMENTCATEGORY = 10;
    private static final int LAYOUT_FRAGMENTCATEGORYVERTICAL = 11;
    private static final int LAYOUT_FRAGMENTPREMIUM = 12;
    private static final int LAYOUT_ITEMSUB = 13;
    private static final int LAYOUT_VIEWPREMIUM = 14;

    /**
     * The initial capacity of 15 matches the number of entries put below, so the array does not
     * need to grow while the static block runs.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

    static {
        // Every layout put here needs its own case in getDataBinder. An entry with no case returns
        // null, the same as an unknown layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper_preview, LAYOUT_FRAGMENTWALLPAPERPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper_preview_new, LAYOUT_FRAGMENTWALLPAPERPREVIEWNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_native_ad, LAYOUT_ITEMNATIVEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper, LAYOUT_FRAGMENTWALLPAPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wallpaper, LAYOUT_ITEMWALLPAPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate, LAYOUT_DIALOGRATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_fine, LAYOUT_DIALOGRATEFINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward, LAYOUT_DIALOGREWARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category, LAYOUT_FRAGMENTCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_vertical, LAYOUT_FRAGMENTCATEGORYVERTICAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sub, LAYOUT_ITEMSUB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_premium, LAYOUT_VIEWPREMIUM);
    }

    /**
     * Builds a new binding over a view that is already inflated. The component goes to the Impl
     * constructor unchanged, and those constructors accept null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id looks up to 0, and no case matches 0. For example,
        // R.layout.dialog_rate looks up to 7, which builds a DialogRateBindingImpl, while
        // R.layout.view_premium looks up to 14, which builds a ViewPremiumBindingImpl.
        switch (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
            case LAYOUT_ACTIVITYSPLASH:
                return new ActivitySplashBindingImpl(component, view);
            case LAYOUT_FRAGMENTWALLPAPERPREVIEW:
                return new FragmentWallpaperPreviewBindingImpl(component, view);
            case LAYOUT_FRAGMENTWALLPAPERPREVIEWNEW:
                return new FragmentWallpaperPreviewNewBindingImpl(component, view);
            case LAYOUT_ITEMCATEGORY:
                return new ItemCategoryBindingImpl(component, view);
            case LAYOUT_ITEMNATIVEAD:
                return new ItemNativeAdBindingImpl(component, view);
            case LAYOUT_FRAGMENTWALLPAPER:
                return new FragmentWallpaperBindingImpl(component, view);
            case LAYOUT_ITEMWALLPAPER:
                return new ItemWallpaperBindingImpl(component, view);
            case LAYOUT_DIALOGRATE:
                return new DialogRateBindingImpl(component, view);
            case LAYOUT_DIALOGRATEFINE:
                return new DialogRateFineBindingImpl(component, view);
            case LAYOUT_DIALOGREWARD:
                return new DialogRewardBindingImpl(component, view);
            case LAYOUT_FRAGMENTCATEGORY:
                return new FragmentCategoryBindingImpl(component, view);
            case LAYOUT_FRAGMENTCATEGORYVERTICAL:
                return new FragmentCategoryVerticalBindingImpl(component, view);
            case LAYOUT_FRAGMENTPREMIUM:
                return new FragmentPremiumBindingImpl(component, view);
            case LAYOUT_ITEMSUB:
                return new ItemSubBindingImpl(component, view);
            case LAYOUT_VIEWPREMIUM:
                return new ViewPremiumBindingImpl(component, view);
            // Reached for every layout id that is not in INTERNAL_LAYOUT_ID_LOOKUP.
            default:
                return null;
        }
    }
}
