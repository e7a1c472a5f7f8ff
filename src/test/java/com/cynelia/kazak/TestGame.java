package com.cynelia.kazak;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.mockito.invocation.InvocationOnMock;

/**
 * Runs Kazak frame by frame on the test's thread, as a backend does: files and natives from the
 * libGDX headless backend; the graphics device (GL20), audio, input, net and the application
 * mocked. Touches go through the stage that the current screen made the input processor, in its
 * 1280x800 coordinates.
 */
class TestGame {
    final Kazak game = new Kazak();
    final Application app = mock(Application.class);
    final Net net = mock(Net.class);
    final Sound sound = mock(Sound.class);
    final List<Music> tracks = new ArrayList<>();
    private final List<Runnable> posted = new ArrayList<>();
    private InputProcessor processor;
    private boolean touched;
    private float delta;

    TestGame() {
        HeadlessNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.app = app;
        doAnswer(call -> {
            synchronized (posted) {
                return posted.add(call.getArgument(0));
            }
        }).when(app).postRunnable(any());
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getDeltaTime()).thenAnswer(call -> delta);
        Gdx.graphics = graphics;
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(TestGame::gl));
        Audio audio = mock(Audio.class);
        when(audio.newSound(any())).thenReturn(sound);
        when(audio.newMusic(any())).thenAnswer(call -> {
            tracks.add(mock(Music.class));
            return tracks.get(tracks.size() - 1);
        });
        Gdx.audio = audio;
        Input input = mock(Input.class);
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        when(input.isTouched()).thenAnswer(call -> touched);
        Gdx.input = input;
        Gdx.net = net;
        game.create();
    }

    /** A device that compiles and links every shader and hands out non-zero handles. */
    private static Object gl(InvocationOnMock call) throws Throwable {
        Object[] args = call.getArguments();
        if (args.length == 3 && args[2] instanceof IntBuffer
                && (args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS))) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        return call.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(call);
    }

    /** Renders frames of at most 1/20 s until the given game time has passed. */
    void play(float seconds) {
        for (float left = seconds; left > 0; left -= 0.05f) {
            delta = Math.min(left, 0.05f);
            List<Runnable> due;
            synchronized (posted) {
                due = new ArrayList<>(posted);
                posted.clear();
            }
            due.forEach(Runnable::run);
            game.render();
        }
    }

    /** Renders frames in real time until the condition holds, for work done on other threads. */
    void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            play(0.01f);
        }
    }

    /** Renders until the atlas is loaded and the intro shows. */
    void load() throws InterruptedException {
        until(() -> game.getScreen() instanceof ScreenIntro);
    }

    /** Loads, touches the intro and lets the menu slide in. */
    void toMenu() throws InterruptedException {
        load();
        touched = true;
        play(0.05f);
        touched = false;
        play(2.5f);
    }

    Stage stage() {
        return (Stage) processor;
    }

    <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    <T extends Actor> T find(Class<T> type) {
        return all(stage().getRoot(), type).get(0);
    }

    /** The first actor that draws the region. */
    MyActor region(Group root, String name) {
        return all(root, MyActor.class).stream()
                .filter(actor -> actor.getRegion() != null && actor.getRegion().name.equals(name))
                .findFirst().orElse(null);
    }

    MyActor region(String name) {
        return region(stage().getRoot(), name);
    }

    Label label(String text) {
        return all(stage().getRoot(), Label.class).stream()
                .filter(label -> label.getText().toString().equals(text)).findFirst().orElse(null);
    }

    Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private Vector2 screen(float x, float y) {
        return stage().stageToScreenCoordinates(new Vector2(x, y));
    }

    /** Presses at one point of the stage and releases at another. */
    void touch(float x, float y, float upX, float upY) {
        Vector2 down = screen(x, y);
        processor.touchDown((int) down.x, (int) down.y, 0, 0);
        Vector2 up = screen(upX, upY);
        processor.touchUp((int) up.x, (int) up.y, 0, 0);
    }

    void tap(float x, float y) {
        touch(x, y, x, y);
    }

    void tap(Actor actor) {
        Vector2 centre = centre(actor);
        tap(centre.x, centre.y);
    }

    /** Takes the actor at its centre and drags it in steps through each point (x, y), then lets go. */
    void drag(Actor actor, float... path) {
        Vector2 from = centre(actor);
        Vector2 down = screen(from.x, from.y);
        processor.touchDown((int) down.x, (int) down.y, 0, 0);
        Vector2 at = new Vector2();
        for (int point = 0; point < path.length; point += 2) {
            Vector2 to = new Vector2(path[point], path[point + 1]);
            for (int step = 1; step <= 10; step++) {
                at.set(from).lerp(to, step / 10f);
                Vector2 moved = screen(at.x, at.y);
                processor.touchDragged((int) moved.x, (int) moved.y, 0);
                play(0.02f);
            }
            from = to;
        }
        Vector2 up = screen(from.x, from.y);
        processor.touchUp((int) up.x, (int) up.y, 0, 0);
    }
}
