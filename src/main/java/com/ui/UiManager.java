/*
 * Owns the UI root: it sizes a y-down camera and viewport from a design resolution, loads language
 * metadata and asset lists, switches scenes, drives the per-frame update and draw, and routes
 * libGDX input. Setup runs in order through setupFromConfig, then updateViewport, then
 * initWithConfig, then initResources, then loadAsync; the loading callback then pushes the start
 * scene. Scene changes and loading polls run as actions added to this node, so they happen during
 * later frames rather than at the call. The running flag, packageManager and disposed gate what
 * render and the input handlers do. The static instance points at the most recently constructed
 * manager.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.norrivex.risk.army.ArmyConfig;

import unnamed.Action;
import unnamed.Actions;
import unnamed.AudioManager;

/**
 * Is both the root scene node and the global InputProcessor. Input only reaches it after
 * initWithConfig installs it.
 */
public class UiManager extends SceneNode implements InputProcessor {

   /**
    * Set by each constructor and cleared only by the dispose of that same object. setupFromConfig
    * writes through it, so that method assumes this is still the current instance.
    */
   public static UiManager instance;
   public ObjectMap<String, ObjectMap<String, UiManager.TextEntry>> languageMeta;
   public ObjectMap<String, String> commonTexts;
   GestureDetector gestureDetector;
   private Array<UiManager.KeyUpListener> keyUpListeners;
   public Lifecycle configLifecycle;
   private Array<UiManager.KeyDownListener> keyDownListeners;
   public boolean commonLoaded;
   private Rectangle safeArea;
   public int viewportWidth;
   public int viewportHeight;
   private Array<GestureDetector.GestureListener> gestureListeners;
   public UIPackage packageManager;
   public String themeName;
   public ObjectMap<String, ObjectMap<String, String>> commonMeta;
   private UiConfig config;
   public ResourceGroups resources;
   /**
    * Set to true by updateViewport and reset to false at the end of each render, so it stays true
    * for the whole of the first frame after a resize.
    */
   public boolean layoutDirty;
   protected ComponentRegistry currentScene;
   public ArmyConfig armyConfig;
   private Array<UiManager.TouchListener> scrollListeners;
   /**
    * Any value above zero lets render call act and update hudNodes. Zero pauses both, but
    * updateWorld, stage update and draw still run.
    */
   protected int running = 1;
   /**
    * Adds up the raw frame delta before the 0.05 s clamp, so after a long stall it moves ahead by
    * more than act was given.
    */
   protected float elapsedTime = 0.0F;
   public ActionManager tweens = new ActionManager();
   public UiManager.Settings settings = new UiManager.Settings();
   private int designWidth = 540;
   private int designHeight = 960;
   /**
    * Counts failed resource updates for the current loadAsync. It is reset each time a non-ready
    * list starts polling.
    */
   private int loadRetryCount = 0;
   public ShaderManager stage;
   public ScalingViewport viewport;
   public TouchRouter touchRouter;
   public LinkedNodeList overlayNodes;
   public LinkedNodeList hudNodes;
   public LinkedNodeList localeNotifier;
   public SoundManager assetLoader;
   /**
    * Wall-clock milliseconds, refreshed at the start of every render that is not skipped by the
    * disposed guard.
    */
   public long lastFrameTime;
   public com.norrivex.risk.army.FrameCounter rootEntry = new com.norrivex.risk.army.FrameCounter();


   /**
    * The constructor reads Gdx.graphics and Gdx.app, so it can only run after the libGDX
    * application has started.
    */
   public UiManager() {
      instance = this;
      instance = this;
      this.childrenByName = new ObjectMap<>();
      this.stage = new ShaderManager();
      final OrthographicCamera camera = new OrthographicCamera();
      // setToOrtho(true) makes the camera y-down, so UI coordinates grow downward from the
      // top-left.
      camera.setToOrtho(true);
      this.viewport = new ScalingViewport(Scaling.stretch, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight(), camera);
      this.stage.setProjection(camera.combined);
      this.effectBatch = new AudioManager();
      this.touchRouter = new TouchRouter();
      this.overlayNodes = new LinkedNodeList();
      // hudNodes and layoutManager are the same list object. Nodes added through either one get
      // updated by render.
      this.hudNodes = this.layoutManager = new LinkedNodeList();
      this.localeNotifier = new LinkedNodeList();
      this.assetLoader = new SoundManager(this);
      this.lastFrameTime = System.currentTimeMillis();
      // Stored sound, music and language preferences are loaded here, before any config exists.
      // That is why getLanguage can already answer from saved settings during startup.
      this.settings.load();
   }

   /**
    * Needs a config whose loadingKey names an entry in loadingLists, because initResources starts
    * loading that list at once.
    */
   protected void initWithConfig(UiConfig uiConfig) {
      this.config = uiConfig;
      this.initResources();
      Gdx.input.setInputProcessor(this);
   }

   /**
    * The order matters: effects are added first, then the viewport is sized so the scene has
    * dimensions, then resources and input are set up, and only then is the node attached.
    */
   public void setupFromConfig(UiConfig uiConfig) {
      instance.themeName = uiConfig.themeName;
      instance.commonTexts = uiConfig.commonTexts;
      this.designWidth = uiConfig.designWidth;
      this.designHeight = uiConfig.designHeight;
      // A BatchRenderer is always the first effect, ahead of every effect built from the config
      // factories, which are added in list order.
      this.stage.addEffect(new BatchRenderer());

      for(int i = 0; i < uiConfig.effectFactories.size; ++i) {
         this.stage.addEffect(uiConfig.effectFactories.get(i).create());
      }

      // This uses the designWidth and designHeight just copied from the config, so it has to come
      // after those two assignments.
      this.updateViewport();
      this.initWithConfig(uiConfig);
      this.updateWorld();
      this.attach();
   }

   /**
    * Always asks for "auto" mode with keepScreenSize false. In that case the world size and the
    * node size are the same, and the scale is 1.
    */
   public void updateViewport() {
      ViewportParams params = computeViewport("auto", this.designWidth, this.designHeight, false);
      this.viewport.setWorldSize((float)params.worldWidth, (float)params.worldHeight);
      this.viewport.update(params.screenWidth, params.screenHeight, true);
      this.stage.setProjection(this.viewport.getCamera().combined);
      this.viewport.getCamera().update();
      this.viewportWidth = params.screenWidth;
      this.viewportHeight = params.screenHeight;
      this.setSize(params.viewportWidth, params.viewportHeight);
      this.setScale(params.scale);
      this.layoutDirty = true;
      // The safe area is rebuilt on every resize as the full node rectangle starting at the
      // origin, with no insets.
      this.safeArea = new Rectangle(0.0F, 0.0F, this.getWidth(), this.getHeight());
   }

   /**
    * Picks the fit mode and passes to the overload. With design 540x960 on a 1080x2400 screen,
    * 960*1080/2400 = 432, which is less than 540, so fixed_width is used. On a 1536x2048 screen,
    * 960*1536/2048 = 720, so fixed_height is kept.
    */
   public static UiManager.ViewportParams computeViewport(String mode, int designWidth, int designHeight, boolean keepScreenSize) {
      float screenWidth = (float)Gdx.graphics.getWidth();
      float screenHeight = (float)Gdx.graphics.getHeight();
      // Any mode other than "auto" falls back to a fixed height
      String fitMode = "fixed_height";
      if(mode.equals("auto")) {
         float designHeightF = (float)designHeight;
         float designWidthF = (float)designWidth;
         // The left side is the world width the design height would give at this screen's aspect
         // ratio. If that is narrower than the design width, fitting by height would crop the
         // sides, so width is fitted instead.
         if(designHeightF * screenWidth / screenHeight < designWidthF) {
            fitMode = "fixed_width";
         }
      }

      return computeViewport(fitMode, screenWidth, screenHeight, (float)designWidth, (float)designHeight, keepScreenSize);
   }

   /**
    * Returns every size cast to int, so fractions are cut off. A mode that is neither fixed_height
    * nor fixed_width leaves the design size unscaled.
    */
   private static UiManager.ViewportParams computeViewport(String fitMode, float screenWidth, float screenHeight, float designWidth, float designHeight, boolean keepScreenSize) {
      float worldWidth;
      float viewportHeight;
      float scale;
      float viewportWidth;
      float worldHeight;
      if(keepScreenSize) {
         // World stays at screen size, the content is scaled instead
         if(fitMode.equals("fixed_height")) {
            worldWidth = screenWidth;
            viewportHeight = designHeight;
            scale = screenHeight / designHeight;
            // Keep-screen-size example: for a 1536x2048 screen and design 540x960, scale =
            // 2048/960 ≈ 2.133 and the viewport is 1536*960/2048 = 720 wide by 960 high, while the
            // world stays 1536x2048.
            viewportWidth = screenWidth * designHeight / screenHeight;
            worldHeight = screenHeight;
         } else if(fitMode.equals("fixed_width")) {
            viewportHeight = screenHeight * designWidth / screenWidth;
            worldWidth = screenWidth;
            worldHeight = screenHeight;
            scale = screenWidth / designWidth;
            viewportWidth = designWidth;
         } else {
            worldWidth = screenWidth;
            worldHeight = screenHeight;
            viewportWidth = designWidth;
            viewportHeight = designHeight;
            scale = 1.0F;
         }
      } else {
         float ratio;
         if(fitMode.equals("fixed_height")) {
            ratio = screenHeight / designHeight;
         } else if(fitMode.equals("fixed_width")) {
            ratio = screenWidth / designWidth;
         } else {
            ratio = 1.0F;
         }

         // Fixed_width example: for a 1080x2400 screen with design width 540, ratio = 2, so the
         // world and viewport are 540x1200. The fitted axis always matches the design, and the
         // other axis grows or shrinks with the screen.
         worldWidth = screenWidth / ratio;
         worldHeight = screenHeight / ratio;
         viewportHeight = worldHeight;
         viewportWidth = worldWidth;
         scale = 1.0F;
      }

      UiManager.ViewportParams params = new UiManager.ViewportParams();
      params.designWidth = (int)designWidth;
      params.designHeight = (int)designHeight;
      params.screenWidth = (int)screenWidth;
      params.screenHeight = (int)screenHeight;
      // The (int) casts cut off fractions. For example, a world width of 719.99 becomes 719.
      params.worldWidth = (int)worldWidth;
      params.worldHeight = (int)worldHeight;
      params.viewportWidth = (int)viewportWidth;
      params.viewportHeight = (int)viewportHeight;
      params.scale = scale;
      // pixelRatio is the same constant 2.0 whatever the screen or mode.
      params.pixelRatio = 2.0F;
      return params;
   }

   /**
    * Order: language metadata is loaded first, then the config resource groups are registered in
    * list order, then component factories are registered with a new UIPackage. Only after that
    * does the startup list start loading.
    */
   public void initResources() {
      this.loadLanguageMeta();
      this.resources = new ResourceGroups();

      for(int i = 0; i < this.config.resourceGroups.size; ++i) {
         ResourceGroups.Group group = this.config.resourceGroups.get(i).create();
         this.resources.addGroup(group);
      }

      this.packageManager = new UIPackage(this);

      for(ObjectMap.Entry<String, UIPackage.ComponentFactory> entry : this.config.componentFactories) {
         this.packageManager.registerComponent(entry.key, entry.value);
      }

      UiManager manager = this;
      // The startup list is config.loadingKey. Its listener does nothing until finished is true,
      // and then it pushes the start scene.
      loadAsync(this.config.loadingKey, (progress, finished) -> {
         manager.onStartupLoadingUpdate(progress, finished);
      });
   }

   /**
    * Runs once per progress report, but acts only on the final one, whose finished flag is true.
    */
   private void onStartupLoadingUpdate(float progress, boolean finished) {
      if(finished) {
         // A non-empty startSceneName is used ahead of the startScene factory. If both are unset,
         // pushScene gets a null factory.
         if(this.config.startSceneName != null && !this.config.startSceneName.isEmpty()) {
            this.pushSceneByName(this.config.startSceneName);
         } else {
            this.pushScene(this.config.startScene);
         }
      }
   }

   /**
    * Loads a package synchronously. A package already known to packageManager is skipped.
    * Otherwise its textures, atlases and sounds are queued, and finishLoading blocks until they
    * are ready.
    */
   public void loadPackage(String packageName) {
      if(this.packageManager.getPackage(packageName) != null) {
         return;
      }

      PackageBundle bundle = this.packageManager.loadPackage(packageName);
      for(String texture : bundle.assets.textures) {
         this.resources.loadTexture(texture);
      }

      for(String atlas : bundle.assets.atlases) {
         this.resources.loadAtlas(atlas);
      }

      for(String sound : bundle.assets.sounds) {
         this.resources.loadSound(sound);
      }

      this.resources.finishLoading();
   }

   /**
    * Only queues assets and does not wait for them. Assets from each package go first, then the
    * list's own textures, bitmap fonts, spines, sounds, atlases and font entries, in that order.
    */
   private void queueLoadingList(String listName) {
      // listName must be a key in config.loadingLists. ObjectMap.get returns null for an unknown
      // key, and the next line reads from the list.
      UiManager.LoadingList list = this.config.loadingLists.get(listName);

      for(String packageName : list.packages) {
         PackageBundle bundle = this.packageManager.loadPackage(packageName);
         for(String texture : bundle.assets.textures) {
            this.resources.loadTexture(texture);
         }

         for(String atlas : bundle.assets.atlases) {
            this.resources.loadAtlas(atlas);
         }

         for(String sound : bundle.assets.sounds) {
            this.resources.loadSound(sound);
         }
      }

      for(String texture : list.textures) {
         this.resources.loadTexture(texture);
      }

      for(String bitmapFont : list.bitmapFonts) {
         this.resources.loadBitmapFont(bitmapFont);
      }

      for(String spine : list.spines) {
         this.resources.loadAsset("spine", spine);
      }

      for(String sound : list.sounds) {
         this.resources.loadSound(sound);
      }

      for(String atlas : list.atlases) {
         this.resources.loadAtlas(atlas);
      }

      for(UiManager.FontEntry fontEntry : list.fontEntries) {
         this.resources.loadFontEntry(fontEntry, this.packageManager);
      }
   }

   /**
    * A list marked ready is loaded at once and reported as 1.0 finished in a single call. Any
    * other list is polled by a repeating action, and the listener may get many progress reports
    * before the finished one.
    */
   public void loadAsync(String listName, LoadingListener listener) {
      UiManager.LoadingList list = this.config.loadingLists.get(listName);
      this.queueLoadingList(listName);
      // In the ready path, onLanguageReady runs before the listener hears about completion. That
      // is the same order the polling path uses.
      if(list.ready) {
         this.resources.finishLoading();
         if(!this.commonLoaded && list.loadsCommon) {
            this.commonLoaded = true;
            this.onLanguageReady();
         }

         listener.onLoadingUpdate(1.0F, true);
      } else {
         // repeat(-1) makes the run action fire every frame until pollLoading detaches it.
         this.loadRetryCount = 0;
         UiManager manager = this;
         this.addAction(Actions.run(action -> {
            manager.pollLoading(listName, list, listener, action);
         }).repeat(-1));
      }

   }

   /**
    * Runs once per frame while a list is loading. It reports the manager's overall progress after
    * one more update step.
    */
   private void pollLoading(String listName, UiManager.LoadingList list, LoadingListener listener, Action action) {
      // finished is read before update, so completion is reported one poll after the loader
      // actually finishes.
      boolean finished = this.resources.isFinished();

      try {
         this.resources.update();
      } catch (Exception e) {
         // Re-queue the list a limited number of times after a failed update
         ++this.loadRetryCount;
         // After a failed update, the list is queued again for the first nine failures, with the
         // counter going from 1 to 9. From the tenth failure on, only the stack trace is printed.
         if (this.loadRetryCount < 10) {
            this.queueLoadingList(listName);
         }
         e.printStackTrace();
      }

      float progress = this.resources.getProgress();
      // The first time a common-loading list finishes, the report is held back. For example, a
      // progress of 1.0 is reported as 0.99 with finished false, and the next poll reports
      // completion, since commonLoaded is now true.
      if(finished && !this.commonLoaded && list.loadsCommon) {
         // Report one more unfinished step before completing
         this.commonLoaded = true;
         finished = false;
         progress -= 0.01F;
         this.onLanguageReady();
      }

      // Once finished, the repeating action is passed to addNonTouchListener. The listener is still
      // called this frame with finished true.
      if(finished) {
         // The repeating action is handed to detachEffect only on a finished poll. The listener
         // call that follows still runs on this same frame.
         this.detachEffect(action);
      }

      listener.onLoadingUpdate(progress, finished);
   }

   /**
    * Undoes initResources, and it can be called again. Each owned object is null-checked and then
    * nulled, so a second call only stops assetLoader again.
    */
   public void releaseResources() {
      // Clearing commonLoaded makes the next common-loading list call onLanguageReady again after
      // rebuild.
      if(this.commonLoaded) {
         this.onSceneHidden();
         this.commonLoaded = false;
      }

      if(this.configLifecycle != null) {
         this.configLifecycle.reset();
         this.configLifecycle = null;
      }

      // assetLoader is stopped every time, with no null check, because the constructor always
      // creates it.
      this.assetLoader.stop();
      if(this.resources != null) {
         this.resources.dispose();
         this.resources = null;
      }

      if(this.packageManager != null) {
         this.packageManager.dispose();
         this.packageManager = null;
      }

   }

   @Override
   public void dispose() {
      // The disposed flag makes dispose idempotent. render and the touch handlers also check it
      // and return early.
      if(this.disposed) {
         return;
      }

      this.disposed = true;
      // The global input processor is cleared only if it is still this manager, so a processor
      // installed by other code is left in place.
      if(Gdx.input.getInputProcessor() == this) {
         Gdx.input.setInputProcessor(null);
      }

      this.onDispose();
      this.keyDownListeners = null;
      this.keyUpListeners = null;
      this.scrollListeners = null;
      this.gestureDetector = null;
      this.gestureListeners = null;
      this.effectBatch.clearAll(this);
      if(this.stage != null) {
         this.stage.dispose();
         this.stage = null;
      }

      // The static reference is cleared only if it still points here, so disposing an older
      // manager does not clear a newer one.
      if(instance == this) {
         instance = null;
      }

   }

   @Override
   public void onDispose() {
      super.onDispose();
      this.releaseResources();
   }

   /**
    * Advances tweens, effects and the asset loader. overlayNodes is updated only while a
    * packageManager exists, which means after initResources and before releaseResources.
    */
   @Override
   public void act(float delta) {
      this.tweens.update(delta);
      this.effectBatch.update(delta);
      this.assetLoader.update(delta);
      if(this.packageManager != null) {
         this.overlayNodes.update(delta);
      }

   }

   /**
    * Per-frame order: touch routing, then act if running, then updateWorld, then HUD nodes, then
    * stage update, then draw if visible, then flush. updateWorld and flush run even while paused.
    */
   public void render() {
      if(this.disposed) {
         return;
      }

      this.lastFrameTime = System.currentTimeMillis();
      float delta = Gdx.graphics.getDeltaTime();
      // elapsedTime gets the unclamped delta. A 0.2 s hitch adds 0.2 there, while act and hudNodes
      // receive only 0.05.
      this.elapsedTime += delta;
      // Cap the step at 0.05 s
      if(delta > 0.05F) {
         delta = 0.05F;
      }

      this.touchRouter.update(this);
      // The running state is read once, so a key event during act cannot make act and the HUD
      // update disagree within one frame.
      int runningState = this.running;
      if(runningState > 0) {
         this.act(delta);
      }

      this.updateWorld();
      if(runningState > 0 && this.packageManager != null) {
         this.hudNodes.update(delta);
      }

      this.stage.update();
      if(this.visible) {
         this.draw(this.stage);
      }

      this.stage.flush();
      // Cleared only after drawing, so every node that reads layoutDirty during this frame sees
      // the resize flag.
      this.layoutDirty = false;
   }

   /**
    * Tears down the current scene and all resources, then runs initResources again, which reloads
    * the startup list and pushes the start scene once more. The config from initWithConfig must
    * already be set.
    */
   public void rebuild() {
      if(this.currentScene != null) {
         this.currentScene.dispose();
         this.currentScene = null;
      }

      this.updateWorld();
      this.releaseResources();
      this.initResources();
      this.updateViewport();
   }

   @Override
   protected void onSizeChanged() {
      if(this.currentScene != null) {
         this.currentScene.setSize(this.getWidth(), this.getHeight());
      }

      super.onSizeChanged();
   }

   /**
    * Returns true for every key while the manager is active, even if no listener handled it.
    * Listeners are asked in the order they were added, and the first one to return true stops the
    * loop.
    */
   @Override
   public boolean keyDown(int keycode) {
      if(!this.disposed && this.packageManager != null) {
         if(this.keyDownListeners != null) {
            for(int i = 0; i < this.keyDownListeners.size; ++i) {
               if(this.keyDownListeners.items[i].onKeyDown(keycode)) {
                  return true;
               }
            }
         }

         return true;
      }
      return false;
   }

   @Override
   public boolean keyUp(int keycode) {
      if(!this.disposed && this.packageManager != null) {
         if(this.keyUpListeners != null) {
            for(int i = 0; i < this.keyUpListeners.size; ++i) {
               if(this.keyUpListeners.items[i].onKeyUp(keycode)) {
                  return true;
               }
            }
         }

         // Debug keys: step a single frame, toggle updates, exit, rebuild
         switch(keycode) {
         // If updates are paused, they are resumed so the next act runs. A one-shot action is then
         // queued that calls stopUpdating, setting running back to 0.
         case 44:
            if(this.running <= 0) {
               this.running = 1;
            }

            UiManager manager = this;
            this.addAction(Actions.run(action -> {
               manager.stopUpdating(action);
            }));
            break;
         // Flips running between 0 and 1. Any positive value counts as running, so it becomes 0.
         case 48:
            this.running = this.running > 0 ? 0 : 1;
            break;
         case 131:
            Gdx.app.exit();
            break;
         // Runs rebuild straight from inside the input callback.
         case 248:
            this.rebuild();
            break;
         default:
            break;
         }
         // Key-up returns false once the listeners have passed on the key, whether or not a case
         // in the switch acted on it.
         return false;
      } else {
         return false;
      }
   }

   private void stopUpdating(Action action) {
      this.running = 0;
   }

   @Override
   public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      if(this.disposed) {
         return false;
      }

      if(this.gestureDetector != null) {
         this.gestureDetector.touchDown(screenX, screenY, pointer, button);
      }

      return this.touchRouter.touchDown(this.viewport, this, screenX, screenY, pointer, button);
   }

   @Override
   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      if(this.disposed) {
         return false;
      }

      if(this.gestureDetector != null) {
         this.gestureDetector.touchUp(screenX, screenY, pointer, button);
      }

      return this.touchRouter.touchUp(this.viewport, this, screenX, screenY, pointer, button);
   }

   @Override
   public boolean touchDragged(int screenX, int screenY, int pointer) {
      if(this.disposed) {
         return false;
      }

      if(this.gestureDetector != null) {
         this.gestureDetector.touchDragged(screenX, screenY, pointer);
      }

      return this.touchRouter.touchDragged(this.viewport, this, screenX, screenY, pointer);
   }

   @Override
   public boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   /**
    * Every scroll listener is called whatever it returns. amountY is cut to an int and negated, so
    * 1.7 gives -1, and 0.5 gives 0, which is still passed on. Listeners are only looked up while
    * the array exists.
    */
   @Override
   public boolean scrolled(float amountX, float amountY) {
      int amount = (int)amountY;
      if(this.scrollListeners != null) {
         for(int i = 0; i < this.scrollListeners.size; ++i) {
            this.scrollListeners.items[i].onScroll(-amount);
         }
      }

      return false;
   }

   private ComponentRegistry findScene(String sceneName) {
      return (ComponentRegistry)this.packageManager.createObject(sceneName);
   }

   /**
    * The scene name is looked up by packageManager.createObject only when the delayed action runs,
    * not at the call. The result is cast to ComponentRegistry.
    */
   public void pushSceneByName(String sceneName) {
      UiManager manager = this;
      this.pushSceneDelayed(() -> {
         return manager.findScene(sceneName);
      }, 0.0F, null);
   }

   public void pushScene(SceneFactory factory) {
      this.pushSceneDelayed(factory, 0.0F, null);
   }

   /**
    * Nothing changes at the call: the switch happens when the delay action fires. Two pushes in
    * the same frame each dispose the scene and create a new one, in the order they were added.
    */
   public void pushSceneDelayed(SceneFactory factory, float delay, SceneInitializer initializer) {
      UiManager manager = this;
      this.addAction(Actions.delay(delay, action -> {
         manager.switchScene(factory, initializer, action);
      }));
   }

   /**
    * The old scene is disposed and its "scene" name entry removed right away. The new one is
    * created through tweens.schedule with zero delay instead of directly in this action.
    */
   private void switchScene(SceneFactory factory, SceneInitializer initializer, Action action) {
      if(this.currentScene != null) {
         this.currentScene.dispose();
         this.currentScene = null;
         this.childrenByName.remove("scene");
      }

      UiManager manager = this;
      this.tweens.schedule(0.0F, () -> {
         manager.enterScene(factory, initializer);
      });
   }

   /**
    * The scene is sized to the manager before it is added as a child. The initializer runs last,
    * so it sees a scene that is already attached and sized.
    */
   private void enterScene(SceneFactory factory, SceneInitializer initializer) {
      ComponentRegistry scene = factory.create();
      this.currentScene = scene;
      this.childrenByName.put("scene", scene);
      this.currentScene.setSize(this.getWidth(), this.getHeight());
      this.addChild(this.currentScene);
      // The new child joins at the end of the child list, so the flag asks for the drawing order
      // to be recomputed.
      this.zOrderDirty = true;
      if(initializer != null) {
         initializer.initialize(scene);
      }

   }

   /**
    * The array is created on first use. The same listener can be added twice, and it is then asked
    * twice.
    */
   public UiManager.KeyDownListener addKeyDownListener(UiManager.KeyDownListener listener) {
      if(this.keyDownListeners == null) {
         this.keyDownListeners = new Array<>(UiManager.KeyDownListener.class);
      }

      this.keyDownListeners.add(listener);
      return listener;
   }

   public UiManager.KeyUpListener addKeyUpListener(UiManager.KeyUpListener listener) {
      if(this.keyUpListeners == null) {
         this.keyUpListeners = new Array<>(UiManager.KeyUpListener.class);
      }

      this.keyUpListeners.add(listener);
      return listener;
   }

   public UiManager.TouchListener addScrollListener(UiManager.TouchListener listener) {
      if(this.scrollListeners == null) {
         this.scrollListeners = new Array<>(UiManager.TouchListener.class);
      }

      this.scrollListeners.add(listener);
      return listener;
   }

   /**
    * Removal compares by identity, because of the true argument. Each call removes only the first
    * matching listener.
    */
   public void removeScrollListener(UiManager.TouchListener listener) {
      if(this.scrollListeners != null) {
         this.scrollListeners.removeValue(listener, true);
      }

   }

   public ComponentRegistry getCurrentScene() {
      return this.currentScene;
   }

   public void clearTouchState() {
      this.touchRouter.clear(this);
   }

   /**
    * Builds languageMeta as package key, then entry name, then TextEntry. If LanguageMeta.json is
    * missing, an existing map is kept or an empty one is created, and the common file is not read.
    */
   public void loadLanguageMeta() {
      FileHandle metaFile = Gdx.files.internal("res/jsonmeta/LanguageMeta.json");
      if(!metaFile.exists()) {
         if(this.languageMeta == null) {
            this.languageMeta = new ObjectMap<>();
         }
         return;
      }

      ObjectMap<String, ObjectMap<String, UiManager.TextEntry>> meta = new ObjectMap<>();

      for(JsonValue item = new JsonReader().parse(metaFile).child; item != null; item = item.next) {
         // Each key is split on "-". Part 0 is the package, and a part 2 beginning with "texts"
         // selects an indexed sub-entry. Part 1 is not used here.
         String[] keyParts = item.getString("key").split("-");
         if(!keyParts[0].startsWith("ui")) {
            keyParts[0] = "ui://" + keyParts[0];
         }

         ObjectMap<String, TextEntry> packageEntries = meta.get(keyParts[0]);
         if(packageEntries == null) {
            packageEntries = new ObjectMap<>();
            meta.put(keyParts[0], packageEntries);
         }

         String name = item.getString("name");
         TextEntry entry = packageEntries.get(name);
         if(entry == null) {
            entry = new TextEntry();
            packageEntries.put(name, entry);
         }

         // A third key part starting with "texts" addresses an indexed sub-entry
         TextEntry target;
         String part;
         // Items with the same package and name share one TextEntry. Their indexed sub-entries
         // collect in its textsByIndex.
         if(keyParts.length >= 3 && (part = keyParts[2]).startsWith("texts")) {
            // substring(6) drops the five letters of "texts" plus one more character, so "texts_3"
            // gives index 3. The rest must parse as an int. A second item with the same index
            // replaces the earlier sub-entry.
            String index = part.substring(6, part.length());
            if(entry.textsByIndex == null) {
               entry.textsByIndex = new IntMap<>();
            }

            target = new TextEntry();
            entry.textsByIndex.put(Integer.parseInt(index), target);
         } else {
            target = entry;
         }

         // Every field of the item except name and key is copied. mode is read as an int, and all
         // other fields are stored as strings in attributes. A later duplicate field overwrites an
         // earlier one.
         for(JsonValue field = item.child; field != null; field = field.next) {
            switch(field.name) {
            case "name":
            case "key":
               break;
            case "mode":
               target.mode = field.asInt();
               break;
            default:
               target.attributes.put(field.name, field.asString());
               break;
            }
         }
      }

      this.languageMeta = meta;
      // LanguageCommonMeta.json is a two-level object, mapping a group name to value names to
      // strings. If the file is absent, the previous commonMeta stays.
      FileHandle commonFile = Gdx.files.internal("res/jsonmeta/LanguageCommonMeta.json");
      if(commonFile.exists()) {
         JsonValue root = new JsonReader().parse(commonFile);
         ObjectMap<String, ObjectMap<String, String>> common = new ObjectMap<>();

         for(JsonValue group = root.child; group != null; group = group.next) {
            ObjectMap<String, String> values = new ObjectMap<>();

            for(JsonValue value = group.child; value != null; value = value.next) {
               values.put(value.name, value.asString());
            }

            common.put(group.name, values);
         }

         this.commonMeta = common;
      }
   }

   /**
    * Listeners in localeNotifier are told only when the code actually changes. The new code is not
    * written to preferences here; only Settings.save does that.
    */
   public void setLanguage(String languageCode) {
      if(this.settings.languageCode == null || !this.settings.languageCode.equals(languageCode)) {
         this.settings.languageCode = languageCode;
         this.localeNotifier.render();
      }

   }

   /**
    * A null or empty code, including the empty default in Settings, falls back to "en".
    */
   public String getLanguage() {
      if(this.settings.languageCode != null && !this.settings.languageCode.isEmpty()) {
         return this.settings.languageCode;
      } else {
         return "en";
      }
   }

   public String getCommonText() {
      return this.commonTexts.get(this.getLanguage());
   }

   /**
    * The detector is created lazily and fed raw touches by the touch handlers. Its one dispatcher
    * sends each gesture to every registered listener.
    */
   public GestureDetector addGestureListener(GestureDetector.GestureListener listener) {
      if(this.gestureDetector == null) {
         this.gestureDetector = new GestureDetector(new UiManager.GestureDispatcher());
      }

      if(this.gestureListeners == null) {
         this.gestureListeners = new Array<>(GestureDetector.GestureListener.class);
      }

      this.gestureListeners.add(listener);
      return this.gestureDetector;
   }

   /**
    * Removing the last listener drops the detector, so the touch handlers stop feeding it. Adding
    * a listener later creates a new detector with fresh gesture state.
    */
   public void removeGestureListener(GestureDetector.GestureListener listener) {
      if(this.gestureListeners != null) {
         this.gestureListeners.removeValue(listener, true);
         if(this.gestureListeners.size == 0) {
            this.gestureDetector = null;
         }
      }

   }

   public Vector2 unprojectPoint(Vector2 point) {
      return this.viewport.unproject(point);
   }

   public Rectangle getSafeArea() {
      return this.safeArea;
   }

   public void onSceneHidden() {
   }

   /**
    * Every typed character is reported as handled.
    */
   @Override
   public boolean keyTyped(char character) {
      return true;
   }

   public void onPause() {
   }

   public void onLanguageReady() {
   }

   public interface LoadingListener {

      void onLoadingUpdate(float progress, boolean finished);
   }

   /**
    * Keeps audio and language preferences under the "CommonSetting" preferences name. load must
    * run before save, because save writes through the Preferences object that load fetches.
    */
   public static class Settings {

      private Preferences preferences;
      public boolean soundOn;
      public boolean musicOn;
      public String languageCode;


      public Settings() {
         this.soundOn = true;
         this.musicOn = true;
         this.languageCode = "";
      }

      /**
       * The current field values serve as defaults, so any key that is missing keeps the value set
       * in the constructor.
       */
      public void load() {
         this.preferences = Gdx.app.getPreferences("CommonSetting");
         this.soundOn = this.preferences.getBoolean("isSoundOpen", this.soundOn);
         this.musicOn = this.preferences.getBoolean("isMusicOpen", this.musicOn);
         this.languageCode = this.preferences.getString("languageCode", this.languageCode);
      }

      /**
       * flush writes the values to storage. Without it, the put calls might not be kept across
       * runs.
       */
      public void save() {
         this.preferences.putBoolean("isSoundOpen", this.soundOn);
         this.preferences.putBoolean("isMusicOpen", this.musicOn);
         this.preferences.putString("languageCode", this.languageCode);
         this.preferences.flush();
      }
   }

   public interface TouchListener {

      boolean onScroll(int amount);
   }

   public interface KeyUpListener {

      boolean onKeyUp(int keycode);
   }

   public interface KeyDownListener {

      boolean onKeyDown(int keycode);
   }

   public interface SceneInitializer {

      void initialize(ComponentRegistry scene);
   }

   /**
    * The field defaults mirror a 540x960 design. computeViewport overwrites every field, so these
    * defaults never reach a caller.
    */
   private static class ViewportParams {

      int designWidth = 540;
      int designHeight = 960;
      int screenWidth = 540;
      int screenHeight = 960;
      int worldWidth = 540;
      int worldHeight = 960;
      int viewportWidth = 540;
      int viewportHeight = 960;
      float scale = 1.0F;
      float pixelRatio = 2.0F;


   }

   /**
    * Describes one named batch of assets for loadAsync. ready selects the blocking path, and
    * loadsCommon decides whether this list can trigger onLanguageReady.
    */
   public static class LoadingList {

      public boolean ready = false;
      /**
       * This is on by default, so the first list to finish triggers onLanguageReady unless it opts
       * out.
       */
      public boolean loadsCommon = true;
      public Array<String> textures = new Array<>(String.class);
      public Array<String> packages = new Array<>(String.class);
      public Array<String> bitmapFonts = new Array<>(String.class);
      public Array<String> spines = new Array<>(String.class);
      public Array<String> sounds = new Array<>(String.class);
      public Array<String> atlases = new Array<>(String.class);
      public Array<UiManager.FontEntry> fontEntries = new Array<>(UiManager.FontEntry.class);
   }

   /**
    * name is a lookup key made from the path. It has no "res/" and no font extension, and it gets
    * "|size" added when a size is given.
    */
   public static class FontEntry {

      public String path;
      public String name;
      public int size;
      public Color color;


      public FontEntry(String path) {
         this.path = path;
         // replace removes every occurrence anywhere in the path, not only a prefix or suffix. For
         // example, "res/fonts/Main.ttf" becomes "fonts/Main".
         this.name = path.replace("res/", "").replace(".otf", "").replace(".ttf", "");
      }

      public FontEntry(String path, int size, Color color) {
         this.path = path;
         this.name = path.replace("res/", "").replace(".otf", "").replace(".ttf", "");
         this.size = size;
         this.color = color;
         // A sized entry such as "res/fonts/Main.ttf" at size 24 gets the name "fonts/Main|24", so
         // the same font at two sizes gets two separate names.
         this.name = this.name + "|" + size;
      }
   }

   /**
    * Holds everything setupFromConfig and initResources read. startScene, loadingKey, themeName
    * and startSceneName start out null, and the design size defaults to 540x960.
    */
   public static class UiConfig {

      public UiManager.SceneFactory startScene;
      public String loadingKey;
      public String themeName;
      public ObjectMap<String, String> commonTexts;
      public ObjectMap<String, UiManager.LoadingList> loadingLists;
      public Array<ResourceGroups.GroupFactory> resourceGroups;
      public Array<ShaderManager.EffectFactory> effectFactories;
      public ObjectMap<String, UIPackage.ComponentFactory> componentFactories;
      public int designWidth;
      public int designHeight;
      public String startSceneName;

      public UiConfig() {
         this.commonTexts = new ObjectMap<>();
         this.loadingLists = new ObjectMap<>();
         this.resourceGroups = new Array<>();
         this.effectFactories = new Array<>();
         this.componentFactories = new ObjectMap<>();
         this.designWidth = 540;
         this.designHeight = 960;
      }
   }

   public interface SceneFactory {

      ComponentRegistry create();
   }

   /**
    * mode and the string attributes come from one metadata item. textsByIndex stays null until an
    * item with a "texts" key part adds an indexed sub-entry.
    */
   public static class TextEntry {

      public int mode;
      public ObjectMap<String, String> attributes;
      public IntMap<UiManager.TextEntry> textsByIndex = null;


      public TextEntry() {
         this.attributes = new ObjectMap<>();
      }
   }

   /**
    * Unlike key handling, each gesture goes to every listener, even after one has handled it. The
    * result is true if any listener returned true.
    */
   public class GestureDispatcher implements GestureDetector.GestureListener {

      @Override
      public boolean touchDown(float x, float y, int pointer, int button) {
         // handled is an OR across all listeners, so a later listener returning false cannot undo
         // an earlier true.
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].touchDown(x, y, pointer, button)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean tap(float x, float y, int count, int button) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].tap(x, y, count, button)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean longPress(float x, float y) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].longPress(x, y)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean fling(float velocityX, float velocityY, int button) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].fling(velocityX, velocityY, button)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean pan(float x, float y, float deltaX, float deltaY) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].pan(x, y, deltaX, deltaY)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean panStop(float x, float y, int pointer, int button) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].panStop(x, y, pointer, button)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean zoom(float initialDistance, float distance) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].zoom(initialDistance, distance)) {
               handled = true;
            }
         }

         return handled;
      }

      @Override
      public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
         boolean handled = false;

         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            if(UiManager.this.gestureListeners.items[i].pinch(initialPointer1, initialPointer2, pointer1, pointer2)) {
               handled = true;
            }
         }

         return handled;
      }

      /**
       * pinchStop returns nothing, so every listener is told, with no handled result to collect.
       */
      @Override
      public void pinchStop() {
         for(int i = 0; i < UiManager.this.gestureListeners.size; ++i) {
            UiManager.this.gestureListeners.items[i].pinchStop();
         }
      }
   }
}
