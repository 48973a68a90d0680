/*
 * Parses OBJ text into indexed triangle arrays. The loaders open an asset or a file under the
 * project folder and pass the stream to read. read collects positions, texture coordinates and
 * normals as they appear, and turns each face corner into an output vertex that every corner with
 * the same v/vt/vn triple shares. It then fans each face into triangles. Any exception while
 * reading or parsing becomes a null result; only the project loader logs it.
 */
package com.obdetix.basketball.Utils.Obj;

import android.content.Context;

import com.obdetix.basketball.Core.Core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads OBJ text: "v", "vt", "vn" and "f" lines (v, v/vt, v//vn or v/vt/vn; negative indices
 * count from the end; polygons are fanned into triangles). Other lines are ignored. A missing vt
 * or vn reads as zeros. Texture coordinates are kept as written. Both loaders return null when the
 * file cannot be read or parsed.
 */
public class ObjImport {

    /**
     * Unlike loadFromProject, this loader writes no log on failure.
     */
    public ObjData loadFromEngine(String file, Context context) {
        try (InputStream in = context.getAssets().open(file)) {
            return read(in);
        } catch (Exception e) {
            return null;
        }
    }

    public ObjData loadFromProject(String file, Context context) {
        // The name is resolved against the project folder, so it may hold subfolders.
        try (InputStream in = new FileInputStream(new File(Core.classExporter.getProjectFolder(context), file))) {
            return read(in);
        } catch (Exception e) {
            Core.console.LogError("OBJ IMPORT: could not load " + file + " (" + e.getMessage() + ")");
            return null;
        }
    }

    private ObjData read(InputStream in) throws Exception {
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> norms = new ArrayList<>();

        List<Float> outV = new ArrayList<>();
        List<Float> outT = new ArrayList<>();
        List<Float> outN = new ArrayList<>();
        List<Integer> outI = new ArrayList<>();
        // Key "v/vt/vn" (absolute, 0-based, -1 = absent) -> output vertex index.
        Map<String, Integer> combined = new HashMap<>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // A blank line splits to a single empty token and, like comments or unknown keywords,
            // falls through to default.
            String[] p = line.trim().split("\\s+");
            switch (p[0]) {
                case "v":
                    positions.add(new float[]{Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                    break;
                case "vt":
                    // A vt with one value gets 0 as its second coordinate.
                    uvs.add(new float[]{Float.parseFloat(p[1]), p.length > 2 ? Float.parseFloat(p[2]) : 0});
                    break;
                case "vn":
                    norms.add(new float[]{Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                    break;
                case "f":
                    int[] face = new int[p.length - 1];
                    for (int i = 1; i < p.length; i++) {
                        String[] ref = p[i].split("/");
                        // The sizes are those of the lists read so far, so a negative index counts
                        // back from their current end.
                        int v = index(ref[0], positions.size());
                        // "v//vn" splits with an empty middle token, and "v" or "v/vt" split into
                        // fewer tokens; both cases give -1.
                        int t = ref.length > 1 && !ref[1].isEmpty() ? index(ref[1], uvs.size()) : -1;
                        int n = ref.length > 2 && !ref[2].isEmpty() ? index(ref[2], norms.size()) : -1;
                        // Corner "2/1/3" gives the key "1/0/2"; a later corner with the same
                        // triple reuses its output vertex.
                        String key = v + "/" + t + "/" + n;
                        Integer out = combined.get(key);
                        if (out == null) {
                            // Each emitted vertex takes three floats, so this is the next free
                            // vertex index.
                            out = outV.size() / 3;
                            combined.put(key, out);
                            // A position, uv or normal index beyond what was read throws, and the
                            // loader then returns null.
                            float[] pos = positions.get(v);
                            float[] uv = t >= 0 ? uvs.get(t) : new float[2];
                            float[] nor = n >= 0 ? norms.get(n) : new float[3];
                            outV.add(pos[0]); outV.add(pos[1]); outV.add(pos[2]);
                            outT.add(uv[0]); outT.add(uv[1]);
                            outN.add(nor[0]); outN.add(nor[1]); outN.add(nor[2]);
                        }
                        face[i - 1] = out;
                    }
                    // Fans out from the first corner: a b c d gives a b c and a c d; a face with
                    // fewer than three corners adds nothing.
                    for (int i = 1; i + 1 < face.length; i++) {
                        outI.add(face[0]);
                        outI.add(face[i]);
                        outI.add(face[i + 1]);
                    }
                    break;
                default:
                    break;
            }
        }

        ObjData data = new ObjData();
        data.vertices = toArray(outV);
        data.texCoords = toArray(outT);
        data.normals = toArray(outN);
        data.indices = new int[outI.size()];
        for (int i = 0; i < data.indices.length; i++)
            data.indices[i] = outI.get(i);
        return data;
    }

    // OBJ indices are 1-based; negative ones are relative to the end of the list read so far.
    private static int index(String token, int count) {
        // With count 5, "1" gives 0 and "-1" gives 4.
        int i = Integer.parseInt(token);
        return i < 0 ? count + i : i - 1;
    }

    private static float[] toArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++)
            array[i] = list.get(i);
        return array;
    }
}
