/*
 * Caches loaded meshes by file path so that repeated imports of the same file share one Mesh.
 * Loading from assets tries the engine source first and falls back to the project when the mesh
 * reports it is not loaded. Imports with individualVertex set skip the cache in both directions.
 * After destroy the list is null, so no import may follow.
 */
package com.obdetix.basketball.Engines.Engine.Controllers;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Mesh;
import com.obdetix.basketball.Utils.Obj.ObjImport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjController {

    public List<ObjEntry> objs = Collections.synchronizedList(new ArrayList<ObjEntry>());

    public Mesh importObj(String file, boolean fromAssets, Context context, boolean individualVertex) {

        if(!individualVertex) {
            // The list can shrink between size() and get(i) if another thread clears it. The catch
            // then leaves obj null and the entry is skipped.
            for (int i = 0; i < objs.size(); i++) {
                ObjEntry obj = null;
                try {
                    obj = objs.get(i);
                }
                catch(Exception ex) {

                }
                if (obj != null)
                    if (obj.file.equals(file))
                        return obj.mesh;
            }
        }

        Mesh mesh = new Mesh();
        if(!fromAssets) {
			mesh.loadOBJ(new ObjImport().loadFromProject(file, context));
		}
        else {
            mesh.loadOBJ(new ObjImport().loadFromEngine(file, context));

            // An engine load that leaves loaded false, for example a file that exists only in the
            // project, is retried from the project.
            if(!mesh.loaded)
                mesh.loadOBJ(new ObjImport().loadFromProject(file, context));
        }


        if(!individualVertex) {
            objs.add(new ObjEntry(file, mesh));
        }

        return mesh;
    }

    public void reset() {
        objs.clear();
    }

    public void destroy() {
        objs.clear();
        objs = null;
    }
}
