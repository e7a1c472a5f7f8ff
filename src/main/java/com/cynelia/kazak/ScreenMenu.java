/*
 * Builds the main menu on a scene2d stage with a 1280x800 virtual area and makes that stage the
 * input processor. All content sits in one group that slides in from the right; the two side
 * panels stay hidden until the slide ends, then slide in themselves. Touch zones on the background
 * dispose this screen and replace it with a ScreenMain set up for a mode and question count. The
 * right panel holds a pair of sound buttons, only one shown at a time, plus info and rating
 * buttons; the info button fills a shared InformWindow.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.FitViewport;

class ScreenMenu implements Screen {

    /**
     * Owns every actor on this screen; render drives it and dispose releases it.
     */
    private Stage stage;
    private InformWindow informWindow;
    /**
     * Both sound buttons are fields because each one's listener has to show the other, and the
     * last of the constructor picks which one starts visible.
     */
    private ButtonSoundOff buttonSoundOff;
    private MyActor buttonSoundOn;

    ScreenMenu(final Kazak game, final boolean isStartGame) {

        float animBack  = 1.5f;
        float animPanel = 0.5f;

        stage = new Stage(new FitViewport(1280, 800));

        Group group = new Group();
        // Starts one virtual screen width to the right, past the visible 1280 units, so the group
        // begins off screen.
        group.setBounds(1334, 0, 1280, 800);
        stage.addActor(group);

        // The group moves from x=1334 to 0 over animBack (1.5 s), and the panel delays below use
        // the same value so their slide starts only once the background has stopped.
        group.addAction(Actions.moveTo(0, 0, animBack, Interpolation.sineOut));

        MyActor back;
        group.addActor(back = new MyActor(0, 0, 1280, 800, "menu-back"));
        back.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x and y are local to the background actor, and each zone is tested on its own. A
                // touch at (300, 200) matches only the second zone and opens a 20-question quiz,
                // while any touch with y of 447 or more starts nothing. The first zone passes the
                // count taken from a new Cartoteka together with true rather than false.
                if (x > 25 && x <= 203 && y < 447) {
                    game.soundMachine(Kazak.Situations.button);
                    // Disposes the current screen, which releases its stage, before the new screen
                    // is set.
                    game.getScreen().dispose();
                    game.setScreen(new ScreenMain(game, new Cartoteka().length(), true));
                }
                if (x > 203 && x <= 357 && y < 447) {
                    game.soundMachine(Kazak.Situations.button);
                    game.getScreen().dispose();
                    game.setScreen(new ScreenMain(game, 20, false));    // Викторина на 20 вопросов
                }
                if (x > 357 && x <= 509 && y < 447) {
                    game.soundMachine(Kazak.Situations.button);
                    game.getScreen().dispose();
                    game.setScreen(new ScreenMain(game, 40, false));
                }
                if (x > 510 && x <= 662 && y < 447) {
                    game.soundMachine(Kazak.Situations.button);
                    game.getScreen().dispose();
                    game.setScreen(new ScreenMain(game, 60, false));
                }
                // Returning true claims the touch, including when no zone matched.
                return true;
            }
        });

        MyActor buttonExit;
        group.addActor(buttonExit = new MyActor(1214, 737, "button-close"));
        buttonExit.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundMachine(Kazak.Situations.button);
                Gdx.app.exit();
                return true;
            }
        });

        MyActor panelLeft;
        // Sits off screen at x=-656 and is hidden; after the delay it becomes visible and moves to
        // x=0 over animPanel.
        group.addActor(panelLeft = new MyActor(-656, 516, "menu-panel-left"));
        panelLeft.addAction(Actions.sequence(Actions.visible(false), Actions.delay(animBack), Actions.visible(true),
                Actions.moveTo(0, 516, animPanel, Interpolation.sineOut)));

        Group panelRight = new Group();
        panelRight.setBounds(1280, 11, 640, 115);
        group.addActor(panelRight);
        // Slides from x=1280 to 640 inside the group with the same delay-then-show timing as the
        // left panel, so both panels arrive together about 2 s after the screen opens.
        panelRight.addAction(Actions.sequence(Actions.visible(false), Actions.delay(animBack), Actions.visible(true),
                Actions.moveTo(640, 11, animPanel, Interpolation.sineOut)));
        panelRight.addActor(new MyActor(0, 0, "menu-panel-right"));
        panelRight.addActor(buttonSoundOff = new ButtonSoundOff());
        // Placed at the same spot as the other sound button so that swapping their visibility
        // looks like one button changing state.
        buttonSoundOff.setPosition(111,2);
        buttonSoundOff.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonSoundOff.setVisible(false);
                buttonSoundOn.setVisible(true);
                game.musicPlay(false);
                return true;
            }
        });
        panelRight.addActor(buttonSoundOn = new MyActor(111, 2, "button-sound-is-off"));
        buttonSoundOn.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonSoundOn.setVisible(false);
                buttonSoundOff.setVisible(true);
                game.musicPlay(true);
                // The button sound plays only after music has been switched back on.
                game.soundMachine(Kazak.Situations.button);
                return true;
            }
        });

        MyActor buttonInfo;
        panelRight.addActor(buttonInfo = new MyActor(209, 1, "button-info"));
        buttonInfo.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The text is not shown here; setAndShow is given it at the moment the button is
                // touched.
                informWindow.setAndShow(
                        "0000",
                        "",
                        "Выберите уровень викторины из 20, 40 или 60 вопросов " +
                        "или режим просмотра статей. " +
                        "Набор вопросов викторины генерируются случайно. " +
                        "Каждый вопрос состоит из картинки и текста. " +
                        "Ленту событий в нижней части экрана можно «прокручивать». " +
                        "Прочитайте текст вопроса и «перенесите» большую картинку на соответствующий кадр ленты событий. " +
                        "Если коснуться «заполненного» кадра ленты событий – откроется информационный экран. " +
                        "Также работает и режим просмотра статей. " +
                        "Чтобы закрыть информационный экран, нажмите красную кнопку с крестиком.");
                game.soundMachine(Kazak.Situations.button);
                return true;
            }
        });

        MyActor buttonVote;
        panelRight.addActor(buttonVote = new MyActor(334, 1, "button-vote"));
        buttonVote.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundMachine(Kazak.Situations.button);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.cynelia.kazak.android");
                return true;
            }
        });

        // Added after the other actors, so it is drawn on top of them. It stays hidden until the
        // info button calls setAndShow.
        group.addActor(informWindow = new InformWindow(game));
        informWindow.setVisible(false);

        String text = "В истории Омского казачества, как неотъемлемой части Сибирского казачьего войска, нет ни Разиных, ни Мазеп – только тяжелая и не всегда приметная работа слуг царёвых, стражей великой Империи. Ни одному из казачьих войск, кроме Сибирского, не приходилось охранять столь протяжённую граничную линию от Тобола до Монгольского Алтая – 1920 километров. Примерно столько же от Петербурга до Крыма. При этом к 1916 году сибирские казаки – около 172 тысяч душ обоего пола – составляли лишь тысячную часть населения империи. Попробуйте прикоснуться к истории и почувствуйте, как это гордо звучит – Сибирский казак!";

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.fontArial20, Color.valueOf("000000FF"));
        // This changes the line height on the font object itself, so every other user of
        // game.fontArial20 gets the new line height as well.
        labelStyle.font.getData().setLineHeight(30);
        group.addActor(new Label(
                TextWidthAlignment.align(text, game.fontArial20, 500),
                labelStyle));
        // The label is the child added last, so this call sets its position and size.
        group.getChildren().get(group.getChildren().size - 1).setBounds(717, 143, 420, 500);

        // Only one of the two sound buttons stays visible. When sound is on, music starts and the
        // button in the sound-off state is hidden.
        if (game.isSound) {
            game.musicPlay(true);
            buttonSoundOn.setVisible(false);
        } else  buttonSoundOff.setVisible(false);

        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void show() {}

    @Override
    public void render(float delta) {
        // The screen is cleared to black every frame. That is also what shows outside the area the
        // viewport keeps at a fixed size.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act advances the slide and panel actions, and no animation runs without it.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the 1280x800 virtual coordinates, which the touch zones depend on, and re-centres
        // the camera after each resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
