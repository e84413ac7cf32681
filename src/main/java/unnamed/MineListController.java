/*
 * bind walks the scene manager's sorted cave views once. For each view it creates a CavePanel,
 * adds it to caveScene.mineList, and records it in three parallel structures: panels and
 * mineDataList by row, and mineViews by cave id. The row height is that of the tallest panel.
 * updateLayout places every panel and fills every MineData from that height, relying on panels and
 * mineDataList having the same order and size. getStageInfo reads the manager set by bind, so bind
 * must come first.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.MainScene;
import com.renviro.FightingConfig;

/**
 * The mine list of a CaveScene: one CavePanel per cave of the current scene, in cave id order,
 * stacked in the scene's mineList one row (pathHeight) under the other.
 */
public class MineListController {

    /**
     * Where one cave's row lies in mineList's space: index is the row, origin its top corner,
     * positionY its floor and offset its height.
     */
    public static class MineData {
        public int id;
        public int index;
        public float positionY;
        public final Vector2 origin = new Vector2();
        public float offset;
    }

    /** The fight of one cave: its chapter. */
    public static class StageInfo {
        public FightingConfig.ChapterMeta fightingMeta;
    }

    private final CaveScene caveScene;
    private final MainScene mainScene;
    private ArmyManager manager;
    private final Array<MineData> mineDataList = new Array<>();
    private final IntMap<CavePanel> mineViews = new IntMap<>();
    private final Array<CavePanel> panels = new Array<>();
    private float pathHeight;

    public MineListController(CaveScene caveScene, MainScene mainScene) {
        this.caveScene = caveScene;
        this.mainScene = mainScene;
    }

    /** Builds a panel for each cave of the current scene and lays them out. */
    public void bind(ArmyManager manager) {
        this.manager = manager;
        for (SceneManager.CaveView view : manager.sceneManager.buildSortedCaveViews()) {
            CavePanel panel = new CavePanel(this, view);
            caveScene.mineList.addChild(panel);
            panels.add(panel);
            mineViews.put(view.id, panel);
            MineData data = new MineData();
            data.id = view.id;
            // The row index is the list size before the add, so it equals the data's position in
            // mineDataList and the panel's position in panels.
            data.index = mineDataList.size;
            mineDataList.add(data);
            // pathHeight starts at 0 and only grows: panels 100, 120 and 90 high give a row height
            // of 120 for every row.
            pathHeight = Math.max(pathHeight, panel.getHeight());
        }
        updateLayout();
    }

    /** Row i starts at i * pathHeight; its floor is one row lower. */
    public void updateLayout() {
        for (int i = 0; i < panels.size; i++) {
            // With pathHeight 120, rows 0, 1 and 2 sit at y 0, 120 and 240 and have floors at 120,
            // 240 and 360.
            panels.get(i).setPosition(0, i * pathHeight);
            MineData data = mineDataList.get(i);
            data.origin.set(0, i * pathHeight);
            data.positionY = (i + 1) * pathHeight;
            data.offset = pathHeight;
        }
    }

    public Array<MineData> getMineDataList() {
        return mineDataList;
    }

    /**
     * Linear search by cave id; null when the id has no row.
     */
    public MineData getMineData(int caveId) {
        for (MineData data : mineDataList) {
            if (data.id == caveId) {
                return data;
            }
        }
        return null;
    }

    public StageInfo getStageInfo(int caveId) {
        StageInfo info = new StageInfo();
        // Each call builds a new StageInfo from the cave's fightingId, looked up through the
        // manager's activity.
        info.fightingMeta = manager.activity.getChapterMeta(manager.sceneManager.getCaveMeta(caveId).fightingId);
        return info;
    }

    public float getPathHeight() {
        return pathHeight;
    }

    public float getTotalHeight() {
        // Rows times row height: three rows of 120 give 360.
        return mineDataList.size * pathHeight;
    }

    public IntMap<CavePanel> getMineViews() {
        return mineViews;
    }

    public CavePanel getMineView(int caveId) {
        // Null when no panel was made for that id; findPanel does the same lookup.
        return mineViews.get(caveId);
    }

    /** The panel of a cave, for a battle that updates another cave's boss bar. */
    public CavePanel findPanel(int caveId) {
        return mineViews.get(caveId);
    }
}
