/*
 * Checks colour arithmetic and how materials loaded through ModelRenderers are reconciled with
 * their shader. Each test writes material files into the project folder, puts a camera and
 * renderers in the loaded scene and runs frames so the engine loads, links and draws them. The
 * assertions then read the resulting material state: the entry list and its values, old-format
 * fields mapped onto entries, the program and renderer links kept until the shader name changes,
 * and the light and fog values cached per material.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorUtils;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Camera.Camera;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light.Light;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.Material.MatGECache;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.VOS.Texture;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MaterialTest extends GameTest {

    /**
     * Model path given to every renderer in these tests.
     */
    private static final String CUBE = "Engine/Primitives/Models/cube.obj";

    /**
     * Linear search by codeName that returns the first match, or null when the material has no
     * such entry, so a missing entry shows up as a NullPointerException in the assertion that uses
     * it.
     */
    private static ShaderEntryMaterial entry(Material material, String codeName) {
        for (ShaderEntryMaterial entry : material.getShadeEntries())
            if (entry.codeName.equals(codeName)) return entry;
        return null;
    }

    @Test
    public void coloursChangeOneChannelAndInterpolateTruncating() {
        // Float channels are scaled to 0..255 and truncated, so alpha 0.5 gives 0x7F (127.5
        // truncated) and red 1 gives 0xFF; setGreen(16) then changes only the green byte, giving
        // 0x7FFF1000.
        ColorINT colour = new ColorINT(0.5f, 1f, 0f, 0f);
        colour.setGreen(16);
        assertEquals(0x7FFF1000, colour.intColor);
        // With these arguments the hex form is either "#RRGGBB" with alpha dropped or lower-case
        // AARRGGBB with no '#'.
        assertEquals("#FF1000", colour.getHex(true));
        assertEquals("7fff1000", colour.getHex(false, true));
        // Text that is not a hex colour leaves intColor unchanged, while a six-digit "#RRGGBB"
        // replaces every channel and sets alpha to 0xFF.
        colour.setHex("not a colour");
        assertEquals(0x7FFF1000, colour.intColor);
        colour.setHex("#0000FF");
        assertEquals(0xFF0000FF, colour.intColor);

        ColorINT clear = new ColorINT(0, 0, 0, 0), white = new ColorINT();
        // Half way between all-zero and all-255, each channel is 127.5, which truncates to 0x7F in
        // all four bytes.
        assertEquals(0x7F7F7F7F, ColorUtils.interpolate(clear, white, 0.5f).intColor);
        // A null start yields a new object equal to the end colour, not the end itself; equals on
        // two nulls is false, and interpolating two nulls gives null.
        ColorINT copy = ColorUtils.interpolate(null, white, 0.5f);
        assertNotSame(white, copy);
        assertTrue(ColorUtils.equals(white, copy));
        assertFalse(ColorUtils.equals(null, null));
        assertNull(ColorUtils.interpolate(null, null, 0.5f));
        // interpolateSelf writes into its first argument: at t=1 it becomes white, and with a null
        // end at t=0 it keeps its value.
        ColorUtils.interpolateSelf(clear, white, 1);
        assertEquals(white.intColor, clear.intColor);
        ColorUtils.interpolateSelf(clear, null, 0);
        assertEquals(white.intColor, clear.intColor);
    }

    @Test
    public void materialFilesAreReconciledWithTheirShaderAndLegacyValuesUpgraded() throws Exception {
        // The file's u_diffuseColor entry has a title that differs from the shader's and a stored
        // colour of -65536 (0xFFFF0000); u_gone is an entry the shader does not declare.
        write("painted.mat", "{\"shaderName\":\"Standard/Standard\",\"shadeEntries\":["
                + "{\"codeName\":\"u_diffuseColor\",\"tittle\":\"Old\",\"type\":\"Color\",\"color\":{\"intColor\":-65536}},"
                + "{\"codeName\":\"u_gone\",\"tittle\":\"Gone\",\"type\":\"Float\",\"floatValue\":2}]}");
        // This file has no shaderName or shadeEntries, only the older parallel arrays colors,
        // texturesFiles and tilling, which the loader maps onto the shader's entries.
        write("legacy.mat", "{\"colors\":[{\"intColor\":-16711936}],\"texturesFiles\":[\"brick.png\"],\"tilling\":[{\"x\":2,\"y\":3}]}");
        // Copies the engine's white texture into the project as brick.png, so the file that
        // legacy.mat names exists.
        try (InputStream png = activity.getAssets().open("Engine/Textures/white.png")) {
            Files.copy(png, new File(activity.getFilesDir(), "brick.png").toPath());
        }
        add(0, 0, 0, new Camera());
        ModelRenderer painted = new ModelRenderer(CUBE, "painted.mat"), legacy = new ModelRenderer(CUBE, "legacy.mat");
        add(0, 0, -5, painted, legacy);
        // Several frames let the materials load and reconcile and let the textures upload before
        // anything is read.
        frames(3);

        Material p = painted.material, l = legacy.material;
        // Entries end up in the shader's order: u_gone is dropped, and a_albedoTexture and
        // u_tilling are added even though the file omits them.
        List<String> codeNames = p.getShadeEntries().stream().map(e -> e.codeName).collect(Collectors.toList());
        assertEquals(Arrays.asList("u_diffuseColor", "a_albedoTexture", "u_tilling"), codeNames);
        // The title is taken from the shader, while the file's colour value is kept and is the
        // value recorded as sent.
        assertEquals("Color", entry(p, "u_diffuseColor").tittle);
        assertEquals(0xFFFF0000, entry(p, "u_diffuseColor").lastSentColor);
        // The added entries get defaults: the engine white texture and a tiling x of 1.
        assertEquals("Engine/Textures/white.png", entry(p, "a_albedoTexture").getTexture().file);
        assertEquals(1, entry(p, "u_tilling").getVector2().x, 0);

        // In the legacy file, the first colour goes to u_diffuseColor, the tilling pair (2, 3)
        // goes to u_tilling, and the first texture name goes to a_albedoTexture.
        assertEquals(0xFF00FF00, entry(l, "u_diffuseColor").getColor().intColor);
        assertEquals(3, entry(l, "u_tilling").getVector2().y, 0);
        ShaderEntryMaterial brick = entry(l, "a_albedoTexture");
        Texture texture = brick.getTexture();
        assertEquals("brick.png", brick.textureFile);
        // Once the texture has been uploaded, no schedule is left, and a further frame keeps the
        // same Texture object instead of loading it again.
        assertTrue(texture.loadedInOpenGL);
        assertNull(brick.getScheduleTexture());
        frames(1);
        assertSame(texture, brick.getTexture());

        // Scheduling an empty name clears the texture on the next frame and stores "" as its file.
        brick.setScheduleTexture("");
        frames(1);
        assertNull(brick.getTexture());
        assertEquals("", brick.textureFile);
    }

    @Test
    public void programsAreKeptUntilTheShaderChangesAndLinksFollowRenderers() throws Exception {
        // A file that names only the shader, so every entry comes from the shader's defaults.
        write("plain.mat", "{\"shaderName\":\"Standard/Standard\"}");
        add(0, 0, 0, new Camera());
        // Both renderers read the same file and so share one Material.
        ModelRenderer first = new ModelRenderer(CUBE, "plain.mat"), second = new ModelRenderer(CUBE, "plain.mat");
        add(0, 0, -5, first);
        GameObject other = add(0, 0, -9, second);
        frames(2);
        Material material = first.material;
        // The program id is taken after loading, and the extra frame must not rebuild it.
        int program = material.mProgram;
        frames(1);
        assertSame(material, second.material);
        // modelRenderesLink lists the renderers that use the material, in the order they were
        // added.
        assertEquals(Arrays.asList(first, second), material.modelRenderesLink);
        assertEquals(program, material.mProgram);

        // Sending the second object to garbage removes its renderer from the link; the scheduled
        // shader name is applied on the next frame, which builds a new program.
        other.turnGarbage(Core.engine, activity);
        material.scheduledShaderName = "SelfIlumin/Transparent";
        frames(1);
        assertEquals(Arrays.asList(first), material.modelRenderesLink);
        assertEquals("SelfIlumin/Transparent", material.shaderName);
        assertNotEquals(program, material.mProgram);
        // The cube 5 units in front of the camera at the origin holds -25, the square of that
        // distance with its sign flipped.
        assertEquals(-25, first.sqrtDistanceFromCamera, 1e-3);

        // An unknown shader name falls back to Standard/Standard, which has three entries.
        material.scheduledShaderName = "No/Such";
        frames(1);
        assertEquals("Standard/Standard", material.shaderName);
        assertEquals(3, material.getShadeEntries().size());
    }

    @Test
    public void lightAndFogValuesAreCachedPerMaterialAndFollowChanges() throws Exception {
        write("plain.mat", "{\"shaderName\":\"Standard/Standard\"}");
        add(0, 0, 0, new Camera());
        ModelRenderer renderer = new ModelRenderer(CUBE, "plain.mat");
        add(0, 0, -5, renderer);
        frames(2);

        Material material = renderer.material;
        // The cache records the light and fog values last sent to this material's program.
        MatGECache cache = material.getMatGECache();
        assertTrue(cache.sentAnyLightQuantity);
        assertEquals(scene().getLigthSettings().ambientColor.intColor, cache.lastSentAmbientColor);
        // ColorINT(10, 20, 30) leaves alpha at 0xFF, so the next frame records 0xFF0A141E, and the
        // cache object itself is not replaced.
        scene().getLigthSettings().fogColor = new ColorINT(10, 20, 30);
        frames(1);
        assertSame(cache, material.getMatGECache());
        assertEquals(0xFF0A141E, cache.lastSentFogColor);

        // The light at (1, 2, 3) gets its own cache per material; after its transform moves to
        // y=5, the next frame records the new position.
        Light light = new Light();
        GameObject lamp = add(1, 2, 3, light);
        frames(1);
        assertEquals(2, light.getLightGECache(material).lastSentPosition.y, 0);
        assertEquals(light.color.intColor, light.getLightGECache(material).lastSentColor);
        lamp.transform.position = new Vector3(4, 5, 6);
        frames(1);
        assertEquals(5, light.getLightGECache(material).lastSentPosition.y, 0);
    }
}
