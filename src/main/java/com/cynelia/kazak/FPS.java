/*
 * Actor that draws the frame rate as text at a fixed stage position and refreshes the shown value
 * at most once per second.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

public class FPS extends Actor {
    private Kazak game;
    private long startTime;
    private int fps;

    public FPS(Kazak game) {
        this.game = game;
        startTime = TimeUtils.nanoTime();
        // Sets the colour on the shared font, so every other user of fontArialBlack also draws
        // white.
        game.fontArialBlack.setColor(Color.WHITE);
    }

    @Override
    public void act(float delta) {
        // 1000000000 nanoseconds is one second.
        if (TimeUtils.nanoTime() - startTime > 1000000000) {
            fps = Gdx.graphics.getFramesPerSecond();
            startTime = TimeUtils.nanoTime();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        game.fontArialBlack.draw(batch, "" + fps, 105, 1165);
    }
}
