// Odyssey: the game's native physics library. A JNI layer over Box2D 2.4 that simulates the Java
// World and its elements (com.calvotro.ro.elements) and reports back through the callbacks that
// the Java classes declare. Units: positions and sizes in game pixels (metres = pixels /
// World.scale), velocities and speeds in metres per second, gravity in metres per second squared,
// angles in radians, times in ms of game time.
//
// Threads: every entry point takes one mutex while it touches Box2D or Java fields. Java methods
// (the callbacks) are only called after the mutex is released, so a callback may call back in.

#include <jni.h>
#include <box2d/box2d.h>
#include <box2d/b2_distance.h>

#include <algorithm>
#include <cmath>
#include <mutex>
#include <vector>

namespace {

const float STEP = 1.0f / 60.0f;  // fixed Box2D step in seconds
const int MAX_SUBSTEPS = 10;      // elapsed time beyond this many steps is dropped
const float TWO_PI = 6.2831855f;
const int LEFT = 0, RIGHT = 1, UP = 2;  // CharacterElement directions

// ---------------------------------------------------------------------------------------------
// JNI ids, resolved once by the first create()

struct Ids {
    bool ready = false;
    jclass vec, square, circle, character, player, box, platform, portal, sw;
    jmethodID vecInit;
    jfieldID vx, vy;
    // World
    jfieldID wGravity, wGround, wGroundPos, wBound, wGroundFriction, wGroundRestitution, wScale,
        wSpeed, wDoSleep, wDebug, wDebugDraw;
    jmethodID actionStart, actionStop;
    // Element
    jfieldID eId, eType, eBody, eRecord, eReport, eReverseEnemy, eGroups, eSensor, eCanPickup,
        ePriority, eCanTeleport, eFixedRotation, eDamage, eExists;
    jmethodID recordCollision, recordCollisionEnd, recordGround, onTeleport, trigger;
    // Body
    jfieldID bPosition, bAngle, bFriction, bRestitution, bDensity, bMass, bVelocity,
        bLinearDamping, bAngularVelocity, bAngularDamping, bSleep, bAllowSleep, bBullet, bType;
    jfieldID dimension, radius;
    jfieldID cDirection, cLastDirection, cVertical, cSpeed;
    jfieldID plRadius, plAreaRadius, plYOffset, plSensor, plPickup, plDrop;
    jmethodID pickingUp, pickingUpLost, pickup, drop;
    jfieldID syncPlayer;
    jfieldID pfStart, pfEnd, pfStartDelay, pfForwardDelay, pfReturnDelay, pfOscillate,
        pfOscillations, pfOneSided, pfOneSidedDamage, pfForward, pfSpeedForward, pfSpeedBack,
        pfNormalAngle, pfIdle, pfIdlePending, pfReportArrival, pfReportDeparture;
    jmethodID onArrival, onDeparture;
    jfieldID ptActive, ptX, ptY, ptZeroAngle, ptZeroVelocity;
    jfieldID swPlayerOnly, swTimed, swActivationTime, swRequired, swEverSwitched, swSingleUse,
        swPercent;
    jmethodID triggerFail;
    jmethodID dStart, dEnd, dPolygon, dCircle, dSegment;  // DebugDraw, resolved on first draw
} J;

const char* VEC = "Lcom/calvotro/ro/elements/Vector2D;";

jclass globalClass(JNIEnv* env, const char* name) {
    jclass local = env->FindClass(name);
    if (!local) return nullptr;
    jclass global = (jclass) env->NewGlobalRef(local);
    env->DeleteLocalRef(local);
    return global;
}

bool initIds(JNIEnv* env) {
    if (J.ready) return true;
    jclass world = env->FindClass("com/calvotro/ro/elements/World");
    jclass element = env->FindClass("com/calvotro/ro/elements/Element");
    jclass body = env->FindClass("com/calvotro/ro/elements/Body");
    J.vec = globalClass(env, "com/calvotro/ro/elements/Vector2D");
    J.square = globalClass(env, "com/calvotro/ro/elements/SquareElement");
    J.circle = globalClass(env, "com/calvotro/ro/elements/CircleElement");
    J.character = globalClass(env, "com/calvotro/ro/elements/character/CharacterElement");
    J.player = globalClass(env, "com/calvotro/ro/elements/character/Player");
    J.box = globalClass(env, "com/calvotro/ro/elements/scene/Box");
    J.platform = globalClass(env, "com/calvotro/ro/elements/scene/Platform");
    J.portal = globalClass(env, "com/calvotro/ro/elements/scene/Portal");
    J.sw = globalClass(env, "com/calvotro/ro/elements/scene/Switch");
    if (env->ExceptionCheck()) return false;

    J.vecInit = env->GetMethodID(J.vec, "<init>", "(FF)V");
    J.vx = env->GetFieldID(J.vec, "x", "F");
    J.vy = env->GetFieldID(J.vec, "y", "F");

    J.wGravity = env->GetFieldID(world, "gravity", VEC);
    J.wGround = env->GetFieldID(world, "ground", VEC);
    J.wGroundPos = env->GetFieldID(world, "groundPosition", VEC);
    J.wBound = env->GetFieldID(world, "upperBound", VEC);
    J.wGroundFriction = env->GetFieldID(world, "groundFriction", "F");
    J.wGroundRestitution = env->GetFieldID(world, "groundRestitution", "F");
    J.wScale = env->GetFieldID(world, "scale", "F");
    J.wSpeed = env->GetFieldID(world, "speed", "F");
    J.wDoSleep = env->GetFieldID(world, "doSleep", "Z");
    J.wDebug = env->GetFieldID(world, "debug", "Z");
    J.wDebugDraw = env->GetFieldID(world, "debugDraw", "Lcom/calvotro/ro/debug/DebugDraw;");
    J.actionStart = env->GetMethodID(world, "actionCallbackStart", "(I)V");
    J.actionStop = env->GetMethodID(world, "actionCallbackStop", "(I)V");

    J.eId = env->GetFieldID(element, "id", "I");
    J.eType = env->GetFieldID(element, "elementType", "I");
    J.eBody = env->GetFieldID(element, "body", "Lcom/calvotro/ro/elements/Body;");
    J.eRecord = env->GetFieldID(element, "recordCollisions", "Z");
    J.eReport = env->GetFieldID(element, "reportCollisions", "Z");
    J.eReverseEnemy = env->GetFieldID(element, "reverseEnemy", "Z");
    J.eGroups = env->GetFieldID(element, "collisionGroups", "[I");
    J.eSensor = env->GetFieldID(element, "sensor", "Z");
    J.eCanPickup = env->GetFieldID(element, "canPickup", "Z");
    J.ePriority = env->GetFieldID(element, "pickupPriority", "I");
    J.eCanTeleport = env->GetFieldID(element, "canTeleport", "Z");
    J.eFixedRotation = env->GetFieldID(element, "fixedRotation", "Z");
    J.eDamage = env->GetFieldID(element, "damagePerSecond", "F");
    J.eExists = env->GetFieldID(element, "exists", "Z");
    J.recordCollision = env->GetMethodID(element, "recordCollision", "(IFFF)V");
    J.recordCollisionEnd = env->GetMethodID(element, "recordCollisionEnd", "(I)V");
    J.recordGround = env->GetMethodID(element, "recordGroundCollision", "(F)V");
    J.onTeleport = env->GetMethodID(element, "onTeleport", "(FFI)V");
    J.trigger = env->GetMethodID(element, "trigger", "(Z)V");

    J.bPosition = env->GetFieldID(body, "position", VEC);
    J.bAngle = env->GetFieldID(body, "angle", "F");
    J.bFriction = env->GetFieldID(body, "friction", "F");
    J.bRestitution = env->GetFieldID(body, "restitution", "F");
    J.bDensity = env->GetFieldID(body, "density", "F");
    J.bMass = env->GetFieldID(body, "mass", "F");
    J.bVelocity = env->GetFieldID(body, "linearVelocity", VEC);
    J.bLinearDamping = env->GetFieldID(body, "linearDamping", "F");
    J.bAngularVelocity = env->GetFieldID(body, "angularVelocity", "F");
    J.bAngularDamping = env->GetFieldID(body, "angularDamping", "F");
    J.bSleep = env->GetFieldID(body, "sleep", "Z");
    J.bAllowSleep = env->GetFieldID(body, "allowSleep", "Z");
    J.bBullet = env->GetFieldID(body, "bullet", "Z");
    J.bType = env->GetFieldID(body, "bodyType", "I");

    J.dimension = env->GetFieldID(J.square, "dimension", VEC);
    J.radius = env->GetFieldID(J.circle, "radius", "F");
    J.cDirection = env->GetFieldID(J.character, "direction", "I");
    J.cLastDirection = env->GetFieldID(J.character, "lastDirection", "I");
    J.cVertical = env->GetFieldID(J.character, "vertical", "I");
    J.cSpeed = env->GetFieldID(J.character, "speed", "F");

    J.plRadius = env->GetFieldID(J.player, "pickupRadius", "F");
    J.plAreaRadius = env->GetFieldID(J.player, "pickupAreaRadius", "F");
    J.plYOffset = env->GetFieldID(J.player, "pickupYOffset", "F");
    J.plSensor = env->GetFieldID(J.player, "pickupSensorActive", "Z");
    J.plPickup = env->GetFieldID(J.player, "pickupActive", "Z");
    J.plDrop = env->GetFieldID(J.player, "dropActive", "Z");
    J.pickingUp = env->GetMethodID(J.player, "callbackOnPickingUp", "(IFF)V");
    J.pickingUpLost = env->GetMethodID(J.player, "callbackOnPickingUpLost", "()V");
    J.pickup = env->GetMethodID(J.player, "callbackOnPickup", "(IFF)V");
    J.drop = env->GetMethodID(J.player, "callbackOnDrop", "(IFF)V");

    J.syncPlayer = env->GetFieldID(J.box, "syncPlayer", "Z");

    J.pfStart = env->GetFieldID(J.platform, "startPosition", VEC);
    J.pfEnd = env->GetFieldID(J.platform, "endPosition", VEC);
    J.pfStartDelay = env->GetFieldID(J.platform, "startDelay", "I");
    J.pfForwardDelay = env->GetFieldID(J.platform, "forwardDelay", "I");
    J.pfReturnDelay = env->GetFieldID(J.platform, "returnDelay", "I");
    J.pfOscillate = env->GetFieldID(J.platform, "oscillate", "Z");
    J.pfOscillations = env->GetFieldID(J.platform, "oscillations", "I");
    J.pfOneSided = env->GetFieldID(J.platform, "oneSided", "Z");
    J.pfOneSidedDamage = env->GetFieldID(J.platform, "oneSidedDamage", "Z");
    J.pfForward = env->GetFieldID(J.platform, "forward", "Z");
    J.pfSpeedForward = env->GetFieldID(J.platform, "speedForward", "F");
    J.pfSpeedBack = env->GetFieldID(J.platform, "speedBack", "F");
    J.pfNormalAngle = env->GetFieldID(J.platform, "contactNormalAngle", "F");
    J.pfIdle = env->GetFieldID(J.platform, "idle", "Z");
    J.pfIdlePending = env->GetFieldID(J.platform, "idlePending", "Z");
    J.pfReportArrival = env->GetFieldID(J.platform, "reportArrival", "Z");
    J.pfReportDeparture = env->GetFieldID(J.platform, "reportDeparture", "Z");
    J.onArrival = env->GetMethodID(J.platform, "onArrival", "(Z)V");
    J.onDeparture = env->GetMethodID(J.platform, "onDeparture", "(Z)V");

    J.ptActive = env->GetFieldID(J.portal, "active", "Z");
    J.ptX = env->GetFieldID(J.portal, "teleportX", "F");
    J.ptY = env->GetFieldID(J.portal, "teleportY", "F");
    J.ptZeroAngle = env->GetFieldID(J.portal, "zeroAngle", "Z");
    J.ptZeroVelocity = env->GetFieldID(J.portal, "zeroVelocity", "Z");

    J.swPlayerOnly = env->GetFieldID(J.sw, "playerOnly", "Z");
    J.swTimed = env->GetFieldID(J.sw, "timedActivation", "Z");
    J.swActivationTime = env->GetFieldID(J.sw, "activationTime", "I");
    J.swRequired = env->GetFieldID(J.sw, "requiredElementId", "I");
    J.swEverSwitched = env->GetFieldID(J.sw, "hasEverBeenSwitched", "Z");
    J.swSingleUse = env->GetFieldID(J.sw, "singleUse", "Z");
    J.swPercent = env->GetFieldID(J.sw, "percentageComplete", "F");
    J.triggerFail = env->GetMethodID(J.sw, "triggerFail", "()V");

    env->DeleteLocalRef(world);
    env->DeleteLocalRef(element);
    env->DeleteLocalRef(body);
    J.ready = !env->ExceptionCheck();
    return J.ready;
}

// An object field read as a local reference that is released at the end of the scope.
struct Local {
    JNIEnv* env;
    jobject o;
    Local(JNIEnv* e, jobject obj, jfieldID f) : env(e), o(obj ? e->GetObjectField(obj, f) : nullptr) {}
    ~Local() { if (o) env->DeleteLocalRef(o); }
    operator jobject() const { return o; }
};

b2Vec2 readVec(JNIEnv* env, jobject v, float div) {
    if (!v) return b2Vec2_zero;
    return b2Vec2(env->GetFloatField(v, J.vx) / div, env->GetFloatField(v, J.vy) / div);
}

void writeVec(JNIEnv* env, jobject v, b2Vec2 p, float mul) {
    if (!v) return;
    env->SetFloatField(v, J.vx, p.x * mul);
    env->SetFloatField(v, J.vy, p.y * mul);
}

// ---------------------------------------------------------------------------------------------
// Native state

// One simulated element and its Box2D body. The flags are copied from the Java fields by
// readElement (create, reset, sendUpdate); the rest is native run state.
struct Rec {
    jobject obj = nullptr;  // global reference to the Element
    b2Body* body = nullptr;
    int id = -1, type = -1;
    bool circle = false, square = false, character = false, player = false, box = false,
         platform = false, portal = false, isSwitch = false;
    bool records = false, contacts = true, sensor = false, canPickup = false, canTeleport = false,
         reverseEnemy = false, syncPlayer = false;
    int priority = -1;
    float damagePerSecond = 0;
    std::vector<int> groups;
    b2Vec2 half = b2Vec2(0, 0);  // half extents in metres (radius, radius for circles)
    // CharacterElement and Player
    int direction = -1, lastDirection = -1, vertical = -1;
    float speed = 0;
    bool pickupActive = false, dropActive = false, sensorActive = false;
    float pickupRadius = 0, areaRadius = 0, yOffset = 0;
    // Platform
    b2Vec2 start = b2Vec2(0, 0), end = b2Vec2(0, 0), surfaceNormal = b2Vec2(0, 1);
    float speedForward = 0, speedBack = 0, waitMs = 0;
    int startDelay = 0, forwardDelay = 0, returnDelay = 0, oscillations = 0, legs = 0;
    bool oscillate = false, oneSided = false, oneSidedDamage = false, reportArrival = false,
         reportDeparture = false, forward = true, moving = false;
    // Switch: the element whose contact is timing a timed activation
    Rec* activator = nullptr;
    float heldMs = 0;
};

// A contact that began or ended during Box2D's step; a null Rec is the ground or the bounds.
struct Touch {
    bool begin;
    Rec* a;
    Rec* b;
    b2Vec2 normal;  // from a to b
    float impulse;
    bool sensor;
    b2Contact* contact;
};

enum Kind { COLLIDE, COLLIDE_END, GROUND, TELEPORT, TRIGGER, TRIGGER_FAIL, PICKING, PICKING_LOST,
            PICKUP, DROP, ARRIVAL, DEPARTURE, ACTION_STOP };

// A Java callback waiting to be made once the mutex is released.
struct Event {
    Kind kind;
    jobject obj;  // the object called
    int i;
    float x, y, z;
    bool flag;
};

// Debug shapes in pixels, collected under the mutex and handed to DebugDraw after it.
struct Shape {
    int kind;  // 0 polygon, 1 circle, 2 segment
    std::vector<b2Vec2> points;
    float radius;
    b2Color color;
};

struct Drawer : b2Draw {
    float scale = 1;
    std::vector<Shape> shapes;
    void polygon(const b2Vec2* v, int32 n, const b2Color& c) {
        Shape s{0, {}, 0, c};
        for (int32 i = 0; i < n; i++) s.points.push_back(scale * v[i]);
        shapes.push_back(s);
    }
    void DrawPolygon(const b2Vec2* v, int32 n, const b2Color& c) override { polygon(v, n, c); }
    void DrawSolidPolygon(const b2Vec2* v, int32 n, const b2Color& c) override { polygon(v, n, c); }
    void DrawCircle(const b2Vec2& center, float r, const b2Color& c) override {
        shapes.push_back(Shape{1, {scale * center}, r * scale, c});
    }
    void DrawSolidCircle(const b2Vec2& center, float r, const b2Vec2&, const b2Color& c) override {
        DrawCircle(center, r, c);
    }
    void DrawSegment(const b2Vec2& p1, const b2Vec2& p2, const b2Color& c) override {
        shapes.push_back(Shape{2, {scale * p1, scale * p2}, 0, c});
    }
    void DrawTransform(const b2Transform&) override {}
    void DrawPoint(const b2Vec2&, float, const b2Color&) override {}
};

struct Sim;

struct Listener : b2ContactListener, b2ContactFilter {
    Sim* sim = nullptr;
    bool ShouldCollide(b2Fixture* a, b2Fixture* b) override;
    void BeginContact(b2Contact* c) override;
    void EndContact(b2Contact* c) override;
    void PreSolve(b2Contact* c, const b2Manifold*) override;
    void PostSolve(b2Contact* c, const b2ContactImpulse* impulse) override;
};

// The native counterpart of one Java World.
struct Sim {
    jobject jworld = nullptr;  // global reference
    b2World* world = nullptr;
    float scale = 1, speed = 1;
    std::vector<Rec> recs;     // sized once in create; bodies point into it
    Rec* player = nullptr;
    Rec* held = nullptr;       // element the player carries
    Rec* picking = nullptr;    // element the player is reaching for
    std::vector<Touch> touches;
    std::vector<Event> events;
    std::vector<std::pair<int, float>> actions;  // running action id, ms left
    long long lastTime = -1;
    float acc = 0;
    bool callbacks = true;
    Listener listener;
    Drawer drawer;
};

std::mutex mtx;
std::vector<Sim*> sims;

Rec* recOf(b2Body* b) { return reinterpret_cast<Rec*>(b->GetUserData().pointer); }
Rec* recOf(b2Fixture* f) { return recOf(f->GetBody()); }

Sim* simOf(JNIEnv* env, jobject w) {
    for (Sim* s : sims)
        if (env->IsSameObject(s->jworld, w)) return s;
    return nullptr;
}

Rec* findRec(JNIEnv* env, jobject e, Sim** simOut) {
    for (Sim* s : sims)
        for (Rec& r : s->recs)
            if (env->IsSameObject(r.obj, e)) {
                *simOut = s;
                return &r;
            }
    return nullptr;
}

void event(Sim& s, Kind kind, jobject obj, int i = 0, float x = 0, float y = 0, float z = 0,
           bool flag = false) {
    s.events.push_back(Event{kind, obj, i, x, y, z, flag});
}

float extentAlong(const Rec& r, b2Vec2 n) {
    if (r.circle) return r.half.x;
    b2Rot q = r.body->GetTransform().q;
    return std::fabs(b2Dot(n, q.GetXAxis())) * r.half.x + std::fabs(b2Dot(n, q.GetYAxis())) * r.half.y;
}

float angleOf(b2Vec2 n) {
    float a = std::atan2(n.y, n.x);
    return a < 0 ? a + TWO_PI : a;
}

// ---------------------------------------------------------------------------------------------
// Contacts

bool accepts(const Rec* a, const Rec* b) {
    // An element with collision groups only touches elements whose type is listed; the ground
    // and bounds touch everything.
    return !a || !b || a->groups.empty() ||
           std::find(a->groups.begin(), a->groups.end(), b->type) != a->groups.end();
}

bool Listener::ShouldCollide(b2Fixture* a, b2Fixture* b) {
    return accepts(recOf(a), recOf(b)) && accepts(recOf(b), recOf(a));
}

void Listener::BeginContact(b2Contact* c) {
    b2Fixture* fa = c->GetFixtureA();
    b2Fixture* fb = c->GetFixtureB();
    bool sensor = fa->IsSensor() || fb->IsSensor();
    b2Vec2 n;
    if (!sensor && c->GetManifold()->pointCount > 0) {
        b2WorldManifold wm;
        c->GetWorldManifold(&wm);
        n = wm.normal;
    } else {
        n = fb->GetBody()->GetPosition() - fa->GetBody()->GetPosition();
        if (n.Normalize() < b2_epsilon) n.Set(0, 1);
    }
    sim->touches.push_back(Touch{true, recOf(fa), recOf(fb), n, 0, sensor, c});
}

void Listener::EndContact(b2Contact* c) {
    bool sensor = c->GetFixtureA()->IsSensor() || c->GetFixtureB()->IsSensor();
    sim->touches.push_back(Touch{false, recOf(c->GetFixtureA()), recOf(c->GetFixtureB()),
                                 b2Vec2_zero, 0, sensor, c});
}

// A one-sided platform holds only what lies beyond its contact surface.
void Listener::PreSolve(b2Contact* c, const b2Manifold*) {
    Rec* a = recOf(c->GetFixtureA());
    Rec* b = recOf(c->GetFixtureB());
    Rec* p = (a && a->platform && a->oneSided) ? a : (b && b->platform && b->oneSided) ? b : nullptr;
    Rec* o = p == a ? b : a;
    if (!p || !o) return;
    b2Vec2 n = p->surfaceNormal;
    float gap = b2Dot(o->body->GetPosition() - p->body->GetPosition(), n);
    if (gap < extentAlong(*p, n) + extentAlong(*o, n) - 3 * b2_linearSlop) c->SetEnabled(false);
}

void Listener::PostSolve(b2Contact* c, const b2ContactImpulse* impulse) {
    float sum = 0;
    for (int32 i = 0; i < impulse->count; i++) sum += impulse->normalImpulses[i];
    for (Touch& t : sim->touches)
        if (t.begin && t.contact == c) t.impulse = std::max(t.impulse, sum);
}

// ---------------------------------------------------------------------------------------------
// Java fields to and from Box2D

// Copies the element's flags and its type-specific settings from Java.
void readElement(JNIEnv* env, Sim& s, Rec& r) {
    jobject o = r.obj;
    r.id = env->GetIntField(o, J.eId);
    r.type = env->GetIntField(o, J.eType);
    r.records = env->GetBooleanField(o, J.eRecord) && env->GetBooleanField(o, J.eReport);
    r.sensor = env->GetBooleanField(o, J.eSensor);
    r.canPickup = env->GetBooleanField(o, J.eCanPickup);
    r.canTeleport = env->GetBooleanField(o, J.eCanTeleport);
    r.reverseEnemy = env->GetBooleanField(o, J.eReverseEnemy);
    r.priority = env->GetIntField(o, J.ePriority);
    r.damagePerSecond = env->GetFloatField(o, J.eDamage);
    r.groups.clear();
    {
        Local groups(env, o, J.eGroups);
        if (groups) {
            jintArray a = (jintArray) (jobject) groups;
            r.groups.resize(env->GetArrayLength(a));
            if (!r.groups.empty()) env->GetIntArrayRegion(a, 0, (jsize) r.groups.size(), r.groups.data());
        }
    }
    if (r.character) {
        r.direction = env->GetIntField(o, J.cDirection);
        r.lastDirection = env->GetIntField(o, J.cLastDirection);
        r.vertical = env->GetIntField(o, J.cVertical);
        r.speed = env->GetFloatField(o, J.cSpeed);
    }
    if (r.player) {
        r.pickupActive = env->GetBooleanField(o, J.plPickup);
        r.dropActive = env->GetBooleanField(o, J.plDrop);
        r.sensorActive = env->GetBooleanField(o, J.plSensor);
        r.pickupRadius = env->GetFloatField(o, J.plRadius) / s.scale;
        r.areaRadius = env->GetFloatField(o, J.plAreaRadius) / s.scale;
        r.yOffset = env->GetFloatField(o, J.plYOffset) / s.scale;
    }
    if (r.box) r.syncPlayer = env->GetBooleanField(o, J.syncPlayer);
    if (r.platform) {
        Local start(env, o, J.pfStart), end(env, o, J.pfEnd);
        r.start = readVec(env, start, s.scale);
        r.end = readVec(env, end, s.scale);
        r.speedForward = env->GetFloatField(o, J.pfSpeedForward);
        r.speedBack = env->GetFloatField(o, J.pfSpeedBack);
        r.startDelay = env->GetIntField(o, J.pfStartDelay);
        r.forwardDelay = env->GetIntField(o, J.pfForwardDelay);
        r.returnDelay = env->GetIntField(o, J.pfReturnDelay);
        r.oscillate = env->GetBooleanField(o, J.pfOscillate);
        r.oscillations = env->GetIntField(o, J.pfOscillations);
        r.oneSided = env->GetBooleanField(o, J.pfOneSided);
        r.oneSidedDamage = env->GetBooleanField(o, J.pfOneSidedDamage);
        r.reportArrival = env->GetBooleanField(o, J.pfReportArrival);
        r.reportDeparture = env->GetBooleanField(o, J.pfReportDeparture);
        r.forward = env->GetBooleanField(o, J.pfForward);
        // contactNormalAngle 0 is the top face; each quarter turn goes counter-clockwise.
        float a = env->GetFloatField(o, J.pfNormalAngle);
        r.surfaceNormal.Set(-std::sin(a), std::cos(a));
    }
}

// (Re)builds the element's single fixture: a circle of CircleElement.radius or a box of
// SquareElement.dimension (full width and height); at least one pixel across.
void buildFixture(JNIEnv* env, Sim& s, Rec& r) {
    while (b2Fixture* f = r.body->GetFixtureList()) r.body->DestroyFixture(f);
    float least = 0.5f / s.scale;
    r.half.Set(std::max(r.half.x, least), std::max(r.half.y, least));
    b2CircleShape circle;
    b2PolygonShape box;
    b2FixtureDef def;
    if (r.circle) {
        circle.m_radius = r.half.x;
        def.shape = &circle;
    } else {
        box.SetAsBox(r.half.x, r.half.y);
        def.shape = &box;
    }
    Local body(env, r.obj, J.eBody);
    if (body) {
        def.density = env->GetFloatField(body, J.bDensity);
        def.friction = env->GetFloatField(body, J.bFriction);
        def.restitution = env->GetFloatField(body, J.bRestitution);
    }
    def.isSensor = r.sensor;
    r.body->CreateFixture(&def);
}

void readSize(JNIEnv* env, Sim& s, Rec& r) {
    if (r.circle) {
        float radius = env->GetFloatField(r.obj, J.radius) / s.scale;
        r.half.Set(radius, radius);
    } else if (r.square) {
        Local dim(env, r.obj, J.dimension);
        r.half = 0.5f * readVec(env, dim, s.scale);
    }
}

// Applies the Java Body (type, material, transform, velocities) and Element.exists to Box2D.
void pushBody(JNIEnv* env, Sim& s, Rec& r) {
    Local jb(env, r.obj, J.eBody);
    if (!jb) return;
    b2Body* b = r.body;
    int t = env->GetIntField(jb, J.bType);
    b2BodyType type = t == 1 ? b2_kinematicBody : t == 2 ? b2_dynamicBody : b2_staticBody;
    if (b->GetType() != type) b->SetType(type);
    for (b2Fixture* f = b->GetFixtureList(); f; f = f->GetNext()) {
        f->SetDensity(env->GetFloatField(jb, J.bDensity));
        f->SetFriction(env->GetFloatField(jb, J.bFriction));
        f->SetRestitution(env->GetFloatField(jb, J.bRestitution));
        f->SetSensor(r.sensor);
    }
    b->ResetMassData();
    env->SetFloatField(jb, J.bMass, b->GetMass());
    b->SetFixedRotation(env->GetBooleanField(r.obj, J.eFixedRotation));
    b->SetBullet(env->GetBooleanField(jb, J.bBullet));
    b->SetSleepingAllowed(env->GetBooleanField(jb, J.bAllowSleep));
    b->SetLinearDamping(env->GetFloatField(jb, J.bLinearDamping));
    b->SetAngularDamping(env->GetFloatField(jb, J.bAngularDamping));
    {
        Local pos(env, jb, J.bPosition), vel(env, jb, J.bVelocity);
        b->SetTransform(readVec(env, pos, s.scale), env->GetFloatField(jb, J.bAngle));
        b->SetLinearVelocity(readVec(env, vel, 1));
    }
    b->SetAngularVelocity(env->GetFloatField(jb, J.bAngularVelocity));
    b->SetEnabled(env->GetBooleanField(r.obj, J.eExists) && &r != s.held);
    b->SetAwake(true);
}

// Copies the Box2D state into the Java Body: position, angle in [0, 2pi), velocities, sleep.
void writeBody(JNIEnv* env, Sim& s, Rec& r) {
    Local jb(env, r.obj, J.eBody);
    if (!jb) return;
    b2Body* b = r.body;
    {
        Local pos(env, jb, J.bPosition), vel(env, jb, J.bVelocity);
        writeVec(env, pos, b->GetPosition(), s.scale);
        writeVec(env, vel, b->GetLinearVelocity(), 1);
    }
    float a = std::fmod(b->GetAngle(), TWO_PI);
    env->SetFloatField(jb, J.bAngle, a < 0 ? a + TWO_PI : a);
    env->SetFloatField(jb, J.bAngularVelocity, b->GetAngularVelocity());
    env->SetBooleanField(jb, J.bSleep, !b->IsAwake());
}

// Gravity, speed and sleeping from the Java World; all bodies wake to feel a new gravity.
void applyWorld(JNIEnv* env, Sim& s) {
    Local g(env, s.jworld, J.wGravity);
    s.world->SetGravity(readVec(env, g, 1));
    s.speed = env->GetFloatField(s.jworld, J.wSpeed);
    s.world->SetAllowSleeping(env->GetBooleanField(s.jworld, J.wDoSleep));
    for (b2Body* b = s.world->GetBodyList(); b; b = b->GetNext()) b->SetAwake(true);
}

void resetRun(JNIEnv* env, Rec& r) {
    r.moving = false;
    r.legs = 0;
    r.waitMs = (float) r.startDelay;
    if (r.activator) env->SetFloatField(r.obj, J.swPercent, 0);
    r.activator = nullptr;
}

void destroySim(JNIEnv* env, Sim* s) {
    delete s->world;
    for (Rec& r : s->recs) env->DeleteGlobalRef(r.obj);
    env->DeleteGlobalRef(s->jworld);
    sims.erase(std::find(sims.begin(), sims.end(), s));
    delete s;
}

// ---------------------------------------------------------------------------------------------
// What happens in a step

// Walks a character (Player or Enemy) with its direction and speed, and jumps it while vertical
// is UP and it stands on something. On a syncPlayer element it also takes that element's velocity.
void driveCharacter(Sim& s, Rec& c) {
    b2Body* b = c.body;
    if (!b->IsEnabled() || !c.contacts || c.speed <= 0 || b->GetType() != b2_dynamicBody) return;
    b2Vec2 g = s.world->GetGravity();
    float up = g.y > 0 ? -1.0f : 1.0f;
    bool standing = false;
    b2Vec2 under(0, 0);
    for (b2ContactEdge* e = b->GetContactList(); e; e = e->next) {
        b2Contact* k = e->contact;
        if (!k->IsTouching() || !k->IsEnabled() || k->GetFixtureA()->IsSensor() || k->GetFixtureB()->IsSensor())
            continue;
        b2WorldManifold wm;
        k->GetWorldManifold(&wm);
        float ny = k->GetFixtureA()->GetBody() == b ? wm.normal.y : -wm.normal.y;
        if (ny * up < -0.5f) {
            standing = true;
            Rec* o = recOf(e->other);
            if (o && o->syncPlayer) under = e->other->GetLinearVelocity();
        }
    }
    float dir = c.direction == LEFT ? -1.0f : c.direction == RIGHT ? 1.0f : 0.0f;
    b2Vec2 v = b->GetLinearVelocity();
    v.x = dir * c.speed + under.x;
    if (c.vertical == UP && standing && g.y != 0)
        v.y = under.y + up * std::sqrt(2 * std::fabs(g.y) * 2 * c.half.y);  // as high as it is tall
    b->SetLinearVelocity(v);
}

// Moves a platform from its start to its end point (forward) and back, with the delays, and
// reports departures and arrivals. After each arrival it turns round; it becomes idle after each
// leg unless it oscillates, after its oscillations, or when a stop is pending (idlePending).
void drivePlatform(JNIEnv* env, Sim& s, Rec& p) {
    b2Body* b = p.body;
    if (!b->IsEnabled()) return;
    bool idle = env->GetBooleanField(p.obj, J.pfIdle);
    float speed = p.forward ? p.speedForward : p.speedBack;
    if (idle || speed <= 0 || p.waitMs > 0) {
        if (!idle) p.waitMs -= STEP * 1000;
        b->SetLinearVelocity(b2Vec2_zero);
        return;
    }
    b2Vec2 d = (p.forward ? p.end : p.start) - b->GetPosition();
    float dist = d.Length();
    if (dist > 0.5f / s.scale) {
        if (!p.moving && p.reportDeparture) event(s, DEPARTURE, p.obj, 0, 0, 0, 0, p.forward);
        p.moving = true;
        // The last stretch is covered exactly, so the platform stops on its point.
        b->SetLinearVelocity(dist > speed * STEP ? (speed / dist) * d : (1 / STEP) * d);
        return;
    }
    b->SetLinearVelocity(b2Vec2_zero);
    if (p.moving && p.reportArrival) event(s, ARRIVAL, p.obj, 0, 0, 0, 0, p.forward);
    p.moving = false;
    p.forward = !p.forward;
    env->SetBooleanField(p.obj, J.pfForward, p.forward);
    p.legs++;
    bool stop = !p.oscillate || (p.oscillations > 0 && p.legs >= 2 * p.oscillations);
    if (env->GetBooleanField(p.obj, J.pfIdlePending)) {
        env->SetBooleanField(p.obj, J.pfIdlePending, false);
        stop = true;
    }
    if (stop) {
        env->SetBooleanField(p.obj, J.pfIdle, true);
        p.legs = 0;
    }
    p.waitMs = (float) (p.forward ? p.forwardDelay : p.returnDelay);
}

// A contact with a switch (or bonus): triggers it, starts its timed activation, or fails it when
// the player does not carry the required element.
void touchSwitch(JNIEnv* env, Sim& s, Rec& sw, Rec& other) {
    jobject o = sw.obj;
    if (env->GetBooleanField(o, J.swSingleUse) && env->GetBooleanField(o, J.swEverSwitched)) return;
    if ((env->GetBooleanField(o, J.swPlayerOnly) || sw.type == 9) && !other.player) return;
    int required = env->GetIntField(o, J.swRequired);
    if (required != -1) {
        if (!other.player) return;
        if (!s.held || s.held->id != required) {
            event(s, TRIGGER_FAIL, o);
            return;
        }
    }
    if (env->GetBooleanField(o, J.swTimed) && env->GetIntField(o, J.swActivationTime) > 0) {
        sw.activator = &other;
        sw.heldMs = 0;
        return;
    }
    event(s, TRIGGER, o, 0, 0, 0, 0, true);
}

void teleport(JNIEnv* env, Sim& s, Rec& portal, Rec& other) {
    jobject o = portal.obj;
    if (!env->GetBooleanField(o, J.ptActive)) return;
    float x = env->GetFloatField(o, J.ptX), y = env->GetFloatField(o, J.ptY);
    b2Body* b = other.body;
    b->SetTransform(b2Vec2(x / s.scale, y / s.scale), env->GetBooleanField(o, J.ptZeroAngle) ? 0 : b->GetAngle());
    if (env->GetBooleanField(o, J.ptZeroVelocity)) {
        b->SetLinearVelocity(b2Vec2_zero);
        b->SetAngularVelocity(0);
    }
    b->SetAwake(true);
    if (s.callbacks) event(s, TELEPORT, other.obj, portal.id, x, y);
}

// Turns the contacts that began or ended in this step into Java callbacks, switch activations,
// teleports and enemy turns. dt is the step's simulated time in seconds.
void processTouches(JNIEnv* env, Sim& s, float dt) {
    std::vector<Touch> touches;
    touches.swap(s.touches);  // teleports below may add more for the next step
    for (const Touch& t : touches) {
        for (int side = 0; side < 2; side++) {
            Rec* self = side ? t.b : t.a;
            Rec* other = side ? t.a : t.b;
            b2Vec2 n = side ? -t.normal : t.normal;  // from self to other
            if (!self) continue;
            bool report = s.callbacks && self->contacts && (!other || other->contacts);
            if (!t.begin) {
                if (report && self->records && other) event(s, COLLIDE_END, self->obj, other->id);
                if (other && self->activator == other) {
                    self->activator = nullptr;
                    env->SetFloatField(self->obj, J.swPercent, 0);
                }
                continue;
            }
            if (report && self->records) {
                if (!other) {
                    if (!t.sensor) event(s, GROUND, self->obj, 0, t.impulse);
                } else {
                    float damage = self->damagePerSecond * dt;
                    if (self->platform && self->oneSidedDamage && b2Dot(n, self->surfaceNormal) < 0.5f) damage = 0;
                    event(s, COLLIDE, self->obj, other->id, t.impulse, angleOf(n), damage);
                }
            }
            if (!other) continue;
            if (report && self->isSwitch) touchSwitch(env, s, *self, *other);
            if (self->portal && other->canTeleport) teleport(env, s, *self, *other);
            if (self->character && !self->player && other->reverseEnemy && (self->direction == LEFT || self->direction == RIGHT)) {
                self->direction = self->direction == LEFT ? RIGHT : LEFT;
                env->SetIntField(self->obj, J.cDirection, self->direction);
            }
        }
    }
}

float gapBetween(const Rec& a, const Rec& b) {
    b2DistanceInput in;
    in.proxyA.Set(a.body->GetFixtureList()->GetShape(), 0);
    in.proxyB.Set(b.body->GetFixtureList()->GetShape(), 0);
    in.transformA = a.body->GetTransform();
    in.transformB = b.body->GetTransform();
    in.useRadii = true;
    b2SimplexCache cache;
    cache.count = 0;
    b2DistanceOutput out;
    b2Distance(&out, &cache, &in);
    return out.distance;
}

// Picking up and dropping. Candidates: enabled dynamic elements with canPickup on the side the
// player faces, whose shapes are within the pickup radii of the player's shape.
void drivePicker(Sim& s, Rec& p) {
    b2Body* pb = p.body;
    if (!pb->IsEnabled()) return;
    int face = (p.direction == LEFT || p.direction == RIGHT) ? p.direction : p.lastDirection;
    float sign = face == LEFT ? -1.0f : 1.0f;
    if (s.held) {
        if (!p.dropActive) return;
        Rec& h = *s.held;
        s.held = nullptr;
        b2Vec2 at = pb->GetPosition() + b2Vec2(sign * (p.half.x + h.half.x + 2 / s.scale), p.yOffset);
        h.body->SetTransform(at, h.body->GetAngle());
        h.body->SetLinearVelocity(pb->GetLinearVelocity());
        h.body->SetEnabled(true);
        h.body->SetAwake(true);
        event(s, DROP, p.obj, h.id, at.x * s.scale, at.y * s.scale);
        return;
    }
    Rec* near = nullptr;
    Rec* reach = nullptr;
    if (p.pickupActive || p.sensorActive) {
        float nearGap = 0, reachGap = 0;
        for (Rec& r : s.recs) {
            if (!r.canPickup || &r == &p || !r.body->IsEnabled() || r.body->GetType() != b2_dynamicBody) continue;
            if ((face == LEFT || face == RIGHT) && (r.body->GetPosition().x - pb->GetPosition().x) * sign < 0) continue;
            float gap = gapBetween(p, r);
            if (gap > std::max(p.areaRadius, p.pickupRadius)) continue;
            if (!near || r.priority > near->priority || (r.priority == near->priority && gap < nearGap)) {
                near = &r;
                nearGap = gap;
            }
            if (gap <= p.pickupRadius &&
                (!reach || r.priority > reach->priority || (r.priority == reach->priority && gap < reachGap))) {
                reach = &r;
                reachGap = gap;
            }
        }
    }
    if (p.pickupActive && reach) {
        reach->body->SetEnabled(false);
        s.held = reach;
        s.picking = nullptr;
        b2Vec2 at = s.scale * reach->body->GetPosition();
        event(s, PICKUP, p.obj, reach->id, at.x, at.y);
    } else if (near != s.picking) {
        s.picking = near;
        if (near) {
            b2Vec2 at = s.scale * near->body->GetPosition();
            event(s, PICKING, p.obj, near->id, at.x, at.y);
        } else {
            event(s, PICKING_LOST, p.obj);
        }
    }
}

// Timed switch activations and running actions, advanced by the step's simulated ms.
void tickTimers(JNIEnv* env, Sim& s, float ms) {
    for (Rec& r : s.recs) {
        if (!r.activator) continue;
        float need = (float) env->GetIntField(r.obj, J.swActivationTime);
        r.heldMs += ms;
        if (r.heldMs < need) {
            env->SetFloatField(r.obj, J.swPercent, r.heldMs / need);
            continue;
        }
        r.activator = nullptr;
        env->SetFloatField(r.obj, J.swPercent, 0);
        int required = env->GetIntField(r.obj, J.swRequired);
        if (required == -1 || (s.held && s.held->id == required)) event(s, TRIGGER, r.obj, 0, 0, 0, 0, true);
    }
    for (size_t i = 0; i < s.actions.size();) {
        s.actions[i].second -= ms;
        if (s.actions[i].second > 0) {
            i++;
            continue;
        }
        event(s, ACTION_STOP, s.jworld, s.actions[i].first);
        s.actions.erase(s.actions.begin() + i);
    }
}

// Takes the pending events, each object as a local reference, so that they stay valid after the
// mutex is released even if the world is destroyed meanwhile.
std::vector<Event> takeEvents(JNIEnv* env, Sim& s) {
    std::vector<Event> events;
    events.swap(s.events);
    env->EnsureLocalCapacity((jint) events.size() + 16);
    for (Event& e : events) e.obj = env->NewLocalRef(e.obj);
    return events;
}

// Makes the Java callbacks (outside the mutex). Stops at the first Java exception, which is then
// thrown from the native method. Returns true when an action callback ran.
bool dispatch(JNIEnv* env, const std::vector<Event>& events) {
    bool actions = false;
    for (const Event& e : events) {
        switch (e.kind) {
            case COLLIDE: env->CallVoidMethod(e.obj, J.recordCollision, e.i, e.x, e.y, e.z); break;
            case COLLIDE_END: env->CallVoidMethod(e.obj, J.recordCollisionEnd, e.i); break;
            case GROUND: env->CallVoidMethod(e.obj, J.recordGround, e.x); break;
            case TELEPORT: env->CallVoidMethod(e.obj, J.onTeleport, e.x, e.y, e.i); break;
            case TRIGGER: env->CallVoidMethod(e.obj, J.trigger, (jboolean) e.flag); break;
            case TRIGGER_FAIL: env->CallVoidMethod(e.obj, J.triggerFail); break;
            case PICKING: env->CallVoidMethod(e.obj, J.pickingUp, e.i, e.x, e.y); break;
            case PICKING_LOST: env->CallVoidMethod(e.obj, J.pickingUpLost); break;
            case PICKUP: env->CallVoidMethod(e.obj, J.pickup, e.i, e.x, e.y); break;
            case DROP: env->CallVoidMethod(e.obj, J.drop, e.i, e.x, e.y); break;
            case ARRIVAL: env->CallVoidMethod(e.obj, J.onArrival, (jboolean) e.flag); break;
            case DEPARTURE: env->CallVoidMethod(e.obj, J.onDeparture, (jboolean) e.flag); break;
            case ACTION_STOP:
                env->CallVoidMethod(e.obj, J.actionStop, e.i);
                actions = true;
                break;
        }
        if (env->ExceptionCheck()) break;
    }
    return actions;
}

// After an action callback changed the Java World's gravity, Box2D takes it over.
void reapplyWorld(JNIEnv* env, jobject w) {
    std::lock_guard<std::mutex> guard(mtx);
    if (Sim* s = simOf(env, w)) applyWorld(env, *s);
}

jobject vector(JNIEnv* env, b2Vec2 p) { return env->NewObject(J.vec, J.vecInit, p.x, p.y); }

// Hands the collected shapes to World.debugDraw, framed by startDraw and endDraw.
void drawDebug(JNIEnv* env, jobject dd, const std::vector<Shape>& shapes) {
    if (!J.dStart) {
        jclass c = env->GetObjectClass(dd);
        J.dStart = env->GetMethodID(c, "startDraw", "()V");
        J.dEnd = env->GetMethodID(c, "endDraw", "()V");
        J.dPolygon = env->GetMethodID(c, "drawPolygon", "([Lcom/calvotro/ro/elements/Vector2D;IIII)V");
        J.dCircle = env->GetMethodID(c, "drawCircle", "(FFFIII)V");
        J.dSegment = env->GetMethodID(c, "drawSegment", "(Lcom/calvotro/ro/elements/Vector2D;Lcom/calvotro/ro/elements/Vector2D;III)V");
        env->DeleteLocalRef(c);
        if (env->ExceptionCheck()) {
            J.dStart = nullptr;
            return;
        }
    }
    env->CallVoidMethod(dd, J.dStart);
    for (const Shape& s : shapes) {
        if (env->ExceptionCheck()) return;
        int r = (int) (s.color.r * 255), g = (int) (s.color.g * 255), b = (int) (s.color.b * 255);
        if (s.kind == 0) {
            jsize n = (jsize) s.points.size();
            jobjectArray a = env->NewObjectArray(n, J.vec, nullptr);
            for (jsize i = 0; i < n; i++) {
                jobject v = vector(env, s.points[i]);
                env->SetObjectArrayElement(a, i, v);
                env->DeleteLocalRef(v);
            }
            env->CallVoidMethod(dd, J.dPolygon, a, n, r, g, b);
            env->DeleteLocalRef(a);
        } else if (s.kind == 1) {
            env->CallVoidMethod(dd, J.dCircle, s.points[0].x, s.points[0].y, s.radius, r, g, b);
        } else {
            jobject p1 = vector(env, s.points[0]), p2 = vector(env, s.points[1]);
            env->CallVoidMethod(dd, J.dSegment, p1, p2, r, g, b);
            env->DeleteLocalRef(p1);
            env->DeleteLocalRef(p2);
        }
    }
    if (!env->ExceptionCheck()) env->CallVoidMethod(dd, J.dEnd);
}

}  // namespace

// ---------------------------------------------------------------------------------------------
// Native methods of com.calvotro.ro.elements.World

extern "C" {

// Builds the Box2D world: gravity, a static ground box (groundPosition is its centre, ground its
// width and height), edges closing the bounds [0, upperBound], and one body per element.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_create(JNIEnv* env, jobject, jobject w, jobjectArray elements) {
    std::lock_guard<std::mutex> guard(mtx);
    if (!initIds(env)) return;
    if (Sim* old = simOf(env, w)) destroySim(env, old);
    Sim* s = new Sim();
    s->jworld = env->NewGlobalRef(w);
    float scale = env->GetFloatField(w, J.wScale);
    s->scale = scale > 0 ? scale : 1;
    s->world = new b2World(b2Vec2_zero);
    s->listener.sim = s;
    s->world->SetContactListener(&s->listener);
    s->world->SetContactFilter(&s->listener);
    s->drawer.scale = s->scale;
    s->drawer.SetFlags(b2Draw::e_shapeBit);
    s->world->SetDebugDraw(&s->drawer);
    applyWorld(env, *s);

    b2BodyDef groundDef;
    b2Body* ground = s->world->CreateBody(&groundDef);
    b2FixtureDef fd;
    fd.friction = env->GetFloatField(w, J.wGroundFriction);
    fd.restitution = env->GetFloatField(w, J.wGroundRestitution);
    {
        Local size(env, w, J.wGround), at(env, w, J.wGroundPos), bound(env, w, J.wBound);
        b2Vec2 half = 0.5f * readVec(env, size, s->scale);
        if (half.x > 0 && half.y > 0) {
            b2PolygonShape box;
            box.SetAsBox(half.x, half.y, readVec(env, at, s->scale), 0);
            fd.shape = &box;
            ground->CreateFixture(&fd);
        }
        b2Vec2 top = readVec(env, bound, s->scale);
        if (top.x > 0 && top.y > 0) {
            b2Vec2 corners[4] = {b2Vec2(0, 0), b2Vec2(top.x, 0), top, b2Vec2(0, top.y)};
            for (int i = 0; i < 4; i++) {
                b2EdgeShape edge;
                edge.SetTwoSided(corners[i], corners[(i + 1) % 4]);
                fd.shape = &edge;
                ground->CreateFixture(&fd);
            }
        }
    }

    // Null slots in the array are skipped.
    jsize n = elements ? env->GetArrayLength(elements) : 0;
    std::vector<jobject> objs;
    for (jsize i = 0; i < n; i++) {
        jobject e = env->GetObjectArrayElement(elements, i);
        if (e) objs.push_back(env->NewGlobalRef(e));
        env->DeleteLocalRef(e);
    }
    s->recs.resize(objs.size());
    for (size_t i = 0; i < objs.size(); i++) {
        Rec& r = s->recs[i];
        r.obj = objs[i];
        r.circle = env->IsInstanceOf(r.obj, J.circle);
        r.square = env->IsInstanceOf(r.obj, J.square);
        r.character = env->IsInstanceOf(r.obj, J.character);
        r.player = env->IsInstanceOf(r.obj, J.player);
        r.box = env->IsInstanceOf(r.obj, J.box);
        r.platform = env->IsInstanceOf(r.obj, J.platform);
        r.portal = env->IsInstanceOf(r.obj, J.portal);
        r.isSwitch = env->IsInstanceOf(r.obj, J.sw);
        b2BodyDef def;
        def.userData.pointer = reinterpret_cast<uintptr_t>(&r);
        r.body = s->world->CreateBody(&def);
        readElement(env, *s, r);
        readSize(env, *s, r);
        buildFixture(env, *s, r);
        pushBody(env, *s, r);
        resetRun(env, r);
        if (r.player && !s->player) s->player = &r;
    }
    sims.push_back(s);
}

// Level restart: every element's Java fields are applied again and all native run state
// (carried element, platform cycles, switch timers, running actions) starts over.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_reset(JNIEnv* env, jobject, jobject w, jobjectArray) {
    std::vector<Event> events;
    {
        std::lock_guard<std::mutex> guard(mtx);
        Sim* s = simOf(env, w);
        if (!s) return;
        s->held = nullptr;
        s->picking = nullptr;
        for (Rec& r : s->recs) {
            readElement(env, *s, r);
            pushBody(env, *s, r);
            resetRun(env, r);
            for (b2Fixture* f = r.body->GetFixtureList(); f; f = f->GetNext()) f->Refilter();
        }
        // Running actions are stopped, so their start and stop callbacks stay in pairs.
        for (auto& a : s->actions) event(*s, ACTION_STOP, s->jworld, a.first);
        s->actions.clear();
        s->touches.clear();
        events = takeEvents(env, *s);
    }
    if (dispatch(env, events) && !env->ExceptionCheck()) reapplyWorld(env, w);
}

// The next step only takes its time as the start of the clock.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_resetNativeTime(JNIEnv* env, jobject, jobject w) {
    std::lock_guard<std::mutex> guard(mtx);
    if (Sim* s = simOf(env, w)) {
        s->lastTime = -1;
        s->acc = 0;
    }
}

// Advances the world to the given game time (ms): the time since the previous step, times
// World.speed, is simulated in fixed 1/60 s Box2D steps. All callbacks of the step are made here,
// on the calling (physics) thread, after the simulation.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_step(JNIEnv* env, jobject, jobject w, jobjectArray,
                                                                jlong time, jint positionIterations,
                                                                jint velocityIterations) {
    std::vector<Event> events;
    {
        std::lock_guard<std::mutex> guard(mtx);
        Sim* s = simOf(env, w);
        if (!s) return;
        float ms = 0;
        if (s->lastTime >= 0 && time >= s->lastTime) ms = (float) (time - s->lastTime) * s->speed;
        s->lastTime = time;
        // An element takes part while Element.exists is true and the player does not carry it.
        for (Rec& r : s->recs) r.body->SetEnabled(env->GetBooleanField(r.obj, J.eExists) && &r != s->held);
        s->acc += ms / 1000;
        for (int i = 0; s->acc >= STEP; i++) {
            if (i == MAX_SUBSTEPS) {
                s->acc = 0;
                break;
            }
            for (Rec& r : s->recs) {
                if (r.character) driveCharacter(*s, r);
                if (r.platform) drivePlatform(env, *s, r);
            }
            s->world->Step(STEP, velocityIterations, positionIterations);
            s->acc -= STEP;
        }
        processTouches(env, *s, ms / 1000);
        if (s->player) drivePicker(*s, *s->player);
        tickTimers(env, *s, ms);
        events = takeEvents(env, *s);
    }
    if (dispatch(env, events) && !env->ExceptionCheck()) reapplyWorld(env, w);
}

// Copies every body's state into the Java Body fields, and hands the shapes to World.debugDraw
// while World.debug is set.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_update(JNIEnv* env, jobject, jobject w, jobjectArray) {
    std::vector<Shape> shapes;
    jobject dd = nullptr;
    {
        std::lock_guard<std::mutex> guard(mtx);
        Sim* s = simOf(env, w);
        if (!s) return;
        for (Rec& r : s->recs) writeBody(env, *s, r);
        if (env->GetBooleanField(w, J.wDebug)) dd = env->GetObjectField(w, J.wDebugDraw);
        if (dd) {
            s->drawer.shapes.clear();
            s->world->DebugDraw();
            shapes.swap(s->drawer.shapes);
        }
    }
    if (dd) drawDebug(env, dd, shapes);
}

// Java to native for one element: its flags, character and player controls, platform settings,
// Body (type, material, position, angle, velocities) and exists.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_sendUpdate(JNIEnv* env, jobject, jobject, jobject e) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, e, &s)) {
        readElement(env, *s, *r);
        pushBody(env, *s, *r);
    }
}

JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_enableContactCallbacks(JNIEnv* env, jobject w) {
    std::lock_guard<std::mutex> guard(mtx);
    if (Sim* s = simOf(env, w)) s->callbacks = true;
}

JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_disableContactCallbacks(JNIEnv* env, jobject w) {
    std::lock_guard<std::mutex> guard(mtx);
    if (Sim* s = simOf(env, w)) s->callbacks = false;
}

// Starts an action: actionCallbackStart(actionId) now and, when actionHash > 0, actionCallbackStop
// after actionHash ms of game time. The World's gravity is read again after each callback (action
// 20 flips it). The point (x, y) is not used by any action.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_action(JNIEnv* env, jobject, jobject w, jint actionId,
                                                                  jfloat, jfloat, jint actionHash) {
    {
        std::lock_guard<std::mutex> guard(mtx);
        Sim* s = simOf(env, w);
        if (!s) return;
        if (actionHash > 0) s->actions.push_back(std::make_pair((int) actionId, (float) actionHash));
    }
    env->CallVoidMethod(w, J.actionStart, actionId);
    if (!env->ExceptionCheck()) reapplyWorld(env, w);
}

JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_destroy(JNIEnv* env, jobject, jobject w, jobjectArray) {
    std::lock_guard<std::mutex> guard(mtx);
    if (Sim* s = simOf(env, w)) destroySim(env, s);
}

// Takes the element out of the simulation (World.disable); reviveElement puts it back.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_destroyElement(JNIEnv* env, jobject, jobject e) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, e, &s)) r->body->SetEnabled(false);
}

JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_World_reviveElement(JNIEnv* env, jobject, jobject e) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, e, &s)) {
        r->body->SetEnabled(true);
        r->body->SetAwake(true);
    }
}

// ---------------------------------------------------------------------------------------------
// Element, SquareElement, Switch, Player

JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_Element_moveTo(JNIEnv* env, jobject, jobject e, jfloat x, jfloat y) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, e, &s)) {
        r->body->SetTransform(b2Vec2(x / s->scale, y / s->scale), r->body->GetAngle());
        r->body->SetAwake(true);
    }
}

// With contacts disabled an element still collides, but none of its contacts is reported to
// Java (collisions, switches) and, as a character, it no longer walks.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_Element_setContactsEnabled(JNIEnv* env, jobject, jobject e,
                                                                              jboolean enable) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, e, &s)) r->contacts = enable;
}

// Ends a timed activation in progress; a new contact can start the switch again.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_scene_Switch_deactivate(JNIEnv* env, jobject, jobject sw) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, sw, &s)) r->activator = nullptr;
}

// The carried element is used up (it stays out of the simulation) and picking stops until the
// player activates the picker again.
JNIEXPORT void JNICALL Java_com_calvotro_ro_elements_character_Player_clearPicker(JNIEnv* env, jobject, jobject p) {
    std::lock_guard<std::mutex> guard(mtx);
    Sim* s;
    if (Rec* r = findRec(env, p, &s)) {
        s->held = nullptr;
        s->picking = nullptr;
        r->pickupActive = false;
    }
}

}  // extern "C"
