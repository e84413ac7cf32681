/*
 * Shows a pasture: monsters of the current pasture are placed at random in the m_moveArea child,
 * and each wanders in an endless move, wait and repeat loop driven by removeRemoveListener.
 * Touching a monster stops its loop, claims a reward through PastureManager and launches icons
 * that arc toward the top of the screen; releasing it restarts the loop. The scene itself scrolls
 * under pan and fling gestures, clamped by clampOffset, while update re-sorts the monsters'
 * z-order by y every 0.1 s. onAttach must run before any touch, because it resolves moveArea,
 * fills monsterSlots and installs the drag listener that the later steps read.
 */
package unnamed;

import com.ui.GameUtils;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.InputListener;
import com.ui.Logger;
import com.ui.SceneNode;
import com.ui.TouchPoint;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.MonsterMeta;
import com.renviro.PastureData;

//牧场节点
public class PastureScene extends SceneNode implements GestureDetector.GestureListener
{
    /**
     * Container found by name in onAttach; it holds the monster sprites and reward icons and
     * bounds their movement.
     */
    private SceneNode moveArea;
    /**
     * Stays 1 in the shown code; the scroll limits multiply sizes by it.
     */
    private float zoomScale = 1f;
    /**
     * One entry per monster that had metadata; re-sorted by y every 0.1 s, so its order is not
     * load order.
     */
    private Array<MonsterSlot> monsterSlots = new Array<>(); // 怪物槽
    /**
     * False from a touch-down on a monster until touch-up, so pan and fling leave the scene still
     * while a monster is held.
     */
    private boolean inputEnabled = true; // 输入启用
    private float pinchDelta; // 双指角度差
    private float sortTimer; // 刷新计时器
    private float monsterTickTimer; // 怪物整理计时器
    /**
     * Set on each touch-down, null when nothing was hit; sortSlotsByY leaves the z-index of the
     * slot with the same index alone.
     */
    private MonsterSlot hoverSlot; // 当前触摸的槽位
    private PastureManager.PastureInfo pastureInfo;
    private ArmyScreen armyContext;
    private ArmyManager armyData;
    private SceneManager metaTable;
    private PastureManager pastureModel;
    private MainScene fxStyle;
    private PastureScreen battleState; // 战斗状态配置

    /**
     * Pulls the army managers through uiManager, so uiManager must be an ArmyScreen whose current
     * scene is a MainScene, or the casts throw ClassCastException.
     */
    public PastureScene(PastureManager.PastureInfo pastureInfo, PastureScreen battleState)
    {
        battleState.setTitle(pastureInfo.meta.name);
        battleState.setTitle(pastureInfo.meta.name);

        setStyleByName(pastureInfo.meta.url);
        this.pastureInfo = pastureInfo;
        armyContext = (ArmyScreen) uiManager;
        armyData = armyContext.armyManager;
        metaTable = armyData.sceneManager;

        pastureModel = armyData.pastureManager;

        fxStyle = (MainScene) armyContext.getCurrentScene();
        this.battleState = battleState; // 获取战斗状态配置实例

        // A screen wider than the node stretches it to the full screen size; otherwise the width
        // is kept and only the height matches the screen, leaving the extra width to scroll over.
        if (uiManager.getWidth() > getWidth())
        {
            setSize(uiManager.getWidth(), uiManager.getHeight());
        }
        else
            setHeight(uiManager.getHeight());

        registerLayout();
    }

    @Override
    public void notifyPositionListeners()
    {
        super.notifyPositionListeners();
        // Re-applies the screen height after the base class has run its position listeners.
        setHeight(uiManager.getHeight());
    }


    @Override
    protected void onAttach()
    {
        super.onAttach();

        // moveArea must be resolved first: loadMonsters returns early without it, and
        // setupDragHandler registers its listener on it.
        moveArea = findChild("m_moveArea");
        loadMonsters();
        onRefresh();
        setupDragHandler();
    }

    /**
     * Builds one MonsterSlot per monster whose id has metadata, scattering the sprites at random
     * and then starting each wander loop.
     */
    private void loadMonsters()
    {
        if (moveArea == null)
        {
            Logger.log("等于空", findChild("m_moveArea"));
            return;
        }

        Array<PastureData.Monster> monsterList = pastureModel.getCurrentPastureMonsters();


        // In test mode the pasture's list is replaced by one level-1 monster per entry of the
        // configured monster table.
        if (armyData.gameSession.isTestMonsterMeta())
        {
            monsterList = new Array<>();
            for (IntMap.Entry<MonsterMeta> config : armyData.config.monsters)
            {
                PastureData.Monster mons = new PastureData.Monster();
                mons.level = 1;
                mons.monsterId = config.key;
                monsterList.add(mons);
            }
        }

        for (int i = 0; i < monsterList.size; i++)
        {
            PastureData.Monster monsterData = monsterList.get(i);
            MonsterMeta meta = metaTable.getMonsterMetaById(monsterData.monsterId);
            // Ids with no metadata get no sprite and no slot, but slot.index still records the
            // list position, so indexes can have gaps.
            if (meta == null)
            {
                continue;
            }
            MonsterSprite sprite = new MonsterSprite(meta, monsterData.monsterId);
            moveArea.addChild(sprite);
            // x is drawn from 20 to 900 whatever the area width is; y spans 20 to the area height.
            sprite.setPosition(MathUtils.random(20, 900),MathUtils.random(20,moveArea.getHeight()));


            MonsterSlot slot = new MonsterSlot();
            slot.index = i;
            slot.sprite = sprite;
            slot.meta = meta;
            slot.monsterId = monsterData.monsterId;
            monsterSlots.add(slot);
        }

        // Each wander loop starts only after all sprites exist; afterwards the pasture's new flag
        // is cleared.
        for (MonsterSlot slot : monsterSlots)
            removeRemoveListener(slot);
        pastureModel.setNewFlag(pastureInfo.pastureId, false);
    }

    /**
     * Looks up the monster's info and, for each of attrValue rounds, launches one reward icon at
     * once and schedules another 0.05 s later; attrValue 3 gives six icons, and 0 or less gives
     * none.
     */
    public void addRemoveListener(MonsterSlot slot)
    {
        PastureManager.MonsterInfo mons = pastureModel.getMonsterInfo(slot.monsterId);
        for (int i = 0; i < mons.attrValue; i++)
        {
            playAttack(slot, mons);
            PastureScene pasture = this;
            this.attachEffect(Actions.delayRun(0.05F, () ->
                    pasture.runAttack(slot, mons)));
        }

    }

    private void runAttack(MonsterSlot slot, PastureManager.MonsterInfo mons)
    {
        playAttack(slot, mons);
    }


    /**
     * Spawns a 60x60 icon, named by the monster's icon, near the sprite and moves it along a curve
     * before handing it to playAppearEffect.
     */
    public void playAttack(MonsterSlot slot,PastureManager.MonsterInfo mons)
    {
        MonsterSprite sprite = slot.sprite;
        float mx = sprite.getX();
        float my = sprite.getY();
        float mw = sprite.getWidth();
        float mh = sprite.getHeight();

        // The start point lies within 50 px either side of the sprite's x and 80 to 100 below its
        // y; a start left of the sprite sends the whole curve further left.
        float rx = MathUtils.random(mx - 50f, mx + 50f);
        float ry = MathUtils.random(my - 80f, my - 100f);
        boolean d = false;
        if (rx < mx)
            d = true;

        Vector2 p0 = new Vector2(rx,ry);
        // p1 drifts up to 60 px further out sideways and 50 to 100 lower; p2 goes 10 to 20 px
        // further out and 200 higher than p1, so the curve ends above its start.
        Vector2 p1 = new Vector2(d? rx - MathUtils.random(60) : rx + MathUtils.random(60), MathUtils.random(ry - 50f, ry - 100f));
        Vector2 p2 = new Vector2(d? p1.x - MathUtils.random(10,20) : p1.x + MathUtils.random(10,20), p1.y + 200);


        SceneNode icon = moveArea.addChildByName(mons.meta.icon);
        icon.setZIndex(-1); //怪物在上面
        icon.setPivot(0.5f, 0.5f, true);
        icon.setSize(60, 60);
        icon.setPosition(rx,ry);

        PastureScene pasture = this;
        // Bezier flight over 0.3 s, then a short jump settling at p2, then the screen-level
        // flight.
        icon.attachEffect(
                Actions.sequence(
                        Actions.bezierMove(0.3f, p0, p1, p2),
                        Actions.jumpTo(MathUtils.random(0.1f, 0.2f), p2.x, p2.y, -10f, 1),
                        Actions.run(()->pasture.playAppearEffect(icon))
                )
        );

    }

    private void playAppearEffect(SceneNode root)
    {
        // The flight target is computed from uiManager's size, a screen-level point, which is why
        // the icon leaves moveArea for the main scene's top layer before flying.
        root.reparent(fxStyle.topLayer, true);

        // Random sign, 1 or -1 at roughly even odds, passed to arcFly as its last argument.
        int i = MathUtils.random(100) < 50? 1 : -1;
        // Target point: the horizontal centre of the screen, 120 below its top edge.
        Vector2 p0 = new Vector2(uiManager.getWidth() * 0.5f, uiManager.getHeight() - 120f);

        // Pops to full scale, arcs to the target in 0.5 s, fades over 0.1 s and removes itself, so
        // an icon needs no other cleanup.
        root.attachEffect(
                Actions.sequence(
                        Actions.scaleTo(0.15f,1,EaseType.BackOut),
                        Actions.arcFly(0.5f,root.getX(),root.getY(), p0.x,p0.y, MathUtils.random(0.1f, 0.3f), MathUtils.random(0.2f, 0.3f), MathUtils.random(0.5f, 0.9f), MathUtils.random(0.05f, 0.1f),i),
                        Actions.fadeTo(0.1f,0f),
                        Actions.removeSelf()
                ));

    }

    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);
        // Both timers subtract their interval instead of resetting to zero, keeping the remainder:
        // with 0.25 s frames the sort timer reads 0.25, sorts, keeps 0.15, and sorts again next
        // frame. Each check runs at most once per frame, however much time has passed.
        monsterTickTimer += deltaTime;
        if (monsterTickTimer >= 0.1f)
        {
            sortSlotsByY();
            monsterTickTimer -= 0.1f; // 重置计时
        }

        sortTimer += deltaTime;
        if (sortTimer >= 1.0f)
        {
            onRefresh(); // 每隔一秒执行一次刷新
            sortTimer -= 1.0f; // 重置计时器
        }
    }

    @Override
    protected void onDispose()
    {
        // Sprites are disposed before the base class disposes the node.
        clearMonsters();
        super.onDispose();
    }

    /**
     * Copies the sprites before clearing monsterSlots, so the list is already empty when disposal
     * starts; null sprites are skipped.
     */
    private void clearMonsters()
    {
        GameUtils.log("PastureresetMonster");
        Array<SceneNode> nodes = new Array<>();
        for (MonsterSlot slot : monsterSlots)
            nodes.add(slot.sprite);
        monsterSlots.clear();

        for (SceneNode sprite : nodes)
        {
            if (sprite != null)
                sprite.dispose();
        }
    }

    /**
     * Caches each sprite's position, sorts the slots by y ascending and gives each sprite its rank
     * as its z-index, so smaller y gets the smaller index; y values 300, 120 and 450 give
     * z-indexes 1, 0 and 2. The hovered slot keeps the 99 set on touch-down.
     */
    public void sortSlotsByY()
    {
        // 更新怪物槽位置
        for (MonsterSlot slot : monsterSlots)
        {
            MonsterSprite sprite = slot.sprite;
            slot.posX = sprite.getX();
            slot.posY = sprite.getY();
        }

        monsterSlots.sort((left, right) -> compareByY(left, right));

        for (int i = 0; i < monsterSlots.size; i++)
        {
            MonsterSlot slot = monsterSlots.get(i);
            if (hoverSlot != null && hoverSlot.index == slot.index)
            {
                continue;
            }

            slot.sprite.setZIndex(i);
        }
    }

    private static int compareByY(MonsterSlot left, MonsterSlot right)
    {
        // Compares the cached y values directly, so the ordering stays consistent.
        return Float.compare(left.posY, right.posY);
    }

    /**
     * Starts one wander step: pick a target within a random radius of the sprite, walk there,
     * switch to the wait animation, then after a random delay call itself again through
     * restartMove. meta.random must hold at least five values: the minimum and maximum radius, the
     * speed, and the minimum and maximum delay.
     */
    public void removeRemoveListener(MonsterSlot slot)
    {
        MonsterSprite sprite = slot.sprite;
        Vector2 origin = new Vector2(sprite.getX(), sprite.getY());
        float[] moveCfg = slot.meta.random;
        float radius = MathUtils.random(moveCfg[0], moveCfg[1]);
        float targetX = MathUtils.random(origin.x - radius, origin.x + radius);
        float targetY = MathUtils.random(origin.y - radius, origin.y + radius);
        // A target past an edge (x at or below 10 or at or beyond the area width, y at or below
        // 100 or at or beyond the area height) is redrawn once on the inward half of the range, so
        // the sprite heads away from that edge.
        if (targetX <= 10f)
        {
            targetX = MathUtils.random(origin.x, origin.x + radius);
        }
        if (targetX >= moveArea.getWidth())
        {
            targetX = MathUtils.random(origin.x - radius, origin.x);
        }
        if (targetY <= 100f)
        {
            targetY = MathUtils.random(origin.y, origin.y + radius);
        }
        if (targetY >= moveArea.getHeight())
        {
            targetY = MathUtils.random(origin.y - radius, origin.y);
        }

        sprite.playAnimation(slot.meta.statusMove);


        // The x scale is made negative when the sprite moves right and positive otherwise,
        // mirroring it to face its direction of travel.
        if (targetX > origin.x)
        {
            sprite.setScale(-Math.abs(sprite.getScaleX()), sprite.getScaleY());
        }
        else
            sprite.setScale(Math.abs(sprite.getScaleX()), sprite.getScaleY());


        // Travel time is distance over speed: from (300, 400) to (340, 370) is 50 px, and a speed
        // of 100 gives 0.5 s.
        float duration = origin.dst(new Vector2(targetX, targetY)) / moveCfg[2];
        float delay = MathUtils.random(moveCfg[3], moveCfg[4]);

        PastureScene pasture = this;
        sprite.attachEffect
                (
                        Actions.sequence
                                (
                                        Actions.moveTo(duration, targetX, targetY), //移动
                                        Actions.run(() -> setIdle(sprite, slot)), //闲置
                                        Actions.delayRun(delay, () -> pasture.restartMove(slot)) //移动间隔
                                )
                );

        sprite.applyStatus(slot.monsterId);

    }

    private static void setIdle(MonsterSprite sprite, MonsterSlot slot)
    {
        sprite.playAnimation(slot.meta.statusWait);
    }

    private void restartMove(MonsterSlot slot)
    {
        removeRemoveListener(slot);
    }

    /**
     * Installs the touch handling on moveArea that picks up, drags and releases monsters.
     */
    protected void setupDragHandler()
    {
        moveArea.addTouchListener(new InputListener()
        {
            @Override
            public boolean onTouchDown(TouchPoint point)
            {
                // The touch is mapped into moveArea coordinates because slot positions are sprite
                // positions inside moveArea.
                Vector2 localPoint = moveArea.stageToLocalCoords(point.x, point.y);
                hoverSlot = findSlotAt(localPoint);
                if (hoverSlot != null)
                {
                    MonsterSprite sprite = hoverSlot.sprite;
                    MonsterMeta meta = hoverSlot.meta;
                    // Clearing effects stops the running wander sequence, so the monster stays put
                    // while it is held.
                    sprite.clearEffect();
                    sprite.playAnimation(meta.statusHit);

                    // Raise the touched sprite above the others. sortSlotsByY() skips it while it is
                    // hovered.
                    sprite.setZIndex(99);
                    // A reward is claimed on every touch-down on a monster; only a successful
                    // result adds to battleState.rewardTotal and spawns icons.
                    PastureManager.ReceiveResult result = pastureModel.receiveReward(hoverSlot.monsterId);
                    if (result.result.isSuccess())
                    {
                        battleState.rewardTotal += result.pastureId;
                        addRemoveListener(hoverSlot);
                        sprite.applyStatus(hoverSlot.monsterId);
                    }

                    Logger.log("当前怪物", hoverSlot.meta.monsterName);

                    inputEnabled = false;
                }
                // True is returned even when no monster was hit.
                return true;
            }

            @Override
            public void onTouchUp(TouchPoint point)
            {
                if (hoverSlot != null)
                {
                    // Lowers the sprite from 99 to 1 and restarts its wander loop.
                    hoverSlot.sprite.setZIndex(1);
                    removeRemoveListener(hoverSlot);
                }

                inputEnabled = true;
            }


            @Override
            public void onTouchCancelled(TouchPoint point)
            {
                // A cancelled touch is handled exactly like a release, so a held monster still
                // resumes wandering.
                onTouchUp(point);
            }

            @Override
            public void onTouchDragged(TouchPoint point)
            {
                if (hoverSlot != null)
                {
                    MonsterSprite sprite = hoverSlot.sprite;
                    float px = sprite.getX();
                    float py = sprite.getY();
                    // The drag delta is clamped against the sprite's current position before it is
                    // applied.
                    Vector2 offset = clampDrag(px, py, point.deltaX, point.deltaY);
                    hoverSlot.sprite.translate(offset.x, offset.y);
                }
            }
        });
    }

    /**
     * Picks the monster whose 200x200 hit box, spanning x-80 to x+120 and y-100 to y+100 around
     * the sprite position, overlaps a 10x10 square centred on the touch the most. Ties keep the
     * earlier slot in the current y order, and no overlap returns null.
     */
    public MonsterSlot findSlotAt(Vector2 localPoint)
    {
        Rectangle separate = new Rectangle(localPoint.x - 5, localPoint.y - 5, 10, 10);
        double maxArea = 0;
        MonsterSlot matched = null;

        for (MonsterSlot slot : monsterSlots)
        {
            float rx = slot.sprite.getX();
            float ry = slot.sprite.getY();

            Rectangle rectangle = new Rectangle(rx - 80, ry - 100, 200, 200);
            if (separate.overlaps(rectangle))
            {
                double area = Logger.overlapArea(separate,rectangle);
                if (area > maxArea)
                {
                    maxArea = area;
                    matched = slot;
                }
            }
        }

        return matched;
    }


    /**
     * Shrinks a drag delta so the sprite's x stays between 10 and the area width and its y between
     * 100 and the area height. Each bound applies only when moving toward it, so a sprite already
     * outside can still move back; x 15 with dx -20 becomes -5, landing at 10.
     */
    private Vector2 clampDrag(float px, float py, float dx, float dy)
    {
        final float MIN_WX = 10f;
        final float MAX_TOUCH_Y = 100f;

        Vector2 nd = new Vector2(px, py);
        Vector2 delta = new Vector2(dx, dy);

        if (nd.x + delta.x <= MIN_WX && delta.x < 0)
        {
            delta.x = MIN_WX - nd.x;
        }

        float maxWidth = moveArea.getWidth();
        if (nd.x + delta.x >= maxWidth && delta.x > 0)
        {
            delta.x = maxWidth - nd.x;
        }


        if (nd.y + delta.y <= MAX_TOUCH_Y && delta.y < 0)
        {
            delta.y = MAX_TOUCH_Y - nd.y;
        }
        float maxHeight = moveArea.getHeight();

        if (nd.y + delta.y >= maxHeight && delta.y > 0)
        {
            delta.y = maxHeight - nd.y;
        }


        return delta;
    }


    @Override
    public void dispose()
    {
        // Unregisters from armyData before the base disposal.
        armyData.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void onDetach()
    {
        super.onDetach();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button)
    {
        // Any new touch on the scene stops a running fling move; false is returned so other
        // gesture handling continues.
        clearEffect();
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button)
    {
        return false;
    }

    @Override
    public boolean longPress(float x, float y)
    {
        Vector2 localPoint = uiManager.unprojectPoint(new Vector2(x, y));
        Logger.log("用户长按", x, y, localPoint);
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button)
    {
        if (!inputEnabled)
        {
            return false;
        }

        // Slides the scene for 0.4 s by 0.4 times the velocity, after clamping the velocity with
        // the same scroll limits used for panning.
        clearEffect();
        Vector2 velocity = clampOffset(velocityX, velocityY);
        attachEffect(Actions.moveBy(0.4f, velocity.x * 0.4f, velocity.y * 0.4f));
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY)
    {
        if (!inputEnabled)
        {
            return false;
        }

        panBy(deltaX, deltaY);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance)
    {
        return false;
    }

    /**
     * Scroll limits are in the coordinates of position plus pivot offset: the max limit is the
     * pivot offset itself, and the min limit is that offset minus how far the scaled scene exceeds
     * the screen.
     */
    private float minScrollX()
    {
        return -(getWidth() * zoomScale - uiManager.getWidth()) + scaledOffsetX();
    }

    private float maxScrollX()
    {
        return scaledOffsetX() + 0f;
    }

    private float maxScrollY()
    {
        return scaledOffsetY() + 0f;
    }

    private float minScrollY()
    {
        return -(getHeight() * zoomScale - uiManager.getHeight()) + scaledOffsetY();
    }

    private void panBy(float deltaX, float deltaY)
    {
        Vector2 offset = clampOffset(deltaX, deltaY);
        translate(offset.x, offset.y);
    }

    private float scaledOffsetX()
    {
        return getPivotX() * getWidth() * zoomScale;
    }

    private float scaledOffsetY()
    {
        return getPivotY() * getHeight() * zoomScale;
    }

    /**
     * Clamps a scroll delta so the pivot-adjusted position stays between the min and max limits.
     * With width 2000, zoom 1, screen width 1280 and pivot 0, x may range from -720 to 0; at x
     * -700 a delta of -50 becomes -20.
     */
    private Vector2 clampOffset(float deltaX, float deltaY)
    {
        Vector2 position = new Vector2(getX(), getY());


        position.add(scaledOffsetX(), scaledOffsetY());


        Vector2 result = new Vector2(deltaX, deltaY);
        if (position.x + result.x >= maxScrollX() && result.x > 0)
        {
            result.x = maxScrollX() - position.x;
        }
        if (position.x + result.x <= minScrollX() && result.x < 0)
        {
            result.x = minScrollX() - position.x;
        }
        if (position.y + result.y >= maxScrollY() && result.y > 0)
        {
            result.y = maxScrollY() - position.y;
        }
        if (position.y + result.y <= minScrollY() && result.y < 0)
        {
            result.y = minScrollY() - position.y;
        }
        return result;
    }

    /**
     * Only records the change in angle between the two fingers, initial minus current, in
     * pinchDelta; the gesture is never consumed.
     */
    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
    {
        Vector2 center = midpoint(initialPointer1, initialPointer2);
        Vector2 zoomPivot = stageToLocalCoords(center.x, center.y);
        Vector2 pivotRatio = new Vector2(zoomPivot.x / getWidth(), zoomPivot.y / getHeight());

        float initialAngle = angleBetween(initialPointer1, initialPointer2);
        float currentAngle = angleBetween(pointer1, pointer2);
        float angleDelta = initialAngle - currentAngle;
        pinchDelta = angleDelta;
        return false;
    }

    @Override
    public void pinchStop()
    {
        Logger.log("pinchStop");
    }

    private Vector2 midpoint(Vector2 pointA, Vector2 pointB)
    {
        Vector2 result = new Vector2();
        result.x = (pointA.x + pointB.x) / 2;
        result.y = (pointA.y + pointB.y) / 2;
        return result;
    }

    /**
     * Gives the angle of the vector from B to A in degrees, from -180 to 180; A (1, 1) and B (0,
     * 0) give 45.
     */
    private float angleBetween(Vector2 pointA, Vector2 pointB)
    {
        Vector2 direction = new Vector2();
        direction.x = pointA.x - pointB.x;
        direction.y = pointA.y - pointB.y;
        return (float) (Math.atan2(direction.y, direction.x) * 180 / Math.PI);
    }

    /**
     * Called once from onAttach and then about once a second from update.
     */
    private void onRefresh()
    {
    }

    /**
     * Links a monster id, its metadata and its sprite. index is the monster's position in the
     * loaded list and identifies the hovered slot; posX and posY are positions cached for sorting.
     */
    public class MonsterSlot
    {
        public int index;
        public float posX;
        public float posY;
        public MonsterSprite sprite;
        public MonsterMeta meta;
        public int monsterId;
    }
}
