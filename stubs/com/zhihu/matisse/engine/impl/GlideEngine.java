// Replacement for the Matisse image picker (com.zhihu.matisse): the Glide image loader its picker
// grid would draw thumbnails with. The system picker that Matisse starts draws its own thumbnails,
// so this engine is only handed over.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
