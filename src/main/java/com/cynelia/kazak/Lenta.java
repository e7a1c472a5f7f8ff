/*
 * Builds a horizontally scrolling strip of frames, one per Cartoteka entry whose index is listed
 * in task. The constructor styles the scrollbar, creates the one-row yearGroup table and two label
 * styles, and builds the shared coverListener before calling addKadr for each selected entry. Each
 * frame is a Group named with the entry's id, and getKadr and setOn later find the frame by that
 * name and then its "cover" or "small" child. A tap on a frame's cover, background or small label
 * opens infoWindow for that id. It opens only if the entry is inactive or isDemo is set.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class Lenta extends ScrollPane {
    /**
     * Single-row table; every addKadr call appends a 180-wide cell, so frames appear left to right
     * in the order they are added.
     */
    private Table yearGroup;
    private Label.LabelStyle labelStyle;
    private Label.LabelStyle labelStyle2;
    private EventListener coverListener;
    private InformWindow infoWindow;

    Lenta(final Kazak game, final Cartoteka cartoteka, Array<Integer> task, InformWindow informWindow, final boolean isDemo) {
        // Created without a widget; the style and the interior table are set further down, before
        // any frame is added.
        super(null);
        setBounds(16, 3, 1253, 288);
        this.infoWindow = informWindow;
        ScrollPaneStyle scrollStyle = new ScrollPaneStyle();

        // Скрол для ленты
        TextureAtlas.AtlasRegion region = Kazak.atlas.findRegion("overlay");
        Sprite knobSprite = new Sprite(region);
        knobSprite.setSize(13, 13);
        knobSprite.setColor(Color.valueOf("FCB5B56E"));
        scrollStyle.hScrollKnob = new SpriteDrawable(knobSprite);
        Sprite scrollSprite = new Sprite(region);
        scrollSprite.setSize(13, 13);
        scrollSprite.setColor(Color.valueOf("FD3A3A80"));
        scrollStyle.hScroll = new SpriteDrawable(scrollSprite);

        setStyle(scrollStyle);
        // No overscroll bounce at either end, and the scrollbar stays drawn instead of fading out.
        setOverscroll(false, false);
        setFadeScrollBars(false);
        Table lentaInterior = new Table();
        setWidget(lentaInterior);

        yearGroup = new Table();
        // Bottom alignment keeps the frames pinned to the bottom of the 268-high row.
        yearGroup.align(Align.bottom);
        lentaInterior.add(yearGroup).height(268);
        labelStyle = new Label.LabelStyle(game.fontArialBlack, Color.valueOf("FFFFFFFF"));
        labelStyle2 = new Label.LabelStyle(game.fontArial20, Color.valueOf("FFFFFFFF"));
        // Returning true from touchDown makes this pane receive the matching touchUp. The sound
        // plays only when touch focus was not cancelled, so a gesture that the pane took over as a
        // scroll stays silent.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!event.isTouchFocusCancel()) {
                    game.soundMachine(Kazak.Situations.lenta);
                }
            }
        });
        // One instance is shared by every frame's cover, background and small label, so touchX
        // always holds the x of the most recent press on any of them.
        coverListener = new InputListener() {
            float touchX;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchX = x;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release counts as a tap only within 5 px of the press, exclusive: pressed at
                // x=100, a release at 104 opens the window and one at 105 does not. Vertical
                // movement is not checked.
                if (touchX - 5 < x && x < touchX + 5) {
                    // The frame Group carries the id as its name, and this works because cover,
                    // background and small label are all direct children of it.
                    String id = event.getListenerActor().getParent().getName();
                    for (int i = 0; i < cartoteka.length(); i++) {
                        if (cartoteka.getId(i).equals(id)) {
                            // Only the first entry with a matching id is considered, thanks to the
                            // break.
                            if (!cartoteka.isActive(i) || isDemo) {
                                Lenta.this.infoWindow.setAndShow(cartoteka.getId(i), cartoteka.getNameBig(i), cartoteka.getArticle(i));
                                break;
                            }
                        }
                    }
                }
            }
        };

        // Frames follow cartoteka order, not task order, and an index repeated in task still
        // yields one frame because of the break. The == compares int values because task.get
        // unboxes.
        for (int index = 0; index < cartoteka.length(); index++) {
            for (int j = 0; j < task.size; j++){
                if (index == task.get(j)){
                    addKadr(cartoteka.getYear(index), cartoteka.getPad(index), cartoteka.getId(index), cartoteka.getNameSmall(index), cartoteka.isActive(index));
                    break;
                }
            }
        }
    }

    /**
     * Stacks a 180-wide column: the tinted indicator and year label fill y 235 to 269, the pad
     * image fills y 0 to 235, and the small name sits at y 3. The cover, 179x172 at (1,34), is
     * added last so it draws on top and is hit first.
     */
    private void addKadr(int year, String pad, String id, String nameSmall, boolean isActive) {
        final int WBLOCK = 180;
        Group kadr = new Group();
        kadr.setName(id);
        yearGroup.add(kadr).width(WBLOCK);
        MyActor indicator = new MyActor(0, 235, WBLOCK, 34, "kadr-indicator");
        indicator.setColor(Color.valueOf("bd442e4b"));
        kadr.addActor(indicator);
        Label lab = new Label(year + "", labelStyle);
        lab.setBounds(0, 235, WBLOCK, 34);
        lab.setAlignment(Align.center);
        kadr.addActor(lab);
        MyActor back;
        kadr.addActor(back = new MyActor(0, 0, WBLOCK, 235, pad));
        Label lab2 = new Label(nameSmall, labelStyle2);
        lab2.setName("small");
        lab2.setBounds(0, 3, WBLOCK, 19);
        lab2.setAlignment(Align.center);
        kadr.addActor(lab2);
        MyActor cover;
        kadr.addActor(cover = new MyActor(1, 34, 179, 172, id));
        cover.setName("cover");
        // An active entry hides its cover and shows the pad underneath. Touches then land on the
        // background or small label, which share the same listener.
        if (isActive) {
            cover.setVisible(false);
        }
        cover.addListener(coverListener);
        back.addListener(coverListener);
        lab2.addListener(coverListener);
    }

    /**
     * Casts the actor named name to Group, so name must be a frame id created by addKadr.
     */
    MyActor getKadr(String name) {
        return ((Group) findActor(name)).findActor("cover");
    }

    /**
     * Replaces the text of the frame's bottom label.
     */
    void setOn(String name, String small) {
        ((Label) ((Group) findActor(name)).findActor("small")).setText(small);
    }
}
