package com.obdetix.basketball.Engines.Graphics.VOS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.obdetix.basketball.Core.Core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes images when they are asked for and uploads them to OpenGL later, on the GL thread, in
 * executeBitmapLoads. One Texture per file is kept, so asking again returns the same texture.
 */
public class TextureManager {
    public Texture pinkTexture;

    private Context context;
    private final Map<String, Texture> textures = Collections.synchronizedMap(new HashMap<>());
    private final List<BitmapLoad> bitmapLoads = Collections.synchronizedList(new ArrayList<>());

    private static class BitmapLoad {
        Texture texture;
        Bitmap bitmap;

        BitmapLoad(Texture texture, Bitmap bitmap) {
            this.texture = texture;
            this.bitmap = bitmap;
        }
    }

    public TextureManager(Context context) {
        this.context = context;
    }

    /**
     * The texture shown where one is missing: a small solid pink bitmap made in code. Its file is
     * a name no image can have.
     */
    public void addPinkTexture() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 0, 255));
        pinkTexture = new Texture();
        pinkTexture.file = "@PINKTEXTURE";
        textures.put(pinkTexture.file, pinkTexture);
        bitmapLoads.add(new BitmapLoad(pinkTexture, bitmap));
    }

    /**
     * Never null. A file that cannot be read gives a texture that is not loaded and is not kept,
     * so the next call (ShaderEntryMaterial.reloadIfCan) tries the file again.
     */
    public Texture loadTexture(String file) {
        Texture texture = textures.get(file);
        if (texture != null)
            return texture;

        texture = new Texture();
        texture.file = file;
        Bitmap bitmap = decode(file);
        if (bitmap != null) {
            textures.put(file, texture);
            bitmapLoads.add(new BitmapLoad(texture, bitmap));
        }
        return texture;
    }

    // The project folder first, then the engine assets.
    private Bitmap decode(String file) {
        File projectFile = new File(Core.classExporter.getProjectFolder(context), file);
        if (projectFile.isFile())
            return BitmapFactory.decodeFile(projectFile.getPath());
        try (InputStream in = context.getAssets().open(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void executeBitmapLoads() {
        List<BitmapLoad> loads;
        synchronized (bitmapLoads) {
            loads = new ArrayList<>(bitmapLoads);
            bitmapLoads.clear();
        }
        for (BitmapLoad load : loads) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // ES 2.0 repeats only power-of-two textures; other sizes are clamped so they still show.
            int wrap = isPowerOfTwo(load.bitmap.getWidth()) && isPowerOfTwo(load.bitmap.getHeight()) ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, load.bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            load.bitmap.recycle();

            load.texture.ID = id[0];
            load.texture.loadedInOpenGL = true;
        }
    }

    private static boolean isPowerOfTwo(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }

    /**
     * Deletes every texture and drops pending uploads. Textures still held elsewhere are marked not
     * loaded, so their holders ask for them again. pinkTexture stays set until addPinkTexture.
     */
    public void removeAll() {
        synchronized (textures) {
            for (Texture texture : textures.values()) {
                if (texture.loadedInOpenGL)
                    GLES20.glDeleteTextures(1, new int[]{texture.ID}, 0);
                texture.loadedInOpenGL = false;
            }
            textures.clear();
        }
        synchronized (bitmapLoads) {
            for (BitmapLoad load : bitmapLoads)
                load.bitmap.recycle();
            bitmapLoads.clear();
        }
    }

    public void destroy() {
        removeAll();
        pinkTexture = null;
        context = null;
    }
}
