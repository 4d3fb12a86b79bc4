package com.valvarix.kz.colorbook;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue-based scan-line flood fill of the 4-connected region of target-coloured pixels. It works
 * on a mutable ARGB_8888 copy, so the bitmap it is given stays as it was.
 */
public class QueueLinearFloodFiller {
    private final Bitmap image;
    private final int width;
    private final int height;
    private final int[] pixels;
    /**
     * Pixels already filled, so the fill ends even when the fill colour equals the target.
     */
    private final boolean[] visited;
    private int fillColor;
    private int targetColor;

    public QueueLinearFloodFiller(Bitmap source) {
        image = source.copy(Bitmap.Config.ARGB_8888, true);
        width = image.getWidth();
        height = image.getHeight();
        pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        visited = new boolean[pixels.length];
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }

    public Bitmap getImage() {
        return image;
    }

    public void floodFill(int x, int y) {
        // Each entry is a filled run: its left end, right end and row.
        Queue<int[]> runs = new ArrayDeque<>();
        if (isFillable(x, y)) {
            fillRun(runs, x, y);
        }
        while (!runs.isEmpty()) {
            int[] run = runs.remove();
            for (int row = run[2] - 1; row <= run[2] + 1; row += 2) {
                if (row < 0 || row >= height) {
                    continue;
                }
                for (int i = run[0]; i <= run[1]; i++) {
                    if (isFillable(i, row)) {
                        i = fillRun(runs, i, row);
                    }
                }
            }
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isFillable(int x, int y) {
        int i = y * width + x;
        return !visited[i] && pixels[i] == targetColor;
    }

    /**
     * Fills the run of fillable pixels through (x, y), queues it and returns its right end.
     */
    private int fillRun(Queue<int[]> runs, int x, int y) {
        int left = x;
        while (left > 0 && isFillable(left - 1, y)) {
            left--;
        }
        int right = x;
        while (right < width - 1 && isFillable(right + 1, y)) {
            right++;
        }
        for (int i = y * width + left; i <= y * width + right; i++) {
            pixels[i] = fillColor;
            visited[i] = true;
        }
        runs.add(new int[]{left, right, y});
        return right;
    }
}
