/*
 * Taps the menu's zones at y 300 and checks where each one leads, then opens and closes the help
 * from the menu and opens it again in a quiz. Frames are counted by their actors named cover, so
 * the count shows how many cards a screen laid out.
 */
package com.cynelia.kazak;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.Test;

/** The menu's zones, and the help that the menu and the quiz open. */
class ScreenMenuTest {
    private final TestGame play = new TestGame();

    private long frames() {
        return play.all(play.stage().getRoot(), MyActor.class).stream()
                .filter(actor -> "cover".equals(actor.getName())).count();
    }

    @Test
    void zonesOpenTheArticleViewAndTheQuizzesOf20_40And60() throws Exception {
        play.toMenu();
        play.tap(110, 300);
        assertInstanceOf(ScreenMain.class, play.game.getScreen());
        // The article view lays out every card in the file and has no pass button.
        assertEquals(new Cartoteka().length(), frames());
        assertNull(play.region("button-pass"));

        int[][] zones = {{280, 20}, {430, 40}, {590, 60}};
        for (int[] zone : zones) {
            play.tap(play.region("button-to-menu"));
            assertInstanceOf(ScreenMenu.class, play.game.getScreen());
            // After each return the menu gets 2.5 s to slide in; the taps at x 280, 430 and 590
            // then start quizzes of 20, 40 and 60 questions, each with as many frames.
            play.play(2.5f);
            play.tap(zone[0], 300);
            assertNotNull(play.label("1/" + zone[1]));
            assertEquals(zone[1], frames());
        }
    }

    @Test
    void infoButtonsOpenTheHelpAndItsCloseButtonHidesIt() throws Exception {
        play.toMenu();
        InformWindow help = play.find(InformWindow.class);
        play.tap(play.region("button-info"));
        play.play(0.3f);
        assertTrue(help.isVisible());
        // The help shows the region 0000 as its picture and a multi-line text.
        assertNotNull(play.region(help, "0000"));
        // The window's own title comes first, then the name and the article.
        String text = play.all(help, Label.class).get(2).getText().toString();
        assertTrue(text.startsWith("Выберите уровень"));
        assertTrue(text.contains("\n"));

        play.tap(play.region(help, "button-close"));
        play.play(0.3f);
        assertFalse(help.isVisible());

        play.tap(280, 300);
        // The quiz builds its own help window, so it is looked up again on the new stage.
        help = play.find(InformWindow.class);
        play.tap(play.region("button-info"));
        play.play(0.3f);
        assertTrue(help.isVisible());
    }
}
