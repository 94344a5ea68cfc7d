/*
 * Measures how much of a scratch card's mask bitmap has been cleared and, once more than half is,
 * marks the view complete, redraws it and asks the open dialog for the award.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.graphics.Bitmap;

import com.telrelix.gamecenter.sdk.offline.ui.dialog.NewYearDialog;

final class ScratchCheckTask implements Runnable {
    private int[] pixels;
    final GuaGuaKaView view;

    ScratchCheckTask(GuaGuaKaView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!NewYearDialog.isGuaFu && NewYearDialog.newYearDialog != null) {
            NewYearDialog.newYearDialog.showScratchHint();
        }
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        float area = width * height;
        Bitmap mask = this.view.maskBitmap;
        this.pixels = new int[width * height];
        // The mask must be at least as large as the view, or getPixels throws.
        mask.getPixels(this.pixels, 0, width, 0, 0, width, height);
        float clearedCount = 0.0F;

        // count fully transparent (scratched off) pixels
        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // A pixel value of 0 is fully transparent black, which is what scratched-off areas
                // count as.
                if (this.pixels[x + y * width] == 0) {
                    ++clearedCount;
                }
            }
        }

        // more than half scratched off: reveal and award
        if (clearedCount > 0.0F && area > 0.0F && (int)(100.0F * clearedCount / area) > 50) {
            GuaGuaKaView.markComplete(this.view);
            this.view.postInvalidate();
            if (NewYearDialog.newYearDialog != null) {
                NewYearDialog.newYearDialog.getAward();
            }
        }

    }
}
