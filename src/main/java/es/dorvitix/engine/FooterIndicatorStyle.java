/*
 * A single-value enum; the only style for the current tab is an underline.
 */
package es.dorvitix.engine;

/**
 * Cómo marca ConversationIndicator la pestaña actual.
 */
public enum FooterIndicatorStyle {
    Underline
}
