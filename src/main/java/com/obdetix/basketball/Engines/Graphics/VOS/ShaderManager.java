package com.obdetix.basketball.Engines.Graphics.VOS;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderV2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shader definitions are engine assets: the shader "A/B" is the JSON file
 * Engine/Shaders/A/B.json. Each is read once and kept.
 */
public class ShaderManager {
    private static final String STANDARD = "Standard/Standard";

    public Context context;
    private final Map<String, ShaderV2> shaders = Collections.synchronizedMap(new HashMap<>());

    public ShaderManager(Context context) {
        this.context = context;
    }

    /**
     * An unknown name gives Standard/Standard (kept under the unknown name too, so the file is not
     * looked for again). Null only when Standard/Standard itself cannot be read.
     */
    public ShaderV2 getShaderV2(String name) {
        ShaderV2 shader = shaders.get(name);
        if (shader != null)
            return shader;

        shader = read(name);
        if (shader == null) {
            if (STANDARD.equals(name))
                return null;
            Core.console.LogError("SHADER " + name + " NOT FOUND, USING " + STANDARD);
            shader = getShaderV2(STANDARD);
        }
        shaders.put(name, shader);
        return shader;
    }

    private ShaderV2 read(String name) {
        try (InputStream in = context.getAssets().open("Engine/Shaders/" + name + ".json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ShaderV2.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void destroy() {
        shaders.clear();
        context = null;
    }
}
