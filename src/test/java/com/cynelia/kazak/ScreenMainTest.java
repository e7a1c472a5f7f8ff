/*
 * Plays the article view and the quiz through TestGame, finding frames on the strip by card id and
 * the quiz picture by its DragListener. The helpers chain: the picture's region names its card,
 * that names its frame, the Lenta is scrolled to put the frame in view, and the cover's centre
 * becomes the drop point. A second Cartoteka read from the same file supplies the expected order,
 * names, pads and articles.
 */
package com.cynelia.kazak;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The article view, the quiz and its result window. */
class ScreenMainTest {
    private final TestGame play = new TestGame();
    private final Cartoteka cards = new Cartoteka();

    /**
     * Linear search for a card's position by id; an unknown id fails the test with the id as its
     * message.
     */
    private int index(String id) {
        for (int i = 0; i < cards.length(); i++) if (cards.getId(i).equals(id)) return i;
        throw new AssertionError(id);
    }

    private Group frame(String id) {
        // Frames are groups named after their card's id, so a search by name finds them anywhere
        // under the root.
        return play.stage().getRoot().findActor(id);
    }

    private MyActor picture() {
        // The quiz picture is the first MyActor whose first listener is a DragListener; its region
        // name is the id of the card it asks about.
        return play.all(play.stage().getRoot(), MyActor.class).stream()
                .filter(actor -> actor.getListeners().size > 0 && actor.getListeners().get(0) instanceof DragListener)
                .findFirst().get();
    }

    /** Scrolls the strip to the picture's frame, as a player would, and gives its cover's centre. */
    private Vector2 scrollToItsFrame() {
        Group frame = frame(picture().getRegion().name);
        ScrollPane lenta = play.find(Lenta.class);
        // scrollTo takes a rectangle in the scroll pane's content coordinates, so the frame's
        // origin is converted into them, and updateVisualScroll jumps there at once instead of
        // easing over later frames.
        Vector2 at = frame.localToAscendantCoordinates(lenta.getActor(), new Vector2());
        lenta.scrollTo(at.x, at.y, frame.getWidth(), frame.getHeight());
        lenta.updateVisualScroll();
        play.play(0.05f);
        return play.centre(frame.findActor("cover"));
    }

    private String dropOnItsFrame() {
        // The id is read before the drop, because a right answer puts the next card's picture in
        // its place.
        String id = picture().getRegion().name;
        Vector2 cover = scrollToItsFrame();
        play.drag(picture(), cover.x, cover.y);
        play.play(0.3f);
        return id;
    }

    private InformWindow window() {
        return play.find(InformWindow.class);
    }

    @Test
    void articleViewHoldsEveryCardInOrderAndATapOpensItsArticle() throws Exception {
        play.toMenu();
        // The zone at x 110 opens the article view.
        play.tap(110, 300);
        play.play(0.1f);
        // Only the frames inside the strip have names, and their order must follow the file's
        // lines one for one.
        List<String> ids = play.all(play.find(Lenta.class), Group.class).stream()
                .map(Group::getName).filter(name -> name != null).collect(Collectors.toList());
        assertEquals(cards.length(), ids.size());
        for (int i = 0; i < ids.size(); i++) assertEquals(cards.getId(i), ids.get(i));

        MyActor pad = play.region(frame(cards.getId(0)), cards.getPad(0));
        Vector2 centre = play.centre(pad);
        // A press that slides 5 units before release opens no article; only the plain tap below
        // does.
        play.touch(centre.x, centre.y, centre.x + 5, centre.y);
        play.play(0.3f);
        assertFalse(window().isVisible());

        play.tap(pad);
        play.play(0.3f);
        assertTrue(window().isVisible());
        assertNotNull(play.region(window(), cards.getId(0)));
        // The window's own title comes first, then the name and the article.
        List<Label> labels = play.all(window(), Label.class);
        assertEquals(cards.getNameBig(0), labels.get(1).getText().toString());
        // The article is expected already laid out by TextWidthAlignment at width 692 in
        // fontArial.
        assertEquals(TextWidthAlignment.align(cards.getArticle(0), play.game.fontArial, 692),
                labels.get(2).getText().toString());
    }

    @Test
    void quizCountsRightWrongAndPassedAnswersThenGivesTheResultWithItsCode() throws Exception {
        play.toMenu();
        play.tap(280, 300);
        // The quiz screen is awaited with until, which renders in real time while other threads'
        // work completes, until the clock label 00:00 shows.
        play.until(() -> play.label("00:00") != null);
        assertNotNull(play.label("1/20"));

        String first = picture().getRegion().name;
        // A drop at (900, 600), away from the frame, counts one wrong answer in the wrong/passed
        // label (1/0); the picture springs back to (17, 315) and keeps the same card.
        play.drag(picture(), 900, 600);
        play.play(0.2f);
        assertNotNull(play.label("1/0"));
        assertEquals(new Vector2(17, 315), new Vector2(picture().getX(), picture().getY()));
        assertEquals(first, picture().getRegion().name);
        // Into the right frame's drop zone, then out of it just before letting go.
        Vector2 cover = scrollToItsFrame();
        // Leaving the right frame 105 units upward before release is also wrong (2/0), so only
        // where the touch lifts decides.
        play.drag(picture(), cover.x, cover.y, cover.x, cover.y + 105);
        play.play(0.2f);
        assertNotNull(play.label("2/0"));
        assertEquals(new Vector2(17, 315), new Vector2(picture().getX(), picture().getY()));

        String answered = dropOnItsFrame();
        // A right answer shows the frame's cover, switches its small caption to getNameSmall2 and
        // moves on to question 2 of 20.
        assertTrue(frame(answered).findActor("cover").isVisible());
        assertEquals(cards.getNameSmall2(index(answered)),
                ((Label) frame(answered).findActor("small")).getText().toString());
        assertNotNull(play.label("2/20"));
        assertNotEquals(answered, picture().getRegion().name);

        // A pass moves to the next question and counts in the second number: 3/20 and 2/1.
        play.tap(play.region("button-pass"));
        assertNotNull(play.label("3/20"));
        assertNotNull(play.label("2/1"));
        // Eighteen more passes bring the total to 19, which with the one right answer covers all
        // 20 questions and ends the quiz.
        for (int i = 3; i <= 20; i++) play.tap(play.region("button-pass"));

        FinalWindow result = play.find(FinalWindow.class);
        play.play(0.3f);
        assertTrue(result.isVisible());
        String text = play.all(result, Label.class).get(1).getText().toString();
        // The pattern expects an elapsed time under ten seconds, 2 wrong and 19 passed answers,
        // and a code of the form N5-ddd-ddd-ddd; the bracketed hex values are font colour markup.
        Matcher code = Pattern.compile("время:\\[#6abbef\\] 00:0\\d.*неверных ответов:\\[#fe2b2b\\] 2 "
                + ".*пропущено ответов:\\[#fe2b2b\\] 19\n.*задания:\\[#6abbef\\] (\\d+)5-(\\d{3})-(\\d{3})-(\\d{3})\n",
                Pattern.DOTALL).matcher(text);
        assertTrue(code.find(), text);
        // The code's leading number must equal 7 plus the sum of its nine digits: for 123-456-789
        // that is 7 + 45 = 52, so the code reads 525-123-456-789.
        int sum = 7;
        for (char digit : (code.group(2) + code.group(3) + code.group(4)).toCharArray()) sum += digit - '0';
        assertEquals(sum, Integer.parseInt(code.group(1)));

        play.tap(play.region(result, "button-to-menu"));
        assertInstanceOf(ScreenMenu.class, play.game.getScreen());
    }

    @Test
    void inTheQuizATapOnAFrameOpensItsArticleOnlyOnceAnswered() throws Exception {
        play.toMenu();
        play.tap(280, 300);
        play.play(0.1f);
        String id = picture().getRegion().name;
        // Before the card is answered, a tap on its frame's pad opens nothing; after the right
        // drop, the same tap opens the article under its big name.
        play.tap(play.region(frame(id), cards.getPad(index(id))));
        play.play(0.3f);
        assertFalse(window().isVisible());

        dropOnItsFrame();
        play.tap(play.region(frame(id), cards.getPad(index(id))));
        play.play(0.3f);
        assertTrue(window().isVisible());
        assertEquals(cards.getNameBig(index(id)), play.all(window(), Label.class).get(1).getText().toString());
    }
}
