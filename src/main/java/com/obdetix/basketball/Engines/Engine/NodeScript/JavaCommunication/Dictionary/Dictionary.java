package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Dictionary;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider.Collider;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.Utils.Collision;

import java.util.Arrays;
import java.util.List;

/**
 * Finds script table entries. The tables are the static dictionary/constructors of each class,
 * filled by their initInterpreteList (Core.start), so they are read on every lookup.
 */
public class Dictionary {

    /**
     * The table of a Variable type, or null when the type has none (or it is not built yet).
     */
    public static CD[] getDictionary(Variable.Type type) {
        if (type == null) return null;
        switch (type) {
            case Color: return ColorINT.dictionary;
            case Material: return Material.dictionary;
            case UIImage: return UIImage.dictionary;
            case Collider: return Collider.dictionary;
            case VehicleWheel: return VehicleWheel.dictionary;
            case Collision: return Collision.dictionary;
            default: return null;
        }
    }

    /**
     * Logs and returns null when the type has no table or the table has no such member.
     */
    public static CD findMember(Variable.Type type, String member) {
        CD[] table = getDictionary(type);
        if (table == null) {
            Core.console.LogError("NS Error: type ( " + type + " ) has no members");
            return null;
        }
        for (CD cd : table) {
            if (cd != null && cd.name.equals(member)) return cd;
        }
        Core.console.LogError("NS Error: type ( " + type + " ) has no member ( " + member + " )");
        return null;
    }

    /**
     * Searches every constructors list by caller name, e.g. "Color()". Logs and returns null when
     * none matches.
     */
    public static CD findConstructor(String name) {
        List<List<CD>> lists = Arrays.asList(ColorINT.constructors, Material.constructors,
                UIImage.constructors, Collider.constructors, VehicleWheel.constructors,
                Collision.constructors);
        for (List<CD> list : lists) {
            if (list == null) continue;
            for (CD cd : list) {
                if (cd != null && cd.caller != null && cd.caller.name.equals(name)) return cd;
            }
        }
        Core.console.LogError("NS Error: no constructor ( " + name + " )");
        return null;
    }
}
