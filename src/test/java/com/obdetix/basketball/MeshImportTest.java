/*
 * Checks the two mesh caches that ModelRenderer draws from: ObjController for .obj files and
 * VertexController for JSON vertex files. Renderers that name the same file get the same cached
 * mesh object, and each distinct file, even one that is not found, gets a single entry. The direct
 * import calls return meshes of their own that leave the cache unchanged, while addVertex and
 * remove change the vertex cache by object identity. Every test adds renderers to one object, runs
 * a frame so they load, and then reads the controllers.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Controllers.ObjController;
import com.obdetix.basketball.Engines.Engine.Controllers.VertexController;
import com.obdetix.basketball.Engines.Engine.Controllers.VertexEntry;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Mesh;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MeshImportTest extends GameTest {

    /**
     * Cube model path, which the renderers resolve to a 12-triangle mesh even when a project file
     * has the same path.
     */
    private static final String CUBE = "Engine/Primitives/Models/cube.obj";

    /**
     * Puts all the given renderers on a single object at z=-5 in the loaded scene.
     */
    private void add(ModelRenderer... renderers) {
        GameObject object = new GameObject(new Transform(new Vector3(0, 0, -5), new Quaternion(), new Vector3(1)));
        object.getObjectComponents().getComponentsList().addAll(Arrays.asList(renderers));
        scene().getChildren().add(object);
    }


    @Test
    public void objMeshesComeFromEngineAssetsThenTheProjectThroughOneCache() throws Exception {
        // One four-corner face and one triangle written with negative indices, which count back
        // from the end of each list; the quad becomes two triangles, so the mesh has 3 triangles
        // over a 4-entry vertex list.
        write("models/quad.obj", "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\n"
                + "f 1/1/1 2/2/1 3/3/1 4/4/1\nf -4/-4/-1 -2/-2/-1 -1/-1/-1\n");
        // A one-triangle file at the cube's own path; the renderers still get the 12-triangle
        // cube.
        write(CUBE, "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
        ModelRenderer cube = new ModelRenderer(CUBE, ""), again = new ModelRenderer(CUBE, "");
        ModelRenderer quad = new ModelRenderer("models/quad.obj", ""), missing = new ModelRenderer("models/none.obj", "");
        add(cube, again, quad, missing);
        frames(1);

        ObjController objs = Core.engine.objController;
        List<String> files = objs.objs.stream().map(e -> e.file).collect(Collectors.toList());
        // The cache holds one entry per file, in the order of first request, with no duplicate for
        // the second cube renderer and with an entry for the missing file.
        assertEquals(Arrays.asList(CUBE, "models/quad.obj", "models/none.obj"), files);
        assertSame(cube.getVertex(), again.getVertex());
        assertEquals(12, cube.getVertex().getTriangleList().size());
        assertEquals(3, quad.getVertex().getTriangleList().size());
        assertEquals(4, quad.getVertex().getVERTICES_LIST().size());
        // A file that is not found leaves its renderer without a model.
        assertFalse(missing.hasModel());

        // importObj returns a mesh separate from the cached one: with true as the second argument
        // it reads the 12-triangle cube, with false the one-triangle project file, and neither
        // call adds a cache entry.
        Mesh own = objs.importObj(CUBE, true, activity, true);
        assertNotSame(objs.objs.get(0).mesh, own);
        assertEquals(12, own.toVertex().getTriangleList().size());
        assertEquals(1, objs.importObj(CUBE, false, activity, true).toVertex().getTriangleList().size());
        assertEquals(3, objs.objs.size());
    }

    @Test
    public void vertexJsonIsCachedByFileAndAddedVertexesByIdentity() throws Exception {
        // Twelve floats, so four vertices with no indices, give a single triangle whose second
        // corner is (1, 0, 0); in flat.json the indices 0, 2, 1 make the second corner (0, 1, 0).
        write("meshes/tri.json", "{\"vertices\":[0,0,0,1,0,0,0,1,0,1,1,0]}");
        write("flat.json", "{\"vertices\":[0,0,0,1,0,0,0,1,0],\"indices\":[0,2,1]}");
        ModelRenderer tri = new ModelRenderer("meshes/tri.json", ""), again = new ModelRenderer("meshes/tri.json", "");
        ModelRenderer flat = new ModelRenderer("flat.json", "");
        add(tri, again, flat);
        frames(1);

        VertexController vertexes = Core.engine.vertexController;
        // One entry per distinct file, so the two renderers of tri.json share one.
        assertEquals(2, vertexes.vertexes.size());
        assertSame(tri.getVertex(), again.getVertex());
        assertEquals(1, tri.getVertex().getTriangleList().size());
        assertEquals(1f, tri.getVertex().getTriangleList().get(0).v1.x, 0);
        assertEquals(1f, flat.getVertex().getTriangleList().get(0).v1.y, 0);

        // importVertex with these flags returns a fresh Vertex that is not in the cache.
        Vertex own = vertexes.importVertex("meshes/tri.json", false, activity, true);
        assertNotSame(tri.getVertex(), own);
        assertFalse(vertexes.contains(own));
        // addVertex returns the object it is given, and adding the same object again leaves the
        // count at 3, since entries are matched by identity.
        assertSame(own, vertexes.addVertex(own));
        vertexes.addVertex(own);
        assertEquals(3, vertexes.vertexes.size());
        VertexEntry entry = vertexes.find(own);
        // An added vertex has file "", and importVertex("") returns that same object.
        assertEquals("", entry.file);
        assertSame(own, vertexes.importVertex("", false, activity, false));
        // The second remove has no effect: the count drops only once, back to the two file
        // entries.
        vertexes.remove(own);
        vertexes.remove(own);
        assertNull(vertexes.find(own));
        assertEquals(2, vertexes.vertexes.size());
        assertTrue(vertexes.contains(flat.getVertex()));
    }
}
