package com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;
import com.obdetix.basketball.Engines.Graphics.VOS.Texture;
import com.obdetix.basketball.Engines.Graphics.VOS.TextureManager;

import java.io.Serializable;

/**
 * A material's value for one shader entry. Only the value matching type is used. The lastSent
 * fields remember what the graphics engine last sent to the material's program.
 */
public class ShaderEntryMaterial implements Serializable {
    @Expose
    public String codeName;
    @Expose
    public String tittle;
    @Expose
    public ShaderEntry.Type type;
    @Expose
    public ColorINT color;
    // Never null for texture entries: "" means no texture.
    @Expose
    public String textureFile;
    @Expose
    public Vector2 vector2;
    @Expose
    private float floatValue;
    // Saved so a change not yet applied is not lost.
    @Expose
    private String scheduleTexture;

    private transient Texture texture;

    public transient int lastSentColor;
    public transient Vector2 lastSentVector2;
    public transient float lastSentFloat;
    public transient boolean sentAnyFloat;

    public ShaderEntryMaterial(String codeName, String tittle, ColorINT color) {
        this.codeName = codeName;
        this.tittle = tittle;
        this.type = ShaderEntry.Type.Color;
        this.color = color;
    }

    /**
     * The texture itself is loaded on first use, through reloadIfCan.
     */
    public ShaderEntryMaterial(String codeName, String tittle, String textureFile) {
        this.codeName = codeName;
        this.tittle = tittle;
        this.type = ShaderEntry.Type.Texture;
        setTextureFile(textureFile);
    }

    public ShaderEntryMaterial(String codeName, String tittle, Vector2 vector2) {
        this.codeName = codeName;
        this.tittle = tittle;
        this.type = ShaderEntry.Type.Vector2;
        this.vector2 = vector2;
    }

    public ShaderEntryMaterial(String codeName, String tittle, float floatValue) {
        this.codeName = codeName;
        this.tittle = tittle;
        this.type = ShaderEntry.Type.Float;
        this.floatValue = floatValue;
    }

    public ShaderEntryMaterial(String codeName, String tittle) {
        this.codeName = codeName;
        this.tittle = tittle;
        this.type = ShaderEntry.Type.Notetext;
    }

    public ColorINT getColor() {
        return color;
    }

    public void setColor(ColorINT color) {
        this.color = color;
    }

    public Vector2 getVector2() {
        return vector2;
    }

    public void setVector2(Vector2 vector2) {
        this.vector2 = vector2;
    }

    public float getFloatValue() {
        return floatValue;
    }

    /**
     * Null means nothing is pending, "" asks to remove the texture.
     */
    public String getScheduleTexture() {
        return scheduleTexture;
    }

    public void setScheduleTexture(String scheduleTexture) {
        this.scheduleTexture = scheduleTexture;
    }

    public void setTextureFile(String textureFile) {
        this.textureFile = textureFile == null ? "" : textureFile;
    }

    public Texture getTexture() {
        return texture;
    }

    /**
     * A texture also sets textureFile, so callers comparing the file see what is shown. Null only
     * drops the texture.
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
        if (texture != null)
            setTextureFile(texture.file);
    }

    /**
     * Asks the texture manager again for textureFile when the texture is missing or not in OpenGL
     * yet (a new entry, a reset, or a file that could not be read). A pending upload is returned
     * as it is, so this is cheap to call every frame.
     */
    public void reloadIfCan() {
        if (textureFile == null || textureFile.isEmpty())
            return;
        if (texture != null && texture.loadedInOpenGL)
            return;
        if (Core.engine == null || Core.engine.graphicsEngine == null)
            return;
        TextureManager textureManager = Core.engine.graphicsEngine.textureManager;
        if (textureManager != null)
            texture = textureManager.loadTexture(textureFile);
    }

    /**
     * Forgets what was sent, so every value is sent again to a newly built program.
     */
    public void destroyCache() {
        lastSentColor = 0;
        lastSentVector2 = null;
        lastSentFloat = 0;
        sentAnyFloat = false;
    }
}
