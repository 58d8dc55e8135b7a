package com.albelio.backgrounds;

/**
 * The app's binding-variable ids, as the data-binding compiler generates them: numbered in name order over the
 * variables of all binding layouts, with 0 for "all". The checked-in bindings fix handler = 1 and viewModel = 3.
 */
public class BR {
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int imageHandler = 2;
    public static final int viewModel = 3;
    public static final int wallpaper = 4;
}
