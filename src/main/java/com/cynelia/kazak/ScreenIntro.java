/*
 * Plays a timed intro on a 1280x800 fitted stage. Layered images drift at different distances for
 * parallax, titles and logos fade in one after another, and a strip slides in from the right. Once
 * 15 seconds have passed, or on any touch, render loads the main atlas, disposes this screen and
 * opens ScreenMenu. dispose releases only the stage.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class ScreenIntro implements Screen {
    private Kazak game;
    private Stage stage;
    private float time;

    public ScreenIntro(Kazak game) {
        this.game = game;
        stage = new Stage(new FitViewport(1280, 800));

        MyActor level4;
        // Actors draw in the order they are added, so this backdrop is at the back and later ones
        // cover it.
        stage.addActor(level4 = new MyActor(-70, -52, 1455, 724, "intro-4"));
        MyActor level3;
        stage.addActor(level3 = new MyActor(-200, 133, 556, 340, "intro-3"));
        MyActor level2;
        stage.addActor(level2 = new MyActor(-6, 49, 796, 520, "intro-2"));
        MyActor level1;
        stage.addActor(level1 = new MyActor(-176, -105, 702, 334, "intro-1"));
        MyActor level0;
        // Without an explicit size, the actor takes the size of its atlas region.
        stage.addActor(level0 = new MyActor(581, -32, "intro-0"));
        MyActor title0;
        stage.addActor(title0 = new MyActor(690, 700, "intro-title-0"));
        MyActor title1;
        stage.addActor(title1 = new MyActor(674, 638, "intro-title-1"));
        MyActor title2;
        stage.addActor(title2 = new MyActor(632, 549, "intro-title-2"));
        MyActor lenta;
        stage.addActor(lenta = new MyActor(1280, 95, "intro-lenta"));
        MyActor logo;
        stage.addActor(logo = new MyActor(1051, 569, "intro-logo"));
        MyActor gazprom;
        stage.addActor(gazprom = new MyActor(42, 638, "intro-gazprom"));

        // These stay hidden until their own action sequences make them visible.
        title0.setVisible(false);
        title1.setVisible(false);
        title2.setVisible(false);
        logo.setVisible(false);
        gazprom.setVisible(false);
        // All four layers move for 7 s after a 0.5 s delay. The larger moves on nearer layers
        // (-20, 30, 50, 70 px) give the parallax effect.
        level4.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(-20, 0, 7, Interpolation.sineOut)));
        level3.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(30, 10, 7, Interpolation.sineOut)));
        level2.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(50, 0, 7, Interpolation.sineOut)));
        level1.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(70, 20, 7, Interpolation.sineOut)));
        // fadeOut(0.001f) drops alpha to zero before the actor becomes visible, so it never shows
        // at full opacity. The fades run 3 to 4.5 s, 4 to 5.5 s, 5 to 6.5 s, and 7 to 8.5 s for
        // the last two.
        title0.addAction(Actions.sequence(Actions.delay(3), Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(1.5f)));
        title1.addAction(Actions.sequence(Actions.delay(4), Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(1.5f)));
        title2.addAction(Actions.sequence(Actions.delay(5), Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(1.5f)));
        logo.addAction(Actions.sequence(Actions.delay(7), Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(1.5f)));
        gazprom.addAction(Actions.sequence(Actions.delay(7), Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(1.5f)));
        lenta.addAction(Actions.sequence(Actions.delay(9), Actions.moveBy(-1280, 0, 1.5f, Interpolation.exp10Out)));

        // Routes input to the stage, while skipping the intro relies on polling
        // Gdx.input.isTouched in render.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Tested before time is advanced, so the switch happens on the first frame after time
        // passes 15. The atlas is swapped first because MyActor looks up regions in Kazak.atlas
        // when built. The disposed stage is not acted or drawn after the switch.
        if (time > 15 || Gdx.input.isTouched()) {
            Kazak.atlas = game.manager.get("kazak.pack", TextureAtlas.class);
            game.getScreen().dispose();
            game.setScreen(new ScreenMenu(game, true));
            return;
        }
        time += delta;

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // true recenters the camera, keeping the 1280x800 world centered in the letterboxed
        // window.
        stage.getViewport().update(width, height, true);
    }
}
