/*
 * Modal results window shown when a quiz section is finished. fadeIn fills one wrapped label with
 * the time, the error and skip counts and a generated task code, then fades the window in. Its
 * single button plays a sound, fades the window out and asks the screen to leave for the menu. The
 * background and fonts come from the static atlas and fonts held by Kazak, so the window must be
 * built after the atlas has loaded.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

class FinalWindow extends Window {
    private static final byte applicationCode = 5;
    private Label title;

    FinalWindow(final Kazak game, final ScreenMain screen) {
        super("", new WindowStyle(game.fontArialBlack, Color.BLACK,
                new NinePatchDrawable(new NinePatch(Kazak.atlas.findRegion("w2"), 39, 51, 35, 53))));

        setSize(900f, 413f);
        setPosition(640, 400, Align.center);
        setClip(false);
        setModal(true);
        top();
        final int padding = 0;

        Label.LabelStyle lsMain = new Label.LabelStyle(game.fontArial, null);
        addActor(title = new Label("", lsMain));
        // With padding 0 the label covers the whole window.
        title.setBounds(padding, padding * 2, getWidth() - 2 * padding, getHeight() - 3 * padding);
        title.setAlignment(Align.center);
        title.setWrap(true);

        MyActor menu;
        addActor(menu = new MyActor(345, 55, "button-to-menu"));
        menu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundMachine(Kazak.Situations.button);
                fadeOut();
                screen.exitToMenu();
                return true;
            }
        });
    }

    void fadeIn(String time, String error, String pass) {
        // The colour tags in square brackets work because Kazak enables markup on fontArial.
        title.setText("[#4792c2]Поздравляем!\n\n" +
                "[#000000]Вы прошли этот раздел викторины с результатом:\n\n" +
                "время:[#6abbef] " + time +
                "[#000000] минут; неверных ответов:[#fe2b2b] " + error +
                " [#000000]; пропущено ответов:[#fe2b2b] " + pass + "\n\n" +
                "[#000000]код выполненного задания:[#6abbef] " + promoGenerate() + "\n\n\n\n");
        toFront();
        // The near-instant fade to zero alpha makes every fade-in start from transparent, whether
        // or not the window was already visible.
        addAction(Actions.sequence(Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(0.2f)));
    }

    private void fadeOut() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
    }

    /**
     * Builds the code from the seconds elapsed since a fixed offset. The value is left-padded with
     * zeros to nine digits. Their sum plus 7, followed by applicationCode, forms a prefix, and the
     * digits follow in dash-led groups of three. For example, 12345 seconds gives the digits
     * 000012345 and a sum of 15 + 7 = 22, so the code is 225-000-012-345.
     */
    private String promoGenerate() {
        long seconds = System.currentTimeMillis();
        seconds /= 1000;
        seconds -= 1462157146;
        Integer[] digits = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        String timeText = ""+seconds;
        for (int i = timeText.length()-1, j = digits.length-1; i >= 0; i--, j--) {
            digits[j] = Integer.parseInt(timeText.substring(i, i+1));
        }
        int sum = 0;
        for (int i = 0; i < digits.length; i++) {
            sum += digits[i];
            // Prints each digit to standard output as it is summed.
            System.out.print(digits[i]);
        }
        sum += 7;
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(15);
        sb.append(sum).append(applicationCode);
        for (int i = 0; i < digits.length; i++) if (i % 3 == 0) sb.append("-").append(digits[i]); else sb.append(digits[i]);
        return String.valueOf(sb);
    }
}
