/*
 * Loads the game's shared definitions and level list, then builds one playable level at a time and
 * tears it down again. loadGameData reads the texture, audio, sprite, element and level-list
 * assets into static fields once, and loadLevel and loadLevelInfos then index into mapFiles.
 * loadLevel goes through loadLevelFile, which parses the map, attaches saved LevelData to
 * GameSession.state and calls setupLevel to load music, textures, sprites, background, element
 * renderers, overlays and HUD on the current level. The ActivityListener callbacks tie this state
 * to the activity lifecycle, and endLevel saves results and returns the session to a playable
 * state.
 */
package com.calvotro.ro.level;

import android.content.Context;

import com.calvotro.odyssey.R;
import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.map.MapData;
import com.calvotro.odyssey.core.template.xml.ElementDefinitions;
import com.calvotro.odyssey.core.template.xml.ElementTypeDefinition;
import com.calvotro.odyssey.core.template.xml.ElementXMLDefinition;
import com.calvotro.odyssey.core.template.xml.FrameDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinitions;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinitions;
import com.calvotro.odyssey.core.template.xml.TextureDefinition;
import com.calvotro.odyssey.core.template.xml.TextureDefinitions;
import com.calvotro.odyssey.core.template.xml.parse.ElementXMLParser;
import com.calvotro.odyssey.core.template.xml.parse.SoundXMLParser;
import com.calvotro.odyssey.core.template.xml.parse.SpriteXMLParser;
import com.calvotro.odyssey.core.template.xml.parse.TextureXMLParser;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.audio.Sound;
import com.calvotro.ro.device.InstallationId;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.input.InputSystem;
import com.calvotro.ro.l.LicenceManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.map.MapLoader;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.background.TiledBackground;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureTable;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.hud.ComboCounter;
import com.calvotro.ro.render.hud.ComboHelper;
import com.calvotro.ro.render.hud.GaugeDisplay;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.render.overlay.Overlay;
import com.calvotro.ro.render.overlay.SpriteOverlay;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;
import com.calvotro.ro.ui.levelitem.PickupButton;
import com.calvotro.ro.util.FileNames;
import com.calvotro.ro.reflect.StaticFieldAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

/**
 * Class used to manage game levels and level data. This is the global
 * class that should be used from anywhere in the game to access level
 * information
 */
public class LevelManager extends ActivityListener {
    /**
     * Single shared instance; the private constructor keeps it the only one, and code elsewhere
     * reaches level state through it.
     */
    public static final LevelManager INSTANCE = new LevelManager();

    /**
     * Set by loadGameData from the element asset; loadTextures looks up element texture needs here
     * by ElementType field name.
     */
    public static ElementDefinitions elementDefinitions;
    public static SpriteDefinitions spriteDefinitions;
    public static TextureDefinitions textureDefinitions;
    public static SoundDefinitions soundDefinitions;
    /**
     * Asset paths of the maps in the order of the level list file; loadLevel and loadLevelInfos
     * index into it, so loadGameData must have run first.
     */
    public static String[] mapFiles;
    /**
     * One entry per mapFiles index, filled by loadLevelInfos for the level selector.
     */
    public static LevelInfo[] levels;

    /**
     * Set after the first loadGameData call, even when that call failed part way, so later calls
     * do nothing.
     */
    public static boolean dataLoaded = false;

    /**
     * Currently loaded level
     */
    private Level currentLevel;

    private LevelManager() {
    }

    /**
     * Progress exists either through the full-asset licence or through the marker file written by
     * createProgressMarker.
     */
    public static final boolean hasProgress(Context context) {
        return LicenceManager.hasFullAssets(context) || getProgressMarker(context).exists();
    }

    /**
     * createNewFile does not overwrite an existing marker, so calling this again leaves the file
     * as it is; only an I/O failure is reported.
     */
    public static final void createProgressMarker(Context context) {
        File progressMarker = getProgressMarker(context);
        try {
            progressMarker.createNewFile();
        } catch (IOException err) {
            CrashReporter.logAndReport(LevelManager.class, err);
        }
    }

    /**
     * The marker's name comes from the installation id, so it is tied to this installation and
     * lives in the app's private files directory.
     */
    private static final File getProgressMarker(Context context) {
        String installationId = InstallationId.getInstallationId(context);
        String fileName = FileNames.fileNameFor(installationId);
        return new File(context.getFilesDir(), fileName);
    }


    /**
     * Called when a level ends. Stops the clock, saves the level data, resets
     * the level and hides the level end controls.
     */
    public final void endLevel() {
        // The game is paused first so no game time passes while the results are saved.
        try {
            // Level data is saved before the session state, and both before resetLevel, so the
            // finished run's results are stored before the level is cleared.
            GameController.instance.pause();
            GameSession.state.levelData.save();

            GameSession.state.save();
            

            if (currentLevel != null) {
                currentLevel.resetLevel();
            }

            // The gauge is only set once setupLevel has built the HUD, so the refresh is skipped
            // before any level has been set up.
            if (ComboHelper.gauge != null) {
                ComboHelper.refresh();
            }

            // Button 20 is held as the retry button; both buttons are hidden and disabled so they
            // take no touches in the next run.
            ControlButton retryButton = TouchControls.INSTANCE.getPooledButton(20);
            ControlButton notComplete = TouchControls.INSTANCE.getPooledButton(22 /*UI_LEVEL_CANNOT_COMPLETE */);
  
            if (retryButton != null) {
                retryButton.visible = false;
                retryButton.enabled = false;
            }
            
            if (notComplete != null) {
               
                if (Logger.isVerbose()) Logger.verbose(getClass(), "Disabling UI Control UI_LEVEL_CANNOT_COMPLETE");
                notComplete.visible = false;
                notComplete.enabled = false;
                
            } else {
                Logger.warn(getClass(), "Failed to locate UI Control UI_LEVEL_CANNOT_COMPLETE to disable");
            }
            
        } finally {
            // The finally block runs even if saving or resetting throws, so input is always
            // unlocked, the game resumed and the start sound and level music played.
            InputSystem.INSTANCE.unlockInput();
            GameController.instance.resume();
            AudioSystem.instance.playSoundAnywhere(AudioTrack.LEVEL_START);
            LevelManager.INSTANCE.playMusic();

        }
    }

    /**
     * A new activity attaching first clears the player's held element and music and destroys the
     * previous world, as onDestroy does.
     */
    @Override
    public void onActivityAttached(BaseActivity activity) {
        onDestroy();
    }

    @Override
    public void onLevelLoaded(Level level) {
        // The world is created as soon as the level is reported loaded, so its contents exist
        // before play starts.
        level.world.create();
    }

    @Override
    public void onDestroy() {
        // Clears what the player holds and releases pooled button 2 only when it is a PickupButton.
        Player player = PlayerHolder.instance.player;

        // The pickup button is unlocked and released so a new level does not start with it stuck
        // from the old one.
        if (player != null) {
            player.holdingElement = null;
            ControlButton button = TouchControls.INSTANCE.getPooledButton(2);
            if (button != null && button instanceof PickupButton) {
                PickupButton item = (PickupButton) button;
                item.locked = false;
                item.pressed = false;
            }
        }

        // Music is released before the world is destroyed; releaseMusic relies on currentLevel
        // still being set to know which sound to free.
        releaseMusic();

        if (currentLevel != null) {
            if (currentLevel.world != null) {
                currentLevel.world.destroy();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Attaching to a context triggers the one-time game data load; repeated attaches hit the
     * dataLoaded guard.
     */
    @Override
    public void onAttach(Context context) {
        LevelManager.loadGameData(context);
    }

    public final Level getCurrentLevel() {
        return currentLevel;
    }

    /**
     * This uses the context inherited from ActivityListener, and the volume is taken from
     * AudioSystem at load time.
     */
    public final void loadMusic() {
        // A musicId of -1 means the level has no music; every music method checks for it.
        if (currentLevel != null && currentLevel.musicId != -1) {
            Sound sound = AudioSystem.instance.getSound(currentLevel.musicId);
            
            if (sound != null) {
                sound.load(context, AudioSystem.instance.getMusicVolume());
            }
        }
    }

    public final void releaseMusic() {
        if (currentLevel != null && currentLevel.musicId != -1) {
            Sound sound = AudioSystem.instance.getSound(currentLevel.musicId);
            
            if (sound != null) {
                sound.release();
            }
        }
    }

    public final void playMusic() {
        if (currentLevel != null && currentLevel.musicId != -1) {
            AudioSystem.instance.playSoundAnywhere(currentLevel.musicId);
        }
    }

    public final void stopMusic() {
        if (currentLevel != null && currentLevel.musicId != -1) {
            AudioSystem.instance.stopSound(currentLevel.musicId);
        }
    }

    /**
     * Loads a level and rebuilds all level data if required
     */
    public final Level loadLevel(Context context, int levelIndex) {
        // Indexes past the end of mapFiles, or above CoreFlags.maxLevelIndex when that limit is
        // zero or more, return null. A negative limit means only the array length bounds the
        // index.
        if (levelIndex < mapFiles.length
                && (CoreFlags.maxLevelIndex < 0 || levelIndex <= CoreFlags.maxLevelIndex)) {

            // For example, with five map files and a negative limit, index 4 loads mapFiles[4]
            // while index 5 falls through to return null.
            String levelFile = mapFiles[levelIndex];

            Level level = loadLevelFile(context, levelIndex, levelFile);
            if (level != null) {
                // A finished level without progress is skipped by trying the next index; the
                // recursion stops at the first unfinished level or at an out-of-range index, which
                // gives null.
                if (level.finished) {
                    if (!hasProgress(context)) {
                        return loadLevel(context, levelIndex + 1);
                    }
                }
                if (!level.failed) {
                    // The licence check is only run for levels that did not fail and only when the
                    // checker does not already report a licence.
                    if (!LicenceManager.getChecker(context).isLicensed(context)) {
                        final Set<Boolean> result = new HashSet<Boolean>();
                        final CountDownLatch latch = new CountDownLatch(1);
                        // The listener gets the result set and the latch; this thread blocks until
                        // the latch is counted down, so the call must not be made on the thread
                        // that delivers the result.
                        LicenceManager.getChecker(context).check(context, new CompletionListener(this, result, latch));
                        try {
                            // wait for the licence check to report its result
                            latch.await();
                            Iterator<Boolean> iter = result.iterator();
                            // A true value returns the level, while a false value or an empty set
                            // returns null, so no level is handed out without a positive result.
                            if (iter.hasNext()) {
                                if (iter.next().booleanValue()) {
                                    return level;
                                } else {
                                    return null;
                                }
                            }
                            return null;
                        } catch (InterruptedException err) {
                            // If the waiting thread is interrupted the level is returned without a
                            // result.
                            return level;
                        }
                    }
                }
                return level;
            }
        }
        return null;

    }

    /**
     * Loads an individual level and prepares it for play. Returns the loaded
     * level for later inspection
     */
    public final Level loadLevelFile(Context context, int index, String levelName) {
        Level level = null;
        InputStream inputStream = null;

        try {
            // Asset paths come from mapFiles, such as entries under maps/, and are opened relative
            // to the asset root.
            inputStream = context.getAssets().open(levelName);

            if (inputStream != null) {
                level = MapLoader.load(inputStream);

                if (Logger.isVerbose())
                    Logger.verbose(getClass(), "Map Loaded");

            }
        } catch (IOException err) {
            // On an I/O failure level stays null, so the LevelData and setupLevel steps below are
            // skipped and null is returned.
            CrashReporter.logAndReport(this, err);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException err) {
                    CrashReporter.logAndReport(this, err);
                }
            }
        }

        if (level != null) {
            if (GameController.instance.isDebug()) {
                if (Logger.isInfo()) {
                    Logger.info(getClass(), "Debug is enabled");
                }
            }

            level.setDebug(GameController.instance.isDebug());
            // LevelData is keyed by the level index, and bonus slots are allocated from the map's
            // bonus count before init and load so saved bonuses fit.
            LevelData levelData = new LevelData(index);
            levelData.allocateBonuses(level.bonusCount);
            levelData.init(context);

            if (!levelData.exists()) {
                // create new level data
                levelData.create();
            } else {
                // read level data
                levelData.load();
            }

            // This becomes the level data that endLevel later saves for the session.
            GameSession.state.levelData = levelData;

            // setupLevel replaces currentLevel even if building the level later throws.
            setupLevel(level, levelData);
        }

        return level;
    }

    /**
     * Loads the details required for the level overview screen at start, not the
     * level itself
     */
    public final LevelInfo loadLevelInfo(Context context, int index, String levelName) {
        InputStream inputStream = null;
        // The info object is returned even when the asset cannot be read, so the caller always
        // gets an entry, with default fields after a failure.
        LevelInfo info = new LevelInfo();
        try {

            inputStream = context.getAssets().open(levelName);
            // Only the map header is parsed here, enough for the name and the secret and free
            // flags; a missing flag reads as false.
            MapData map = MapLoader.loadShallow(inputStream);
            info.number = index + 1;
            info.name = map.name;
            info.secret = (map.secret == null) ? false : Boolean.parseBoolean(map.secret);
            info.free = (map.free == null) ? false: Boolean.parseBoolean(map.free);
            
            
            LevelData levelData = new LevelData(index);
            levelData.init(context);
            levelData.load();

            info.score = levelData.score;
            info.completed = levelData.isCompleted();
            // With getMaxLevel() returning 3, indexes 0 to 2 are unlocked, index 2 is starred, and
            // index 3 and later are locked; index 0 is never locked.
            info.locked = (index > 0) && (index > GameSession.state.getMaxLevel() - 1);
            info.starred = (index == GameSession.state.getMaxLevel() - 1);

        } catch (IOException err) {
            CrashReporter.logAndReport(this, err);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException err) {
                    CrashReporter.logAndReport(this, err);
                }
            }
        }
        return info;
    }

    /**
     * Sets up the level again, re initializing the contained elements, loads
     * the textures and creates the element renderers.
     * 
     * @param level The level being loaded
     * @param levelData The associated level data to load
     */
    private final void setupLevel(Level level, LevelData levelData) {
        currentLevel = level;

        if (currentLevel != null) {

            try {
                // Steps run in a fixed order: music, textures, sprites, tiled background, then
                // build, and element renderers are made only after the textures they draw with are
                // in place.
                SceneRenderer renderer = RenderManager.instance.getRenderer();

                // The level and context arguments are passed on, but the call reads currentLevel
                // and the inherited context.
                loadMusic(level, context);

                loadTextures(currentLevel, context);

                // load background
                applyBackground(currentLevel, context);

                // load render effect before building level
                loadRenderEffect(currentLevel, context);

                // build the level with its level data
                currentLevel.build(levelData);

                // after textures built
                if (currentLevel.world.allElements != null) {
                    // Null elements are skipped, and a factory result of null means the element
                    // has no renderer to register.
                    for (Element e : currentLevel.world.allElements) {

                        Drawable drawable = e != null ? renderer.factory.createElementRenderer(e) : null;

                        if (drawable != null) {
                            renderer.drawManager.addRenderable(drawable);
                        }
                    }
                }

                // Enlist overlay renderers
                Overlay leftArm = renderer.factory.createOverlay(Sprite.PLAYER_PICKUP_LEFT);
                // Both arm overlays follow the player with the same horizontal offset of 22 and
                // vertical offsets of 4 and -4; the second setElement argument differs, 1 for the
                // left arm and 0 for the right.
                Overlay rightArm = renderer.factory.createOverlay(Sprite.PLAYER_PICKUP_RIGHT);

                // set up player overlay offsets
                if (leftArm != null) {
                    leftArm.setElement(PlayerHolder.instance.player, 1);
                    leftArm.offsetX = 22;
                    leftArm.offsetY = 4;
                    // The draw manager's keys match the ids passed to createOverlay.
                    renderer.drawManager.addOverlay(Sprite.PLAYER_PICKUP_LEFT, leftArm);
                }
                if (rightArm != null) {
                    rightArm.setElement(PlayerHolder.instance.player, 0);
                    rightArm.offsetX = 22;
                    rightArm.offsetY = -4;
                    renderer.drawManager.addOverlay(Sprite.PLAYER_PICKUP_RIGHT, rightArm);
                }

                // These four effect overlays are registered under their transform ids so that code
                // elsewhere can look them up by id.
                MovingOverlay effect = renderer.factory.createMovingOverlay();

                SpriteOverlay bubbleEffect = renderer.factory.createSpriteOverlay();

                MovingOverlay bonusEffect = renderer.factory.createMovingOverlay();
                MovingOverlay comboEffect = renderer.factory.createMovingOverlay();

                // Set up Particle Managers
                bubbleEffect.sprite = renderer.getSpriteRegistry().getSprite(Sprite.POPUP_BUBBLE);
                // Each effect is given its sprite from the registry filled by applyBackground and
                // loadTextures.
                bonusEffect.sprite = renderer.getSpriteRegistry().getSprite(Sprite.BONUS_SCORE);
                comboEffect.sprite = renderer.getSpriteRegistry().getSprite(Sprite.ELEMENT_DESTRUCTION);

                renderer.drawManager.addOverlay(Sprite.PLAYER_PICKUP_TRANSFORM, effect);
                renderer.drawManager.addOverlay(Sprite.PLAYER_POPUP_TRANSFORM, bubbleEffect);
                renderer.drawManager.addOverlay(Sprite.PLAYER_BONUS_SCORE_TRANSFORM, bonusEffect);
                renderer.drawManager.addOverlay(Sprite.ELEMENT_DESTRUCTION_TRANSFORM, comboEffect);

                // HUD placement uses the design resolution, not the physical screen size, with
                // convertY mapping design Y into renderer coordinates.
                float screenWidth = ScreenMetrics.INSTANCE.designWidth;
                float screenHeight = ScreenMetrics.INSTANCE.designHeight;

                // load HUD
                GaugeDisplay display = renderer.factory.createGaugeDisplay();
                ComboHelper.gauge = display;
                // With a design width of 800 and height of 480, the gauge sits at x 784 and at y
                // convertY(464), 16 units in from the edges.
                display.x = screenWidth - 16f;
                display.y = RenderManager.instance.getRenderer().convertY(screenHeight - 16f);

                renderer.drawManager.addRenderable(display);

                ComboCounter counter = renderer.factory.createComboCounter();
                // The counter is centred horizontally, and its resting Y is the converted screen
                // centre shifted by a scaled -15, with posY a scaled -30 further; for an 800 wide
                // design posX is 400.
                counter.posX = screenWidth / 2f;
                counter.offsetY = RenderManager.instance.getRenderer().convertY(screenHeight / 2f)
                        + RenderManager.instance.getRenderer().scaleValue(-15f);
                counter.posY = counter.offsetY
                        + RenderManager.instance.getRenderer().scaleValue(-30f);
                // The counter starts hidden, and ComboHelper holds both HUD parts for later
                // updates.
                counter.visible = false;

                ComboHelper.combo = counter;

                renderer.drawManager.addRenderable(counter);

            } catch (Exception err) {
                // Any failure in setup is only logged, so the steps after it are skipped and the
                // level can be left partly set up.
                Logger.errorWithThrowable(getClass(), "Error loading level " + level.levelName,
                        err);
            }
        }
    }

    /**
     * Suspending turns off the world's contact callbacks so no collision handling runs while the
     * game is away.
     */
    @Override
    public void onSuspend() {
        if (currentLevel != null && currentLevel.world != null) {
            currentLevel.world.disableContactCallbacks();
        }
    }

    /**
     * Stopping turns the contact callbacks back on, the opposite of onSuspend.
     */
    @Override
    public void onStop(boolean showMenu) {
        if (currentLevel != null && currentLevel.world != null) {
            currentLevel.world.enableContactCallbacks();
        }
    }

    /**
     * Reloads level graphics assuming that a
     * graphics context loss has occurred and textures have been released.
     * 
     * If called and no level is loaded this method does nothing.
     */
    public void reloadGraphics() {
        if (Logger.isVerbose())
            Logger.verbose(getClass(), "reloadLevelGraphics called");

        if (currentLevel != null) {
            // reset graphics dependent components
            RenderManager.instance.getRenderer().getTextureManager().unloadAll(true);

            try {
                // load textures
                loadTextures(currentLevel, context);

                // load background
                applyBackground(currentLevel, context);

                // load render effect
                loadRenderEffect(currentLevel, context);

            } catch (Exception err) {
                Logger.errorWithThrowable(getClass(), "Error loading level " + currentLevel.levelName,
                        err);
            }
        } else {
            if (Logger.isInfo())
                Logger.info(getClass(), "No current level.  Graphics reload will NOT be done");
        }

    }

    /**
     * Loads data required for game use
     */
    public final static synchronized void loadGameData(Context context) {
        // The method is synchronized, so two callers cannot both pass the guard and parse the
        // assets twice.
        if (!dataLoaded) {
            InputStream inputStream = null;

            try {
                try {
                    /*
                     * Load the textures first as the others refer / attach to
                     * elements defined in this file
                     */
                    inputStream = context.getAssets().open("textures.xml");
                    LevelManager.textureDefinitions = TextureXMLParser.parse(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                try {
                    // Sounds are parsed before sprites because the sprite parser takes both
                    // texture and sound definitions.
                    inputStream = context.getAssets().open("audio.xml");
                    LevelManager.soundDefinitions = SoundXMLParser.parse(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                try {
                    /* Load Sprite / Frame / Sound Data */
                    inputStream = context.getAssets().open("sprites.xml");
                    LevelManager.spriteDefinitions = SpriteXMLParser.parse(inputStream,
                            LevelManager.textureDefinitions, LevelManager.soundDefinitions);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                try {
                    /*
                     * Element definitions used for loading elements and the
                     * resources they use to initialize
                     */
                    inputStream = context.getAssets().open("elements.xml");
                    // Elements are parsed last among the definitions because they refer to sprite
                    // definitions.
                    LevelManager.elementDefinitions = ElementXMLParser.parse(inputStream,
                            LevelManager.spriteDefinitions);

                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

                try {
                    // The level list is a text file with one map path per line, and its line order
                    // sets the level order.
                    inputStream = context.getAssets().open("levels.dat");
                    if (inputStream != null) {
                        InputStreamReader reader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        ArrayList<String> levelFiles = new ArrayList<String>(100);

                        String line = bufferedReader.readLine();

                        String[] mapFiles = context.getAssets().list("maps");

                        // Add the relative directory to each file and order
                        for (int i = 0; i < mapFiles.length; i++) {
                            mapFiles[i] = "maps/" + mapFiles[i];
                        }

                        Arrays.sort(mapFiles);

                        // one map file name per line of levels.dat
                        for (; line != null; line = bufferedReader.readLine()) {
                            // Each line is trimmed, so stray spaces around a path do not break the
                            // asset lookup; an empty line still adds an empty entry.
                            levelFiles.add(line.trim());
                        }

                        // mapFiles is only set here, so an exception in any earlier step leaves it
                        // unset and loadLevel or loadLevelInfos would then fail on it.
                        LevelManager.mapFiles = levelFiles.toArray(new String[levelFiles.size()]);

                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (Exception err) {
                Logger.errorWithThrowable(LevelManager.class, "Error loading level data", err);
            }

            dataLoaded = true;
        }
    }

    /**
     * Loads level information associated with the level selector screen. Used
     * to load level names and whether the levels have been completed without
     * full level loading
     */
    public final void loadLevelInfos(Context context) {

        // mapFiles must be set by loadGameData first; the array is rebuilt on every call, reading
        // each map header and its saved data again.
        levels = new LevelInfo[mapFiles.length];
        for (int i = 0; i < mapFiles.length; i++) {
            levels[i] = LevelManager.INSTANCE.loadLevelInfo(context, i, mapFiles[i]);
        }
    }

    /**
     * Both arguments are ignored; the no-argument loadMusic works from currentLevel.
     */
    private final void loadMusic(Level level, Context context) {
        loadMusic();
    }

    private final void loadRenderEffect(Level level, Context context) {
        // A backgroundId of -1 means no tiled background is built for the level.
        if (level.backgroundId != -1) {
            // The tiled background is built with the tile size from CoreFlags and drawn as one
            // more renderable, after init has been given the context.
            TiledBackground tiledBackground = TiledBackground.build(context,
                    RenderManager.instance.getRenderer(), level, CoreFlags.tileSize);

            if (tiledBackground != null) {
                tiledBackground.init(context);
                RenderManager.instance.getRenderer().drawManager.addRenderable(tiledBackground);
            }
        }
    }

    private final void applyBackground(Level level, Context context) {
        SceneRenderer renderer = RenderManager.instance.getRenderer();

        // Despite the name, this initialises the level's sprites against the texture manager, so
        // it must follow loadTextures.
        if (renderer.spriteRegistry != null) {
            renderer.spriteRegistry.initSprites(context, level, renderer.textureManager);
        }
    }

    private final void loadTextures(Level level, Context context) {
        // A new table is made on each load and reload, so duplicate checks only span the textures
        // of this one pass.
        TextureTable newTable = new TextureTable(CoreFlags.bufferSize);

        Set<String> elements = new TreeSet<String>();
        SceneRenderer renderer = RenderManager.instance.getRenderer();
        // The sprite registry is cleared first so sprites of a previous level are not kept.
        renderer.getSpriteRegistry().clear();

        // load static textures.
        for (TextureDefinition def : LevelManager.textureDefinitions.uiDefinitions.values()) {
            // UI textures are loaded for every level, before any element textures.
            loadTexture(context, newTable, def, renderer);
        }

        // load dynamic elements based on the types present within the level
        for (ElementDefinition def : level.elementDefinitions) {
            int elementType = def.getElementType();

            // The numeric element type is turned back into its ElementType field name, which keys
            // the element definitions; the TreeSet keeps each type from loading twice.
            String name = StaticFieldAccess.getStaticFieldName(Integer.valueOf(elementType),
                    ElementType.class);

            if (name != null) {
                if (!elements.contains(name)) {
                    elements.add(name);
                    loadElementTextures(LevelManager.elementDefinitions.definitions.get(name),
                            newTable, renderer);

                }
            } else {
                Logger.warn(getClass(),
                        "Could not match element type " + elementType + " to a corresponding field");
            }
        }

        /* Load essential elements */

        String name = StaticFieldAccess.getStaticFieldName(Integer.valueOf(ElementType.BOX),
                ElementType.class);

        if (!elements.contains(name)) {
            loadElementTextures(LevelManager.elementDefinitions.definitions.get(name), newTable,
                    renderer);
        }

        name = StaticFieldAccess.getStaticFieldName(Integer.valueOf(ElementType.BARREL),
                ElementType.class);

        if (!elements.contains(name)) {
            loadElementTextures(LevelManager.elementDefinitions.definitions.get(name), newTable,
                    renderer);
        }

        name = StaticFieldAccess.getStaticFieldName(Integer.valueOf(ElementType.OVERLAY), ElementType.class);

        if (name != null && !elements.contains(name)) {
            loadElementTextures(LevelManager.elementDefinitions.definitions.get(name), newTable,
                    renderer);
        }

        // complete is called only after every texture has been added to the table.
        newTable.complete();
    }

    private final void loadElementTextures(ElementXMLDefinition definition, TextureTable table,
            SceneRenderer renderer) {
        // For each type the main sprite is loaded and then any extra sprites; a type without a
        // main sprite is only warned about.
        for (ElementTypeDefinition typeDef : definition.types) {
            if (typeDef.sprite != null) {
                loadSpriteTextures(context, table, typeDef.sprite, renderer);
            } else {
                Logger.warn(getClass(), "No sprite definition found for element type " + typeDef.name);
            }

            if (typeDef.additionalSprites != null) {
                for (SpriteDefinition sprDef : typeDef.additionalSprites) {
                    loadSpriteTextures(context, table, sprDef, renderer);
                }
            }
        }

        if (definition.sprites != null) {
            for (SpriteDefinition sprDef : definition.sprites) {
                if (sprDef != null) {
                    loadSpriteTextures(context, table, sprDef, renderer);
                }
            }
        }

        // The element is registered with the sprite registry only after all its sprite textures
        // have been queued, so it can resolve them.
        renderer.getSpriteRegistry().loadElement(definition, renderer.getTextureManager());
    }

    private final void loadSpriteTextures(Context context, TextureTable table,
            SpriteDefinition sprite, SceneRenderer renderer) {
        // A sprite may have one texture, per-frame textures, or both, and each one is passed to
        // loadTexture, which skips ids already in the table.
        TextureDefinition texture = sprite.texture;
        FrameDefinition[] frames = sprite.frames;

        // Preload any texture used by a sprite
        if (texture != null) {
            loadTexture(context, table, texture, renderer);
        }

        // Preload any frame textures used by a sprite
        if (frames != null) {
            for (FrameDefinition frame : frames) {
                TextureDefinition ftex = frame.texture;
                if (ftex != null) {
                    loadTexture(context, table, ftex, renderer);
                }
            }
        }
    }

    private final void loadTexture(Context context, TextureTable table,
            TextureDefinition texture, SceneRenderer renderer) {

        if (Logger.isVerbose())
            Logger.verbose(getClass(), "Loading texture " + texture.name);

        // The table is keyed by texture id, so two sprites sharing a texture load it only once per
        // pass.
        if (!table.contains(texture.id)) {
            // The resource name is matched reflectively to a field of the same name in R.drawable
            // to get the drawable id.
            Integer resid = (Integer) StaticFieldAccess.getStaticFieldValue(texture.resource,
                    R.drawable.class);

            // Offsets are halved as floats, so an offset of 5 becomes 2.5 and an offset of 0 stays
            // 0.
            Texture tex = new Texture(resid.intValue(),
                    (float) texture.offsetTop / 2, (float) texture.offsetBottom / 2,
                    (float) texture.offsetLeft / 2, (float) texture.offsetRight / 2,
                    texture.wrapVertical, texture.wrapHorizontal);
            // The texture goes into the table before the manager loads it, so a repeat id is
            // skipped even if loading throws.
            table.put(texture.id, tex);
            renderer.textureManager.loadTexture(context, tex);
        } else {

            if (Logger.isVerbose())
                Logger.verbose(getClass(), "Texture " + texture.name + " already loaded.. skipping.");

        }

    }

}
