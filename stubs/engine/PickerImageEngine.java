// Replacement for the image picker library (Matisse-shaped): the image loader its picker grid
// would draw thumbnails with. The system picker that picker.MediaPicker starts draws its own
// thumbnails, so this engine is only handed over.
package engine;

public class PickerImageEngine {
}
