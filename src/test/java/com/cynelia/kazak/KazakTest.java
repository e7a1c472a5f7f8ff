/*
 * Drives the game through TestGame from its first frames to the menu, checking the start music,
 * both ways out of the intro, the sound toggle with its effects and track rotation, the vote link
 * and the close button. JUnit makes a new instance for each test method, so each test starts from
 * a freshly created game with its own mocks.
 */
package com.cynelia.kazak;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** The start, the intro and the menu's own buttons: sound, vote and close. */
class KazakTest {
    private final TestGame play = new TestGame();

    @Test
    void startShowsTheIntroWithMusicOnceTheAtlasIsLoaded() throws Exception {
        // Creating the game sets no screen and starts no track yet; both wait until loading
        // finishes.
        assertNull(play.game.getScreen());
        verify(play.tracks.get(0), never()).play();
        play.load();
        assertNotNull(Kazak.atlas.findRegion("menu-back"));
        verify(play.tracks.get(0)).play();
    }

    @Test
    void introHandsOverToTheMenuOnATouch() throws Exception {
        play.load();
        play.play(0.1f);
        SpriteBatch intro = (SpriteBatch) play.stage().getBatch();
        int drawn = intro.renderCalls;
        play.toMenu();
        assertInstanceOf(ScreenMenu.class, play.game.getScreen());
        // Once handed over, the intro begins no more drawing with its released batch.
        assertEquals(drawn, intro.renderCalls);
    }

    @Test
    void introHandsOverToTheMenuAfter15Seconds() throws Exception {
        play.load();
        // 14.9 s keeps the intro and a further 0.2 s ends it, so together the two checks put the
        // timeout between 14.9 and 15.1 s.
        play.play(14.9f);
        assertInstanceOf(ScreenIntro.class, play.game.getScreen());
        play.play(0.2f);
        assertInstanceOf(ScreenMenu.class, play.game.getScreen());
    }

    @Test
    void soundButtonsPauseAndResumeTheMusicAndTheEffectsFollow() throws Exception {
        play.toMenu();
        Music first = play.tracks.get(0);
        // The completion listener is captured so the test can end tracks by hand, and clearing the
        // recorded calls afterwards makes the later play and pause counts start from zero.
        ArgumentCaptor<Music.OnCompletionListener> ended = ArgumentCaptor.forClass(Music.OnCompletionListener.class);
        verify(first).setOnCompletionListener(ended.capture());
        clearInvocations(first);

        play.tap(play.find(ButtonSoundOff.class));
        verify(first).pause();
        play.tap(play.region("button-vote"));
        // The vote tap comes while the sound is off and plays no effect; the tap that turns the
        // sound back on is itself heard, once, at volume 0.5.
        verify(play.sound, never()).play(anyFloat());
        play.tap(play.region("button-sound-is-off"));
        verify(first).play();
        verify(play.sound).play(0.5f);

        // Ending the first track starts the second, and ending the second starts the first again,
        // which is its second play after the resume above.
        ended.getValue().onCompletion(first);
        verify(play.tracks.get(1)).play();
        ended.getValue().onCompletion(play.tracks.get(1));
        verify(first, times(2)).play();

        // After a tap on the menu at (250, 300), the sound button found on the stage still pauses
        // the same first track and clears game.isSound, and turning it on again is the third play.
        play.tap(250, 300);
        play.tap(play.find(ButtonSoundOff.class));
        verify(first, times(2)).pause();
        assertFalse(play.game.isSound);
        play.tap(play.region("button-sound-is-off"));
        verify(first, times(3)).play();
    }

    @Test
    void voteHandsTheStoreAddressToTheBrowser() throws Exception {
        play.toMenu();
        play.tap(play.region("button-vote"));
        // Only checks that the URI handed to openURI contains the game's package id.
        verify(play.net).openURI(contains("id=com.cynelia.kazak"));
    }

    @Test
    void closeEndsTheGameAndItsDisposalReleasesTheSounds() throws Exception {
        play.toMenu();
        play.tap(play.region("button-close"));
        verify(play.app).exit();
        play.game.dispose();
        verify(play.tracks.get(1)).dispose();
        // Six, because audio.newSound returns the same mock for every effect, so each loaded
        // effect disposes that one mock.
        verify(play.sound, times(6)).dispose();
    }
}
