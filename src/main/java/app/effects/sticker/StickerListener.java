package app.effects.sticker;

/**
 * Listener that the editor hands to a selected sticker. It declares no methods.
 */
public interface StickerListener {
}
