package app.sticker;

/**
 * Marks the screen that hands StickerAdapter its links; the adapter opens them itself.
 */
public interface StickerLinkHandler {
}
