package com.ralnerio.meiriyiwen;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members of its own; everything it has is inherited from AppGlideModule.
 */
public class MyAppGlideModule extends AppGlideModule {
}
