package com.obdetix.basketball.Engines.Graphics.VOS;

/**
 * The attribute locations one draw enabled, so they can be disabled again.
 */
public class VertexAttach {
    public int positionAttribute;
    public int texCoordAttribute;
    public int normalsAttribute;

    public VertexAttach(int positionAttribute, int texCoordAttribute, int normalsAttribute) {
        this.positionAttribute = positionAttribute;
        this.texCoordAttribute = texCoordAttribute;
        this.normalsAttribute = normalsAttribute;
    }
}
