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

/** The app's layout-to-binding map, as the data-binding compiler generates it. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYSPLASH = 5;
    private static final int LAYOUT_FRAGMENTWALLPAPERPREVIEW = 1;
    private static final int LAYOUT_FRAGMENTWALLPAPERPREVIEWNEW = 2;
    private static final int LAYOUT_ITEMCATEGORY = 3;
    private static final int LAYOUT_ITEMNATIVEAD = 4;
    private static final int LAYOUT_FRAGMENTWALLPAPER = 6;
    private static final int LAYOUT_ITEMWALLPAPER = 7;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper_preview, LAYOUT_FRAGMENTWALLPAPERPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper_preview_new, LAYOUT_FRAGMENTWALLPAPERPREVIEWNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_native_ad, LAYOUT_ITEMNATIVEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallpaper, LAYOUT_FRAGMENTWALLPAPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wallpaper, LAYOUT_ITEMWALLPAPER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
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
            default:
                return null;
        }
    }
}
