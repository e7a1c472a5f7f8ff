/*
 * Runs one quiz session, or a demo browsing view, on a libGDX Stage. The constructor shuffles
 * every Cartoteka index and keeps count of them in task as the question order. It then builds the
 * picture, name pad, article text, counters and the Lenta strip. The current question is always
 * task.get(level); reincarnation moves level forward, refreshes the widgets and retargets the
 * image's DragListener, and when the list is used up it opens FinalWindow. In demo mode the timer,
 * picture, name pad, counters and pass button are never created, so the methods that touch them
 * are only usable in quiz mode.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

class ScreenMain implements Screen
{

    private Cartoteka cartoteka;
    /**
     * Cartoteka indices in question order: shuffled, then trimmed to count entries, and also
     * handed to Lenta.
     */
    private Array<Integer> task;

    /**
     * Start time in milliseconds that the once-a-second timer task measures elapsed time from.
     */
    private long timeActivity;
    private Timer timer;

    /**
     * Zero-based position in task of the current question; once it passes task.size - 1 the quiz
     * ends.
     */
    private int level;
    /**
     * The pass and error counts are shown together as "errors/passes" in lbErrorCounter.
     */
    private int passCounter;
    private int errorCounter;

    private Stage stage;
    private Lenta lenta;
    private Label article;
    private Label labelName;
    private Label lbLabelCounter;
    private Label lbErrorCounter;
    private Label lbTimerCounter;
    private Group padName;
    /**
     * Large picture of the current question; its first listener is the DragListener that
     * reincarnation retargets.
     */
    private MyActor image;
    private MyActor buttonPass;
    private MyActor buttonSoundOn;
    private ButtonSoundOff buttonSoundOff;

    private InformWindow informWindow;
    private FinalWindow finalWindow;

    private Kazak game;


    /**
     * count is the number of questions to keep; if it exceeds cartoteka.length(), d is negative,
     * the trimming loop does not run and every card stays.
     */
    ScreenMain(final Kazak game, int count, boolean isDemo)
    {
        this.game = game;

        cartoteka = new Cartoteka();

        task = new Array<>(cartoteka.length());
        for (int i = 0; i < cartoteka.length(); i++)
        {
            task.add(i);
        }
        task.shuffle();

        // Оставляем только count случайных вопросов
        int d = task.size-count;
        // Popping from the already shuffled array keeps a random subset; with 60 cards and count
        // 20, d is 40 and 40 entries are dropped.
        for(int i = 0; i < d; i++)
        {
            task.pop();
        }

        stage = new Stage(new FitViewport(1280, 800));
        stage.addActor(new MyActor(0, 0, 1280, 800, "back"));

        // Default demo-mode text; in quiz mode it is replaced by the first question's article
        // before the article label is built.
        String signature = "Для получения информации о каком-либо историческом событии коснитесь любого кадра ленты времени.";

        if (!isDemo)
        {
            timeActivity = TimeUtils.millis();

            timer = new Timer();
            // Добавляем новую задачу (будет вызываться каждую секунду)
            Timer.Task timerTask = new Timer.Task() {
                @Override
                public void run() {
                    // Обновляем таймер и обновляем надпись
                    long elapsedMillis = TimeUtils.timeSinceMillis(timeActivity);
                    // The division is already integer division, so rounding only converts the
                    // long; 125400 ms gives 125 s, which shows as 02:05.
                    int time = MathUtils.round(elapsedMillis / 1000L);
                    int seconds = time % 60;
                    int minutes = time / 60; // Расчет минут
                    lbTimerCounter.setText(String.format("%02d:%02d", minutes, seconds)); // Обновляем текст в надписи
                }
            };

            // Запускаем задачу с задержкой 0 секунд и интервалом в 1 секунду
            timer.scheduleTask(timerTask, 0, 1);

            MyActor actorLt = new MyActor(930, 770, 62, 9, "labels-total");
            stage.addActor(actorLt);
            MyActor actorLtm = new MyActor(1032, 770, 29, 9, "labels-time");
            stage.addActor(actorLtm);
            MyActor actorLte = new MyActor(1120, 770, 82, 9, "labels-error");
            stage.addActor(actorLte);

            Label.LabelStyle labelStyle = new Label.LabelStyle(game.fontArialB, Color.valueOf("fed2d2"));
            lbLabelCounter  = new Label("1/"+count, labelStyle);
            stage.addActor(lbLabelCounter);
            lbLabelCounter.setBounds(925, 743, 73, 21);
            lbLabelCounter.setAlignment(Align.center);

            Label.LabelStyle labelStyle2 = new Label.LabelStyle(game.fontArialB, Color.valueOf("fed2d2"));
            lbTimerCounter = new Label("11:42", labelStyle2);
            stage.addActor(lbTimerCounter);
            lbTimerCounter.setBounds(1016, 743, 72, 21);
            lbTimerCounter.setAlignment(Align.center);

            Label.LabelStyle labelStyle3 = new Label.LabelStyle(game.fontArialB, Color.valueOf("540404"));
            lbErrorCounter = new Label("0/0", labelStyle3);
            stage.addActor(lbErrorCounter);
            lbErrorCounter.setBounds(1130, 743, 67, 21);
            lbErrorCounter.setAlignment(Align.center);

            // The picture starts on the first question, since level is still 0 here.
            image = new MyActor(17, 315, 396, 396, cartoteka.getId(task.get(level)));
            stage.addActor(image);

            padName = new Group();
            stage.addActor(padName);

            MyActor pad = new MyActor(42, 261, 360, 98, "pad-name");
            padName.addActor(pad);

            Label.LabelStyle labelStyle4 = new Label.LabelStyle(game.fontArial20, Color.valueOf("000000FF"));
            // This sets the line height on the shared game.fontArial20 object, so every label
            // drawn with that font gets it too.
            labelStyle4.font.getData().setLineHeight(17);

            labelName = new Label(cartoteka.getNameBig(task.get(level)), labelStyle4);
            labelName.setBounds(96, 300, 235, 40);
            labelName.setAlignment(Align.center);

            padName.addActor(labelName);

            buttonPass = new MyActor(645, 263, "button-pass");
            stage.addActor(buttonPass);
            buttonPass.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    game.soundMachine(Kazak.Situations.button);
                    // The counter is raised before reincarnation, which writes it into the error
                    // label; passing false skips filling a strip frame.
                    passCounter++;
                    reincarnation(false);
                    return true;
                }
            });

            signature = cartoteka.getArticle(task.get(level));
        }

        Label.LabelStyle labelStyle5 = new Label.LabelStyle(game.fontArial, Color.valueOf("000000FF"));
        article = new Label(TextWidthAlignment.align(signature, game.fontArial, 800), labelStyle5);
        article.setBounds(450, 340, 794, 348);
        stage.addActor(article);

        MyActor buttonMenu;

        buttonMenu = new MyActor(867, 263, "button-to-menu");
        stage.addActor(buttonMenu);
        buttonMenu.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // The screen is disposed before the sound plays; the listener still reaches game
                // through its captured reference.
                exitToMenu();
                game.soundMachine(Kazak.Situations.button);

                return true;
            }
        });


        buttonSoundOff = new ButtonSoundOff();
        stage.addActor(buttonSoundOff);
        buttonSoundOff.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                buttonSoundOff.setVisible(false);
                // buttonSoundOn is assigned further down, but a touch can only arrive after the
                // constructor has finished, so the field is set by then.
                buttonSoundOn.setVisible(true);
                game.musicPlay(false);
                game.soundMachine(Kazak.Situations.button);
                return true;
            }
        });

        buttonSoundOn = new MyActor(-12, 716, "button-sound-is-off");
        stage.addActor(buttonSoundOn);
        buttonSoundOn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonSoundOn.setVisible(false);
                buttonSoundOff.setVisible(true);
                game.musicPlay(true);
                return true;
            }
        });

        // Exactly one of the two sound buttons stays visible, chosen from game.isSound.
        if (game.isSound)
        {
            buttonSoundOn.setVisible(false);
        }
        else
        {
            buttonSoundOff.setVisible(false);
        }

        informWindow = new InformWindow(game);

        finalWindow = new FinalWindow(game, this);

        MyActor buttonInfo = new MyActor(1188, 716, "button-info");
        stage.addActor(buttonInfo);
        buttonInfo.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                informWindow.setAndShow("0000", "", "Выберите уровень викторины из 20, 40 или 60 вопросов или режим просмотра статей. Набор вопросов викторины генерируются случайно. Каждый вопрос состоит из картинки и текста. Ленту событий в нижней части экрана можно «прокручивать». Прочитайте текст вопроса и «перенесите» большую картинку на соответствующий кадр ленты событий. Если коснуться «заполненного» кадра ленты событий – откроется информационный экран. Также работает и режим просмотра статей. Чтобы закрыть информационный экран, нажмите красную кнопку с крестиком.");
                game.soundMachine(Kazak.Situations.button);

                return true;
            }
        });

        // Lenta gets task so it knows which questions were chosen, and isDemo so it can act in
        // browsing mode.
        lenta = new Lenta(game, cartoteka, task, informWindow, isDemo);
        stage.addActor(lenta);
        // The drag target is the strip frame whose id matches the current picture, and this is the
        // only listener ever added to image, which is why reincarnation can fetch it at index 0.
        if (!isDemo) image.addListener(new DragListener(game, lenta.getKadr(cartoteka.getId(task.get(level))), this));

        // The windows are added last, so they are drawn over everything else and are hit first by
        // touches.
        stage.addActor(informWindow);
        stage.addActor(finalWindow);

        informWindow.setVisible(false);
        finalWindow.setVisible(false);

        Gdx.input.setInputProcessor(stage);
    }

    /**
     * isValid true means the current card was placed correctly: its strip frame is filled and the
     * card is marked passive. Then level advances and either the widgets switch to the next card
     * or the final window opens. For example, with 20 questions the 20th call makes level 20,
     * which is past 19, so exitToFinal runs.
     */
    void reincarnation(boolean isValid)
    {
        if (isValid)
        {
            lenta.setOn(cartoteka.getId(task.get(level)), cartoteka.getNameSmall2(task.get(level)));
            cartoteka.setPassive(task.get(level));
        }

        level++;

        // Refreshed before the end check so the final state shows the last pass too.
        lbErrorCounter.setText(errorCounter+"/"+passCounter);

        if (level > task.size-1)
        {
            exitToFinal();
        }
        else
        {
            article.setText(TextWidthAlignment.align(cartoteka.getArticle(task.get(level)), game.fontArial, 800));


            image.setRegion(cartoteka.getId(task.get(level)));

            // The picture is shown again for the new question.
            image.setVisible(true);
            // The name pad is brought to the front of the stage so it is drawn over the picture.
            padName.toFront();

            labelName.setText(cartoteka.getNameBig(task.get(level)));

            // The display is one-based, so level 0 reads "1/20".
            lbLabelCounter.setText((level+1)+"/"+task.size);

            ((DragListener)(image.getListeners().get(0))).setGoal(lenta.getKadr(cartoteka.getId(task.get(level))));
        }
    }

    void errorIncrement()
    {
        // Only the label changes here; the question stays the same until reincarnation is called.
        errorCounter++;
        lbErrorCounter.setText(errorCounter+"/"+passCounter);
    }

    void exitToMenu()
    {
        // The current screen is disposed before the new menu screen replaces it.
        game.getScreen().dispose();
        game.setScreen(new ScreenMenu(game, false));
    }

    private void exitToFinal()
    {
        // Stopping the timer freezes the time label, whose text is passed to the final window as
        // the result.
        timer.stop();
        // Hiding the quiz widgets leaves only the final window and the shared buttons usable.
        buttonPass.setVisible(false);
        padName.setVisible(false);
        image.setVisible(false);
        finalWindow.fadeIn(lbTimerCounter.getText()+"", errorCounter+"", passCounter+"");
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // The screen is cleared to opaque black each frame before the stage acts and draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera on the 1280×800 virtual area after a resize.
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
        // The quiz timer stops with its screen; demo mode has none.
        if (timer != null) timer.stop();
        // Disposing the stage also releases its batch; it must not be drawn after this.
        stage.dispose();
    }
}
