/*
 * Checks TextWidthAlignment.align against every card's article at width 692 in the game's
 * fontArial, measuring lines with a GlyphLayout of its own. Creating a TestGame runs the game's
 * create headlessly, so the generated font exists.
 */
package com.cynelia.kazak;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import org.junit.jupiter.api.Test;

/** The layout rules, on every card's article in the fonts that the game generates. */
class TextWidthAlignmentTest {
    private final BitmapFont font = new TestGame().game.fontArial;
    private final GlyphLayout layout = new GlyphLayout();

    private float width(String text) {
        layout.setText(font, text);
        return layout.width;
    }

    @Test
    void linesFitTheWidthAndAllButTheLastAreJustifiedToWithinTheNarrowestSpace() {
        // The narrowest gap is measured the way align measures it, as "i, space, i" minus "ii";
        // every line but the last must come within that gap of 692.
        float narrowest = Float.MAX_VALUE;
        for (char space : "\u2004\u2005\u2006\u2009\u200a".toCharArray()) {
            narrowest = Math.min(narrowest, width("i" + space + "i") - width("ii"));
        }
        Cartoteka cards = new Cartoteka();
        for (int i = 0; i < cards.length(); i++) {
            String article = cards.getArticle(i);
            String laid = TextWidthAlignment.align(article, font, 692);
            String[] lines = laid.split("\n");
            for (int n = 0; n < lines.length; n++) {
                assertTrue(width(lines[n]) <= 692, lines[n]);
                if (n < lines.length - 1) assertTrue(width(lines[n]) > 692 - narrowest, lines[n]);
            }
            assertFalse(lines[lines.length - 1].matches(".*[\u2004-\u200a].*"));
            // Folding every run of spaces, narrow spaces and breaks back into one space must
            // restore the article, so the layout neither adds nor drops a word.
            assertEquals(article, laid.replaceAll("[ \u2004-\u200a\n]+", " "));
            // InformWindow's article box is 305 high, with 25 a line.
            assertTrue(lines.length * 25 <= 305, article);
        }
    }

    @Test
    void aWordWiderThanTheWidthStandsAloneOnItsLine() {
        String word = "Звериноголовская";
        // A width one unit short of the word puts it alone on its line, between the shorter words
        // before and after it.
        assertEquals("на\n" + word + "\nлинии", TextWidthAlignment.align("на " + word + " линии", font, width(word) - 1));
    }
}
