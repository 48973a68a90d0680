/*
 * Draws each frame of an OpenGL ES 2.0 scene. renderScene visits every enabled camera, binds that
 * camera's offscreen framebuffer and fills it in a fixed order: instanced pools, then opaque
 * materials, then transparent renderers sorted back to front, then draw-in-front materials over a
 * cleared depth buffer. drawQuadWithRender composites the camera framebuffers to the screen by
 * layer, and renderGUI stacks GUI quads on top. Material and light uniform uploads go through
 * last-sent caches, so unchanged values are not sent again. The DIFMaterials and
 * transparentObjects queues are filled and emptied within each camera, and onSurfaceCreated must
 * run first because renderScene does not build the buffer controllers or shaderManager.
 */
package com.obdetix.basketball.Engines.Graphics;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Controllers.ObjEntry;
import com.obdetix.basketball.Engines.Engine.Controllers.VertexEntry;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.Pipelines.Render.GUIRPL;
import com.obdetix.basketball.Engines.Engine.Pipelines.Render.VRPL;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntry;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderV2;
import com.obdetix.basketball.Engines.Engine.Utils.Primitives.PrimiviteColors;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Camera.Camera;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.HPOP;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.Utils.HPO;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light.Light;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light.LightGECache;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Indices;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Part;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Skeleton.Skeleton;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.SkeletonBone.Utils.AnimationMatrix;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.ObjectUtils;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Screen;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.VectorUtils;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;
import com.obdetix.basketball.Engines.Engine.VOS.World.Settings.LigthSettings;
import com.obdetix.basketball.Engines.Graphics.FBOS.FBO;
import com.obdetix.basketball.Engines.Graphics.FBOS.FrameBuffer;
import com.obdetix.basketball.Engines.Graphics.VAOS.VBO;
import com.obdetix.basketball.Engines.Graphics.VAOS.VIO;
import com.obdetix.basketball.Engines.Graphics.VOS.FSQ;
import com.obdetix.basketball.Engines.Graphics.VOS.MaterialManager;
import com.obdetix.basketball.Engines.Graphics.VOS.ShaderManager;
import com.obdetix.basketball.Engines.Graphics.VOS.TextureManager;
import com.obdetix.basketball.Engines.Graphics.VOS.VBIDController;
import com.obdetix.basketball.Engines.Graphics.VOS.VBOController;
import com.obdetix.basketball.Engines.Graphics.VOS.VIOController;
import com.obdetix.basketball.Engines.Graphics.VOS.VertexAttach;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;
import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the GL-side managers and the render lists that game code registers into. Every GLES20 call
 * here needs the GL context current on the calling thread, so the render and setup methods belong
 * on the renderer thread.
 */
public class GraphicsEngine {

    /**
     * Android context handed to the texture, shader and material managers so they can load assets;
     * destroy sets it to null.
     */
    public Context context;

    /**
     * Created in onSurfaceCreated and again lazily in renderScene; it holds the pink fallback
     * texture that attachMaterialAttributes binds when a texture is missing.
     */
    public TextureManager textureManager;
    /**
     * Only onSurfaceCreated creates it, so renderScene, drawQuadWithRender and drawGUIImage depend
     * on that call having run.
     */
    public ShaderManager shaderManager;
    public MaterialManager materialManager;
    /**
     * The VBO, VIO and VBID controllers are handed to Vertex so it can create or look up its GPU
     * buffers; the draw paths unbind through them after each object.
     */
    public VBOController vboController;
    public VIOController vioController;
    public VBIDController vbidController;

    //----- GUI
    public List<GUIRPL> guiToRender = Collections.synchronizedList(new ArrayList<>());


    // Maximum number of lights sent to the shaders.
    public static int MAX_LIGHT_QUANTITY = 10;

    // Maximum number of joint transforms sent to the shaders for skeleton animations.
    public static int MAX_JOINT_QUANTITY = 50;


    //----- OBJECTS
    public List<HPOP> hpopList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Cameras drawn by renderScene and composited by drawQuadWithRender; drawQuadWithRender sorts
     * this list in place by layer, so the render order in renderScene follows the last sort.
     */
    public List<Camera> CAMERAS_LINK = Collections.synchronizedList(new ArrayList<>());
    /**
     * The list position of each light picks its slot in the u_lights, u_lightColors and related
     * uniform arrays, and only the first MAX_LIGHT_QUANTITY entries are sent.
     */
    public List<Light> LIGHTS_LINK = Collections.synchronizedList(new ArrayList<>());
    // DIF materials is for DrawInFront materials in the shader matrix which render objects infront other vertexes.
    private List<Material> DIFMaterials = new LinkedList<>();
    /**
     * Renderers whose shader asks for orderByZ, collected during the material pass and drawn
     * afterwards in back-to-front order; it is cleared after each draw of the queue.
     */
    private List<ModelRenderer> transparentObjects = new LinkedList<>();

    /**
     * Off-scene object carrying the SelfIlumin/DIF material; it is built on the first renderScene
     * after construction, reset or destroy, when this field is null.
     */
    private GameObject difSolver; // Drawn in front solver
    /**
     * Placeholder renderer; renderScene replaces it with a cube renderer the first time difSolver
     * is built.
     */
    private ModelRenderer difSolverMR = new ModelRenderer("Engine/Primitives/Models/square.obj", "");

    /**
     * Surface size from onSurfaceChanged, multiplied by each camera's rect fractions to size its
     * viewport and framebuffer, and passed to unbind so the screen viewport is restored.
     */
    int width, height;

    /**
     * Keeps only the context; no GL resources exist until onSurfaceCreated runs on the GL thread.
     */
    public GraphicsEngine(Context context) {
        this.context = context;
    }

    /**
     * Builds the managers and controllers and sets the global GL state: depth testing with LEQUAL
     * and back-face culling. These calls need a live GL context, which is why they sit here and
     * not in the constructor.
     */
    public void onSurfaceCreated() {

        // ------------- Create your controllers instances ---------------
        vboController = new VBOController();
        // Each controller is replaced on every surface creation, so buffers registered with a
        // previous instance are no longer tracked by the new one.
        vioController = new VIOController();
        vbidController = new VBIDController();
        // The pink texture is added right away so a fallback texture exists before any material is
        // drawn.
        textureManager = new TextureManager(context);
        textureManager.addPinkTexture();
        shaderManager = new ShaderManager(context);
        materialManager = new MaterialManager(context);

        // Set the background frame color
        GLES20.glClearColor(PrimiviteColors.BLACK.getFRed(), PrimiviteColors.BLACK.getFGreen(), PrimiviteColors.BLACK.getFBlue(), PrimiviteColors.BLACK.getFAlpha());

        // Initialize the depth
        GLES20.glClearDepthf(50F);
        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Type of depth testing
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);


        // Habilita o backface culling
        GLES20.glEnable(GLES20.GL_CULL_FACE); // Enable
        // Faces seen from behind are dropped; with GL's default counter-clockwise front face, a
        // model wound the other way would vanish.
        GLES20.glCullFace(GLES20.GL_BACK); // Enable back culling

        // Smooths textures
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // glTexParameteri changes the texture bound at that moment, so these filter calls only set
        // linear filtering on whatever texture is bound during setup.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    /**
     * Only stores the new size; cameras pick it up on the next renderScene through the rect_width
     * and rect_height fractions.
     */
    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Renders every enabled camera into its own framebuffer. Per camera, the order is: HPOP pools,
     * opaque materials, sorted transparents, then the draw-in-front pass over a cleared depth
     * buffer. The DIF solver object is updated first, and materialManager.PosRender runs once
     * after all cameras.
     */
    public void renderScene(Scene world, Engine engine) {
        // The texture and material managers are rebuilt here if destroy cleared them;
        // shaderManager and the buffer controllers are not, so they still need onSurfaceCreated.
        if (textureManager == null) {
            textureManager = new TextureManager(context);
            textureManager.addPinkTexture();
        }
        // Runs before any draw call this frame, so loads it completes can be bound during this
        // frame.
        textureManager.executeBitmapLoads();

        if (materialManager == null) {
            materialManager = new MaterialManager(context);
        }


        // DIF SOLVER
        try {
            // The solver is placed at 100,000,000 on every axis with a scale of 0.0001, so it sits
            // far outside any normal view while its material still takes part in the material
            // pass.
            if (difSolver == null) {
                difSolver = new GameObject(new Transform(new Vector3(100_000_000F), new Quaternion(), new Vector3(0.0001F)));
                // Marks the transform static and computes its matrices once here, since the solver
                // never moves.
                difSolver.transform.staticTransform = true;
                difSolver.transform.calculateMatrixes(null);

                // The cube renderer is attached to the solver's component list so that it behaves
                // like any scene renderer, then loaded and its pending changes applied before the
                // material is set.
                difSolverMR = new ModelRenderer("Engine/Primitives/Models/cube.obj", true, "");
                difSolverMR.gameObject = difSolver;
                difSolver.getObjectComponents().getComponentsList().add(difSolverMR);

                difSolverMR.reload();
                difSolverMR.makeScheduledChanges(engine, context);


                // The material is kept out of saving and uses the DIF shader; addMaterial returns
                // the instance the manager keeps, and that returned reference is the one linked to
                // the renderer.
                Material mat = new Material();
                mat.file = "@DIFSOLVER";
                mat.saveable = false;
                mat.shaderName = "SelfIlumin/DIF";
                difSolverMR.material = materialManager.addMaterial(mat); // Get reference
                // Linking puts the renderer in modelRenderesLink; renderSceneByMaterial skips
                // materials with no links.
                difSolverMR.material.addLink(difSolverMR);
            }
            // Runs each frame, even when the solver was built on an earlier frame.
            difSolverMR.update(difSolver, engine, context,false);

        } catch (Exception x) {
            // A failure while building or updating the solver is printed and the frame continues
            // without it.
            x.printStackTrace();
        }


        //--------END

        // Clear buffer that store color and depth info
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // reseta a configuração de textura
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Resets texture filtering on the currently bound texture before the camera passes.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // for each camera
        for (int x = 0; x < CAMERAS_LINK.size(); x++) {
            // The get is guarded because the list may change size between the size() check and
            // get(); a failed read leaves the camera null and it is skipped.
            Camera renderCamera = null;
            try {
                renderCamera = CAMERAS_LINK.get(x);
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (renderCamera != null) {
                // Cameras switched off or detached from a GameObject get no pass and keep whatever
                // their framebuffer last held.
                if (!renderCamera.allowRender || renderCamera.gameObject == null) {
                    continue;
                }

                // Seta as matrizes da camera se houver algum target ou não.
                float[] cameraMatrix;
                // With a target, the view looks from the camera's global position at the target's
                // position; without one, it looks at position + forward, one unit ahead along the
                // camera's facing.
                if (renderCamera.target != null) {
                    cameraMatrix = renderCamera.setCameraMatrixByTarget(renderCamera.gameObject.transform.getGlobalPosition(), renderCamera.target.transform.position);
                } else {
                    Vector3 cameraLookAt = renderCamera.gameObject.transform.forward();
                    // selfAdd changes the vector in place, turning the forward direction into a
                    // point in world space.
                    cameraLookAt.selfAdd(renderCamera.gameObject.transform.getGlobalPosition());
                    cameraMatrix = renderCamera.setCameraMatrixByTarget(renderCamera.gameObject.transform.getGlobalPosition(), cameraLookAt);
                }

                // The viewport is a fraction of the surface: a 1920 x 1080 surface with rect_width
                // 0.5 and rect_height 1 gives 960 x 1080.
                int rect_width = (int) (this.width * renderCamera.rect_width);
                int rect_height = (int) (this.height * renderCamera.rect_height);
                // calculateFrustum is handed a new 16-float array for the projection matrix, which
                // is passed on to every draw in this camera's pass.
                float[] frustumMatrix = renderCamera.calculateFrustum(rect_width, rect_height, new float[16]);

                if (renderCamera.geometryFBO == null) {
                    // The framebuffer is created at the camera's size on first use; later frames
                    // pass the current size and renderPercentage to bind.
                    renderCamera.geometryFBO = new FrameBuffer(rect_width, rect_height, textureManager);
                }

                if (renderCamera != null && renderCamera.geometryFBO != null) renderCamera.geometryFBO.bind(rect_width, rect_height, renderCamera.renderPercentage);

                // The clear color comes from the scene's light settings, so each camera target
                // starts from the scene background.
                GLES20.glClearColor(world.getLigthSettings().getClearColor().getFRed(), world.getLigthSettings().getClearColor().getFGreen(), world.getLigthSettings().getClearColor().getFBlue(), world.getLigthSettings().getClearColor().getFAlpha()); // Clear window to this color
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT); // Clear color and depth info
                GLES20.glClearDepthf(50F);

                // The skybox is refreshed only when the scene names a skybox texture; an empty
                // name skips it.
                if (!world.getLigthSettings().skyboxTexture.equals("")) {
                    world.updateSkybox(renderCamera, world.getLigthSettings(), engine, context);
                }

                // Times only the pooled-object pass; the material and transparent passes fall
                // outside this measurement.
                Profiller.frameTimes.GRAPHICS_ENGINE_POOLOBJECTS.start();

                // The anonymous Interator needs an effectively final reference to the camera,
                // hence this copy.
                Camera finalRenderCamera = renderCamera;

                ListInterator interator = new ListInterator();
                // Every HPOP pool is drawn before the material pass, so pooled geometry goes
                // through the same depth buffer as the opaque objects drawn after it.
                interator.interate(hpopList, new Interator() {
                    @Override
                    public void onObject(Object object, int index) {
                        renderSceneByHPOP((HPOP) object, engine, finalRenderCamera, frustumMatrix, cameraMatrix, finalRenderCamera.geometryFBO);
                    }

                    @Override
                    public void onNull(int index) {

                    }
                });

                Profiller.frameTimes.GRAPHICS_ENGINE_POOLOBJECTS.finish();

                // doSolveDIF is true here, so materials whose shader asks for drawInFront are
                // moved into DIFMaterials, and orderByZ materials fill transparentObjects.
                renderSceneByMaterial(materialManager.materials, true, engine, frustumMatrix, cameraMatrix, renderCamera.geometryFBO);
                // Transparents are sorted against this camera's position and drawn after all
                // opaque geometry, so blending sees the finished opaque image behind them.
                if (transparentObjects.size() > 0) {
                    orderByZTransparents(renderCamera);
                    renderSceneByList(transparentObjects, frustumMatrix, cameraMatrix, renderCamera.geometryFBO);
                    transparentObjects.clear();
                }

                // DIFMaterials holds the materials that the first renderSceneByMaterial pass held
                // back because their shader asks for drawInFront. The depth buffer is cleared
                // before they are drawn, so they land over everything already in this camera's
                // target. They go through the same material and transparency path a second time.
                // doSolveDIF is false this time, so they are drawn instead of being queued again,
                // and the list is emptied for the next camera.
                if (DIFMaterials.size() > 0) {
                    // Clearing depth only, and not color, lets the draw-in-front materials pass
                    // the depth test against nothing while staying painted over the existing
                    // image.
                    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
                    // We just need to send the same values using these functions.
                    renderSceneByMaterial(DIFMaterials, false, engine, frustumMatrix, cameraMatrix, renderCamera.geometryFBO);
                    // Transparent renderers from DIF materials are queued by the second pass, so
                    // they are sorted and drawn here as well.
                    if (transparentObjects.size() > 0) {
                        orderByZTransparents(renderCamera);
                        renderSceneByList(transparentObjects, frustumMatrix, cameraMatrix, renderCamera.geometryFBO);
                        transparentObjects.clear();
                    }
                    DIFMaterials.clear();
                }

                // Restores rendering to the screen at the full surface size so the next camera or
                // the composite pass starts from the default target.
                if (renderCamera != null && renderCamera.geometryFBO != null) renderCamera.geometryFBO.unbind(width, height);
            }
        }

        // Runs once per frame after every camera has rendered.
        materialManager.PosRender();

    }

    /**
     * Draws each renderer in the list one at a time with its own material, program and vertex
     * attributes; this is used for the sorted transparent queue, where order matters more than
     * batching.
     */
    private void renderSceneByList(List<ModelRenderer> renderer, float[] frustumMatrix, float[] cameraMatrix, FBO frameBuffer) {
        // Indexed with guarded gets so a list shrinking mid-loop yields a null entry that is
        // skipped and not an exception that stops the pass.
        for (int x = 0; x < renderer.size(); x++) {
            ModelRenderer meshRenderer = null;
            try {
                meshRenderer = renderer.get(x);
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (meshRenderer != null) {
                Material material = meshRenderer.material;
                // A renderer with no material, no shader or no vertex is skipped without touching
                // GL state.
                if (material == null) continue;


                ShaderV2 shader = material.getShaderV2(shaderManager);
                if (shader == null) continue;

                Vertex vertex = meshRenderer.getVertex();
                if (vertex == null) continue;

                int mProgram = material.getProgram(shader);
                GLES20.glUseProgram(mProgram);

                // The shader's blend mode is applied before drawing; setNormalBlend below puts the
                // framebuffer's blend back after each object.
                if (shader.getRequests().changeBlend != null)
                    shader.getRequests().changeBlend.SetBlendMode(context);

                // Material uniforms must be set after glUseProgram, because uniforms go to the
                // program in use.
                attachMaterialAttributes(material, mProgram, shader, frustumMatrix, cameraMatrix);
                attachVertexAttributes(vertex, mProgram, shader, false);

                // RENDERED
                renderModel(new VRPL(mProgram, meshRenderer.renderMatrix, vertex, shader));

                // Unbinding after each object keeps the next object's client-side pointers from
                // reading from a VBO that is still bound.
                vboController.unbindVAO();
                vioController.unbindVIO();

                if (frameBuffer != null) frameBuffer.setNormalBlend();
            }
        }
    }

    /**
     * Goes through materials in list order. When doSolveDIF is true, materials with drawInFront
     * are queued for a later pass. Opaque materials are drawn right away, batched per shared
     * vertex. Materials with orderByZ only have their renderers queued into transparentObjects.
     */
    private void renderSceneByMaterial(List<Material> materialList, boolean doSolveDIF, Engine engine, float[] frustumMatrix, float[] cameraMatrix, FBO framebuffer) {
        for (int x = 0; x < materialList.size(); x++) {
            Material material = null;
            try {
                material = materialList.get(x);
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (material != null) {

                // Materials with no linked renderers are skipped before their shader or program is
                // touched.
                if (material.modelRenderesLink.size() <= 0) {
                    continue;
                }

                // The shader is used without a null check, unlike the other draw paths in this
                // class.
                ShaderV2 shader = material.getShaderV2(shaderManager);

                // Here if when the material is rendered the drawInFront is identified
                boolean canRender = true;
                // In the second call for the DIF pass, doSolveDIF is false, so these materials are
                // drawn and not queued a second time.
                if (doSolveDIF) {
                    if (shader.getRequests().drawInFront) {
                        canRender = false;
                        DIFMaterials.add(material);
                    }
                }

                if (!canRender) {
                    continue;
                }

                int mProgram = material.getProgram(shader);
                GLES20.glUseProgram(mProgram);

                // Pending material changes are applied after the program is in use and before any
                // uniform is sent.
                material.makeScheduledChanges(engine);

                // OPAQUE, otherwise ordered by Z as transparent
                if (!shader.getRequests().orderByZ) {
                    // Blend mode is set once for the whole material, since every object in this
                    // branch shares its shader.
                    if (shader.getRequests().changeBlend != null)
                        shader.getRequests().changeBlend.SetBlendMode(context);
                    // Regroups the material's renderers by vertex: each vertex's draw list is
                    // cleared, then refilled only with this material's renderers, and skinned
                    // renderers go to modifiedObjects.
                    convertMaterialListToVertexList(material, engine, shader);
                    // RENDER
                    attachMaterialAttributes(material, mProgram, shader, frustumMatrix, cameraMatrix);


                    // Each registered vertex is drawn once per frame for this material. After the
                    // regrouping above, its draw list holds only this material's renderers, so
                    // vertices with an empty list draw nothing.
                    if (engine.vertexController != null && engine.vertexController.vertexes != null) {
                        for (int c = 0; c < engine.vertexController.vertexes.size(); c++) {
                            VertexEntry entry = null;
                            try {
                                entry = engine.vertexController.vertexes.get(c);
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                            if (entry != null && entry.vertex != null)
                                renderVertex(shader, mProgram, entry.vertex);
                        }
                    }
                    if (engine.objController != null && engine.objController.objs != null) {
                        for (int c = 0; c < engine.objController.objs.size(); c++) {
                            ObjEntry entry = null;
                            try {
                                entry = engine.objController.objs.get(c);
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                            if (entry != null) {
                                // Meshes are turned into their Vertex here so their draw lists,
                                // filled by the regrouping, can be drawn the same way as
                                // registered vertices.
                                Vertex ver = entry.mesh.toVertex();
                                if (ver != null) renderVertex(shader, mProgram, ver);
                            }

                        }
                    }


                    // MODIFIED
                    for (int v = 0; v < material.modifiedObjects.size(); v++) {
                        // Skinned renderers are drawn one by one because each needs its own joint
                        // uniforms and bone-deformed position buffer.
                        ModelRenderer modelRenderer = null;
                        try {
                            modelRenderer = material.modifiedObjects.get(v);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        if (modelRenderer != null)
                            renderModifiedVertex(shader, mProgram, modelRenderer);
                    }
                    // Cleared after drawing so the next pass regroups from scratch and no renderer
                    // is drawn twice.
                    material.modifiedObjects.clear();


                    // RESET TEXTURE
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    // Puts the framebuffer's normal blending back after a shader that changed it.
                    if (framebuffer != null) framebuffer.setNormalBlend();

                } else {
                    // Queued for the sorted pass; nothing is drawn for this material here.
                    convertMaterialListToTransparent(material);
                }

            }
        }
    }


    /**
     * Draws every instance of one pool with a single bound program and vertex, changing only the
     * model matrix per instance. Instances can be culled by view cone and by distance. Visibility
     * and distance are cached on each instance, so a pool that skips recalculation reuses the last
     * computed values.
     */
    private void renderSceneByHPOP(HPOP hpop, Engine engine, Camera camera, float[] frustumMatrix, float[] cameraMatrix, FBO framebuffer) {
        Material material = hpop.getMeshRenderer().material;
        Vertex vertex = hpop.getMeshRenderer().getVertex();

        // A pool without a material or vertex is skipped before any GL state is changed.
        if (material == null || vertex == null) {
            return;
        }

        // Scheduled changes run before the shader is fetched, so a change to the material's shader
        // is picked up this frame.
        material.makeScheduledChanges(engine);

        ShaderV2 shader = material.getShaderV2(shaderManager);
        if (shader == null) {
            return;
        }


        int mProgram = material.getProgram(shader);
        GLES20.glUseProgram(mProgram);

        if (shader.getRequests().changeBlend != null)
            shader.getRequests().changeBlend.SetBlendMode(context);
        attachMaterialAttributes(material, mProgram, shader, frustumMatrix, cameraMatrix);
        // Attributes are bound once for the whole pool, since every instance shares this vertex.
        attachVertexAttributes(vertex, mProgram, shader, false);


        // Define values for rendering optimization
        Vector3 forward = null;
        // Camera forward and position are read only when cone culling is both on and recalculated;
        // otherwise they stay null.
        Vector3 cameraPosition = null;
        boolean doFovCulling = hpop.isFovCulling();
        boolean calculateFovCulling = hpop.isCalculateFov();
        // Distance is only recomputed when cameraPosition is set, so recalculating distance also
        // needs cone culling and its recalculation on; otherwise the cached value is reused.
        boolean calculateDistance = hpop.isCalculateDistance();
        if (doFovCulling && calculateFovCulling && camera != null) {
            forward = camera.gameObject.transform.forward();
            cameraPosition = camera.gameObject.transform.getGlobalPosition();
        }
        float minimalDistance = hpop.getMinimalDistance();
        // This squares the minimal distance. With getMinimalDistance 5 the threshold is 25, which
        // is compared against the squared-scale value from sqrtDistance.
        float minimalFovRenderDistance = hpop.getMinimalDistance() * minimalDistance;

        float maximalRender = hpop.maxRenderDistance;
        // Squared so it can be compared with the same distance value; a maxRenderDistance of 30
        // gives 900.
        maximalRender = maximalRender * maximalRender;
        if (!hpop.enableMaxRenderDistance) {
            // With the limit disabled, a fixed 1,000,000,000 stands in as an upper bound that
            // pooled distances are not expected to reach.
            maximalRender = 1_000_000_000;
        }
        // The bound comes from getHpos while items are read through getHposNonCheck; a read past
        // the end is caught and leaves hpo null, which skips it.
        for (int b = 0; b < hpop.getHpos().size(); b++) {
            HPO hpo = null;
            try {
                hpo = hpop.getHposNonCheck().get(b);
            } catch (Exception e) {
            }

            if (hpo != null) {
                // Counts every instance seen, and the counter at 503 counts those drawn; both sit
                // on the engine reached through Core.
                Core.engine.tempPooledObjectCount++;
                // Starts from last frame's visibility, so a pool that does not recalculate keeps
                // showing or hiding the same instances.
                boolean canRender = hpo.isLastFrameVisible();
                float distance;
                if (calculateDistance && cameraPosition != null) {
                    // The distance is stored on the instance so later frames without recalculation
                    // can reuse it.
                    distance = hpo.getPosition().sqrtDistance(cameraPosition);
                    hpo.setLastFrameDistance(distance);
                } else {
                    distance = hpo.getLastFrameDistance();
                }


                if (doFovCulling) {
                    if (calculateFovCulling) {
                        if (forward != null) {
                            // Instances nearer than the minimal distance skip the cone test and
                            // are always shown, so close objects beside or behind the camera are
                            // still drawn.
                            if (distance >= minimalFovRenderDistance) {
                                Vector3 vectorToPoint = hpo.getPosition().remove(cameraPosition);

                                // The direction to the instance is normalized and dotted with
                                // camera forward; an instance whose result is below the pool's
                                // bias is hidden. With a bias of 0.5, a dot of 0.3 hides it and
                                // 0.7 keeps it.
                                float dotProduct = vectorToPoint.normalize().dotProduct(forward);
                                canRender = !(dotProduct < hpop.getFovcBias());
                            } else {
                                canRender = true;
                            }
                            // Only recalculated results are written back as the new cached
                            // visibility.
                            hpo.setLastFrameVisible(canRender);
                        }
                    }
                } else {
                    // Without cone culling every instance passes this stage, and only the distance
                    // limit can drop it.
                    canRender = true;
                }

                if (canRender) {
                    // Distance culling applies after visibility: an instance in view is still
                    // skipped when its distance is not below the squared limit.
                    if (distance < maximalRender) {
                        Core.engine.tempRenderedPooledObjectCount++;
                        // RENDERED
                        renderModel(new VRPL(mProgram, hpo.getMatrix(), vertex, shader));
                    }
                }
            }

        }
        // Unbinding and the texture reset happen once after the whole pool, not per instance.
        vboController.unbindVAO();
        vioController.unbindVIO();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // framebuffer is used without a null check here, unlike the material and list passes.
        framebuffer.setNormalBlend();
    }


    // Renderiza um vertex com modificaçoes

    private void renderModifiedVertex(ShaderV2 shader, int mProgram, ModelRenderer modelRenderer) {

        // Skeleton setup runs first. When animation is enabled it has already pointed a_position
        // at the bone position buffer, so the regular position attribute is skipped to keep that
        // binding.
        boolean ignoreVPosition = attachSkeletonAttributes(modelRenderer.skeleton, mProgram);

        attachVertexAttributes(modelRenderer.getVertex(), mProgram, shader, ignoreVPosition);

        renderModel(new VRPL(mProgram, modelRenderer.renderMatrix, modelRenderer.getVertex(), shader));

        vboController.unbindVAO();
        vioController.unbindVIO();
    }

    /**
     * Binds the shared vertex attributes once and draws the vertex again for each renderer queued
     * on it, each with its own model matrix.
     */
    private void renderVertex(ShaderV2 shader, int mProgram, Vertex vertex) {
        if (vertex != null) {
            // A vertex with no queued renderers is skipped, so no attributes are bound for it.
            if (vertex.getObjectsToRender().size() > 0) {
                // vincula os atributos do vertex
                attachVertexAttributes(vertex, mProgram, shader, false);
                for (int c = 0; c < vertex.getObjectsToRender().size(); c++) {
                    ModelRenderer modelRenderer = null;
                    try {
                        // Size is taken from getObjectsToRender while items are read from
                        // getObjectsToRenderQuick; a failed read prints and skips that entry.
                        modelRenderer = vertex.getObjectsToRenderQuick().get(c);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    if (modelRenderer != null) {
                        // RENDERED
                        renderModel(new VRPL(mProgram, modelRenderer.renderMatrix, vertex, shader));
                    }
                }
                // Unbound after all instances of this vertex, not after each one.
                vboController.unbindVAO();
                vioController.unbindVIO();
            }
        }
    }

    /**
     * Sends the model matrix and issues the indexed draws for one object; program, attributes and
     * material uniforms must already be set by the caller.
     */
    private void renderModel(VRPL vrpl) {
        Vertex vertex = vrpl.getVertex();


        // When the shader wants a model matrix but none is given, the uniform keeps its last value
        // in this program, so the object is drawn with the previous object's transform.
        if (vrpl.getShader().getRequests().modelMatrix) {
            if (vrpl.getModelMatrix() != null) {
                int mmMatrixH = GLES20.glGetUniformLocation(vrpl.getShaderProgram(), "u_MMatrix");
                GLES20.glUniformMatrix4fv(mmMatrixH, 1, false, vrpl.getModelMatrix(), 0);
            }
        }

        // desenha os vertexes
        if (vrpl.getShader().getRequests().vertexIndices) {
            // GPU index buffers and client-side index buffers take the two branches; both draw
            // indexed triangles as unsigned shorts, so index values are limited to 0 through
            // 65535.
            if (vertex.useVBOs()) {
                VIO[] vioArray = vertex.getVioArray(vbidController, vioController);

                // A model may have several index parts and each gets its own draw; a part with 12
                // triangles is drawn with 36 indices. Null entries are skipped.
                for (VIO vio : vioArray) {
                    if (vio != null) {
                        vioController.bindVIO(vio);
                        // Desenha o modelo
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, vio.getTriangleCount() * 3, GLES20.GL_UNSIGNED_SHORT, 0);
                    }
                }
            } else {
                // Without VBOs the index buffer itself is passed as the last argument, and parts
                // with no buffer are skipped.
                Indices indices = vertex.getIndices();
                if (indices != null) {
                    for (Part p : indices.getParts()) {
                        if (p.getBuffer() != null) {
                            GLES20.glDrawElements(GLES20.GL_TRIANGLES, p.triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, p.getBuffer());
                        }
                    }
                }
            }
        }
    }


    // Send to GPU material params and lights
    private void attachMaterialAttributes(Material material, int mProgram, ShaderV2 shader, float[] frustumMatrix, float[] cameraMatrix) {
        // Texture quantity
        int textureUnit = 0;

        // Texture entries take consecutive texture units in entry order: Texture, Color, Texture
        // gives units 0 and 1, and the sampler uniform is set to that unit number.
        for (ShaderEntryMaterial entry : material.getShadeEntries()) {
            if (entry.type == ShaderEntry.Type.Texture) {
                int id = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                // The sampler is pointed at the unit before the texture is bound there; a texture
                // not yet in GL falls back to the pink texture on the same unit.
                GLES20.glUniform1i(id, textureUnit);

                // Ativa o Texture.2D Int.0 para a textura diz respeito
                // ainda, os dados da textura serão lançados na GPU posteriormente
                // como referenciado pelo valor 'textureUnit'
                if (entry.getTexture() != null && entry.getTexture().loadedInOpenGL) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, entry.getTexture().ID);
                } else { // DRAW_PINK_TEXTURE
                    // Asks the entry to reload its texture so a later frame can bind the real one;
                    // this frame draws pink.
                    entry.reloadIfCan();
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureManager.pinkTexture.ID);
                }


                // add one texture
                textureUnit++;

            } else if (entry.type == ShaderEntry.Type.Color) {
                // Color uploads are skipped when the packed int matches the one last sent, and a
                // null color is sent as opaque white.
                if (entry.getColor() == null) {
                    // if color is null, set to white
                    if (entry.lastSentColor != PrimiviteColors.WHITE.intColor) {
                        int mColorHandle = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                        GLES20.glUniform4f(mColorHandle, 1f, 1f, 1f, 1f);
                        entry.lastSentColor = PrimiviteColors.WHITE.intColor;
                    }

                } else {
                    if (entry.lastSentColor != entry.getColor().intColor) {
                        int mColorHandle = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                        GLES20.glUniform4f(mColorHandle, entry.getColor().getFRed(), entry.getColor().getFGreen(), entry.getColor().getFBlue(), entry.getColor().getFAlpha());
                        entry.lastSentColor = entry.getColor().intColor;
                    }

                }
            } else if (entry.type == ShaderEntry.Type.Vector2) {
                // A null Vector2 is sent as (1, 1). The cache is created on first send and then
                // updated in place, so (1, 1) is not sent again until something else is sent in
                // between.
                if (entry.getVector2() == null) {
                    boolean canSet = true;
                    if (entry.lastSentVector2 != null) {
                        if (entry.lastSentVector2.x == 1 && entry.lastSentVector2.y == 1) {
                            canSet = false;
                        }
                    }

                    if (canSet) {
                        // If is null set to one one
                        int mVectorHandle = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                        GLES20.glUniform2f(mVectorHandle, 1, 1);
                        if (entry.lastSentVector2 == null) {
                            entry.lastSentVector2 = new Vector2(1F);
                        } else {
                            entry.lastSentVector2.setX(1);
                            entry.lastSentVector2.y = 1;
                        }
                    }
                } else {
                    // Check if cannot send vector.

                    if (!VectorUtils.equals(entry.lastSentVector2, entry.getVector2())) {
                        // The value is cloned so later changes to the entry's vector are still
                        // seen as changes on the next compare.
                        int mVectorHandle = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                        GLES20.glUniform2f(mVectorHandle, entry.getVector2().x, entry.getVector2().y);
                        entry.lastSentVector2 = entry.getVector2().clone();
                    }


                }

            } else if (entry.type == ShaderEntry.Type.Float) {
                // sentAnyFloat forces the first upload even when the value equals the cache's
                // starting value.
                if (entry.lastSentFloat != entry.getFloatValue() || !entry.sentAnyFloat) {
                    int mFloatHandle = GLES20.glGetUniformLocation(mProgram, entry.codeName);
                    GLES20.glUniform1f(mFloatHandle, entry.getFloatValue());
                    entry.lastSentFloat = entry.getFloatValue();
                    entry.sentAnyFloat = true;
                }
            }
        }


        // Ambient and fog values come from the loaded scene through Core, not from the scene
        // passed to renderScene, and are cached per material.
        if (shader.getRequests().ambientColor) {
            // Ambient color is sent with alpha fixed at 1, so the scene's ambient alpha never
            // reaches the shader.
            if (material.getMatGECache().lastSentAmbientColor != Core.worldController.loadedScene.getLigthSettings().ambientColor.intColor) {
                int mColorHandle = GLES20.glGetUniformLocation(mProgram, "u_ambientColor");
                GLES20.glUniform4f(mColorHandle, Core.worldController.loadedScene.getLigthSettings().ambientColor.getFRed(), Core.worldController.loadedScene.getLigthSettings().ambientColor.getFGreen(), Core.worldController.loadedScene.getLigthSettings().ambientColor.getFBlue(), 1);
                material.getMatGECache().lastSentAmbientColor = Core.worldController.loadedScene.getLigthSettings().ambientColor.intColor;
            }
        }


        if (shader.getRequests().fog) {
            if (material.getMatGECache().lastSentFogColor != Core.worldController.loadedScene.getLigthSettings().fogColor.intColor) {
                int mColorHandle = GLES20.glGetUniformLocation(mProgram, "u_fogColor");
                GLES20.glUniform4f(mColorHandle, Core.worldController.loadedScene.getLigthSettings().fogColor.getFRed(), Core.worldController.loadedScene.getLigthSettings().fogColor.getFGreen(), Core.worldController.loadedScene.getLigthSettings().fogColor.getFBlue(), Core.worldController.loadedScene.getLigthSettings().fogColor.getFAlpha());
                material.getMatGECache().lastSentFogColor = Core.worldController.loadedScene.getLigthSettings().fogColor.intColor;
            }

            float fogStart = Core.worldController.loadedScene.getLigthSettings().getFogStart();
            float fogEnd = Core.worldController.loadedScene.getLigthSettings().getFogEnd();
            LigthSettings.FogType fogType = Core.worldController.loadedScene.getLigthSettings().getFogType();
            // Start, end and fog type are resent together when any one of them changes.
            if (material.getMatGECache().lastSentFogStart != fogStart || material.getMatGECache().lastSentFogEnd != fogEnd || material.getMatGECache().lastSentFogType != fogType) {
                int uFogLengthsLocation = GLES20.glGetUniformLocation(mProgram, "u_fogLengths");

                //  Depending on the fog type we need to send on shader a third value wich specify which type of linear or non linear.
                float fogTypeValue = 1f;
                // The third component tells the shader which fog curve to use: 0 for LinearSimple
                // and 1 for every other fog type.
                if (fogType == LigthSettings.FogType.LinearSimple) {
                    fogTypeValue = 0f;
                }
                GLES20.glUniform3f(uFogLengthsLocation, fogStart, fogEnd, fogTypeValue);
                material.getMatGECache().lastSentFogStart = fogStart;
                material.getMatGECache().lastSentFogEnd = fogEnd;
                material.getMatGECache().lastSentFogType = fogType;

            }
        }


        // The light block runs if the shader asks for any light attribute; each attribute below is
        // then sent only when requested.
        if (shader.getRequests().lightPosition || shader.getRequests().lightColor || shader.getRequests().lightDiameter || shader.getRequests().lightDirection || shader.getRequests().lightIntensity) {
            boolean isInvalidCache = false;

            // A change in the number of lights marks every light cache stale, since slot indices
            // may now belong to different lights.
            if (material.getMatGECache().lastSentLightQuantity != LIGHTS_LINK.size() || !material.getMatGECache().sentAnyLightQuantity) {
                int uLightCountLocation = GLES20.glGetUniformLocation(mProgram, "u_lightCount");
                // The count sent is clamped by Mathf.clamp with a limit of 9 before it reaches the
                // shader.
                GLES20.glUniform1f(uLightCountLocation, Mathf.clamp(0, LIGHTS_LINK.size(), 9.0F));
                material.getMatGECache().lastSentLightQuantity = LIGHTS_LINK.size();
                material.getMatGECache().sentAnyLightQuantity = true;
                isInvalidCache = true;
            }

            if (material.invalidCache) {
                isInvalidCache = true;
            }

            // The index grows for every entry, null and garbage lights included, so each light
            // keeps the slot that matches its place in LIGHTS_LINK.
            int lightIndex = -1;
            // Iterates a copy of the list, so lights added or removed during the loop do not
            // disturb it.
            for (Light lightComp : new ArrayList<>(LIGHTS_LINK)) {
                lightIndex++;
                // Slots stop at MAX_LIGHT_QUANTITY: with 10, lights at positions 0 to 9 are sent
                // and the loop breaks at the eleventh.
                if (lightIndex < MAX_LIGHT_QUANTITY) {

                    if (lightComp == null) {
                        continue;
                    } else {
                        if (!ObjectUtils.notGarbage(lightComp.gameObject)) {
                            continue;
                        }
                    }

                    // Invalidate cache if needed
                    if (isInvalidCache) {
                        // Clearing the light's cache forces every attribute below to be resent for
                        // this material.
                        lightComp.invalidateLightCache();
                    }

                    // The cache is looked up per material, because each material's program keeps
                    // its own copy of these uniforms.
                    LightGECache lightGECache = lightComp.getLightGECache(material);

                    if (shader.getRequests().lightPosition) {
                        Vector3 lightPosition = lightComp.gameObject.transform.getGlobalPosition();

                        // The position is compared with the last one sent and cloned on send so
                        // later moves are detected.
                        if (!VectorUtils.equals(lightGECache.lastSentPosition, lightPosition)) {
                            int uLightPositionLocation = GLES20.glGetUniformLocation(mProgram, "u_lights[" + lightIndex + "]");
                            GLES20.glUniform3f(uLightPositionLocation, lightPosition.x, lightPosition.y, lightPosition.z);

                            lightGECache.lastSentPosition = lightPosition.clone();
                            // A moved light also invalidates the material's cache.
                            material.invalidateCache();
                        }
                    }


                    if (shader.getRequests().lightDirection) {
                        Vector3 direction = lightComp.gameObject.transform.forward();

                        if (!VectorUtils.equals(lightGECache.lastSentDirection, direction)) {
                            int uLightDirectionLocation = GLES20.glGetUniformLocation(mProgram, "u_lightDirection[" + lightIndex + "]");
                            // The negated forward vector is sent, so the shader receives the
                            // direction pointing back toward the light.
                            GLES20.glUniform3f(uLightDirectionLocation, (-direction.x), (-direction.y), (-direction.z));
                            lightGECache.lastSentDirection = direction.clone();
                        }


                        // light type and angles
                        Vector3 typeAndAngle = new Vector3(lightComp.getLightTypeToFloat(), Mathf.toRadians(90 - (Mathf.rangeConverter(lightComp.getAngle(), 0, 180, 65f, 180f) / 2f)), Mathf.toRadians(90 - (Mathf.rangeConverter(lightComp.getMax_angle(), 0, 180, 65f, 180f) / 2f)));

                        // The light type and two angles are built from the light's angle and max
                        // angle: each goes through rangeConverter with the ranges shown, is halved
                        // and subtracted from 90 degrees, then converted to radians. If
                        // rangeConverter returned 90, the value sent would be toRadians(45).
                        if (!VectorUtils.equals(lightGECache.lastSentTypeAngle, typeAndAngle)) {
                            int uLightTypeLocation = GLES20.glGetUniformLocation(mProgram, "u_lightType[" + lightIndex + "]");
                            GLES20.glUniform3f(uLightTypeLocation, typeAndAngle.x, typeAndAngle.y, typeAndAngle.z);
                            lightGECache.lastSentTypeAngle = typeAndAngle.clone();
                        }
                    }

                    if (shader.getRequests().lightColor) {
                        ColorINT lightColor = lightComp.color;
                        // sentAnyColor forces the first upload even when the packed color equals
                        // the cache's starting value.
                        if (lightGECache.lastSentColor != lightColor.intColor || !lightGECache.sentAnyColor) {
                            int uLightColorLocation = GLES20.glGetUniformLocation(mProgram, "u_lightColors[" + lightIndex + "]");
                            GLES20.glUniform3f(uLightColorLocation, lightColor.getFRed(), lightColor.getFGreen(), lightColor.getFBlue());
                            lightGECache.lastSentColor = lightColor.intColor;
                            lightGECache.sentAnyColor = true;
                        }
                    }


                    if (shader.getRequests().lightDiameter) {
                        float diameter = lightComp.getDiameter();
                        if (lightGECache.lastSentDiameter != diameter || !lightGECache.sentAnyDiameter) {
                            int uLightDiameterLocation = GLES20.glGetUniformLocation(mProgram, "u_lightDiameter[" + lightIndex + "]");
                            GLES20.glUniform1f(uLightDiameterLocation, diameter);
                            lightGECache.lastSentDiameter = diameter;
                            lightGECache.sentAnyDiameter = true;
                        }
                    }

                    if (shader.getRequests().lightIntensity) {
                        // Negative intensities are clamped up to 0 before caching and sending.
                        float intensity = Mathf.clampMin(0, lightComp.intensity);
                        if (lightGECache.lastSentIntensity != intensity || !lightGECache.sentAnyIntensity) {
                            int uLightIntensityLocation = GLES20.glGetUniformLocation(mProgram, "u_lightIntensity[" + lightIndex + "]");
                            GLES20.glUniform1f(uLightIntensityLocation, intensity);
                            lightGECache.lastSentIntensity = intensity;
                            lightGECache.sentAnyIntensity = true;
                        }
                    }

                } else {
                    break;
                }
            }
        }


        // Send request matrix
        if (shader.getRequests().projectionMatrix) {
            // Informa a UniformLocation no vertexShader (Canal onde poderemos enviar nossas informações).
            int uPMatrixH = GLES20.glGetUniformLocation(mProgram, "u_PMatrix");
            // Envia nossa matrix de projeção para o espaço vetorial que lidará com os calculos de "eye space" e "world space"
            GLES20.glUniformMatrix4fv(uPMatrixH, 1, false, frustumMatrix, 0);
        }


        // The view matrix is sent on every call, without a cache, since it changes per camera.
        if (shader.getRequests().viewMatrix) {

            //Enviar a matrix de view
            int uVMatrixLocation = GLES20.glGetUniformLocation(mProgram, "u_VMatrix");
            GLES20.glUniformMatrix4fv(uVMatrixLocation, 1, false, cameraMatrix, 0);

            if (shader.getRequests().inverseViewMatrix) {
                // The inverse is computed fresh each call into a new array set to identity first.
                float[] inverseViewMatrix = new float[16];
                Matrix.setIdentityM(inverseViewMatrix, 0);
                Matrix.invertM(inverseViewMatrix, 0, cameraMatrix, 0);

                //Enviar a matrix de view inversa
                int uInverseViewMatrixLocation = GLES20.glGetUniformLocation(mProgram, "u_inverse_VMatrix");
                GLES20.glUniformMatrix4fv(uInverseViewMatrixLocation, 1, false, inverseViewMatrix, 0);
            }
        }


        // Attaching skeleton animation attributes
        if (shader.getRequests().enableSkeleton) {
            // Skeleton animation is switched off at material setup; renderModifiedVertex turns it
            // on per object when its joints are ready.
            setSkeletonAttribute(mProgram, 0);
        }
        // Cleared at the end, so the invalidation applies to exactly one attachMaterialAttributes
        // call.
        material.invalidCache = false;
    }


    // Send texcoords, position and normal arrays to GPU
    private VertexAttach attachVertexAttributes(Vertex vertex, int mProgram, ShaderV2 shader, boolean ignoreVPosition) {

        // Attribute locations default to 0 and are returned in VertexAttach; a skipped or
        // unrequested attribute reports location 0.
        int a_vPositionLocation = 0;
        // Translate vertexes and send to GPU
        if (shader.getRequests().vertexPositions) {

            // When animation has bound a_position to the bone position buffer, this step leaves
            // that binding in place.
            if (!ignoreVPosition) { // If is not ignoring a_vPositionLocation cord.
                // Translate the location which we are working this indice.
                // Vertext query.
                a_vPositionLocation = GLES20.glGetAttribLocation(mProgram, "a_position");
                // Habilita a area onde iremos lançar os dados.
                GLES20.glEnableVertexAttribArray(a_vPositionLocation);


                // coloca o vbo ou lança o array

                if (vertex.useVBOs()) {
                    // If the vertex has no position VBO yet, the attribute is enabled but no
                    // pointer is set.
                    VBO vbo = vertex.getVertextVBO(vbidController, vboController);

                    if (vbo != null) {
                        vboController.bindVBO(vbo);
                        // VBO data is tightly packed: stride 0, offset 0 within the bound buffer.
                        GLES20.glVertexAttribPointer(a_vPositionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
                    }
                } else {

                    // Client arrays use an explicit stride: 3 floats of 4 bytes gives 12 bytes per
                    // position.
                    GLES20.glVertexAttribPointer(a_vPositionLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, vertex.getVERTICES());
                }

            }
        }


        // Texture coordinates follow the same VBO or client-array choice as positions, with 2
        // floats per vertex.
        int a_textcoordLocation = 0;
        // Translate textrues and send to GPU
        if (shader.getRequests().vertexTexCoords) {
            a_textcoordLocation = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
            // Habilita a area onde iremos lançar os dados.
            GLES20.glEnableVertexAttribArray(a_textcoordLocation);

            if (vertex.useVBOs()) {
                VBO vbo = vertex.getTextcoordVBO(vbidController, vboController);

                if (vbo != null) {
                    vboController.bindVBO(vbo);
                    // Entrega os dados de Texturas como um array
                    GLES20.glVertexAttribPointer(a_textcoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
                }
            } else {

                // 2 floats of 4 bytes gives an 8-byte stride.
                GLES20.glVertexAttribPointer(a_textcoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 2, vertex.getTEX_COORD());
            }

        }


        // Normals use 3 floats per vertex and a 12-byte stride in the client-array path.
        int a_normalLocation = 0;
        // Translate normals and send to GPU
        if (shader.getRequests().vertexNormals) {
            a_normalLocation = GLES20.glGetAttribLocation(mProgram, "a_normal");
            // Habilita a area onde iremos lançar os dados.
            GLES20.glEnableVertexAttribArray(a_normalLocation);

            if (vertex.useVBOs()) {
                VBO vbo = vertex.getVertexNormal_vbo(vbidController, vboController);

                if (vbo != null) {
                    vboController.bindVBO(vbo);
                    // Entrega os dados de normals.

                    GLES20.glVertexAttribPointer(a_normalLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
                }
            } else {
                GLES20.glVertexAttribPointer(a_normalLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, vertex.getNORMALS());
            }
        }

        // The returned locations are the ones dettachVertexAttributes disables.
        return new VertexAttach(a_vPositionLocation, a_textcoordLocation, a_normalLocation);
    }

    /**
     * Disables the attribute arrays a previous attach enabled, checking the same shader requests
     * so only arrays that were enabled are touched.
     */
    private void dettachVertexAttributes(VertexAttach vertexAttach, ShaderV2 shader) {
        if (vertexAttach == null) {
            return;
        }

        if (shader.getRequests().vertexPositions) {
            // ---- dettach
            // Desabilita a area nos vai lançar os dados
            GLES20.glDisableVertexAttribArray(vertexAttach.positionAttribute);
        }

        if (shader.getRequests().vertexTexCoords) {
            // Desabilita a area nos vai lançar os dados
            GLES20.glDisableVertexAttribArray(vertexAttach.texCoordAttribute);
        }

        if (shader.getRequests().vertexNormals) {
            // Desabilita a area nos vai lançar os dados
            GLES20.glDisableVertexAttribArray(vertexAttach.normalsAttribute);
        }
        // ---- !dettach
    }


    /**
     * Binds joint indices, bone-deformed positions and joint matrices for a skinned renderer. It
     * returns true only when the skeleton is animating, its transforms exist, both vertex buffers
     * are present and every joint up to MAX_JOINT_QUANTITY has a matrix. The u_enableAnim uniform
     * is set to match.
     */
    private boolean attachSkeletonAttributes(Skeleton skeleton, int mProgram) {
        boolean enableAnimation = true;
        if (skeleton != null) {
            if (skeleton.animateMode) {

                AnimationMatrix[] transforms = skeleton.getJointTransforms();

                if (transforms != null) {

                    // Joint indices are read as 3 floats per vertex from a client-side buffer.
                    if (skeleton.getVerticesJIB() != null) {
                        int in_jointIndices = GLES20.glGetAttribLocation(mProgram, "a_jointIndice");
                        GLES20.glEnableVertexAttribArray(in_jointIndices);
                        GLES20.glVertexAttribPointer(in_jointIndices, 3, GLES20.GL_FLOAT, false, 0, skeleton.getVerticesJIB());
                    } else {
                        enableAnimation = false;
                    }

                    // Once this succeeds, a_position points at the skeleton's position buffer, and
                    // the caller keeps it by skipping its own position binding.
                    if (skeleton.getVerticesPB() != null) {
                        int a_vpos = GLES20.glGetAttribLocation(mProgram, "a_position");
                        GLES20.glEnableVertexAttribArray(a_vpos);
                        GLES20.glVertexAttribPointer(a_vpos, 3, GLES20.GL_FLOAT, false, 0, skeleton.getVerticesPB());
                    } else {
                        enableAnimation = false;
                    }


                    // Joints past MAX_JOINT_QUANTITY are not sent and do not affect the result;
                    // with 50 as the limit, a 60-joint skeleton sends joints 0 to 49.
                    for (int bone = 0; bone < transforms.length; bone++) {
                        // Missing joint transforms disable the animation.

                        if (bone < MAX_JOINT_QUANTITY) {
                            // A single missing matrix within the limit turns animation off for the
                            // whole object, though the matrices before it have already been sent.
                            if (transforms[bone] != null && transforms[bone].matrix != null) {
                                int jointTransforms = GLES20.glGetUniformLocation(mProgram, "u_jointTransforms[" + bone + "]");
                                GLES20.glUniformMatrix4fv(jointTransforms, 1, false, transforms[bone].matrix, 0);
                            } else {
                                enableAnimation = false;
                            }
                        }

                    }
                } else {
                    enableAnimation = false;
                }
            } else {
                enableAnimation = false;
            }
        } else {
            enableAnimation = false;
        }
        // u_enableAnim is always written, so the shader never keeps the previous object's
        // animation flag.
        if (enableAnimation) {
            setSkeletonAttribute(mProgram, 1);
        } else {
            setSkeletonAttribute(mProgram, 0);
        }
        // The caller uses this result to decide whether a_position is already bound.
        return enableAnimation;
    }

    private void setSkeletonAttribute(int mProgram, int value) {
        // The 0 or 1 flag is sent as a float uniform.
        int u_enableAnim = GLES20.glGetUniformLocation(mProgram, "u_enableAnim");
        GLES20.glUniform1f(u_enableAnim, value);
    }


    /**
     * Prepares the batched opaque draw for one material. It first clears the draw list of every
     * registered vertex and every loaded mesh, then fills those lists with this material's
     * renderable, non-skinned renderers, and routes skinned ones to modifiedObjects.
     */
    private void convertMaterialListToVertexList(Material material, Engine engine, ShaderV2 shader) {
        // Part 1. Clears the objects to render of each vertex
        ListInterator interator = new ListInterator();
        // Every vertex is cleared, not only those this material uses, so lists left over from the
        // previous material cannot cause extra draws.
        interator.interate(engine.vertexController.vertexes, new Interator() {
            @Override
            public void onObject(Object object, int index) {
                VertexEntry vertexEntry = (VertexEntry) object;
                if (vertexEntry.vertex != null) {
                    vertexEntry.vertex.getObjectsToRender().clear();
                }
            }

            @Override
            public void onNull(int index) {

            }
        });

        new ListInterator().interate(engine.objController.objs, new Interator() {
            @Override
            public void onObject(Object object, int index) {
                ObjEntry objEntry = (ObjEntry) object;
                // Unloaded meshes are skipped, since they have no vertex to clear.
                if ((objEntry.mesh != null) && (objEntry.mesh.loaded)) {
                    objEntry.mesh.toVertex().getObjectsToRender().clear();
                }
            }

            @Override
            public void onNull(int index) {

            }
        });


        // ------

        // Add to each shader element in the list what i need to render
        for (ModelRenderer modelRenderer : material.modelRenderesLink) {
            if (modelRenderer != null) {
                // Renderers with allowRender off are left out of both the batched lists and
                // modifiedObjects.
                if (modelRenderer.allowRender) {
                    boolean canContinue = true;

                    // Any renderer with a skeleton takes the per-object path, even when its
                    // skeleton is not animating.
                    if (modelRenderer.skeleton != null) {
                        canContinue = false;
                        material.modifiedObjects.add(modelRenderer);
                    }

                    if (canContinue) {
                        Vertex vertex = modelRenderer.getVertex();
                        if (vertex != null) {
                            // Two renderers sharing one Vertex land in the same list and are drawn
                            // with a single attribute bind.
                            vertex.getObjectsToRender().add(modelRenderer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the material's renderable renderers for the sorted transparent pass; the queue
     * collects across all materials of the current pass.
     */
    private void convertMaterialListToTransparent(Material material) {
        for (int x = 0; x < material.modelRenderesLink.size(); x++) {
            ModelRenderer meshRenderer = null;
            try {
                meshRenderer = material.modelRenderesLink.get(x);
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (meshRenderer != null) {
                if (meshRenderer.allowRender) {
                    transparentObjects.add(meshRenderer);
                }
            }
        }
    }

    /**
     * Sorts the transparent queue back to front from this camera. Distances are stored negated, so
     * sorting ascending puts the farthest first. Distances 4 and 25 become -4 and -25, which sort
     * as -25 then -4, so the object at 25 is drawn first.
     */
    private void orderByZTransparents(Camera camera) {

        for (ModelRenderer modelRenderer : transparentObjects) {
            Vector3 camPos = camera.gameObject.transform.getGlobalPosition();
            if (modelRenderer.gameObject != null) {
                Vector3 modPos = modelRenderer.gameObject.transform.getGlobalPosition();
                modelRenderer.sqrtDistanceFromCamera = -camPos.sqrtDistance(modPos);
            } else {
                // Renderers without a GameObject get 0, which places them after every positioned
                // renderer, so they are drawn last.
                modelRenderer.sqrtDistanceFromCamera = 0;
            }
        }

        // A failed sort is ignored and the queue is drawn in its current order.
        try {
            Collections.sort(transparentObjects, (o1, o2) -> {
                return Float.compare(o1 != null ? o1.sqrtDistanceFromCamera : 0, o2 != null ? o2.sqrtDistanceFromCamera : 0);

            });
        } catch (Exception x) {
        }
    }


    // Draw each camera's geometry render to the screen
    public void drawQuadWithRender() {


        // Sets the clear color to black for the screen before compositing.
        GLES20.glClearColor(PrimiviteColors.BLACK.getFRed(), PrimiviteColors.BLACK.getFGreen(), PrimiviteColors.BLACK.getFBlue(), PrimiviteColors.BLACK.getFAlpha());

        // Sorts ascending by layer, so lower layers are drawn first and higher layers end up on
        // top. Null entries count as layer 0.
        Collections.sort(CAMERAS_LINK, (o1, o2) -> Float.compare(o1 != null ? o1.getLayer() : 0F, o2 != null ? o2.getLayer() : 0F));

        for (int x = 0; x < CAMERAS_LINK.size(); x++) {
            Camera camera = null;
            try {
                camera = CAMERAS_LINK.get(x);
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (camera != null) {
                // Disabled cameras and cameras without a framebuffer are not composited.
                if (!camera.allowRender) continue;

                if (camera.geometryFBO != null) {
                    // A camera can render offscreen without being shown; only cameras with
                    // showInScreen get a quad.
                    if (camera.showInScreen) {
                        // The full-screen quad is built on first use and kept on the camera.
                        if (camera.fsq == null) {
                            camera.fsq = new FSQ();
                            camera.fsq.load("Engine/Primitives/Models/fsq.obj", shaderManager);
                        }

                        if (camera.fsq != null) {
                            try {
                                // An error while sending quad attributes is printed and the draw
                                // is still tried.
                                camera.fsq.attributes(shaderManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // draw fsq
                            int tex_id = camera.geometryFBO.color.ID;
                            // The quad is placed using the camera's rect fractions and offsets, so
                            // split-screen cameras cover their own part of the screen.
                            boolean canDraw = camera.fsq.draw(tex_id, shaderManager, camera.rect_width, camera.rect_height, camera.rect_desloc_x, camera.rect_desloc_y);

                            // A failed draw drops the quad so it is rebuilt from the model file on
                            // the next composite.
                            if (!canDraw) {
                                camera.fsq = null;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * These flags are reset to false by reset and destroy.
     */
    boolean camerasFQSPrepared = false;
    boolean guiattributesPrepared = false;

    /**
     * Draws the queued GUI quads in depth order over whatever is on screen; the queue itself is
     * not cleared here.
     */
    public void renderGUI() {
        // Draw the UI, stack each level by this order from first to the last.
        try {
            // The sort key is -z in ascending order, so higher z is drawn first and lower z ends
            // on top: z 3 and z 1 give keys -3 and -1, so z 1 is drawn last. A sort broken by a
            // concurrent change is skipped for this frame.
            Collections.sort(guiToRender, (o1, o2) -> Float.compare(o1 != null ? -o1.transform.position.z : 0, o2 != null ? -o2.transform.position.z : 0));
        } catch (NullPointerException  | ConcurrentModificationException | IndexOutOfBoundsException ignored) {
        }

        for (int x = 0; x < guiToRender.size(); x++) {
            GUIRPL guirpl = null;
            try {
                // A failed read leaves the entry null and it is skipped.
                guirpl = guiToRender.get(x);
            } catch (Exception error) { // Then just skip this rendering
            }
            if (guirpl != null) {
                drawGUIImage(guirpl);
            }

        }

    }

    /**
     * Draws one GUI image as a textured quad sized and placed in screen fractions. Entries missing
     * an image, transform or engine are ignored.
     */
    public void drawGUIImage(GUIRPL pl) {
        if (pl.uiImage != null && pl.transform != null && pl.engine != null) {
            // Create fsq
            if (pl.uiImage.fsq == null) {
                // Each image gets its own quad with the GUI shader, built on first draw.
                pl.uiImage.fsq = new FSQ();
                pl.uiImage.fsq.load("Engine/Primitives/Models/fsq.obj", "Engine/GUI/guiquad", shaderManager);
            }

            // Send gui attributes to shader
            if (!guiattributesPrepared) {
                // Attributes are sent when guiattributesPrepared is false.
                pl.uiImage.fsq.attributes(shaderManager);
            }

            Quaternion rotationQ = null;
            // Rotation is skipped for the quaternion (1, 0, 0, 0), leaving rotationQ null.
            if (!pl.transform.rotation.equally(1, 0, 0, 0)) {
                // Euler angles are regenerated from the quaternion's w, x, y and z, then rebuilt
                // into a quaternion with z negated and normalized.
                pl.transform.rotation.getEulerAngles().generateEuler(pl.transform.rotation.w, pl.transform.rotation.x, pl.transform.rotation.y, pl.transform.rotation.z);
                // The z angle is flipped before the quaternion is rebuilt for the quad.
                rotationQ = new Quaternion((pl.transform.rotation.getEulerAngles()).vector.x, (pl.transform.rotation.getEulerAngles()).vector.y, -(pl.transform.rotation.getEulerAngles()).vector.z);
                // Normalizing keeps the rebuilt rotation a unit quaternion.
                rotationQ.selfNormalize();
            }
            // draw fsq
            pl.uiImage.fsq.draw(pl.uiImage.getImageTexID(this), pl.uiImage.color, shaderManager, (pl.transform.scale.x / Screen.width), (pl.transform.scale.y / Screen.height), (-pl.transform.position.x / Screen.width), (-pl.transform.position.y / Screen.height), rotationQ);
        }
    }


    //------------- FUNCTIONAL --------------

    public void printError(String error) {
        // Error text is sent to the engine console with a fixed prefix.
        Core.console.LogError("GRAPHICS ENGINE ERROR " + error);
    }

    public void checkGLError(String tag) {
        int error;
        // glGetError reports one flag per call, so the loop drains every queued error and logs
        // each under the given tag.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.d("OGLERROR", tag + ": glError " + error);
        }
    }

    public void checkProgramInfo(int programID) {
        // Logs the program's link log under the OGLERROR tag.
        String logInfo = GLES20.glGetProgramInfoLog(programID); // Returns the information log for a program object.
        Log.d("OGLERROR", "PROGRAM LINK RESULT: " + logInfo);

        String shaderA = GLES20.glGetShaderInfoLog(programID);
        Log.d("OGLERROR", "SHADER LINK RESULT: " + shaderA);
    }


    // RESET METHODS
    public void reset() {
        // Clearing the solver makes renderScene build a new one next frame with a new material,
        // since the material manager is emptied below.
        difSolver = null;
        difSolverMR = null;
        if (textureManager != null) {
            textureManager.removeAll();
            // Re-adding the pink texture right after removing all textures keeps a fallback ready
            // for the next material upload.
            textureManager.addPinkTexture();
        }
        if (materialManager != null) {
            materialManager.removeAll();
        }


        // GPU buffers are freed but the controller objects are kept, so rendering can continue
        // after vertices re-upload; shaderManager is left as is.
        if (vboController != null) {
            vboController.destroy();
        }

        if (vioController != null) {
            vioController.destroy();
        }

        if (vbidController != null) {
            vbidController.destroy();
        }

        camerasFQSPrepared = false;
        guiattributesPrepared = false;
    }

    // Stop rendering and free up the memory.
    public void freeMemory() {
        // Empties the GUI, draw-in-front and transparent queues, then switches rendering off for
        // every renderer linked to any material; the renderers stay linked and draw again once
        // allowRender is set back on.
        guiToRender.clear();
        DIFMaterials.clear();
        transparentObjects.clear();


        // Not render by default
        if (materialManager != null) {
            for (Material material : materialManager.materials) {
                for (ModelRenderer modelRenderer : material.modelRenderesLink) {
                    // With allowRender off, the batched, skinned and transparent paths all skip
                    // the renderer.
                    modelRenderer.allowRender = false;
                }
            }
        }
    }

    // Clean each engine active reference.
    public void destroy() {
        // Tears down every manager and controller and clears the lists and context; after this,
        // only onSurfaceCreated builds the controllers and shaderManager again.
        difSolver = null;
        difSolverMR = null;
        if (textureManager != null) {
            textureManager.destroy();
        }
        // renderScene creates a new texture manager and material manager if it runs after this.
        textureManager = null;

        if (shaderManager != null) {
            shaderManager.destroy();
        }
        shaderManager = null;

        if (materialManager != null) {
            materialManager.destroy();
        }
        materialManager = null;

        if (vboController != null) {
            vboController.destroy();
        }
        vboController = null;

        if (vioController != null) {
            vioController.destroy();
        }
        vioController = null;

        if (vbidController != null) {
            vbidController.destroy();
        }
        vbidController = null;

        // The three render queues are set to null here, not emptied.
        guiToRender = null;
        DIFMaterials = null;
        transparentObjects = null;

        camerasFQSPrepared = false;
        guiattributesPrepared = false;
        // Dropping the context also means renderScene would pass null to any manager it creates
        // later.
        context = null;
    }
}
