/*
 * Holds a single public ModelRenderer reference, which the constructor sets from its argument.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Material;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;

public class ObjectLink
{
    public ModelRenderer renderer;
    public ObjectLink(ModelRenderer renderer)
    {
        this.renderer = renderer;
    }
}
