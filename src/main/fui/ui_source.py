"""The game's UI packages, skeletons and fonts, read by make_packages.py.

Each package: name (URL prefix "name/..."), id (8 characters), file (asset path), dependencies
(packages whose items its children use; they load earlier), items.

Item kinds ("path" is folder/name inside the package, e.g. "img/gold" -> URL "main/img/gold"):
  image      size [w, h], color "rrggbb", shape rect|circle|triangle   (one PNG is written),
             grid [x, y, w, h] (9-slice: the item is a Scale9Sprite, QuadMeshRenderer)
  sound      a short WAV, loaded with the package (SoundManager.playSound / playEffect)
  music      a WAV played as streamed Music (SoundManager.playMusic)
  component  size, class (component factory key; None = SceneNode), controllers [[name, [pages]]],
             timelines [{name, autoPlay, times, keys: [{type: alpha|scale, from, to, duration}]}],
             json (custom data), visible, children
  button     a component of class Button: controller "button" [up, down], an up and a down
             background (colors [up, down]), a "title" text (title), then its own children /
             controllers / timelines; toggle True (a release flips up/down: Button.controllerMode
             1), class (a Button subclass registered in ArmyConfig's component factories)
Children: type image|text|component|button|list|loader|progress, name (what findChild looks up;
  "n<digit>" names are not registered), item (URL inside the package, or "pkg:path" of another
  package), pos, size, visible, text/fontSize/color (text; vars True keeps {name} template
  variables: TextField.putVariable/applyVariables), title (button), json (loader:
  {"url": ...}), gears [{"display": [controller, [pages]]}] (shown only on those pages),
  min/max (progress), scroll / defaultItem / items (list: vertical scrolling, the item its
  entries are made from, the entries' names).
Also here: SKELETONS (Spine JSON + atlas + PNG), PARTICLES (plist + texture), FONTS (copies).
ArmyConfig.uiConfig() lists what the "common" loading list loads (packages, font, spines,
textures); a new package or skeleton is added there too.
Where a name is looked up is noted beside it.
"""

FONT = "fonts/a"   # UiConfig.themeName: the FontEntry name of res/fonts/a.ttf

FONTS = {
    "res/fonts/a.ttf": "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
}


def sounds():
    # common/sound/<name>: MainScene, CaveBattleController and the pages' playSound/playEffect
    names = ["sound_pop", "sound_error", "sound_钻石相关", "sound_金币获取&消费音效",
             "sound_drop_key", "sound_buff_tips", "sound_开箱瞬间音效", "sound_升级解锁音效",
             "sound_获得3张卡牌时的音效"]
    # common/music/<name>: ScenesMeta.bgm (MainScene.playBgm), CaveScene.startBattle
    music = ["BGM_scene_10001", "BGM_scene_10002", "BGM_scene_20001", "BGM_战斗BGM"]
    return ([{"kind": "sound", "path": "sound/" + n} for n in names]
            + [{"kind": "music", "path": "music/" + n} for n in music])


def btn(name, pos, size, title, **kw):
    """A button child using the package's button item `item` (default "btn/blue")."""
    c = {"type": "button", "name": name, "item": kw.pop("item", "btn/blue"), "pos": pos,
         "size": size, "title": title}
    c.update(kw)
    return c


def text(name, pos, size, value, **kw):
    c = {"type": "text", "name": name, "pos": pos, "size": size, "text": value}
    c.update(kw)
    return c


def image(name, item, pos, size=None, **kw):
    c = {"type": "image", "name": name, "item": item, "pos": pos}
    if size:
        c["size"] = size
    c.update(kw)
    return c


# --- package "common" ------------------------------------------------------------------------
COMMON = {
    "name": "common", "id": "cmmn0001", "file": "res/common.fui",
    "items": sounds() + [
        # MainScene.animateRewardIcon: BulletStreakEffect("common/BulletStreak")
        {"kind": "image", "path": "BulletStreak", "size": [8, 32], "color": "fff2a8"},
    ],
}

# --- package "main" (MainScene "main/主界面" and what the home builds) ------------------------
TIMED_BUTTON = {   # HomeController / HomeMapPanel: tab [noTime, time], m_time, triggers up/stand
    "controllers": [["tab", ["noTime", "time"]]],
    "timelines": [
        {"name": "up", "keys": [{"type": "scale", "from": [1, 1], "to": [1.05, 1.05],
                                 "duration": 0.3}]},
        {"name": "stand", "keys": [{"type": "alpha", "from": 0.8, "to": 1, "duration": 0.3}]},
    ],
}

MAIN = {
    "name": "main", "id": "main0001", "file": "res/main.fui",
    "items": [
        # images
        {"kind": "image", "path": "img/gold", "size": [40, 40], "color": "ffc800",
         "shape": "circle"},                                   # ScenesMeta.goldIcon
        {"kind": "image", "path": "img/activity_gold", "size": [40, 40], "color": "ff8c1a",
         "shape": "circle"},                                   # ScenesMeta.goldIcon of 20001
        {"kind": "image", "path": "img/diamond", "size": [40, 40], "color": "40e0ff",
         "shape": "triangle"},                                 # MainScene.createRewardIcon
        {"kind": "image", "path": "img/feed", "size": [40, 40], "color": "7ccd3c",
         "shape": "circle"},
    ] + [
        # BuffConfig.icon (SceneManager.getBuffIcon -> DepotPanel m_btnBuff icon)
        {"kind": "image", "path": "img/buff_%d" % n, "size": [40, 40], "color": c,
         "shape": "circle"}
        for n, c in ((1, "ff60a0"), (2, "ffa040"), (3, "60ff80"), (4, "60a0ff"), (5, "c080ff"))
    ] + [
        {"kind": "image", "path": "img/header_bg", "size": [540, 100], "color": "2b2b3a"},
        {"kind": "image", "path": "img/nav_bg", "size": [540, 100], "color": "3a2b20"},
        {"kind": "image", "path": "img/cave_bg", "size": [540, 200], "color": "6b4a2e"},
        {"kind": "image", "path": "img/cave_lock", "size": [540, 200], "color": "404040"},
        {"kind": "image", "path": "img/dot", "size": [60, 60], "color": "ffffff",
         "shape": "circle"},
        {"kind": "image", "path": "img/red_dot", "size": [14, 14], "color": "ff2020",
         "shape": "circle"},
        {"kind": "image", "path": "img/hand", "size": [40, 50], "color": "ffe0c0",
         "shape": "triangle"},
        {"kind": "image", "path": "img/hp_bg", "size": [100, 10], "color": "400000"},
        {"kind": "image", "path": "img/hp_bar", "size": [100, 10], "color": "ff3030"},
        {"kind": "image", "path": "img/carriage", "size": [60, 40], "color": "a0522d"},
        # buttons (each colour pair is one item; children pass their own title)
        {"kind": "button", "path": "btn/blue", "size": [100, 60], "title": "Button",
         "colors": ["3a7bd5", "1f4e8c"]},
        {"kind": "button", "path": "btn/green", "size": [100, 60], "title": "Button",
         "colors": ["3cb371", "1e6b40"]},
        {"kind": "button", "path": "btn/buff", "size": [100, 70], "title": "Buff",
         "colors": ["c050d0", "6e2a78"],
         "children": [text("m_time", [0, 44], [100, 24], "", fontSize=16,
                           gears=[{"display": ["tab", ["time"]]}])],
         **TIMED_BUTTON},
        # MainScene m_btnHomeBox: controller type [no, key, ad], "num"
        {"kind": "button", "path": "btn/homeBox", "size": [100, 70], "title": "Box",
         "colors": ["d2a030", "7a5a10"], "controllers": [["type", ["no", "key", "ad"]]],
         "children": [text("num", [70, 0], [30, 24], "0", fontSize=16)]},
        # HomeController m_dataAnalyBtn: controller redot [hide, show]
        {"kind": "button", "path": "btn/dataAnaly", "size": [110, 40], "title": "Data",
         "colors": ["5f7f9f", "2f3f4f"], "controllers": [["redot", ["hide", "show"]]],
         "children": [image("redDot", "img/red_dot", [96, 0],
                            gears=[{"display": ["redot", ["show"]]}])]},
        # HomeController m_btnSuperIncome: controller tab [no, show] (BuffManager summary)
        {"kind": "button", "path": "btn/superIncome", "size": [110, 40], "title": "Income",
         "colors": ["e0a020", "806010"], "controllers": [["tab", ["no", "show"]]]},
        # HomeController m_btnActivityTpis: the "icon" shows ScenesMeta.activityIcon
        {"kind": "button", "path": "btn/activity", "size": [100, 60], "title": "Event",
         "colors": ["e05050", "802020"],
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [40, 40]}]},
        # SkeletonActor nodes (class registered by ArmyConfig)
        {"kind": "component", "path": "spine/actor", "size": [80, 120], "class": "SkeletonActor"},
        # MonsterNode hp bar (ScaleNode scales its "bar")
        {"kind": "component", "path": "hpBar", "size": [100, 10], "class": "ProgressBar",
         "children": [image("n0", "img/hp_bg", [0, 0], [100, 10]),
                      image("bar", "img/hp_bar", [0, 0], [100, 10])]},
        # HeaderLayer counters: "icon" (MainScene.animateRewardIcon) and "title"
        {"kind": "component", "path": "header/gold", "size": [160, 40],
         "children": [image("icon", "img/gold", [0, 0], [40, 40]),
                      text("title", [45, 0], [115, 40], "0", align="left")]},
        {"kind": "component", "path": "header/diamond", "size": [160, 40],
         "children": [image("icon", "img/diamond", [0, 0], [40, 40]),
                      text("title", [45, 0], [115, 40], "0", align="left")]},
        {"kind": "component", "path": "header/feed", "size": [160, 40],
         "children": [image("icon", "img/feed", [0, 0], [40, 40]),
                      text("title", [45, 0], [115, 40], "0", align="left")]},
        # MainScene m_headerLayer (HeaderLayer)
        {"kind": "component", "path": "header/headerLayer", "size": [540, 100],
         "class": "HeaderLayer",
         "children": [
             image("n0", "img/header_bg", [0, 0], [540, 100]),
             {"type": "component", "name": "m_goldNode", "item": "header/gold", "pos": [10, 8]},
             {"type": "component", "name": "m_diamondNode", "item": "header/diamond",
              "pos": [190, 8]},
             {"type": "component", "name": "m_feedNode", "item": "header/feed", "pos": [370, 8]},
             btn("m_dataAnalyBtn", [10, 54], [110, 40], "Data", item="btn/dataAnaly"),
             btn("m_btnSuperIncome", [130, 54], [110, 40], "Income", item="btn/superIncome"),
             btn("m_btnTopKeyBubble", [430, 54], [100, 40], "Key", item="btn/green",
                 visible=False),
         ]},
        # MainScene m_navLayer (HomeMapPanel)
        {"kind": "component", "path": "nav/navLayer", "size": [540, 100], "class": "HomeMapPanel",
         "children": [
             image("n0", "img/nav_bg", [0, 0], [540, 100]),
             btn("m_btnHorn", [5, 15], [100, 70], "Horn", item="btn/buff"),
             btn("m_btnMap", [112, 20], [100, 60], "Map"),
             btn("m_btnShop", [219, 20], [100, 60], "Shop"),
             btn("m_btnPeople", [326, 20], [100, 60], "Mine"),
             btn("m_btnWarrior", [433, 20], [100, 60], "Train"),
             btn("m_btnDropKeyBubble", [433, -60], [100, 50], "Key", item="btn/green",
                 visible=False),
         ]},
        # MainScene m_topLayer (TouchCirclesPanel): touch dots and flying reward icons
        {"kind": "component", "path": "topLayer", "size": [540, 960],
         "class": "TouchCirclesPanel"},
        # TouchCirclesPanel: "main/圆点", trigger "touch"
        {"kind": "component", "path": "圆点", "size": [60, 60],
         "children": [image("n0", "img/dot", [0, 0], [60, 60])],
         "timelines": [{"name": "touch", "keys": [
             {"type": "alpha", "from": 1, "to": 0, "duration": 0.4},
             {"type": "scale", "from": [0.5, 0.5], "to": [1.5, 1.5], "duration": 0.4}]}]},
        # guide finger (HomeMapPanel, HomeController, DepotPanel, CaveScene)
        {"kind": "component", "path": "指引/手指动画-右", "size": [40, 50],
         "children": [image("n0", "img/hand", [0, 0], [40, 50])],
         "timelines": [{"name": "t0", "autoPlay": True, "times": -1, "keys": [
             {"type": "scale", "from": [1, 1], "to": [1.2, 1.2], "duration": 0.5}]}]},
        # CaveScene.createMinerSpine: a Button holding the SkeletonActor "m_spine"
        {"kind": "button", "path": "通用组件/btnSneNode", "size": [80, 120], "title": "Miner",
         "colors": ["806040", "403020"], "fontSize": 16,
         "children": [{"type": "component", "name": "m_spine", "item": "spine/actor",
                       "pos": [40, 120]}]},
        # CaveScene.showGoldText: LabelNode with "title" and "icon"
        {"kind": "component", "path": "飘字", "size": [160, 40], "class": "Label",
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [40, 40]},
                      text("title", [45, 0], [115, 40], "", align="left", color="ffe060")]},
        # CavePanel style "main/洞穴_Node": lock [lock, unlock], trigger "open", m_monsterBox
        {"kind": "component", "path": "洞穴_Node", "size": [540, 200],
         "controllers": [["lock", ["lock", "unlock"]]],
         "timelines": [{"name": "open", "keys": [
             {"type": "alpha", "from": 0.3, "to": 1, "duration": 0.5}]}],
         "children": [
             image("n0", "img/cave_bg", [0, 0], [540, 200]),
             image("n1", "img/cave_lock", [0, 0], [540, 200],
                   gears=[{"display": ["lock", ["lock"]]}]),
             text("n2", [10, 10], [200, 30], "Cave", align="left"),
             {"type": "component", "name": "m_monsterBox", "pos": [0, 190], "size": [540, 0]},
         ]},
        # MonsterNode style "main/怪物_Node": m_monsterBar (ScaleNode), m_monsterSpine
        {"kind": "component", "path": "怪物_Node", "size": [120, 170],
         "children": [
             {"type": "progress", "name": "m_monsterBar", "item": "hpBar", "pos": [10, 0],
              "size": [100, 10], "min": 100, "max": 100},
             {"type": "component", "name": "m_monsterSpine", "item": "spine/actor",
              "pos": [60, 170]},
         ]},
        # CarriageView style "main/马车_Node": state [stand, run]
        {"kind": "component", "path": "马车_Node", "size": [60, 40],
         "controllers": [["state", ["stand", "run"]]],
         "children": [image("n0", "img/carriage", [0, 0], [60, 40])]},
        {"kind": "component", "path": "homeListSpacer", "size": [540, 100]},
        # EffectDisposer: "main/视频loading" with "barNode" (ScaleNode) and "text"
        {"kind": "component", "path": "视频loading", "size": [120, 50],
         "children": [
             {"type": "progress", "name": "barNode", "item": "hpBar", "pos": [10, 0],
              "size": [100, 10], "min": 100, "max": 100},
             text("text", [10, 14], [100, 36], "", fontSize=20),
         ]},
        # MainScene "main/主界面"
        {"kind": "component", "path": "主界面", "size": [540, 960],
         "children": [
             # MainScene.refreshCaveScene adds the CaveScene, then refreshItem(0) disposes
             # item 0: the list starts with one spacer item that the cave scene replaces
             {"type": "list", "name": "m_homeList", "pos": [0, 0], "size": [540, 960],
              "scroll": True, "defaultItem": "homeListSpacer", "items": ["spacer"]},
             {"type": "component", "name": "m_headerLayer", "item": "header/headerLayer",
              "pos": [0, 0]},
             btn("m_btnTask", [10, 110], [100, 60], "Task"),
             btn("m_btnActivityTpis", [430, 110], [100, 60], "Event", item="btn/activity"),
             btn("m_btnBuff1", [10, 770], [100, 70], "Bless", item="btn/buff"),
             btn("m_btnBuff3", [430, 770], [100, 70], "Inspire", item="btn/buff"),
             btn("m_btnHomeBox", [430, 690], [100, 70], "Box", item="btn/homeBox"),
             # HUD node of CaveScene.setHudVisible; HomeController: TaskManager.triggerRandomEvent
             btn("m_randomEventBtn", [10, 180], [100, 60], "Random", item="btn/green"),
             {"type": "component", "name": "m_navLayer", "item": "nav/navLayer",
              "pos": [0, 860]},
             {"type": "component", "name": "m_topLayer", "item": "topLayer", "pos": [0, 0]},
         ]},
    ],
}

# --- package "businessman" -------------------------------------------------------------------
BUSINESSMAN = {
    "name": "businessman", "id": "busi0001", "file": "res/businessman.fui",
    "items": [
        {"kind": "image", "path": "img/cart", "size": [90, 60], "color": "8b5a2b"},
        # CaveScene.onAttach: addChildByName("businessman/神秘商人")
        {"kind": "component", "path": "神秘商人", "size": [540, 80],
         "children": [image("n0", "img/cart", [440, 10], [90, 60]),
                      text("n1", [300, 20], [140, 40], "Merchant", fontSize=18)]},
    ],
}

# --- package "scenes" (ScenesMeta.packageName res/scenes.fui, styleName scenes/scene_N) ------
def scene_style(scene_id, bg, ground, monsters):
    return {
        "kind": "component", "path": "scene_%s" % scene_id, "size": [540, 900],
        "children": [
            {"type": "loader", "name": "m_sceneBg", "pos": [0, 0], "size": [540, 600],
             "json": {"url": "scenes/img/bg_%s" % scene_id}},
            image("m_skinBg", "img/ground_%s" % scene_id, [0, 600], [540, 300]),
            {"type": "component", "name": "m_mineMountain", "item": "mineMountain",
             "pos": [20, 330]},
            image("m_mineManager", "img/manager", [240, 440], [50, 80]),
            text("m_mineGold", [20, 300], [200, 30], "0", align="left", color="ffe060"),
            text("m_mineTips", [20, 560], [260, 30], "Hire a manager", fontSize=18,
                 align="left"),
            image("m_depotCastle", "img/castle", [330, 380], [190, 140]),
            {"type": "component", "name": "m_depotManager", "item": "depotManager",
             "pos": [330, 200]},
            image("m_depotBox", "img/depot_box", [330, 530], [120, 60]),
            btn("m_btnDepotBox", [460, 530], [70, 50], "Depot", item="btn/orange"),
            btn("m_btnDepotUp", [330, 150], [100, 44], "1", item="depotUp"),
            {"type": "component", "name": "m_mineLayer", "item": "mineLayer", "pos": [0, 600]},
            {"type": "component", "name": "m_mineList", "pos": [0, 600], "size": [540, 0]},
        ] + [image("m_monster_%d" % m, "img/monster_%d" % m, [40 + 60 * i, 240], [50, 50],
                   visible=False) for i, m in enumerate(monsters)],
    }


SCENE_IDS = {"10001": ("4f8fcf", "4d7a2a", [101, 102, 103]),
             "10002": ("a0c8e8", "e8f0f8", [201, 202]),
             "20001": ("7a4a8a", "d07020", [301, 302])}

SCENES = {
    "name": "scenes", "id": "scns0001", "file": "res/scenes.fui",
    "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/分布小图", "size": [16, 16], "color": "8a7a60",
         "shape": "circle"},                                  # CaveScene decor
        {"kind": "image", "path": "img/manager", "size": [50, 80], "color": "2060c0"},
        {"kind": "image", "path": "img/castle", "size": [190, 140], "color": "9a9a9a"},
        {"kind": "image", "path": "img/depot_box", "size": [120, 60], "color": "b08040"},
        {"kind": "image", "path": "img/door", "size": [60, 80], "color": "3a2010"},
        {"kind": "image", "path": "img/gold_drop", "size": [20, 20], "color": "ffd700",
         "shape": "circle"},
        {"kind": "image", "path": "img/mountain", "size": [200, 200], "color": "6e6e6e",
         "shape": "triangle"},
        {"kind": "image", "path": "img/rope", "size": [6, 300], "color": "c8b080"},
        {"kind": "button", "path": "btn/orange", "size": [70, 50], "title": "Button",
         "colors": ["ff9030", "a05010"], "fontSize": 16},
        # DepotPanel m_btnBuff: the "icon" shows the buff's icon (SceneManager.getBuffIcon)
        {"kind": "button", "path": "btnBuff", "size": [70, 50], "title": "Buff",
         "colors": ["ff9030", "a05010"], "fontSize": 16,
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [24, 24]}]},
        # CaveScene m_mineMountain: m_doorNode, m_goldDropNode
        {"kind": "component", "path": "mineMountain", "size": [200, 200],
         "children": [image("n0", "img/mountain", [0, 0], [200, 200]),
                      image("m_doorNode", "img/door", [70, 120], [60, 80]),
                      image("m_goldDropNode", "img/gold_drop", [90, 100], [20, 20])]},
        # CaveScene m_mineLayer: m_mineSolderNode, m_mineStaff, m_rope
        {"kind": "component", "path": "mineLayer", "size": [540, 300],
         "children": [{"type": "component", "name": "m_mineSolderNode", "pos": [0, 0],
                       "size": [540, 300]},
                      {"type": "component", "name": "m_mineStaff", "pos": [0, 0],
                       "size": [200, 300]},
                      image("m_rope", "img/rope", [140, 0], [6, 300], visible=False)]},
        # DepotPanel m_btnDepotUp: tabOffer [normal, offer], tab [no, 1, 2, 3]
        {"kind": "button", "path": "depotUp", "size": [100, 44], "title": "1",
         "colors": ["30a0a0", "105050"],
         "controllers": [["tabOffer", ["normal", "offer"]], ["tab", ["no", "1", "2", "3"]]]},
        # DepotPanel: starList "tab" = manager level
        {"kind": "component", "path": "starList", "size": [100, 20],
         "controllers": [["tab", ["1", "2", "3", "4", "5"]]],
         "children": [text("n0", [0, 0], [100, 20], "*", fontSize=16)]},
        # DepotPanel m_depotManager: tabSpine [no, show], tabBuff [no, show, buff, cooling]
        {"kind": "component", "path": "depotManager", "size": [200, 150],
         "controllers": [["tabSpine", ["no", "show"]],
                         ["tabBuff", ["no", "show", "buff", "cooling"]]],
         "children": [
             {"type": "component", "name": "m_commanderSpine", "item": "main:spine/actor",
              "pos": [100, 140]},
             btn("m_btnBuff", [0, 20], [70, 50], "Buff", item="btnBuff",
                 gears=[{"display": ["tabBuff", ["show", "buff", "cooling"]]}]),
             btn("m_btnSupervisor", [130, 20], [70, 50], "Boss", item="btn/orange"),
             text("m_time", [0, 72], [70, 24], "", fontSize=16),
             {"type": "component", "name": "starList", "item": "starList", "pos": [50, 0]},
         ]},
    ] + [it for sid, (bg, ground, _m) in sorted(SCENE_IDS.items()) for it in (
        {"kind": "image", "path": "img/bg_%s" % sid, "size": [540, 600], "color": bg},
        {"kind": "image", "path": "img/ground_%s" % sid, "size": [540, 300], "color": ground},
    )] + [{"kind": "image", "path": "img/monster_%d" % m, "size": [50, 50], "color": "c03030",
           "shape": "circle"} for sid in sorted(SCENE_IDS) for m in SCENE_IDS[sid][2]]
      + [scene_style(sid, *SCENE_IDS[sid]) for sid in sorted(SCENE_IDS)],
}

# --- small packages whose items the home creates -------------------------------------------
BOX = {
    "name": "box", "id": "boxx0001", "file": "res/box.fui",
    "items": [
        # MainScene.showKeyBox ((Button) "box/钥匙node"), CavePanel.showKeyDrop
        {"kind": "button", "path": "钥匙node", "size": [60, 60], "title": "Key",
         "colors": ["ffd700", "a08000"], "fontSize": 18},
    ],
}
BUFF = {
    "name": "buff", "id": "bufx0001", "file": "res/buff.fui",
    "items": [
        # MainScene.showBuffTip: "buff/buff飘起1..3" (blessing, horn, inspire)
        {"kind": "image", "path": "buff飘起%d" % n, "size": [50, 50], "color": c,
         "shape": "circle"} for n, c in ((1, "ff60a0"), (2, "ffa040"), (3, "60ff80"))
    ],
}
PASTURE = {
    "name": "pasture", "id": "pstr0001", "file": "res/pasture.fui",
    "items": [
        # MainScene.createRewardIcon type 3
        {"kind": "image", "path": "img/icon_feed", "size": [40, 40], "color": "7ccd3c",
         "shape": "circle"},
    ],
}
ACTIVITY = {
    "name": "activity", "id": "actv0001", "file": "res/activity.fui",
    "items": [
        # ScenesMeta.activityIcon of 20001 (HomeController m_btnActivityTpis icon)
        {"kind": "image", "path": "img/icon_20001", "size": [40, 40], "color": "ff7518",
         "shape": "circle"},
    ],
}

# --- packages "super_income", "shop" and "random_event" (J14-J16, J18) -----------------------
def var_button(path, size, title, colors, **kw):
    """A button item whose "title" keeps {name} template variables: its own "title" text comes
    after the generated one, so it is the one Button.title holds (SuperIncomePanel)."""
    return dict({"kind": "button", "path": path, "size": size, "title": "", "colors": colors,
                 "children": [text("title", [0, 0], size, title, fontSize=18, vars=True)]
                 + kw.pop("children", [])}, **kw)


def row_button(path, size, title_box, controllers, children):
    """A row the code builds as a Button subclass (new X(); setStyleByName): controller "button"
    [up, down] over the package's two background swatches, and a "title" text at title_box."""
    return {"kind": "component", "path": path, "size": size,
            "controllers": [["button", ["up", "down"]]] + controllers,
            "children": [image("n0", "img/panel_bg", [0, 0], size,
                               gears=[{"display": ["button", ["up"]]}]),
                         image("n1", "img/page_bg", [0, 0], size,
                               gears=[{"display": ["button", ["down"]]}]),
                         text("title", title_box[:2], title_box[2:], "", fontSize=18,
                              align="left")] + children}


BADGE_TYPES = ["1", "2", "3", "4"]   # SuperConfig reward ids / types (x2, x5, x10, x20)
BADGE_COLORS = {"1": "60c060", "2": "4090ff", "3": "c060ff", "4": "ffb020"}
QUALITIES = ["1", "2", "3", "4", "5"]
QUALITY_COLORS = {"1": "a0a0a0", "2": "40c040", "3": "4080ff", "4": "b040ff", "5": "ff9020"}


def badge_faces(size, pos=(0, 0)):
    """One coloured circle per badge type, each shown on its page of controller "tab"."""
    return [image("n_t%s" % t, "img/badge_%s" % t, list(pos), size,
                  gears=[{"display": ["tab", [t]]}]) for t in BADGE_TYPES]


SUPER_INCOME = {
    "name": "super_income", "id": "supi0001", "file": "res/super_income.fui",
    "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/page_bg", "size": [8, 8], "color": "1e2233"},
        {"kind": "image", "path": "img/panel_bg", "size": [8, 8], "color": "323a55"},
    ] + [{"kind": "image", "path": "img/badge_%s" % t, "size": [60, 60],
          "color": BADGE_COLORS[t], "shape": "circle"} for t in BADGE_TYPES]
 + [
        # RewardBadgeDialog m_badge/m_quality: tab = reward quality
        {"kind": "component", "path": "徽章/quality", "size": [70, 16],
         "controllers": [["tab", QUALITIES]],
         "children": [text("n_q%s" % q, [0, 0], [70, 16], "*" * int(q), fontSize=14,
                           color=QUALITY_COLORS[q], gears=[{"display": ["tab", [q]]}])
                      for q in QUALITIES]},
        # RewardBadgeDialog.createBadgeNode "super_income/徽章/徽章": tab = badge id,
        # tabTime [no, show]; m_time (time), m_quality
        {"kind": "component", "path": "徽章/徽章", "size": [80, 110],
         "controllers": [["tab", BADGE_TYPES], ["tabTime", ["no", "show"]]],
         "children": badge_faces([60, 60], (10, 0)) + [
             {"type": "component", "name": "m_quality", "item": "徽章/quality", "pos": [5, 64]},
             text("m_time", [0, 80], [80, 28], "", fontSize=18,
                  gears=[{"display": ["tabTime", ["show"]]}])]},
        # m_badge of the income page and the type boxes (LabelNode): tab = buff type
        {"kind": "component", "path": "badgeLabel", "size": [60, 60], "class": "Label",
         "controllers": [["tab", BADGE_TYPES]],
         "children": badge_faces([60, 60]) + [text("title", [0, 0], [60, 60], "", fontSize=16)]},
        # SuperIncomePanel m_icon: tab = buff type
        {"kind": "component", "path": "badgeIcon", "size": [60, 60],
         "controllers": [["tab", BADGE_TYPES]], "children": badge_faces([60, 60])},
        # SuperIncomePage2 m_totalBuff: tab [no, buff], title = the total multiplier, m_badge
        {"kind": "button", "path": "btn/totalBuff", "size": [500, 90], "title": "No income buff",
         "colors": ["5a4a20", "3a2a10"], "controllers": [["tab", ["no", "buff"]]],
         "children": [{"type": "component", "name": "m_badge", "item": "badgeLabel",
                       "pos": [15, 15], "gears": [{"display": ["tab", ["buff"]]}]}]},
        {"kind": "button", "path": "btn/close", "size": [120, 50], "title": "Close",
         "colors": ["a03030", "601818"]},
        # SuperIncomePanel m_btnUse / m_btnVideo: title {count}; m_btnVideo tab [free, no]
        var_button("btn/count", [100, 50], "x{count}", ["30a050", "186030"],
                   controllers=[["tab", ["free", "no"]]],
                   children=[text("n3", [0, 34], [100, 16], "video", fontSize=12,
                                  gears=[{"display": ["tab", ["no"]]}])]),
        # "super_income/库存列表" (SuperIncomePanel): tab [open, video, use]
        row_button("库存列表", [500, 80], [90, 0, 280, 80],
                   [["tab", ["open", "video", "use"]]], [
            text("n3", [20, 0], [460, 80], "Try super income", align="left",
                 gears=[{"display": ["tab", ["open"]]}]),
            {"type": "component", "name": "m_icon", "item": "badgeIcon", "pos": [10, 10],
             "gears": [{"display": ["tab", ["video", "use"]]}]},
            # drawn inside the row: the row (SuperIncomePanel) takes the tap
            {"type": "component", "name": "m_btnUse", "item": "btn/count", "pos": [385, 15],
             "gears": [{"display": ["tab", ["use"]]}]},
            {"type": "component", "name": "m_btnVideo", "item": "btn/count", "pos": [385, 15],
             "gears": [{"display": ["tab", ["video"]]}]},
        ]),
        # "super_income/类型BUFF盒子" (BadgeTabButton): tab [no, show], title = time left
        row_button("类型BUFF盒子", [500, 60], [300, 0, 190, 60], [["tab", ["no", "show"]]], [
            {"type": "component", "name": "m_badge", "item": "badgeLabel", "pos": [10, 0]},
            text("n3", [80, 0], [200, 60], "inactive", fontSize=16, align="left",
                 color="909090", gears=[{"display": ["tab", ["no"]]}])]),
        # "super_income/BUFF信息条" (BuffInfoBar): m_sign, m_info {buff}, title (time)
        {"kind": "component", "path": "BUFF信息条", "size": [500, 50],
         "children": [text("m_sign", [0, 0], [40, 50], ""),
                      text("m_info", [40, 0], [260, 50], "Income {buff}", align="left",
                           vars=True),
                      text("title", [300, 0], [200, 50], "", align="right")]},
        # "super_income/超级收益页面" (SuperIncomePage2)
        {"kind": "component", "path": "超级收益页面", "size": [540, 960],
         "children": [
             image("bg", "img/page_bg", [0, 0], [540, 960]),
             text("n1", [20, 20], [380, 50], "Super income", fontSize=30, align="left"),
             btn("m_btnClose", [400, 20], [120, 50], "Close", item="btn/close"),
             btn("m_totalBuff", [20, 90], [500, 90], "No income buff", item="btn/totalBuff"),
             {"type": "list", "name": "m_propList", "pos": [20, 190], "size": [500, 250],
              "scroll": True, "spacing": 4},
             {"type": "list", "name": "m_inventoryList", "pos": [20, 450], "size": [500, 500],
              "scroll": True, "spacing": 6},
         ]},
        # "super_income/试用页面" (BuffTrialPage)
        {"kind": "component", "path": "试用页面", "size": [540, 960],
         "children": [image("n0", "img/page_bg", [0, 0], [540, 960]),
                      image("n1", "img/panel_bg", [40, 250], [460, 420]),
                      text("n2", [60, 280], [420, 300],
                           "Badges multiply your income while they last.", fontSize=22),
                      btn("m_btnClose", [210, 600], [120, 50], "Close", item="btn/close")]},
        # "super_income/确认使用页面" (UseItemDialog): m_badge tab gets the option label "use"
        {"kind": "component", "path": "useBadge", "size": [120, 110],
         "controllers": [["tab", ["use"]], ["tabTime", ["no", "show"]]],
         "children": [image("n0", "img/badge_1", [30, 0], [60, 60]),
                      {"type": "component", "name": "m_time", "item": "useTime", "pos": [0, 66],
                       "gears": [{"display": ["tabTime", ["show"]]}]}]},
        {"kind": "component", "path": "useTime", "size": [120, 40],
         "children": [text("title", [0, 0], [120, 40], "", fontSize=18)]},
        {"kind": "component", "path": "addBox", "size": [300, 60],
         "children": [btn("m_btnLess", [0, 0], [60, 60], "-", item="main:btn/blue"),
                      text("title", [60, 0], [180, 60], "1", fontSize=28),
                      btn("m_btnAdd", [240, 0], [60, 60], "+", item="main:btn/blue")]},
        {"kind": "component", "path": "确认使用页面", "size": [540, 960],
         "children": [
             image("bg", "img/panel_bg", [40, 250], [460, 420]),
             text("m_title", [60, 270], [420, 60], "Held {multiple}, each lasts {time}",
                  fontSize=22, vars=True),
             {"type": "component", "name": "m_badge", "item": "useBadge", "pos": [210, 340]},
             {"type": "component", "name": "m_addBox", "item": "addBox", "pos": [120, 470]},
             btn("m_btnUse", [80, 580], [200, 60], "Use", item="main:btn/green"),
             btn("m_btnClose", [320, 585], [120, 50], "Close", item="btn/close"),
         ]},
        # "super_income/徽章BUFF信息页面" (SuperIncomePage): tab [no, buff], m_incomeList rows
        {"kind": "component", "path": "徽章BUFF信息页面", "size": [540, 960],
         "controllers": [["tab", ["no", "buff"]]],
         "children": [
             image("bg", "img/panel_bg", [40, 250], [460, 420]),
             text("n1", [60, 260], [420, 50], "Active income buffs", fontSize=24),
             text("n2", [60, 320], [420, 50], "No buff is active", color="909090",
                  gears=[{"display": ["tab", ["no"]]}]),
             {"type": "list", "name": "m_incomeList", "pos": [20, 320], "size": [500, 270],
              "scroll": True},
             btn("m_btnClose", [210, 600], [120, 50], "Close", item="btn/close"),
         ]},
    ],
}

SHOP = {
    "name": "shop", "id": "shop0001", "file": "res/shop.fui",
    "dependencies": ["main", "super_income"],
    "items": [
        {"kind": "image", "path": "img/box", "size": [120, 100], "color": "b07a30"},
        # LotteryShopPanel m_btnBuy: tab [free, buy]; m_diamond = price
        {"kind": "button", "path": "btn/buy", "size": [150, 60], "title": "",
         "colors": ["e08020", "804010"], "controllers": [["tab", ["free", "buy"]]],
         "children": [text("n3", [0, 0], [150, 60], "Free (video)", fontSize=18,
                           color="c0ffc0", gears=[{"display": ["tab", ["free"]]}]),
                      image("n4", "main:img/diamond", [10, 15], [30, 30],
                            gears=[{"display": ["tab", ["buy"]]}]),
                      text("m_diamond", [40, 0], [110, 60], "", fontSize=22,
                           gears=[{"display": ["tab", ["buy"]]}])]},
        # LotteryShopPanel m_btnLottery / m_btnSeniorLottery: tab [no, showFree], m_timeText
        {"kind": "button", "path": "btn/lottery", "size": [500, 120], "title": "",
         "colors": ["3a5a8a", "2a4a7a"], "controllers": [["tab", ["no", "showFree"]]],
         "children": [text("m_timeText", [20, 70], [300, 36], "Free in {time}", fontSize=18,
                           align="left", vars=True, gears=[{"display": ["tab", ["showFree"]]}]),
                      btn("m_btnBuy", [330, 30], [150, 60], "", item="btn/buy")]},
        # LotteryShopPanel m_btnLotteryX10: m_btnBuy (title = offer text) holding m_price
        {"kind": "button", "path": "btn/buyX10", "size": [150, 60], "title": "",
         "colors": ["e08020", "804010"], "fontSize": 14,
         "children": [image("n3", "main:img/diamond", [10, 25], [30, 30]),
                      text("m_price", [40, 20], [110, 40], "", fontSize=22)]},
        {"kind": "button", "path": "btn/lotteryX10", "size": [500, 120], "title": "",
         "colors": ["8a5a2a", "7a4a1a"],
         "children": [text("n3", [20, 10], [300, 50], "10 badge draws", align="left"),
                      btn("m_btnBuy", [330, 30], [150, 60], "", item="btn/buyX10")]},
        # "shop/列表_徽章模块" (LotteryShopPanel)
        {"kind": "component", "path": "列表_徽章模块", "size": [540, 400],
         "children": [
             {"type": "component", "name": "m_btnLottery", "item": "btn/lottery",
              "pos": [20, 0]},
             {"type": "component", "name": "m_btnSeniorLottery", "item": "btn/lottery",
              "pos": [20, 135]},
             {"type": "component", "name": "m_btnLotteryX10", "item": "btn/lotteryX10",
              "pos": [20, 270]},
             text("n0", [40, 10], [300, 50], "Badge draw", align="left"),
             text("n1", [40, 145], [300, 50], "Senior badge draw", align="left"),
         ]},
        # "shop/商品item" (ShopItemView)
        {"kind": "component", "path": "商品item", "size": [150, 200],
         "children": [image("n0", "super_income:img/panel_bg", [0, 0], [150, 200]),
                      image("n1", "main:img/diamond", [45, 10], [60, 60]),
                      text("m_diamond", [0, 75], [150, 36], "", fontSize=26),
                      text("m_price", [0, 110], [150, 30], "", fontSize=18, color="c0c0c0"),
                      btn("m_btnBuy", [25, 140], [100, 50], "Buy", item="main:btn/green")]},
        # "shop/列表_购买钻石" (ShopListPanel2): the items are laid out in m_list below the
        # lottery panel, which shares its place in the shop's m_list
        {"kind": "component", "path": "列表_购买钻石", "size": [540, 700],
         "children": [text("n0", [20, 410], [300, 40], "Diamonds", align="left"),
                      {"type": "component", "name": "m_list", "pos": [20, 455],
                       "size": [500, 240]}]},
        # "shop/商店页面" (ShopPage)
        {"kind": "component", "path": "商店页面", "size": [540, 960],
         "children": [image("n0", "super_income:img/page_bg", [0, 0], [540, 960]),
                      text("n1", [20, 20], [300, 50], "Shop", fontSize=30, align="left"),
                      btn("m_btnClose", [400, 20], [120, 50], "Close",
                          item="super_income:btn/close"),
                      {"type": "component", "name": "m_list", "pos": [0, 90],
                       "size": [540, 860]}]},
        # "shop/充值页面" (RechargePage)
        {"kind": "component", "path": "充值页面", "size": [540, 960],
         "children": [image("n0", "super_income:img/page_bg", [0, 0], [540, 960]),
                      text("n1", [20, 20], [380, 50], "Not enough diamonds", fontSize=28,
                           align="left"),
                      btn("m_btnClose", [400, 20], [120, 50], "Close",
                          item="super_income:btn/close"),
                      {"type": "component", "name": "m_list", "pos": [0, -300],
                       "size": [540, 700]}]},
        # RewardBadgeDialog m_boxNode: timelines open, jump
        {"kind": "component", "path": "box", "size": [120, 100],
         "children": [image("n0", "img/box", [0, 0], [120, 100])],
         "timelines": [
             {"name": "open", "keys": [{"type": "scale", "from": [1, 1], "to": [1.2, 0.8],
                                        "duration": 0.3}]},
             {"name": "jump", "keys": [{"type": "scale", "from": [1.1, 1.1], "to": [1, 1],
                                        "duration": 0.2}]}]},
        # "shop/奖励_徽章组件" (RewardBadgeDialog popup): m_badge like 徽章/徽章, m_bg
        {"kind": "component", "path": "奖励_徽章组件", "size": [120, 120],
         "children": [image("m_bg", "main:img/dot", [0, 0], [120, 120]),
                      {"type": "component", "name": "m_badge", "item": "super_income:徽章/徽章",
                       "pos": [20, 5]}]},
        # "shop/奖励界面-多抽" (RewardBadgeDialog): tab [no, show]
        {"kind": "component", "path": "奖励界面-多抽", "size": [540, 960],
         "controllers": [["tab", ["no", "show"]]],
         "children": [
             image("m_black", "super_income:img/page_bg", [0, 0], [540, 960]),
             text("n1", [20, 20], [500, 50], "Badges won", fontSize=30),
             {"type": "component", "name": "m_rewardListBox", "pos": [0, 0], "size": [540, 960]},
             {"type": "component", "name": "m_boxNode", "item": "box", "pos": [210, 720]},
             btn("m_btnBox", [170, 830], [200, 50], "Open", item="main:btn/blue",
                 gears=[{"display": ["tab", ["no"]]}]),
             btn("m_btnAgain", [40, 890], [200, 60], "", item="main:btn/green"),
             btn("m_btnClose", [300, 895], [120, 50], "Close", item="super_income:btn/close"),
             {"type": "component", "name": "m_rewardListBoxTop", "pos": [0, 0],
              "size": [540, 960]},
         ]},
    ],
}

RANDOM_EVENT = {
    "name": "random_event", "id": "rndv0001", "file": "res/random_event.fui",
    "dependencies": ["main", "super_income"],
    "items": [
        # "random_event/随机事件界面" (RandomEventPage): spine1, spine2 (yongbin)
        {"kind": "component", "path": "随机事件界面", "size": [540, 960],
         "children": [
             image("bg", "super_income:img/panel_bg", [30, 220], [480, 520]),
             text("n1", [50, 240], [440, 50], "Mercenaries offer help!", fontSize=26),
             {"type": "component", "name": "spine1", "item": "main:spine/actor",
              "pos": [180, 520]},
             {"type": "component", "name": "spine2", "item": "main:spine/actor",
              "pos": [360, 520]},
             btn("m_btnVideo", [60, 640], [220, 60], "Watch video", item="main:btn/green"),
             btn("m_btnClose", [330, 645], [120, 50], "Close", item="super_income:btn/close"),
         ]},
    ],
}

# loaded in this order by ArmyConfig's "common" list (scenes is loaded by CaveScene itself)
PACKAGES = [COMMON, MAIN, BUSINESSMAN, BOX, BUFF, PASTURE, ACTIVITY, SCENES]
PACKAGES += [SUPER_INCOME, SHOP, RANDOM_EVENT]

# Spine skeletons: res/spine/<name>.json + .atlas + .png (SkeletonLoader, list.spines)
MONSTER_ANIMS = ["stand", "move", "hit", "death", "stand1", "stand2", "stand3"]
SKELETONS = [
    # CaveScene.createMinerSpine, SoldierConfig.url
    {"name": "zhanshi", "color": "3050ff", "skins": ["pifu_1"], "animations": ["stand", "run", "attack", "fire", "skill"]},
    # ManageConfig.standSpine (DepotPanel)
    {"name": "commander_1", "color": "20a0ff", "skins": ["pifu_1"],
     "animations": ["stand", "stand_buff", "action", "action_buff"]},
    {"name": "commander_2", "color": "20c0a0", "skins": ["pifu_1"],
     "animations": ["stand", "stand_buff", "action", "action_buff"]},
    {"name": "commander_3", "color": "a0a0ff", "skins": ["pifu_1"],
     "animations": ["stand", "stand_buff", "action", "action_buff"]},
    # MonsterMeta.hitEffecName (MonsterNode.showHitEffect)
    {"name": "hit_effect", "color": "ffff60", "size": [40, 40], "shape": "circle",
     "animations": ["hit"]},
    # RandomEventPage spine1/spine2, SummonActor, UpgradePanel
    {"name": "yongbin", "color": "c08040", "skins": ["pifu_1"],
     "animations": ["stand", "run", "attack1", "back", "action1"]},
] + [
    # MonsterMeta.monsterName of the first scene's caves (MonsterNode)
    {"name": "monster_%d" % m, "color": "d04040", "size": [80, 80], "shape": "circle",
     "skins": ["pifu_1"], "animations": MONSTER_ANIMS} for m in (101, 102, 103)
]

# Particles: res/particles/<name>.plist (cocos2d particle dictionary, UIPackage.loadParticle) and
# the texture beside it (res/particles/<textureFileName>, loaded by ArmyConfig's common list).
PARTICLES = [
    # ScenesMeta.particle of 10002 (CaveScene.addParticle)
    {"name": "snow", "texture": {"size": [8, 8], "color": "ffffff", "shape": "circle"},
     "values": {"maxParticles": 60, "duration": -1.0, "particleLifespan": 3.0,
                "particleLifespanVariance": 1.0, "angle": 270.0, "angleVariance": 10.0,
                "speed": 60.0, "speedVariance": 20.0, "sourcePositionVariancex": 270.0,
                "sourcePositionVariancey": 0.0, "startParticleSize": 8.0,
                "startParticleSizeVariance": 4.0, "finishParticleSize": 6.0,
                "startColorRed": 1.0, "startColorGreen": 1.0, "startColorBlue": 1.0,
                "startColorAlpha": 1.0, "finishColorRed": 1.0, "finishColorGreen": 1.0,
                "finishColorBlue": 1.0, "finishColorAlpha": 0.0, "emitterType": 0,
                "gravityx": 0.0, "gravityy": 0.0, "blendFuncSource": 770,
                "blendFuncDestination": 771}},
]
