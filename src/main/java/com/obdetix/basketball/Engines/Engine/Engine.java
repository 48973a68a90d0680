/*
 * Runs one game frame. onDrawFrame executes queued instantiations and updates the scene tree, then
 * runs physics on a background thread while graphics, UI and sound run on the calling thread. It
 * joins that thread before copying the per-frame counters into the Scene. updateWorld first
 * computes transform matrices down the tree, then updates components on a second thread in
 * parallel with scripts. An enabled flag passed down the tree makes a disabled object disable its
 * whole subtree for component and script updates. The mesh and vertex caches live here and are
 * cleared by reset.
 */
package com.obdetix.basketball.Engines.Engine;

import android.content.Context;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Controllers.ObjController;
import com.obdetix.basketball.Engines.Engine.Controllers.VertexController;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Dictionary.Objects.SaveGame.SaveGame;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.ObjectUtils;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.MatrixPack;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Input.Input;
import com.obdetix.basketball.Engines.Physics.PhysicsEngine;
import com.obdetix.basketball.Engines.Sound.SoundEngine;
import com.obdetix.basketball.Engines.UI.UIEngine;
import com.obdetix.basketball.Engines.Utils.AsyncLoader.AsyncLoader;

public class Engine {

    public GraphicsEngine graphicsEngine;
    public PhysicsEngine physicsEngine;
    public ObjController objController = new ObjController();
    public VertexController vertexController = new VertexController();
    public SoundEngine soundEngine;
    public UIEngine uiEngine;
    public Input input;
    /**
     * Holds the value passed to the latest onDrawFrame call.
     */
    public int frameCount;

    // Per-frame counters, copied to the scene after the frame
    private int tempObjCount = 0;
    private int tempTransformCount = 0;

    public int tempPooledObjectCount = 0;
    public int tempRenderedPooledObjectCount = 0;
    public int tempPhysicsObjs = 0;
    public int tempPhysicsColliders = 0;
    public int tempPhysicsTerrainChunks = 0;

    /**
     * Physics, physics schedules and script updates wait for this frame count: a frame with
     * frameCount 2 skips them and frame 3 runs them.
     */
    private final static int START_PHYSICS_AFTER_FRAMES = 3;
    private final static int START_MULTITHREAD_AFTER_FRAMES = 5;

    /**
     * Each sub-engine is null-checked, so reset may run before onSurfaceCreated or after destroy.
     * AsyncLoader holds static state and is reset unconditionally.
     */
    public void reset() {
        if(graphicsEngine != null)
            graphicsEngine.reset();

        if(physicsEngine != null)
            physicsEngine.reset();

        if(objController != null)
            objController.reset();

        if(vertexController != null)
            vertexController.reset();

        if(uiEngine != null)
            uiEngine.reset();

        if(input != null)
            input.reset();

        AsyncLoader.reset();
    }

    /**
     * Calls destroy on the sub-engines without null checks, so onSurfaceCreated must have run
     * first. Static state in SaveGame and AsyncLoader is also destroyed.
     */
    public void destroy() {
        graphicsEngine.destroy();
        physicsEngine.destroy();
        objController.destroy();
        soundEngine.destroy();
        input.destroy();	
		SaveGame.destroy();
		AsyncLoader.destroy();

        graphicsEngine = null;
        physicsEngine = null;
        objController = null;
        soundEngine = null;
        uiEngine = null;
        input = null;
    }

    /**
     * Every call replaces the previous sub-engines with new ones. objController is rebuilt only
     * when destroy has nulled it, so cached meshes survive surface recreation.
     */
    public void onSurfaceCreated(Context context) {
        physicsEngine = new PhysicsEngine();
        graphicsEngine = new GraphicsEngine(context);
        soundEngine = new SoundEngine(context);
        uiEngine = new UIEngine();
        input = new Input();
        if(objController == null) objController = new ObjController();

        graphicsEngine.onSurfaceCreated();
        uiEngine.onSurfaceCreated(context);
        input.init(context);
    }

    public void onSurfaceChanged(int width, int height) {
        if(graphicsEngine != null) {
            graphicsEngine.onSurfaceChanged(width, height);
        }
    }

    public void onUIRender(Context uiContext) {
        if(input != null)
            input.startEngine(uiContext);
    }

    /**
     * When world is null, only the input pre-frame and post-frame steps run. Otherwise the order
     * is: reset counters, instantiate, update the tree, then physics in parallel with rendering
     * and sound, join, and publish the counters.
     */
    public void onDrawFrame(Scene world, Scene editorWorld, Context context, int frameCount) {
        this.frameCount = frameCount;

        // Input is rebuilt here if destroy cleared it or the surface callback has not run yet.
        if(input == null){
            input = new Input();
            input.init(context);
        }

        input.preFrame();

        if(world != null) {
            tempObjCount = 0;
            tempTransformCount = 0;
            tempPooledObjectCount = 0;
            tempRenderedPooledObjectCount = 0;
            tempPhysicsObjs = 0;
            tempPhysicsColliders = 0;
            tempPhysicsTerrainChunks = 0;

            // Graphics, UI and sound are created lazily; physicsEngine is not, so it must already
            // exist from onSurfaceCreated.
            if(graphicsEngine == null) graphicsEngine = new GraphicsEngine(context);
            if(uiEngine == null) uiEngine = new UIEngine();
            if(soundEngine == null) soundEngine = new SoundEngine(context);

            Profiller.frameTimes.INSTANTIATES.start();
            // Instantiation happens before updateWorld, so objects created this frame receive
            // matrices and updates in the same frame.
            AsyncLoader.runSchedules(this, context);
            world.makeInstantiates(true, this, context);
            Profiller.frameTimes.INSTANTIATES.finish();
            updateWorld(world, frameCount, context);

            // This thread reads the scene while graphics renders it on the calling thread. It
            // captures this call's world and frameCount.
            Thread physicsThread = new Thread() {
                @Override
                public void run() {
                    Profiller.frameTimes.PHYSICS_ENGINE.start();
                    // executePhysicsWorld runs whether or not the game is running; the physics
                    // engine step itself runs only while the game runs.
                    if(frameCount >= START_PHYSICS_AFTER_FRAMES) {
						executePhysicsWorld(world, context);
                        if(Core.gameController.gameRunning)
                            physicsEngine.update(Engine.this, context, world);
                    }
                    Profiller.frameTimes.PHYSICS_ENGINE.finish();
                }
            };
            physicsThread.start();

			Profiller.frameTimes.GRAPHICS_ENGINE.start();
			graphicsEngine.renderScene(world, this);
			graphicsEngine.drawQuadWithRender();
			graphicsEngine.renderGUI();

			graphicsEngine.freeMemory();
			uiEngine.renderScene(this);
			Profiller.frameTimes.GRAPHICS_ENGINE.finish();

			Profiller.frameTimes.SOUND_ENGINE.start();
			soundEngine.calculateFrame(this);
			soundEngine.freeMemory();
            Profiller.frameTimes.SOUND_ENGINE.finish();

            // The join ensures physics has finished adding to the temp counters before they are
            // copied, and that it does not overlap the next frame.
            try {
        	    physicsThread.join();
            } catch (InterruptedException e) {

            }

			//After Join
			world.ObjCount = tempObjCount;
            world.MatrixCount = tempTransformCount;
            world.pooledObjectCount = tempPooledObjectCount;
            world.visiblePooledObjectCount = tempRenderedPooledObjectCount;
            world.physicsObjsCount = tempPhysicsObjs;
            world.physicsCollidersCount = tempPhysicsColliders;
            world.physicsTerrainChunks = tempPhysicsTerrainChunks;
        }

        // Runs even when world is null, so every preFrame is paired with a posFrame.
        input.posFrame();
    }

    /**
     * Matrices are computed first, on the calling thread, so that components and scripts both see
     * this frame's transforms. Components then update on a new thread while scripts run here, and
     * the join makes both finish before onDrawFrame continues.
     */
    public void updateWorld(Scene world, int frameCount, Context context) {
        Profiller.frameTimes.WORLD_PRE_UPDATE.start();
		for(GameObject object : world.getChildren()) {
			calculateMatrixes(object, null, false);
		}

		Profiller.frameTimes.WORLD_PRE_UPDATE.finish();

		//PARALLEL
		Thread componentsThread = new Thread() {
			@Override
			public void run() {
				Profiller.frameTimes.WORLD_UPDATE.start();
                for (GameObject object : world.getChildren())
                    updateComponents(object, false, frameCount, context, 0, null, true);

				Profiller.frameTimes.WORLD_UPDATE.finish();
			}
		};
        componentsThread.start();
		Profiller.frameTimes.SCRIPTS_UPDATE.start();
        if(frameCount >= START_PHYSICS_AFTER_FRAMES)
            for(GameObject object : world.getChildren())
                updateScripts(object, false, context, true);
        Profiller.frameTimes.SCRIPTS_UPDATE.finish();

        try {
            componentsThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}

    /**
     * Visits only the scene's direct children; executePhysicsObject does not recurse into their
     * children.
     */
    public void executePhysicsWorld(Scene world, Context context) {
		for(GameObject object : world.getChildren()) {
			executePhysicsObject(object, context);
		}
	}

	/**
	 * tempObjCount is incremented before the garbage check, so garbage objects are counted too,
	 * but their children are not visited. Each object's matrix becomes the parent matrix for its
	 * children. For example, a root with two live children adds 3 to tempObjCount, and adds to
	 * tempTransformCount only for those whose willCalculateMatrix is true.
	 */
	private void calculateMatrixes(GameObject o, MatrixPack parentMatrix, boolean ignoreObjCount) {
		if(!ignoreObjCount)
			tempObjCount++;
		if (ObjectUtils.notGarbage(o)) {
            if(!ignoreObjCount)
    			if(o.transform.willCalculateMatrix())
    				tempTransformCount++;

			MatrixPack modelMatrix = o.transform.calculateMatrixes(parentMatrix);

			for(GameObject child : o.getChildren())
				calculateMatrixes(child, modelMatrix, ignoreObjCount);
		}
	}

	/**
	 * Effective enabled is the parent's flag ANDed with the object's own flag. masterParent is the
	 * top-level ancestor: roots receive null and become their own. For example, A enabled, its
	 * child B disabled, and B's child C enabled gives C enabled false, depth 2 and masterParent A.
	 * Disabled objects still receive disabledUpdate and physics schedules.
	 */
	private void updateComponents(GameObject o, boolean isEditor, int frameCount, Context context, int depth, GameObject masterParent, boolean upperParentEnabled) {
		if(ObjectUtils.notGarbage(o)) {
			boolean enabled = upperParentEnabled;
			if(enabled)
				enabled = o.enabled;

            o.getEditor().depth = depth;

            if(masterParent == null)
                masterParent = o;

            o.masterParent = masterParent;
            // The transform updates for every non-garbage object, enabled or not.
            o.transform.update(o);
            if(enabled) {
                o.transform.ignoreParentMatrix = false;
                o.getObjectComponents().update(o, this, context, isEditor);
                if(frameCount >= START_PHYSICS_AFTER_FRAMES) {
                    o.getObjectPhysics().runSchedules(o, this, context);
                }
            }
            else {
                o.getObjectComponents().disabledUpdate(o, this, context, isEditor);
                if(frameCount >= START_PHYSICS_AFTER_FRAMES) {
                    o.getObjectPhysics().runSchedules(o, this, context);
                }
            }
            // Deprecated components are upgraded after this frame's update, so the new form is
            // used from the next frame.
            if(o.getDeprecatedComponents() != null && o.getDeprecatedComponents().size() > 0) {
                ObjectUtils.upgradeObject(o);
            }
			for(GameObject child : o.getChildren())
				updateComponents(child, isEditor, frameCount, context, depth + 1, masterParent, enabled);
		}
	}

	/**
	 * While the game is not running, every object receives editorUpdate regardless of its enabled
	 * state. While it runs, the parent-ANDed enabled flag chooses between update and
	 * disabledUpdate.
	 */
	private void updateScripts(GameObject o, boolean isEditor, Context context, boolean upperParentEnabled) {
        if(ObjectUtils.notGarbage(o)) {
            boolean enabled = upperParentEnabled;

            if(enabled)
                enabled = o.enabled;

            if(Core.gameController.gameRunning) {
                if(enabled) {
                    o.getObjectScripts().update(o, this, context);
                }
                else {
                    o.getObjectScripts().disabledUpdate(o, this, context);
                }
            }
            else
                o.getObjectScripts().editorUpdate(o, this, context);

            for(GameObject child : o.getChildren())
                updateScripts(child, isEditor, context, enabled);
        }
    }

    /**
     * Uses only the object's own enabled flag, not the parent chain used by component and script
     * updates.
     */
    private void executePhysicsObject(GameObject o, Context context) {
		if(ObjectUtils.notGarbage(o)) {
            if(o.enabled) {
                o.getObjectPhysics().update(o, this, context);
            }
            else
                o.getObjectPhysics().disabledUpdate(o, this, context);
        }
	}

}
