package com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO;

import java.util.ArrayList;
import java.util.List;

/**
 * A shader definition, read by ShaderManager from a JSON asset. The GLSL is kept as a list of
 * lines so the asset stays readable.
 */
public class ShaderV2 {
    private String name;
    private List<ShaderEntry> entries = new ArrayList<>();
    private ShaderRequests requests = new ShaderRequests();
    private List<String> vertex = new ArrayList<>();
    private List<String> fragment = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<ShaderEntry> getEntries() {
        return entries;
    }

    public ShaderRequests getRequests() {
        return requests;
    }

    public String getVertexCode() {
        return String.join("\n", vertex);
    }

    public String getFragmentCode() {
        return String.join("\n", fragment);
    }
}
