/*
 * release empties the format cache; ChartRenderer rebuilds each format on its next use.
 */
package health.chart.module.core.util;

/** Drops what the charts keep between screens (their date formats). */
public final class ChartReleaser {
    private ChartReleaser() {
    }

    public static void release() {
        ChartRenderer.FORMATS.clear();
    }
}
