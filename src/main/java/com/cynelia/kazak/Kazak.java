/*
 * Root game object that loads shared resources and then switches to the intro screen. create
 * builds four fonts from TrueType files, queues the texture atlas in an AssetManager, loads the
 * sounds and the music playlist, and sets up a stage with a loading label. render draws that label
 * until the manager has finished, then publishes the atlas in a static field, starts the music and
 * sets ScreenIntro. Other classes reach the fonts, the atlas and soundMachine through this object,
 * and dispose releases them.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class Kazak extends Game {
    /**
     * Becomes true once the atlas has loaded; after that, render only draws the current screen.
     */
    private boolean isReady = false;

    /**
     * Set only by musicPlay, and soundMachine stays silent while it is false, so one flag governs
     * both music and effects.
     */
    boolean isSound = false;

    /**
     * Static so the windows can read it without a game reference; it stays null until loading
     * finishes.
     */
    static TextureAtlas atlas;

    AssetManager manager;
    BitmapFont fontArial;
    BitmapFont fontArial20;
    BitmapFont fontArialB;
    BitmapFont fontArialBlack;
    private Stage stage;
    private Label percentage;

    private Array<Music> music = new Array<>();
    private Music musicCurrent;
    /**
     * Index of the current track, which the completion listener advances with wrap-around.
     */
    private int musicPointer;

    private Sound soundSwish;
    private Sound soundDin0;
    private Sound soundBad;
    private Sound soundMagic;
    private Sound soundOn;
    private Sound soundOff;

    public enum Situations {
        lenta,
        success,
        fail,
        ding,
        button
    }

    @Override
    public void create() {

/** ---  блок генератора шрифтов  --- **/
        // массив знаков для генератора шрифта
        final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
                "0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>«»—•áóé\u2004\u2005\u2006\u2009\u200a\u200b–№°";

        // сервис для загрузки шрифтов
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("arial.ttf"));

        // --- генерируем arial
        param.characters = FONT_CHARACTERS;
        param.size = 24;
        param.borderWidth = 0.25f;
        param.borderColor = Color.GRAY;
        param.kerning = false;

        // The mipmap min filter needs the mipmaps that genMipMaps generates below; magnification
        // takes plain linear filtering, as mipmaps serve only minification.
        param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;
        fontArial = generator.generateFont(param);
        // Markup lets labels colour parts of their text with bracket tags, as FinalWindow does.
        fontArial.getData().setLineHeight(25);
        fontArial.getData().markupEnabled = true;
        // The same param object carries the border and filter settings into fontArial20 and
        // fontArialB, and only the size changes.
        param.size = 20;
        fontArial20 = generator.generateFont(param);
        fontArial20.getData().setLineHeight(17);
        generator.dispose();
        generator = new FreeTypeFontGenerator(Gdx.files.internal("arialbd.ttf"));
        param.size = 30;
        fontArialB = generator.generateFont(param);
        fontArialB.getData().setLineHeight(26);
        generator.dispose();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("ariblk.ttf"));
        param.characters = FONT_CHARACTERS;
        param.size = 30;
        param.color = Color.WHITE;
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        fontArialBlack = generator.generateFont(param);
        generator.dispose();

/** ---  загрузка ассетов (*.pack файл) --- **/
        manager = new AssetManager();
        // Loading is asynchronous; render drives it forward by calling manager.update on each
        // frame.
        manager.load("kazak.pack", TextureAtlas.class);
        setMusic();
/** ---  лейбл статуса загрузки --- **/
        stage = new Stage(new FitViewport(1280, 800));
        Label.LabelStyle style = new Label.LabelStyle(fontArialBlack, Color.valueOf("44310eFF"));
        percentage = new Label("Идёт загрузка:  ", style);
        percentage.setFontScale(2f);
        percentage.setBounds(0, 0, 1280, 800);
        percentage.setAlignment(Align.center);
        stage.addActor(percentage);
    }

    private void setMusic() {
        soundSwish = Gdx.audio.newSound(Gdx.files.internal("music/swish.mp3"));
        soundDin0 = Gdx.audio.newSound(Gdx.files.internal("music/din0.mp3"));
        soundMagic = Gdx.audio.newSound(Gdx.files.internal("music/magic.mp3"));
        soundBad = Gdx.audio.newSound(Gdx.files.internal("music/bad.mp3"));
        soundOn = Gdx.audio.newSound(Gdx.files.internal("music/helpOn.mp3"));
        soundOff = Gdx.audio.newSound(Gdx.files.internal("music/helpOff.mp3"));
        music.add(Gdx.audio.newMusic(Gdx.files.internal("music/5.mp3")));
        music.add(Gdx.audio.newMusic(Gdx.files.internal("music/3.mp3")));

        Music.OnCompletionListener listener = new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                // With two tracks, when track 0 ends the pointer becomes 1 and track 1 plays;
                // next, 2 % 2 picks track 0 again, so the list loops.
                musicCurrent = Kazak.this.music.get(++musicPointer%Kazak.this.music.size);
                musicCurrent.play();
            }
        };
        for (Music track: music) {
            track.setVolume(0.1f);
            // Every track gets the same listener, so whichever track finishes starts the next one.
            track.setOnCompletionListener(listener);
        }

        musicPointer = 0;
        if (music.size > 0) musicCurrent = music.get(0);
    }

    /** ---  включение/выключение  музыки --- **/
    void musicPlay(boolean isPlay) {
        if (isPlay) {
            if (musicCurrent != null) musicCurrent.play();
            isSound = true;
        } else {
            if (musicCurrent != null) musicCurrent.pause();
            isSound = false;
        }
    }

    /** ---  воспроизведение звука для ситуации --- **/
    public void soundMachine(Situations sit) {
        if (!isSound) return;
        switch (sit) {
            case lenta:
                soundSwish.play(0.2f);
                break;
            case success:
                soundMagic.play(0.5f);
                break;
            case fail:
                soundBad.play(0.5f);
                break;
            case ding:
                soundDin0.play(0.5f);
                break;
            case button:
                soundOff.play(0.5f);
                break;
        }
    }

    @Override
    public void render() {
        // Draws the current screen; before setScreen there is none, so only the loading stage
        // shows.
        super.render();
        if (!isReady) {
            /** ---  загрузка ассетов, переход к интро --- **/
            if (manager.update()){
                isReady = true;
                // The atlas is taken from the manager, which owns it and releases it when the
                // manager is disposed.
                atlas = manager.get("kazak.pack", TextureAtlas.class);
                musicPlay(true);
                setScreen(new ScreenIntro(this));
            }

/** ---  обновление лейбла статуса загрузки --- **/
            percentage.setText("Идёт загрузка: " + manager.getQueuedAssets());
            // This also runs on the frame that finishes loading, so the loading stage is drawn one
            // last time after setScreen.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
        }
    }

/** --- выход --- **/

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        // Disposing the manager also releases the loaded atlas that the static field points to.
        manager.dispose();
        fontArial.dispose();
        fontArialB.dispose();
        fontArial20.dispose();
        fontArialBlack.dispose();
        for (Music track: music) track.dispose();
        soundSwish.dispose();
        soundDin0.dispose();
        soundBad.dispose();
        soundMagic.dispose();
        soundOn.dispose();
        soundOff.dispose();
    }
}
