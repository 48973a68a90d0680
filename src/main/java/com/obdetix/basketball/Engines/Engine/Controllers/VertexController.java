/*
 * Keeps a list of Vertex objects, each keyed either by the file it was parsed from or by an empty
 * path when added directly. importVertex returns the first entry whose path equals the requested
 * file; otherwise it parses JSON obtained from Core.classExporter with Gson and caches the result
 * unless individualVertex is set. contains, find and remove match by reference identity, not
 * equals, so two equal but distinct Vertex objects are separate entries. reset empties the list;
 * destroy also nulls it, so no call may follow.
 */
package com.obdetix.basketball.Engines.Engine.Controllers;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VertexController {

    public List<VertexEntry> vertexes = Collections.synchronizedList(new ArrayList<VertexEntry>());

    public Vertex importVertex(String file, boolean fromAssets, Context context, boolean individualVertex) {

        if(!individualVertex) {
            for (int i = 0; i < vertexes.size(); i++) {
                VertexEntry vertex = null;
                try {
                    vertex = vertexes.get(i);
                }
                catch(Exception ex) {

                }
                // Entries added through addVertex have an empty path and match only a request for
                // an empty file name.
                if (vertex != null)
                    if (vertex.file.equals(file))
                        return vertex.vertex;
            }
        }

        String filePath = StringUtils.getFileFolder(file);
        String fileName = StringUtils.getFileName(file);

        // A bare name such as "ball.json" has no slash, so the folder is forced to empty, whatever
        // getFileFolder returns for it.
        filePath = file.contains("/") ? filePath : "";

        System.out.println("VERTEX CONTROLLER " + filePath + " | " + fileName);

        Vertex vertex = new Gson().fromJson(Core.classExporter.loadJson(filePath, fileName, context), Vertex.class);

        if(!individualVertex) {
            vertexes.add(new VertexEntry(file, vertex));
        }

        return vertex;
    }

    /**
     * Returns the same instance it was given, whether it was newly registered or already present.
     */
    public Vertex addVertex(Vertex vertex) {
        if(!contains(vertex))
            vertexes.add(new VertexEntry("", vertex));
        return vertex;
    }

    public boolean contains(Vertex vertex) {
        for(VertexEntry vertexEntry : vertexes) {
            if(vertexEntry != null)
                if(vertexEntry.vertex == vertex)
                    return true;
        }
        return false;
    }

    public VertexEntry find(Vertex vertex) {
        for(VertexEntry vertexEntry : vertexes) {
            if(vertexEntry != null)
                if(vertexEntry.vertex == vertex)
                    return vertexEntry;
        }
        return null;
    }

    /**
     * Scans the list twice: once in contains and once in find. Only the first entry holding this
     * exact instance is removed.
     */
    public void remove(Vertex vertex) {
        if(contains(vertex))
            vertexes.remove(find(vertex));
    }

    public void reset() {
        vertexes.clear();
    }

    public void destroy() {
        vertexes.clear();
        vertexes = null;
    }

}
