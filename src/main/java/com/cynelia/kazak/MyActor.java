/*
 * A scene2d actor that draws a single region from Kazak.atlas, tinted by its color and faded by
 * the parent alpha. Its size comes either from the region itself or from the caller. Constructors
 * and the init overloads set position, region and size, and reset clears them so the same actor
 * can be set up again. A region looked up by name that is missing is logged and makes the lookup
 * throw.
 */
package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

class MyActor extends Actor {
    private TextureAtlas.AtlasRegion region;
    private boolean isFlip;

    public MyActor() {
    }

    /**
     * The atlas stores rotated regions turned a quarter turn, so their packed width and height are
     * swapped back here to get the on-screen size.
     */
    MyActor(String asset) {
        setRegion(asset);
        if (region.rotate) {
            setSize(region.getRegionHeight(), region.getRegionWidth());
        } else {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    MyActor(float x, float y, String asset) {
        this(asset);
        setPosition(x, y);
    }

    public MyActor(float x, float y, float width, float height, String asset, Color color) {
        this(x, y, width, height, asset, -1);
        setColor(color);
    }

    MyActor(float x, float y, float width, float height, String asset) {
        this(x, y, width, height, asset, -1);
    }

    /**
     * An index of -1 looks the region up by name alone; the explicit width and height override the
     * region's own size.
     */
    MyActor(float x, float y, float width, float height, String asset, int index) {
        init(x, y, width, height, asset, index);
    }

    public void init(float x, float y, float width, float height, String asset) {
        init(x, y, width, height, asset, -1);
    }

    public void init(float x, float y, String asset) {
        setPosition(x, y);
        setRegion(asset);
        if (region.rotate) {
            setSize(region.getRegionHeight(), region.getRegionWidth());
        } else {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    void init(float x, float y, float width, float height, String asset, int index) {
        setPosition(x, y);
        setRegion(asset, index);
        setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) {
            return;
        }
        Color color = getColor();
        // Multiplying alpha by parentAlpha lets fades on an ancestor apply to this actor.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (region.rotate) {
            // isFlip negates scaleX, mirroring about the origin. With the default origin of 0 the
            // mirrored image spans from x minus width to x. The trailing true draws a rotated
            // region turned back upright.
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), (isFlip ? -1 : 1) * getScaleX(), getScaleY(), getRotation(), true);
        } else {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), (isFlip ? -1 : 1) * getScaleX(), getScaleY(), getRotation());
        }
    }

    public TextureAtlas.AtlasRegion getRegion() {
        return region;
    }

    public void setRegion(TextureAtlas.AtlasRegion region) {
        this.region = region;
    }

    public void setRegion(TextureAtlas.AtlasRegion region, boolean isFlip) {
        this.region = region;
        this.isFlip = isFlip;
    }

    void setRegion(String asset, int index, boolean isFlip) {
        this.isFlip = isFlip;
        region = Kazak.atlas.findRegion(asset, index);
        if (null == region) {
            // The message adds "_" and the index only when an index was requested.
            Gdx.app.error("", "Нет такого региона: " + asset + (index != -1 ? "_" + index : ""));
            throw new NullPointerException();
        }
    }

    void setRegion(String asset) {
        setRegion(asset, -1);
    }

    void setRegion(String asset, int index) {
        setRegion(asset, index, false);
    }

    /**
     * Clears the region as well, so draw renders nothing until a region is set again.
     */
    public void reset() {
        region = null;
        isFlip = false;
        setPosition(0, 0);
        setSize(0, 0);
    }
}
