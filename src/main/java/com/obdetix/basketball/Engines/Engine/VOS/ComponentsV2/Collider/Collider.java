/*
 * Keeps an object's collision shapes inside the Bullet compound shape owned by the active physics
 * controller of its master parent, and builds a model renderer that draws them as a gizmo. Each
 * update applies a pending model change, regenerates the list of Bullet shapes when it is missing
 * or flagged stale, computes the collider matrix from the object's hierarchy matrix plus offset,
 * rotation and scale, and removes and re-adds every shape when that matrix changes. Script setters
 * and model changes ask for this work through two flags, scheduleShapeListChange and
 * scheduleShapeChange, while removeFromPhysics undoes the adding and clears the list. A static
 * table of script members and one constructor let node scripts read and change the collider.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider;

import android.content.Context;
import android.opengl.Matrix;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.collision.shapes.ConvexHullShape;
import com.bulletphysics.collision.shapes.SphereShape;
import com.bulletphysics.collision.shapes.TriangleShape;
import com.bulletphysics.linearmath.Transform;
import com.bulletphysics.util.ObjectArrayList;
import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Components.Settings.Editor.Gizmo;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CDInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Triangle;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.PhysicsController;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;
import com.obdetix.basketball.Engines.Utils.Mathematicals.MatrixUtils;
import com.obdetix.basketball.Utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Collider component that adds its collision shapes to the compound shape
 * of the owning object's active physics controller.
 *
 * Script members:
 *
 *  collider.enabled
 *  collider.shape
 *  collider.modelFile
 *  collider.offsetPosition
 *  collider.scale
 */
public class Collider extends Component implements Serializable {
    public static final String SERIALIZED_NAME = "Collider";
    /**
     * Script member table, filled by initInterpreteList; null until that runs.
     */
    public static CD[] dictionary = null;
    /**
     * Script constructors, filled by getConstructors.
     */
    public static List<CD> constructors = null;

    /**
     * The script member shape maps these, in declared order, to the codes 0 through 4.
     */
    public static enum Type {
        BoxCollider, SphereCollider, ConvexModel, PlanarFillingModel, Model
    }

    /**
     * Chooses which branch of generateCollisionList builds the Bullet shapes; turnGarbage sets it
     * to null.
     */
    @Expose
    public Type shape = Type.BoxCollider;
    @Expose
    public boolean showGizmo;
    /**
     * Position of collider according to its parent
     * */
    @Expose
    public Vector3 offsetPosition;
    /**
     * Scale of collider according to its parent
     * */
    @Expose
    public Vector3 scale;
    /**
     * Rotation of collider according to its parent
     * */
    @Expose
    public Quaternion offsetRotation;
    /**
     * Address of collision model
     * */
    @Expose
    public String modelFile;
    /**
     * Address of a collision model to be applied on the next update
     * */
    @Expose
    public String scheduleModelFile;
    @Expose
    public boolean sphericalDeactivation;
    /**
     * True when the object's physics is a force field or an area trigger
     * */
    public transient boolean isForceField = false;
    @Expose
    public float sphericalRadius;



    /**
     * Compound the shapes were last added to, kept so removal still targets it after the master
     * parent's controller hands out a different compound.
     */
    private CompoundShape onPhysicsCompound;
    /**
     * Draws the collider and, for model shapes, supplies the vertex data; transient, so after
     * loading it is null and made again on demand.
     */
    private transient ModelRenderer shapeRenderer;
    private Transform bulletTransform;
    /**
     * Cached model vertex data for ConvexModel and Model shapes, filled by getCollisionVertex.
     */
    private transient Vertex vertex;
    /**
     * Bullet shapes this collider owns; null means update must regenerate them before adding.
     */
    private List<ColliderPair> shapeList = null;

    /**
     * Set when the children must be removed and re-added, as when the matrix or the model changes.
     */
    private boolean scheduleShapeChange = false;
    /**
     * Set when shapeList must be regenerated before the next add.
     */
    private boolean scheduleShapeListChange = false;
    /**
     * True while the shapes in shapeList are children of onPhysicsCompound.
     */
    private boolean onPhysics = false;


    private transient Vector3 lastScalle = null;

    private float[] gizmoMatrix;
    private com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform gizmoTransform;

    private float[] matrix = new float[16];
    /**
     * Guard for calculateMatrix; cleared at the top of update.
     */
    private boolean matrixCalculatedThisFrame = false;
    private float[] localOffsetMatrix = new float[16];
    /**
     * Collider matrix from which the Bullet transform is set.
     */
    private float[] localHierarchyMatrix = new float[16];
    /**
     * Same chain as localHierarchyMatrix, built on the object's global matrix.
     */
    private float[] globalHierachyMatrixGizmo = new float[16];
    /**
     * Copy of the matrix the shapes were last placed with, compared in each update of a non-static
     * object.
     */
    private float[] onPhysicsMatrix = new float[16];
    private float[] rotationMatrix = new float[16];




    /**
     * Offset, scale and rotation stay null here; their getters fill them in when first read.
     */
    public Collider(Type shape) {
        super("Collider");
        this.shape = shape;
        showGizmo = true;
    }

    /**
     * The given vectors are stored as they are; offsetRotation is left for getOffsetRotation to
     * default.
     */
    public Collider(Type shape, String modelFile , String scheduleModelFile , Vector3 offsetPosition , Vector3 scale, boolean showGizmo) {
        super("Collider");
        this.shape = shape;
        this.modelFile = modelFile;
        this.scheduleModelFile = scheduleModelFile;
        this.offsetPosition = offsetPosition;
        this.scale = scale;
        this.showGizmo = showGizmo;
    }

    public Collider(Type shape, String modelFile, boolean showGizmo) {
        super("Collider");
        this.shape = shape;
        this.modelFile = modelFile;
        this.showGizmo = showGizmo;
    }


    /**
     * Runs each frame and is the only place the shapes are added to physics: scheduled model
     * changes come first, then the controller and compound checks, then matrix change detection,
     * then removal and re-adding. A null compound stops the update with only a printed message,
     * and the next update tries again.
     */
    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.update(gameObject, engine, context, isEditor);
        // Cleared first so calculateMatrix recomputes once per update and later calls in the same
        // update reuse that result.
        matrixCalculatedThisFrame = false; 

        if(gameObject == null)
            return;

        // ForceField and AreaTrigger objects both count as force fields here.
        boolean forceField = (gameObject.getObjectPhysics().getType() == PhysicsController.Type.ForceField || gameObject.getObjectPhysics().getType() == PhysicsController.Type.AreaTrigger);
        if(forceField != isForceField) {
            isForceField = forceField;
            // Dropping the renderer makes a later createGizmo build a new one whose color matches
            // the new kind.
            shapeRenderer = null;
        }


        // Runs before the physics checks so a new model path is in place before the shape list is
        // rebuilt further down.
        makeScheduledChanges(engine, context);


        // With no active controller the shapes leave their old compound and the list is cleared,
        // so they are rebuilt once a controller exists.
        if(gameObject.masterParent.getObjectPhysics().getActivePhysicsController() == null) {
            removeFromPhysics();
            return;
        }
        CompoundShape compoundShape = gameObject.masterParent.getObjectPhysics().getActivePhysicsController().getBulletShape();

        if(compoundShape == null) {
            System.out.println("Collider Fatal Error Null Compound");
            return;
        }

        // Must run before onPhysicsCompound is reassigned: removeFromPhysics takes the children
        // out of the old compound and clears shapeList, which makes the block below rebuild them
        // and add them to the new one.
        if(compoundShape != onPhysicsCompound)
            this.removeFromPhysics();


        onPhysicsCompound = compoundShape;

        // Static objects skip this check, so their shapes move only when they are re-added for
        // some other reason.
        if(!gameObject.transform.staticTransform){
            calculateMatrix();

            // A difference from the matrix the shapes were last placed with flags them to be
            // re-added.
            if(!MatrixUtils.equals(localHierarchyMatrix,onPhysicsMatrix)) {

                MatrixUtils.copy(localHierarchyMatrix, onPhysicsMatrix);
                scheduleShapeChange = true;
            }
        }

        // Every child is taken out of the compound; clearing onPhysics sends control into the
        // block below, which adds them back with the new transform.
        if(onPhysics && shapeList != null && scheduleShapeChange) {
            for (ColliderPair pair : shapeList) {

                // A failed removal is printed and the loop goes on with the remaining shapes.
                try {
                    compoundShape.removeChildShape(pair.getShape());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            onPhysics = false;
            scheduleShapeChange = false;
        }




        if(!onPhysics) {
            // The list is regenerated only when flagged or after removeFromPhysics nulled it;
            // otherwise the existing Bullet shapes are added again.
            if(scheduleShapeListChange || shapeList == null) {
                this.generateCollisionList(engine, context);
                scheduleShapeListChange = false;
            }



            // Returns at once if the matrix was already computed in this update, as it is for
            // non-static objects above.
            this.calculateMatrix();


            // Every child gets this one transform; triangle and hull points stay in model space
            // and the transform places them.
            this.getBulletTransform().setFromOpenGLMatrix(localHierarchyMatrix);

            new ListInterator().interate(shapeList, new Interator() {
                @Override
                public void onObject(Object object, int index) {
                    ColliderPair pair = (ColliderPair)object;


                    CollisionShape shape = pair.getShape();
                    // Pairs without a shape are skipped.
                    if(shape != null) {

                        compoundShape.addChildShape(getBulletTransform(), shape);

                    }
                }

                @Override
                public void onNull(int index) {

                }
            });

            // Recomputed after adding so the compound's local bounding box covers the new
            // children.
            compoundShape.recalculateLocalAabb();

            // Set even when the list is empty, so nothing more is added until a rebuild is
            // flagged.
            onPhysics = true;
            scheduleShapeChange = false;
        }

        
    }

    /**
     * A disabled collider takes its shapes out of physics; since that clears the list, enabling it
     * again rebuilds and re-adds them on the next update.
     */
    @Override
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.disabledUpdate(gameObject, engine, context, isEditor);
        if(onPhysics && shapeList != null)
            this.removeFromPhysics();
    }

    /**
     * The active controller, if any, is told about the deletion before the children leave the
     * compound they were added to, which may belong to a controller no longer active. Errors are
     * printed, and the state is reset in any case, so the next update rebuilds the list.
     */
    private void removeFromPhysics() {
        if(onPhysics && shapeList != null) {
            try {
                PhysicsController controller = gameObject.masterParent.getObjectPhysics().getActivePhysicsController();
                if(controller != null) controller.onDeletedCollider();

                for (ColliderPair pair : shapeList)
                    onPhysicsCompound.removeChildShape(pair.getShape());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset even when nothing was added or removal failed, so the next update starts from a
        // fresh list.
        onPhysics = false;
        shapeList = null;
    }

    @Override
    public Component.Type getType() {
        return Component.Type.Collider;
    }

    @Override
    public Component clone(Engine engine, Context context) {
        // The clone gets copies of the offset, scale and rotation, so in-place edits to one leave
        // the other alone.
        Collider clone = new Collider(shape, modelFile, scheduleModelFile, getOffsetPosition().clone(), getScale().clone(), showGizmo);
        // offsetRotation has no constructor parameter, so it is set after construction.
        clone.offsetRotation = getOffsetRotation().clone();
        return clone;
    }

    /**
     * Shapes leave physics before shape is nulled, and the base class cleanup runs last.
     */
    @Override
    public void turnGarbage(Engine engine, Context context) {

        this.removeFromPhysics();
        shape = null;
        shapeRenderer = null;

        super.turnGarbage(engine, context);
    }


    /**
     * Fills localHierarchyMatrix, which places the physics shapes, and the gizmo matrix built the
     * same way from the global matrix; the frame flag makes repeated calls within one update
     * return early.
     */
    private void calculateMatrix() {
        if(matrixCalculatedThisFrame)
        return;
        // The arrays are allocated if missing, since the steps below write into them without
        // checks.
        if(localOffsetMatrix == null)
            localOffsetMatrix = new float[16];

        if(localHierarchyMatrix == null)
            localHierarchyMatrix = new float[16];

        if(onPhysicsMatrix == null)
            onPhysicsMatrix = new float[16];

        if(globalHierachyMatrixGizmo == null)
            globalHierachyMatrixGizmo = new float[16];

        // Called for its side effect: it replaces a null offsetPosition, which the translate calls
        // below read directly.
        this.getOffsetPosition();


            // Chain: identity times the object's local hierarchy matrix, then the offset
            // translation, offset rotation and scale. With an identity hierarchy matrix and
            // rotation, unit scale and offset (0, 1, 0), the shapes' origin lands at y = 1.
            Matrix.setIdentityM(localHierarchyMatrix, 0);
            MatrixUtils.multiply(localHierarchyMatrix, localHierarchyMatrix, gameObject.transform.getMatrixPack().getLocalHierarchyMatrix());
            Matrix.translateM(localHierarchyMatrix, 0, offsetPosition.x, offsetPosition.y, offsetPosition.z);
            MatrixUtils.rotate(localHierarchyMatrix, getOffsetRotation());
            MatrixUtils.scale(localHierarchyMatrix, getScale());




            Matrix.setIdentityM(globalHierachyMatrixGizmo, 0);
            MatrixUtils.multiply(globalHierachyMatrixGizmo, globalHierachyMatrixGizmo, gameObject.transform.getMatrixPack().getGlobalMatrix());
            Matrix.translateM(globalHierachyMatrixGizmo, 0, offsetPosition.x, offsetPosition.y, offsetPosition.z);
            MatrixUtils.rotate(globalHierachyMatrixGizmo, getOffsetRotation());
            MatrixUtils.scale(globalHierachyMatrixGizmo, getScale());

        matrixCalculatedThisFrame = true;
    }

    /**
     * Refills shapeList with Bullet shapes for the current shape kind; it does not touch the
     * compound, which update does afterwards with one shared transform.
     */
    public void generateCollisionList(Engine engine, Context context) {

        // The list object is reused when present, so anything holding it sees it cleared.
        if(shapeList == null)
            shapeList = new LinkedList<>();
        else
            shapeList.clear();

        // Leaves the list empty for an owner that is missing, discarded or has no transform.
        if(gameObject == null || gameObject.isGarbage() || gameObject.transform == null)
            return;

        if (shape == Type.BoxCollider) {

            // Half extents of 0.5 give a 1 by 1 by 1 box, which the collider matrix then scales.
            shapeList.add(new ColliderPair(new BoxShape(new javax.vecmath.Vector3f(0.5f, 0.5f, 0.5f))));

        } else if (shape == Type.SphereCollider) {
            // Radius 0.5 gives diameter 1, matching the unit box.
            shapeList.add(new ColliderPair(new SphereShape(0.5f)));

        } else if (shape == Type.ConvexModel) {
            // The renderer is the source of vertex data, so it is created here if missing;
            // createGizmo leaves it null without a material manager, and then no hull is made.
            if(shapeRenderer == null)
                createGizmo(engine.graphicsEngine);


            // Applies the renderer's pending changes, with the flag set to true, before its vertex
            // data is read.
            if(shapeRenderer != null)
            shapeRenderer.makeScheduledChanges(engine, context, true);

            Vertex vertex = getCollisionVertex();

            // Without vertex data nothing is added for this shape kind.
            if(vertex != null) {


                // This local shape hides the shape field until the block ends.
                ConvexHullShape shape = new ConvexHullShape(new ObjectArrayList<javax.vecmath.Vector3f>());

                // Every vertex of the model becomes a hull point.
                for (Vector3 p : vertex.getVERTICES_LIST())
                    shape.addPoint(p.toVector3f());

                shapeList.add(new ColliderPair(shape));

            }


        } else if (shape == Type.PlanarFillingModel) {
            // No collision shape is generated for planar filling models

        } else if (shape == Type.Model) {
            if(shapeRenderer == null)
                createGizmo(engine.graphicsEngine);
            if(shapeRenderer != null)
                shapeRenderer.makeScheduledChanges(engine, context, true);

            Vertex vertex = getCollisionVertex();
            if(vertex != null) {

                // One Bullet triangle per model triangle, in model space; a mesh with n triangles
                // yields n children in the compound, all removed and re-added whenever the matrix
                // changes.
                List<Triangle> trianglesList = vertex.getTriangleList();

                for (Triangle triangle : trianglesList) {
                    // Inside the loop this local shape hides the shape field.
                    TriangleShape shape = new TriangleShape(triangle.v0.toVector3f(), triangle.v1.toVector3f(), triangle.v2.toVector3f());


                    // The pair also keeps the triangle's first vertex.
                    shapeList.add(new ColliderPair(shape,triangle.v0));


                }
            }


        }

    }


    /**
     * Caches the renderer's vertex data the first time the renderer has a model and returns the
     * cache after that; null until then. makeScheduledChanges and the shape setter clear the
     * cache.
     */
    public Vertex getCollisionVertex() {
        if(vertex == null && shapeRenderer != null && shapeRenderer.hasModel()) {
            vertex = shapeRenderer.getVertex();
        }
        return vertex;
    }



    /**
     * Applies a path set through scheduleModelFile, for example by the modelFile script setter;
     * null means nothing is pending.
     */
    public void makeScheduledChanges(Engine engine, Context context) {
        if(scheduleModelFile != null) {
            // The renderer is pointed at the new path right away; without a renderer only
            // modelFile changes, which createGizmo reads later.
            if(shapeRenderer != null) {
                shapeRenderer.scheduledMeshFile = scheduleModelFile;
                shapeRenderer.scheduledMeshFromAssets = false;
                shapeRenderer.makeScheduledChanges(engine, context, false);
            }
            modelFile = scheduleModelFile;
            scheduleModelFile = null;

            // The cached vertex data belonged to the old model and is dropped, and the shapes are
            // rebuilt from the new model.
            vertex = null;
            scheduleShapeListChange = true;
            scheduleShapeChange = true;
        }
    }

    /**
     * Box is the starting value, so a null shape, as after turnGarbage, also reads as Box.
     */
    public String getTypeName() {
        String typeName = "Box";
        if (shape == Type.BoxCollider) {
        } else if (shape == Type.SphereCollider) {
            typeName = "Sphere";
        } else if (shape == Type.ConvexModel) {
            typeName = "ConvexModel";
        } else if (shape == Type.PlanarFillingModel) {
            typeName = "PlanarFillingModel";
        } else if (shape == Type.Model) {
            typeName = "Model";
        }

        return typeName;
    }


    public Type getShape() {
        return shape;
    }

    /**
     * Replaces null with a new Vector3 so the matrix code and clone never see null.
     */
    public Vector3 getOffsetPosition() {
        if(offsetPosition == null)
            offsetPosition = new Vector3();
        return offsetPosition;
    }

    /**
     * Replaces null with a new Quaternion for the matrix code and clone.
     */
    public Quaternion getOffsetRotation() {
        if(offsetRotation == null)
            offsetRotation = new Quaternion();
        return offsetRotation;
    }

    /**
     * Replaces null with new Vector3(1.0f) for the matrix code and clone.
     */
    public Vector3 getScale() {
        if(scale == null)
            scale = new Vector3(1.0f);
        return scale;
    }

    /**
     * One lazily made identity transform shared by every child; update overwrites it from
     * localHierarchyMatrix before adding.
     */
    public Transform getBulletTransform() {
        if(bulletTransform == null) {
            bulletTransform = new Transform();
            bulletTransform.setIdentity();

        }
        return bulletTransform;
    }

    /**
     * Builds the model renderer that draws the collider and, for model shapes, supplies vertex
     * data to generateCollisionList.
     */
    public void createGizmo(GraphicsEngine graphicsEngine) {

        String materialName = "@BoxCollider";
        Gizmo gizmo = Core.settingsController.editor.BOXCOLLIDER;
        if (shape == Type.SphereCollider) {
            gizmo = Core.settingsController.editor.SPHERECOLLIDER;
            materialName = "@SphereCollider";
        } else if (shape == Type.ConvexModel || shape == Type.Model || shape == Type.PlanarFillingModel) {
            // Model shapes get their own gizmo built from modelFile, and a random material name
            // that no other collider shares.
            gizmo = new Gizmo(modelFile,false, "SelfIlumin/Transparent", Core.settingsController.editor.BOXCOLLIDER.color);
            materialName = "@CUSTOMMODELCOLLIDER" + StringUtils.randomUUID();
        }

        // The shared gizmo is cloned before recoloring so the editor settings keep their color;
        // force fields also get a unique material name.
        if(isForceField) {
            gizmo = gizmo.clone();
            gizmo.color = new ColorINT(100, 0, 132, 255);
            materialName = "@CUSTOMMODELCOLLIDER" + StringUtils.randomUUID();
        }

        // An existing renderer is kept as is, even though a gizmo was chosen above.
        if (shapeRenderer != null)
            return;
        if (gizmo != null) {
            shapeRenderer = new ModelRenderer(gizmo.MESH, gizmo.MESH_FROM_ASSETS, materialName);
            Material material = new Material();
            material.file = materialName;
            material.saveable = false;
            material.shaderName = gizmo.SHADER;
            material.getShadeEntries().add(new ShaderEntryMaterial("u_diffuseColor", "Color", gizmo.color));
            if (gizmo.TEXTURE != null)
                material.getShadeEntries().add(new ShaderEntryMaterial("a_albedoTexture", "Texture", gizmo.TEXTURE));
            // The material returned by addMaterial becomes the renderer's material; without a
            // graphics engine or material manager the renderer is dropped, so a later call tries
            // again.
            if (graphicsEngine != null && graphicsEngine.materialManager != null) {
                shapeRenderer.material = graphicsEngine.materialManager.addMaterial(material);
                shapeRenderer.material.addLink(shapeRenderer);
            } else
                shapeRenderer = null;
        }

    }

    /**
     * Walks up parent links from go; true when parent is go itself or one of its ancestors, false
     * when the chain ends. For go with parent P and grandparent G, asking for G checks go, then P,
     * then G and returns true.
     */
    private boolean calculateParent(GameObject go, GameObject parent) {
        if(go != null) {
            if(go == parent)
                return true;
            else
                return calculateParent(go.parent, parent);
        }


        return false;
    }


    /**
     * Builds the script member table in the order enabled, shape, modelFile, offsetPosition,
     * scale, then the constructor list; on bad input the getters and setters log through
     * Core.console and return null or change nothing.
     */
    public static void initInterpreteList() {

        List<CD> list = new ArrayList<>();

        list.add(new CD("enabled", Variable.Type.Boolean, new CDInterface() {
            @Override
            public Variable get(ObjectScripts classScript, Variable self) {
                String name = "Collider";

                if(self != null && self.type == Variable.Type.Collider && self.collider != null)
                    return new Variable("_nv",self.collider.enabled);
                else
                    Core.console.LogError("Trying to get enable on a null " + name);

                return null;
            }

            @Override
            public void set(ObjectScripts classScript, Variable self, Variable param) {
                String name = "Collider";

                if(self == null || self.type != Variable.Type.Collider || self.collider == null)
                    Core.console.LogError("Trying to set enable on a null " + name);
                else {
                    if(param == null || param.type != Variable.Type.Boolean)
                        Core.console.LogError("Trying to set enable on a null " + name + " with a null variable or a variable that are not Boolean");
                    else {
                        // A Boolean variable holding null is written back as false before it is
                        // copied.
                        if(param.booolean_value == null)
                            param.booolean_value = false;
                        self.collider.enabled = param.booolean_value;
                    }
                }

            }
        }));
        /**
         * shape (int) | BoxCollider -> 0, SphereCollider -> 1, ConvexModel -> 2, PlanarFillingModel -> 3, Model -> 4
         * */
        list.add(new CD("shape", Variable.Type.Int, new CDInterface() {
            @Override
            public Variable get(ObjectScripts classScript, Variable self) {

                if(self.type == Variable.Type.Collider) {
                    if(self.collider != null) {

                        // Code 0 is the starting value and also covers a null shape.
                        int shapeCode = 0;
                        if(self.collider.shape == Type.BoxCollider)
                        shapeCode = 0;
                        else if(self.collider.shape == Type.SphereCollider)
                            shapeCode = 1;
                        else if(self.collider.shape == Type.ConvexModel)
                            shapeCode = 2;
                        else if(self.collider.shape == Type.PlanarFillingModel)
                            shapeCode = 3;
                        else if(self.collider.shape == Type.Model)
                            shapeCode = 4;

                        return new Variable("_nv",shapeCode);
                    }
                    else
                        Core.console.LogError("NS Error: Trying to get projection on a null Collider");
                } else
                    Core.console.LogError("INVALID VARIABLE TYPE NAME( " + self.name + " ) TYPE ( "+ self.getTypeName() + " ) ");

                return null;
            }

            @Override
            public void set(ObjectScripts classScript, Variable self, Variable param) {
                if(self == null || param == null)
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                else {
                    if (param.type == Variable.Type.Int) {
                        if(self.type == Variable.Type.Collider) {
                            if(self.collider != null) {
                                // Each accepted code sets the shape, drops the cached vertex data
                                // and renderer, and flags both a list rebuild and re-adding, so
                                // the next update swaps the children; setting the current shape
                                // again still forces a full rebuild.
                                if(param.int_value == 0) {
                                    self.collider.shape = Type.BoxCollider;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.int_value == 1){
                                    self.collider.shape = Type.SphereCollider;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.int_value == 2){
                                    self.collider.shape = Type.ConvexModel;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.int_value == 3){
                                    self.collider.shape = Type.PlanarFillingModel;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.int_value == 4){
                                    self.collider.shape = Type.Model;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                }
                            }
                            else
                                Core.console.LogError("NS Error: Trying to set projection on a null Collider");
                        } else
                            Core.console.LogError("NS Error: Trying to set projection on a null Collider");
                    } else if(param.type == Variable.Type.Float){
                        if(self.type == Variable.Type.Collider) {
                            if(self.collider != null) {
                                // Float values must equal 0.0 to 4.0 exactly: 2.0 selects
                                // ConvexModel, while 2.5 matches no branch and leaves the collider
                                // unchanged. Parameters of any other type are ignored without a
                                // log.
                                if(param.float_value == 0.0f) {
                                    self.collider.shape = Type.BoxCollider;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.float_value == 1.0f){
                                    self.collider.shape = Type.SphereCollider;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.float_value == 2.0f){
                                    self.collider.shape = Type.ConvexModel;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.float_value == 3.0f){
                                    self.collider.shape = Type.PlanarFillingModel;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                } else if(param.float_value == 4.0f){
                                    self.collider.shape = Type.Model;
                                    self.collider.vertex = null;
                                    self.collider.shapeRenderer = null;
                                    self.collider.scheduleShapeListChange = true;
                                    self.collider.scheduleShapeChange = true;
                                }
                            }
                            else
                                Core.console.LogError("NS Error: Trying to set projection on a null Collider");
                        } else
                            Core.console.LogError("NS Error: Trying to set projection on a null Collider");
                    }
                }
            }
        }));

        /**
         *  modelFile (File)
         *
         *  Address of collision model
         * */
        list.add(new CD("modelFile", Variable.Type.File, new CDInterface(){

            @Override
            public Variable get(ObjectScripts classScript, Variable self) {

                if(self.type == Variable.Type.Collider) {
                    if(self.collider != null)
                        return new Variable("_nv", self.collider.modelFile);
                    else
                        Core.console.LogError("Trying to call model on a null Collider");
                } else
                    Core.console.LogError("INVALID VARIABLE TYPE " + self.type + " Expected " + Variable.Type.Collider);

                return null;
            }

            @Override
            public void set(ObjectScripts classScript, Variable self, Variable param) {
                if(self == null || param == null)
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                else {
                    Variable.Type expectedType = Variable.Type.File;
                    if(param.type == expectedType) {
                        // The path is only scheduled; the next update's makeScheduledChanges moves
                        // it into modelFile and rebuilds the shapes.
                        if(self.collider != null) {
                            // A null path is stored as an empty string so a change is still
                            // scheduled, since makeScheduledChanges only checks for null.
                            if(param.str_value == null)
                                self.collider.scheduleModelFile = "";
                            else
                                self.collider.scheduleModelFile = param.str_value;
                        }
                        else
                            Core.console.LogError("Trying to call model on a null Collider");
                    } else
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + expectedType + " ) Provided type ( " + param.type + " )");

                }
            }
        }));


        list.add(new CD("offsetPosition", Variable.Type.Vector3, new CDInterface(){

            @Override
            public Variable get(ObjectScripts classScript, Variable self) {
                if(self.type == Variable.Type.Collider && self.collider != null)
                    return new Variable("_nv", self.collider.getOffsetPosition());
                else {
                    Core.console.LogError("INVALID VARIABLE TYPE " + self.name);
                    return null;
                }

            }

            @Override
            public void set(ObjectScripts classScript, Variable self, Variable param) {
                if(self == null || param == null || self.collider == null)
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                else {
                    Variable.Type expectedType = Variable.Type.Vector3;
                    // The collider keeps the variable's vector object itself. On non-static
                    // objects the changed matrix is noticed in the next update; on static ones it
                    // takes effect when the shapes are next re-added.
                    if(param.type == expectedType)
                        self.collider.offsetPosition = param.vector3_value;
                    else
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + expectedType + " ) Provided type ( " + param.type + " )");
                }
            }
        }));

        list.add(new CD("scale", Variable.Type.Vector3, new CDInterface(){

            @Override
            public Variable get(ObjectScripts classScript, Variable self) {
                if(self.type == Variable.Type.Collider && self.collider != null)
                    return new Variable("_nv", self.collider.getScale());
                else {
                    Core.console.LogError("INVALID VARIABLE TYPE " + self.name);
                    return null;
                }
            }

            @Override
            public void set(ObjectScripts classScript, Variable self, Variable param) {
                if(self == null || param == null || self.collider == null)
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                else {
                    Variable.Type expectedType = Variable.Type.Vector3;
                    // Stored the same way as offsetPosition and picked up by the same matrix
                    // check.
                    if(param.type == expectedType)
                        self.collider.scale = param.vector3_value;
                    else
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + expectedType + " ) Provided type ( " + param.type + " )");
                }
            }
        }));

        // Sized to the list so toArray fills this array rather than allocating another.
        dictionary = new CD[list.size()];
        dictionary = list.toArray(dictionary);

        // The constructor list is rebuilt each time the member table is built.
        getConstructors();
    }

    /**
     * Replaces the constructor list with a single zero-argument Collider() entry that yields a
     * Collider variable.
     */
    public static void getConstructors() {
        constructors = new ArrayList<>();
        constructors.add(new CD(new Caller("Collider()", new CallerInterface() {
            @Override
            public Variable call(CallerPL params) {
                // Creates a box collider only when the call's parent variable is of type New;
                // otherwise returns null.
                if(params.getParent() != null && params.getParent().type == Variable.Type.New)
                    return new Variable("", new Collider(Type.BoxCollider));
                else
                    return null;
            }
        }, 0, Variable.Type.Collider)));
    }

}
