// Stand-in for the mylhyl zxing scanner view (not served by any registry here).
package com.mylhyl.zxing.scanner;

/**
 * Only stored here; the library's viewfinder paints these colours, nothing here does.
 */
public class ScannerOptions {
    int laserLineColor, frameStrokeColor;
    boolean scanFullScreen;

    public static class Builder {
        private final ScannerOptions options = new ScannerOptions();

        public Builder setLaserLineColor(int color) {
            options.laserLineColor = color;
            return this;
        }

        public Builder setFrameStrokeColor(int color) {
            options.frameStrokeColor = color;
            return this;
        }

        public Builder setScanFullScreen(boolean fullScreen) {
            options.scanFullScreen = fullScreen;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
