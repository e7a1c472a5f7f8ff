/*
 * Lets the user drag an actor onto a goal actor in a scene2d stage. touchDown records the actor's
 * place, size and z-order, brings it to the front, and resizes it to the goal's size, centred
 * under the pointer. touchDragged moves it with the pointer and sets isGoal when it lies within a
 * margin around the goal, snapping it there. touchUp restores the size, then either reports
 * success to the game and screen or sends the actor back. The three handlers share the begin
 * fields, point, cStage and isGoal, so they rely on being called in that order for one touch.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Drags the listener actor and drops it onto the goal actor.
 * A drop near the goal counts as success, otherwise the actor returns to its place.
 */
class DragListener extends InputListener {
    /**
     * Half the goal's size, set in touchDown; subtracting it in touchDragged keeps the actor's
     * centre under the pointer.
     */
    private Vector2 point = new Vector2();
    /**
     * The goal's lower-left corner in stage coordinates, taken once per touch.
     */
    private Vector2 cStage = new Vector2();
    private float beginX;
    private float beginY;
    private int beginZ;
    private float beginW;
    private float beginH;
    private Rectangle rect = new Rectangle();
    private Rectangle rGoal = new Rectangle();
    private boolean isGoal;

    private Actor goal;
    private Kazak game;
    private ScreenMain screen;

    DragListener(Kazak game, Actor goal, ScreenMain screen) {
        this.game = game;
        this.goal = goal;
        this.screen = screen;
    }

    void setGoal(Actor goal) {
        this.goal = goal;
    }

    @Override
    public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
        isGoal = false;
        Actor actor = e.getListenerActor();
        beginZ = actor.getZIndex();
        beginX = actor.getX();
        beginY = actor.getY();
        beginW = actor.getWidth();
        beginH = actor.getHeight();

        actor.toFront();

        actor.setWidth(goal.getWidth());
        actor.setHeight(goal.getHeight());
        // x and y are local to the actor, so beginX + x is the touch point in parent coordinates;
        // subtracting half the goal size centres the resized actor on it.
        actor.setPosition(beginX + x - goal.getWidth() / 2, beginY + y - goal.getHeight() / 2);

        point.x = goal.getWidth() / 2;
        point.y = goal.getHeight() / 2;
        cStage = goal.localToStageCoordinates(new Vector2());
        // Returning true makes scene2d deliver touchDragged and touchUp for this touch.
        return true;
    }

    @Override
    public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
        Actor actor = e.getListenerActor();
        actor.setWidth(beginW);
        actor.setHeight(beginH);

        if (isGoal) {
            game.soundMachine(Kazak.Situations.success);
            goal.setVisible(true);
            actor.setVisible(false);
            // The hidden actor slides back to its start, and only after that move is the screen
            // told through reincarnation(true).
            actor.addAction(Actions.sequence(
                    Actions.moveTo(beginX, beginY, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            screen.reincarnation(true);
                        }
                    })
            ));
        } else {
            game.soundMachine(Kazak.Situations.fail);
            screen.errorIncrement();
            // toFront() in touchDown changed the z-order. A snap toward the goal still running from
            // touchDragged is cleared, and the move back has no duration, so it is instant.
            actor.setZIndex(beginZ);
            actor.clearActions();
            actor.addAction(Actions.moveTo(beginX, beginY));
        }
    }

    @Override
    public void touchDragged(InputEvent e, float x, float y, int pointer) {
        Actor actor = e.getListenerActor();
        actor.moveBy(x - point.x, y - point.y);

        rect.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
        // The goal area is grown by 100 units on each side, so a 200x200 goal at (500,300) gives a
        // 400x400 area at (400,200); the actor must lie wholly inside it.
        rGoal.set(cStage.x - 100, cStage.y - 100,
                goal.getWidth() + 200, goal.getHeight() + 200);

        if (rGoal.contains(rect)) {
            isGoal = true;
            actor.addAction(Actions.moveTo(cStage.x + (goal.getWidth() - actor.getWidth()) / 2,
                    cStage.y + (goal.getHeight() - actor.getHeight()) / 2, 0.1f));
        } else
            isGoal = false;
    }
}
