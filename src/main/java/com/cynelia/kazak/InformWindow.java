/*
 * Pop-up that shows an image, a name and an article text over a half-transparent black overlay.
 * setAndShow fills the three views and fades the group in, and the close button fades it out and
 * plays the button sound. All positions are fixed numbers laid out for the 1280x800 stage that
 * Kazak sets up.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

class InformWindow extends Group {

    private MyActor image;
    private Label article;
    private Label name;
    private Kazak game;

    InformWindow(final Kazak game) {
        this.game = game;

        MyActor overlay;
        // The overlay spans the whole 1280x800 stage and is tinted to 50% black to dim the screen
        // behind the window.
        addActor(overlay = new MyActor(0, 0, 1280, 800, "overlay"));
        overlay.setColor(0f, 0f, 0f, 0.5f);

        NinePatch patch = new NinePatch(Kazak.atlas.findRegion("w2"), 39, 51, 35, 53);
        Window window;
        addActor(window = new Window("", new Window.WindowStyle(game.fontArial, Color.BLUE, new NinePatchDrawable(patch))));
        window.setBounds(49f, 87f, 1200f, 615f);

        // Starts with the overlay region until setAndShow sets the picture by id.
        window.addActor(image = new MyActor(35, 184, 394, 394, "overlay"));

        Label.LabelStyle style = new Label.LabelStyle(game.fontArial, Color.valueOf("000000FF"));
        name = new Label("", style);
        name.setBounds(35f, 113f, 394f, 47f);
        name.setAlignment(Align.center);
        window.addActor(name);

        article = new Label("", style);
        article.setBounds(455f, 227f, 692f, 305f);
        article.setAlignment(Align.topLeft);
        window.addActor(article);

        MyActor buttonClose;
        window.addActor(buttonClose = new MyActor(1088, 522, 67, 67, "button-close"));
        buttonClose.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                fadeOut();
                game.soundMachine(Kazak.Situations.button);
                return true;
            }
        });
    }

    void setAndShow(String id, CharSequence forName, String forArticle) {
        image.setRegion(id);
        name.setText(forName);
        // The text is laid out for 692 units, the same width as the article label.
        article.setText(TextWidthAlignment.align(forArticle, game.fontArial, 692f));
        fadeIn();
    }

    void fadeIn() {
        toFront();
        // Fading to zero alpha first makes each show start from transparent, even if the group is
        // already visible.
        addAction(Actions.sequence(Actions.fadeOut(0.001f), Actions.visible(true), Actions.fadeIn(0.2f)));
    }

    void fadeOut() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
    }
}
