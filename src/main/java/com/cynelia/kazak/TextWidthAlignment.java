package com.cynelia.kazak;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Lays a text out for labels that do not wrap: breaks it at its spaces into lines no wider than
 * the width, and justifies every line but the last by widening its gaps with the narrow spaces
 * that Kazak's fonts are generated with.
 */
class TextWidthAlignment {
    private static final char[] NARROW_SPACES = {'\u2004', '\u2005', '\u2006', '\u2009', '\u200a'};

    static String align(String text, BitmapFont font, float width) {
        GlyphLayout layout = new GlyphLayout();
        // A space put between two letters widens the text by its advance.
        float[] advances = new float[NARROW_SPACES.length];
        layout.setText(font, "ii");
        float pair = layout.width;
        for (int i = 0; i < NARROW_SPACES.length; i++) {
            layout.setText(font, "i" + NARROW_SPACES[i] + "i");
            advances[i] = layout.width - pair;
        }

        String[] words = text.trim().split(" +");
        StringBuilder result = new StringBuilder();
        int first = 0;
        while (first < words.length) {
            // The first word always takes the line, so a word wider than the width stands alone.
            String line = words[first];
            float lineWidth = width(layout, font, line);
            int end = first + 1;
            while (end < words.length) {
                String longer = line + " " + words[end];
                float longerWidth = width(layout, font, longer);
                if (longerWidth > width) break;
                line = longer;
                lineWidth = longerWidth;
                end++;
            }
            if (result.length() > 0) result.append('\n');
            if (end < words.length && end - first > 1) {
                appendJustified(result, words, first, end, width - lineWidth, advances);
            } else {
                result.append(line);
            }
            first = end;
        }
        return result.toString();
    }

    private static float width(GlyphLayout layout, BitmapFont font, String line) {
        layout.setText(font, line);
        return layout.width;
    }

    /**
     * Gives every gap its even share of the room first, then hands what is left over the gaps in
     * turn, each time with the widest narrow space that still fits.
     */
    private static void appendJustified(StringBuilder result, String[] words, int first, int end,
                                        float room, float[] advances) {
        StringBuilder[] gaps = new StringBuilder[end - first - 1];
        float share = room / gaps.length;
        for (int g = 0; g < gaps.length; g++) {
            gaps[g] = new StringBuilder(" ");
            float left = share;
            for (int i = widest(advances, left); i >= 0; i = widest(advances, left)) {
                gaps[g].append(NARROW_SPACES[i]);
                left -= advances[i];
                room -= advances[i];
            }
        }
        for (int g = 0, i = widest(advances, room); i >= 0; g = (g + 1) % gaps.length, i = widest(advances, room)) {
            gaps[g].append(NARROW_SPACES[i]);
            room -= advances[i];
        }
        result.append(words[first]);
        for (int g = 0; g < gaps.length; g++) result.append(gaps[g]).append(words[first + 1 + g]);
    }

    /** The index of the widest narrow space no wider than limit, or -1. */
    private static int widest(float[] advances, float limit) {
        int widest = -1;
        for (int i = 0; i < advances.length; i++) {
            if (advances[i] > 0 && advances[i] <= limit && (widest < 0 || advances[i] > advances[widest])) {
                widest = i;
            }
        }
        return widest;
    }
}
