package com.solroza.economy;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour comes from the AppGlideModule base class.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
