/*
 * Holds the physics world's settings and its elements, and bridges them to the native "Odyssey"
 * library through private native methods. Elements are queued by addElement and stay pending until
 * create() (or setElements) merges them. The merge rebuilds `elements` as an array indexed by
 * element id, and `scenery` as a plain list. create() then allocates collision buffers, collects
 * switches, and resolves name references into ids before the native create call receives the
 * array. step, action, sendUpdate(Element) and the action callbacks are synchronized on the World
 * instance.
 */
package com.calvotro.ro.elements;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.ids.IdCounter;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.debug.DebugDraw;
import com.calvotro.ro.elements.scene.Platform;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.log.Logger;

import java.util.Arrays;
import java.util.LinkedList;

public class World {
    public Vector2D gravity;
    public Vector2D ground;
    public Vector2D groundPosition;
    public Vector2D upperBound;
    public float groundFriction = 0.0f;
    public float groundRestitution = 0.0f;

    public float scale = 1.0f;
    public float speed = 1.0f;

    public Element[] elements;
    public Element[] scenery;
    public Element[] allElements;

    public Switch[] switches;
    public int switchCount;

    public boolean doSleep = true;
    public boolean debug = false;
    public DebugDraw debugDraw = null;

    /**
     * Iteration counts start from CoreFlags and are passed to the native step call each time step
     * runs, so changing them takes effect on the next step.
     */
    public int positionIterationsPerStep = CoreFlags.positionIterations;
    public int velocityIterationsPerStep = CoreFlags.velocityIterations;

    static {
        System.loadLibrary("Odyssey");
    }

    /**
     * Pending simulated elements and pending scenery, filled by addElement and emptied by
     * setElements.
     */
    private LinkedList tmpElements = new LinkedList();
    private LinkedList tmpScenery = new LinkedList();

    /**
     * Only simulated elements get a fresh id from IdCounter, and their body is given the same id.
     * Scenery keeps whatever id it already had and never enters the id-indexed `elements` array.
     * Every element gets its world back-reference.
     */
    public void addElement(Element e) {
        if (e.simulated) {
            tmpElements.add(e);
            e.id = IdCounter.nextId();
            e.body.id = e.id;
        } else {
            tmpScenery.add(e);
        }
        e.world = this;
    }

    /**
     * setElements must run first so `elements` is the id-indexed array that the loop,
     * setElementLinks and the native create all see. switchCount must already be at least the
     * number of type-3 elements, because `switches` is sized from it and filled in array order.
     */
    public void create() {
        setElements();

        if (elements != null) {
            if (switchCount > 0) {
                switches = new Switch[switchCount];
            }

            int sw = 0;
            for (Element e : elements) {
                // elements is indexed by id, so ids that are not in use leave null slots.
                if (e == null) {
                    continue;
                }
                // Collision buffers are only pre-allocated when both flags are set: maxCollisions
                // entries, each created inactive.
                if (e.recordCollisions && e.reportCollisions) {
                    e.collisions = new ElementCollision[e.maxCollisions];
                    for (int i = 0; i < e.collisions.length; i++) {
                        e.collisions[i] = new ElementCollision();
                        e.collisions[i].active = false;
                    }
                }

                e.createLocalBodyArray();

                // element type 3: switch
                if (e.elementType == 3) {
                    switches[sw] = (Switch) e;
                    sw++;
                }
            }

            // Name references are resolved only after the loop, once every element is in the
            // array, so find can see elements that come later in the array.
            setElementLinks(elements);
        }

        create(this, elements);
    }


    private native void create(World w, Element[] e);

    public final void reset() {
        reset(this, elements);
    }

    private native void reset(World w, Element[] e);

    public final void resetNativeTime() {
        resetNativeTime(this);
    }

    private native void resetNativeTime(World w);

    /**
     * Turns names into ids. Switch activators and requirements, a platform's switch binding, and
     * every element's damage sources are each looked up with find(String).
     */
    private final void setElementLinks(Element[] srcElements) {
        for (Element e : srcElements) {
            if (e == null) {
                continue;
            }
            if (e.elementType == 3) {
                Switch s = (Switch) e;
                if (s.activatorNames != null && s.activatorNames.length > 0) {
                    // Found ids are packed at the front and missing names leave -1 at the tail;
                    // names [a, missing, b] give [id(a), id(b), -1].
                    s.activatorIds = new int[s.activatorNames.length];
                    int k = 0;
                    for (String name : s.activatorNames) {
                        Element activatedElement = find(name);
                        if (activatedElement != null) {
                            s.activatorIds[k] = activatedElement.id;
                            k++;
                        } else {
                            Logger.warn(this.getClass(), "Switch [" + e.id + "] nominates element [" + name + "] to be activated but no such element was found");
                        }
                    }

                    // fill the remaining slots with "no element"
                    for (; k < s.activatorIds.length; k++) {
                        s.activatorIds[k] = -1;
                    }
                }
                if (s.requiresName != null) {
                    Element ce = find(s.requiresName);
                    if (ce != null) {
                        s.requiresElement = ce;
                        s.requiredElementId = s.requiresElement.id;
                    } else {
                        Logger.warn(this.getClass(), "Switch requires element [" + s.requiresName + "] but failed to find it!");
                    }
                }
            } else if (e.elementType == 2) {
                // try to find switch
                Platform p = (Platform) e;
                if (p.boundToSwitchName != null && p.boundToSwitchName.trim().length() > 0) {
                    Element temp = find(p.boundToSwitchName);
                    if (temp != null && temp instanceof Switch) {
                        // A bound platform that neither oscillates nor reports arrival is logged
                        // as an error, but it is still bound to the switch.
                        if (!p.oscillate && !p.reportArrival) {
                            Logger.error(this.getClass(), "Platform [" + p.name + "] is bound to switch [" + temp.id + "] but does not have reportArrival enabled");
                        }
                        p.boundToSwitch = (Switch) temp;
                    } else {
                        Logger.warn(this.getClass(), "Element requires switch element [" + p.boundToSwitchName + "] but failed to find it!");
                    }
                }
            }

            // now get all identifiers for damage
            if (e.receivesDamageFromNames != null && e.receivesDamageFromNames.length > 0) {
                // Here a missing name keeps its own slot as -1. After sorting, every -1 comes
                // first: ids [7, -1, 3] become [-1, 3, 7].
                e.receivesDamageFrom = new int[e.receivesDamageFromNames.length];
                for (int i = 0; i < e.receivesDamageFromNames.length; i++) {
                    Element ele = find(e.receivesDamageFromNames[i]);
                    if (ele != null) {
                        e.receivesDamageFrom[i] = ele.id;
                    } else {
                        // mark element as missing to ensure array is same size as source array
                        e.receivesDamageFrom[i] = -1;
                    }
                }
                // The sorted order allows binary search on receivesDamageFrom.
                Arrays.sort(e.receivesDamageFrom);
            }
        }
    }

    /**
     * Advances the native simulation.
     *
     * @param time the current time
     */
    public synchronized void step(long time) {
        // Iteration counts are read from the fields on every call.
        step(this, elements, time, positionIterationsPerStep, velocityIterationsPerStep);
    }

    private native void step(World w, Element[] elements, long time, int positionIterations, int velocityIterations);

    public void update() {
        update(this, elements);
    }

    private native void update(World w, Element[] elements);

    public synchronized void sendUpdate(Element element) {
        sendUpdate(this, element);
    }

    public void receiveUpdate(Element element) {
        receiveUpdate(this, element);
    }

    private native void sendUpdate(World w, Element e);

    private native void receiveUpdate(World w, Element e);

    public void sendUpdate() {
        sendWorld(this);
    }

    private native void sendWorld(World worldToSend);

    public void receiveUpdate() {
        receiveWorld(this);
    }

    private native void receiveWorld(World worldToUpdate);

    public native void enableContactCallbacks();

    public native void disableContactCallbacks();

    /**
     * Passes a player action with its coordinates and hash to the native side.
     */
    public synchronized void action(int actionId, float x, float y, int actionHash) {
        action(this, actionId, x, y, actionHash);
    }

    private native void action(World world, int actionId, float x, float y, int actionHash);

    /**
     * Callback method
     */
    public synchronized void actionCallbackStart(int actionId) {
        // Action 20 negates the vertical gravity at its start, and actionCallbackStop negates it
        // back. A matched start/stop pair restores the original value: -9.8 becomes 9.8 and then
        // -9.8 again.
        switch (actionId) {
            case 20:
                gravity.y *= -1.0f;
                AudioSystem.instance.playSoundAnywhere(40);
                break;
            default:
                break;
        }
    }

    /**
     * Callback method
     */
    public synchronized void actionCallbackStop(int actionId) {
        switch (actionId) {
            case 20:
                gravity.y *= -1.0f;
                AudioSystem.instance.playSoundAnywhere(41);
                break;
            default:
                break;
        }
    }

    /**
     * This call ensures that any memory allocated to elements and other items
     * are released by JNI.
     */
    public void destroy() {
        // The native side is released first, while the array is still intact. After that the Java
        // slots and pending elements are cleared. Scenery and allElements are left as they are.
        destroy(this, elements);
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elements[i] = null;
            }
            if (tmpElements != null) {
                tmpElements.clear();
            }
            elements = null;
        }
    }

    private native void destroy(World w, Element[] e);

    /**
     * New elements are appended after the existing ones, so repeated calls accumulate. The
     * combined array is then reindexed by id through sortElements.
     */
    public void setElements() {
        if (tmpElements != null) {
            if (elements != null) {
                Element[] src = (Element[]) tmpElements.toArray(new Element[tmpElements.size()]);
                Element[] dst = new Element[src.length + elements.length];
                System.arraycopy(elements, 0, dst, 0, elements.length);
                System.arraycopy(src, 0, dst, elements.length, src.length);
                elements = dst;
            } else {
                elements = (Element[]) tmpElements.toArray(new Element[tmpElements.size()]);
            }
            sortElements(elements);
            tmpElements.clear();
        } else {
            elements = null;
        }

        // Scenery is concatenated the same way but never reindexed, so its order is the order in
        // which elements were added.
        if (tmpScenery != null) {
            if (scenery != null) {
                Element[] src = (Element[]) tmpScenery.toArray(new Element[tmpScenery.size()]);
                Element[] dst = new Element[src.length + scenery.length];
                System.arraycopy(scenery, 0, dst, 0, scenery.length);
                System.arraycopy(src, 0, dst, scenery.length, src.length);
                scenery = dst;
            } else {
                scenery = (Element[]) tmpScenery.toArray(new Element[tmpScenery.size()]);
            }
            tmpScenery.clear();
        } else {
            scenery = null;
        }

        // allElements is rebuilt only when both arrays exist: simulated elements first, then
        // scenery.
        if (elements != null && scenery != null) {
            allElements = new Element[elements.length + scenery.length];
            System.arraycopy(elements, 0, allElements, 0, elements.length);
            System.arraycopy(scenery, 0, allElements, elements.length, scenery.length);
        }
    }

    /**
     * Builds an array whose length is the highest id plus one and places each element at the index
     * equal to its id. Ids 2 and 5 give a length-6 array with slots 0, 1, 3 and 4 null. The result
     * is written straight into `elements` rather than returned. An empty source gives max = -1, so
     * the array has length 0.
     */
    private void sortElements(Element[] src) {
        if (src != null) {
            // find maximum id of all elements
            int max = -1;
            for (Element e : src) {
                if (e != null && e.id > max) {
                    max = e.id;
                }
            }

            Element[] dst = new Element[max + 1];
            for (int i = 0; i < src.length; i++) {
                if (src[i] != null) {
                    dst[src[i].id] = src[i];
                }
            }
            elements = dst;
        }
    }

    /**
     * Attempts to find an element by its name. A slow scan of the array
     * backing store.
     *
     * @param name The name of element to find
     * @return The element or null if no match exists
     */
    public Element find(String name) {
        // Returns the first element whose name equals the argument; unnamed elements are skipped.
        Element ele = null;
        for (Element e : elements) {
            if (e != null && e.name != null && e.name.equals(name)) {
                ele = e;
                break;
            }
        }
        return ele;
    }

    /**
     * Attempts to find an element by its id via deterministic lookup OR - if
     * that fails - a slow scan of the array.
     */
    public Element find(int id) {
        // check if element id is array index
        return findFast(id); // finds fast OR slow
    }

    /**
     * The native body is removed before the element is flagged as not existing.
     */
    public void disable(Element e) {
        destroyElement(e);
        e.exists = false;
    }

    /**
     * Mirrors disable: the native body is restored first, then the flag is set.
     */
    public void revive(Element element) {
        reviveElement(element);
        element.exists = true;
    }

    private native void destroyElement(Element element);

    private native void reviveElement(Element element);

    /**
     * Uses direct indexing when the slot holds the element with that id. If the slot is empty,
     * holds a different id, or is out of range, it logs a warning and falls back to a linear scan.
     * A negative id, or a missing `elements` array, returns null.
     */
    private Element findFast(int id) {
        if (id >= 0) {
            if (elements != null) {
                // try to index directly
                if (id >= 0 && elements.length > id) {
                    Element ele = elements[id];
                    if (ele != null) {
                        if (ele.id == id) {
                            return ele;
                        } else {
                            Logger.warn(this.getClass(), "Element in array index [" + id + "].  Found but has id [" + ele.id + "].  Returning slow match");
                            return findSlow(id);
                        }
                    } else {
                        Logger.warn(this.getClass(), "NULL found in array index [" + id + "].  Returning slow match");
                        return findSlow(id);
                    }
                } else {
                    Logger.warn(this.getClass(), "Element array cannot contain id [" + id + "].  Array may not be sorted?.  Returning slow match");
                    return findSlow(id);
                }
            }
        } else {
            Logger.warn(this.getClass(), "Attempt to locate element with id < 0 which is illegal.  Returning null");
        }
        return null;
    }

    /**
     * Attempts to find an element by its id. A slow scan of the array backing
     * store.
     *
     * @param id The id of the element to find
     * @return The element or null if no match exists
     */
    private Element findSlow(int id) {
        // Scans the array in order and returns the first element with a matching id, or null.
        Element ele = null;
        for (Element e : elements) {
            if (e != null && e.id == id) {
                ele = e;
                break;
            }
        }
        return ele;
    }
}
