package com.ralnerio.meiriyiwen;

import v0.a_2;

/**
 * Declares no members of its own; everything it has is inherited from a_2.
 */
public class MyAppGlideModule extends a_2 {
}
