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
  variables: TextField.putVariable/applyVariables), title / icon (button: its title, and the URL
  its "icon" child shows), json (loader: {"url": ...}), gears [{"display": [controller, [pages]]}] (shown only on those pages),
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
    ] + [
        # MonsterMeta.icon (PastureScene reward icons, NewMonsterPanel)
        {"kind": "image", "path": "img/monster_%d" % m, "size": [60, 60], "color": c,
         "shape": "circle"}
        for m, c in ((101, "60c060"), (102, "40a040"), (103, "208020"), (201, "80c0ff"),
                     (202, "4080e0"), (301, "ff9a30"), (302, "d06010"))
    ] + [
        # small solid textures, stretched by the children that show them
        {"kind": "image", "path": "img/grass_1", "size": [16, 16], "color": "5a9a3a"},
        {"kind": "image", "path": "img/grass_2", "size": [16, 16], "color": "d8e8f0"},
        {"kind": "image", "path": "img/item_bg", "size": [16, 16], "color": "6b4a2e"},
        {"kind": "image", "path": "img/lock", "size": [40, 40], "color": "808080"},
        {"kind": "image", "path": "img/red_dot", "size": [14, 14], "color": "ff2020",
         "shape": "circle"},
        {"kind": "image", "path": "img/bar", "size": [200, 24], "color": "7ccd3c"},
        # page backgrounds: img/page_bg stretched, and over it "bg", a page-sized button (its own
        # 16x16 face in the same colour) without a title, so touches stop at the page
        {"kind": "image", "path": "img/page_bg", "size": [16, 16], "color": "2a3a2a"},
        {"kind": "button", "path": "btn/pageBg", "size": [16, 16], "title": "",
         "colors": ["2a3a2a", "2a3a2a"]},
        # the pasture's buttons; tab [default, max] is PastureMonsterDialog m_btnFeed's
        {"kind": "button", "path": "btn/green", "size": [120, 60], "title": "Button",
         "colors": ["3cb371", "1e6b40"], "controllers": [["tab", ["default", "max"]]],
         "children": [text("n0", [0, 40], [120, 20], "MAX", fontSize=14, color="ff4040",
                           gears=[{"display": ["tab", ["max"]]}])]},
        {"kind": "component", "path": "spine/actor", "size": [80, 120], "class": "SkeletonActor"},
        # PastureScreen m_title (LabelNode)
        {"kind": "component", "path": "titleLabel", "size": [300, 50], "class": "Label",
         "children": [text("title", [0, 0], [300, 50], "", fontSize=26)]},
        # PastureItem m_count (ScaleNode: "bar", "title")
        {"kind": "component", "path": "countBar", "size": [200, 24], "class": "ProgressBar",
         "children": [image("n0", "img/item_bg", [0, 0], [200, 24]),
                      image("bar", "img/bar", [0, 0], [200, 24]),
                      text("title", [0, 0], [200, 24], "", fontSize=16)]},
        # PastureScreen m_pastureNav
        {"kind": "component", "path": "pastureNav", "size": [540, 100],
         "children": [btn("m_btnPastureList", [20, 20], [150, 60], "Pastures", item="btn/green"),
                      btn("m_btnMap", [195, 20], [150, 60], "Map", item="btn/green"),
                      btn("m_btnMonsterList", [370, 20], [150, 60], "Monsters",
                          item="btn/green")]},
        # PastureScreen "pasture/牧场页面" (Page; PastureScene goes into m_pastureBox)
        {"kind": "component", "path": "牧场页面", "size": [540, 960],
         "children": [
             image("n_bg", "img/page_bg", [0, 0], [540, 960]),
             btn("bg", [0, 0], [540, 960], "", item="btn/pageBg"),
             {"type": "component", "name": "m_pastureBox", "pos": [0, 0], "size": [540, 960]},
             {"type": "component", "name": "m_title", "item": "titleLabel", "pos": [120, 20]},
             btn("m_btnClose", [470, 15], [60, 60], "X", item="btn/green"),
             btn("m_btnLeft", [10, 450], [60, 60], "<", item="btn/green"),
             btn("m_btnRight", [470, 450], [60, 60], ">", item="btn/green"),
             {"type": "component", "name": "m_pastureNav", "item": "pastureNav",
              "pos": [0, 860]},
         ]},
    ] + [
        # PastureMeta.url (PastureScene): the monsters wander in m_moveArea
        {"kind": "component", "path": "牧场_%d" % n, "size": [1080, 960],
         "children": [image("n0", "img/grass_%d" % n, [0, 0], [1080, 960]),
                      {"type": "component", "name": "m_moveArea", "pos": [0, 150],
                       "size": [1080, 680]}]}
        for n in (1, 2)
    ] + [
        # MonsterSprite "pasture/牧场怪物node": tab [default, reward]; m_btnTpis (Label) shows
        # the monster id on "reward"
        {"kind": "component", "path": "tipsLabel", "size": [60, 30], "class": "Label",
         "controllers": [["tab", ["0.0"]]],
         "children": [image("n0", "img/red_dot", [0, 8], [14, 14]),
                      text("title", [14, 0], [46, 30], "", fontSize=16)]},
        {"kind": "component", "path": "牧场怪物node", "size": [100, 130],
         "controllers": [["tab", ["default", "reward"]]],
         "children": [{"type": "component", "name": "m_monsterSpine", "item": "spine/actor",
                       "pos": [50, 130]},
                      {"type": "component", "name": "m_btnTpis", "item": "tipsLabel",
                       "pos": [20, 0], "gears": [{"display": ["tab", ["reward"]]}]}]},
        # PastureListPage "pasture/牧场列表页面": the list starts with a header entry
        {"kind": "component", "path": "listHeader", "size": [500, 60],
         "children": [text("n0", [0, 0], [500, 60], "Pastures", fontSize=28)]},
        {"kind": "component", "path": "牧场列表页面", "size": [540, 960],
         "children": [
             image("n_bg", "img/page_bg", [0, 0], [540, 960]),
             btn("bg", [0, 0], [540, 960], "", item="btn/pageBg"),
             {"type": "list", "name": "m_pastureList", "pos": [20, 90], "size": [500, 860],
              "scroll": True, "spacing": 10, "defaultItem": "listHeader", "items": ["header"]},
             btn("m_btnClose", [470, 15], [60, 60], "X", item="btn/green"),
         ]},
        # PastureItem "pasture/牧场item": lock [lock, unlock], new [hide, show]
        {"kind": "component", "path": "牧场item", "size": [500, 120],
         "controllers": [["lock", ["lock", "unlock"]], ["new", ["hide", "show"]]],
         "children": [
             image("n0", "img/item_bg", [0, 0], [500, 120]),
             text("m_name", [20, 10], [300, 40], "", align="left"),
             {"type": "progress", "name": "m_count", "item": "countBar", "pos": [20, 70],
              "size": [200, 24], "min": 0, "max": 100},
             btn("m_btnEnter", [360, 30], [120, 60], "Enter", item="btn/green"),
             image("n1", "img/lock", [310, 40], [40, 40], gears=[{"display": ["lock", ["lock"]]}]),
             image("n2", "img/red_dot", [480, 6], [14, 14],
                   gears=[{"display": ["new", ["show"]]}]),
         ]},
        # PastureMonsterDialog "pasture/怪物列表": tab = MonsterMeta.incomeType
        {"kind": "component", "path": "怪物列表", "size": [500, 200],
         "controllers": [["tab", ["1", "2", "3", "5", "6", "8", "11"]]],
         "children": [
             image("n0", "img/item_bg", [0, 0], [500, 200]),
             {"type": "component", "name": "m_monsterSpine", "item": "spine/actor",
              "pos": [70, 180]},
             text("m_title", [150, 10], [220, 36], "", align="left"),
             text("m_level", [380, 10], [100, 36], "1", align="right"),
             text("m_info", [150, 50], [330, 50], "", fontSize=16, align="left"),
             text("m_incomeInfo", [150, 100], [330, 30], "", fontSize=18, align="left",
                  color="ffe060", vars=True),
             text("m_incomeCount", [150, 130], [100, 30], "", fontSize=16, align="left"),
             image("n1", "img/icon_feed", [150, 150], [30, 30]),
             text("m_count", [185, 150], [100, 30], "0", fontSize=18, align="left"),
             btn("m_btnFeed", [360, 130], [120, 60], "Feed", item="btn/green"),
         ]},
        # PastureMonsterPage "pasture/怪物列表页面"
        {"kind": "component", "path": "怪物列表页面", "size": [540, 960],
         "children": [
             image("n_bg", "img/page_bg", [0, 0], [540, 960]),
             btn("bg", [0, 0], [540, 960], "", item="btn/pageBg"),
             text("m_header", [20, 20], [440, 50], "Monsters", fontSize=28),
             {"type": "list", "name": "m_monsterList", "pos": [20, 90], "size": [500, 860],
              "scroll": True, "spacing": 10},
             btn("m_btnClose", [470, 15], [60, 60], "X", item="btn/green"),
         ]},
    ],
}
ACTIVITY = {
    "name": "activity", "id": "actv0001", "file": "res/activity.fui",
    "items": [
        # ScenesMeta.activityIcon of 20001 (HomeController m_btnActivityTpis icon)
        {"kind": "image", "path": "img/icon_20001", "size": [40, 40], "color": "ff7518",
         "shape": "circle"},
        {"kind": "image", "path": "img/panel", "size": [16, 16], "color": "4a2a5a"},
        {"kind": "image", "path": "img/task_bg", "size": [16, 16], "color": "5a3a6a"},
        {"kind": "image", "path": "img/done", "size": [30, 30], "color": "40d040",
         "shape": "circle"},
        {"kind": "image", "path": "img/page_bg", "size": [16, 16], "color": "2a1a3a"},
        {"kind": "button", "path": "btn/pageBg", "size": [16, 16], "title": "",
         "colors": ["2a1a3a", "2a1a3a"]},
        {"kind": "button", "path": "btn/close", "size": [60, 60], "title": "X",
         "colors": ["c03030", "701818"]},
        # ActivityTaskPage m_btnEnter: tab [coming, running, end] picks its word
        {"kind": "button", "path": "btn/enter", "size": [200, 70], "title": "",
         "colors": ["e07020", "803810"], "controllers": [["tab", ["coming", "running", "end"]]],
         "children": [text("n%d" % i, [0, 0], [200, 70], word,
                           gears=[{"display": ["tab", [page]]}])
                      for i, (word, page) in enumerate((("Soon", "coming"), ("Enter", "running"),
                                                        ("Claim", "end")))]},
        # ActivityTaskPage m_startTime / m_endTime / m_eliteTime (LabelNode)
        {"kind": "component", "path": "timeLabel", "size": [160, 30], "class": "Label",
         "children": [text("title", [0, 0], [160, 30], "", fontSize=18)]},
        # TaskItem "activity/活动任务item": state [doing, done]
        {"kind": "component", "path": "活动任务item", "size": [500, 80],
         "controllers": [["state", ["doing", "done"]]],
         "children": [image("n0", "img/task_bg", [0, 0], [500, 80]),
                      text("m_text", [20, 0], [340, 80], "", fontSize=18, align="left"),
                      text("m_progress", [370, 0], [80, 80], "", fontSize=18),
                      image("n1", "img/done", [455, 25], [30, 30],
                            gears=[{"display": ["state", ["done"]]}])]},
        # ActivityTaskPage "activity/活动任务总览页面": tab [coming, running, end]
        {"kind": "component", "path": "活动任务总览页面", "size": [540, 960],
         "controllers": [["tab", ["coming", "running", "end"]]],
         "children": [
             image("n_bg", "img/page_bg", [0, 0], [540, 960]),
             btn("bg", [0, 0], [540, 960], "", item="btn/pageBg"),
             image("m_activityIcon", "img/icon_20001", [20, 20], [80, 80]),
             text("m_title", [110, 20], [350, 40], "", align="left"),
             text("m_mgsText", [110, 60], [410, 80], "", fontSize=16, align="left"),
             text("n0", [20, 150], [160, 24], "Starts in", fontSize=16),
             text("n1", [190, 150], [160, 24], "Ends in", fontSize=16),
             text("n2", [360, 150], [160, 24], "Elite in", fontSize=16),
             {"type": "component", "name": "m_startTime", "item": "timeLabel", "pos": [20, 175]},
             {"type": "component", "name": "m_endTime", "item": "timeLabel", "pos": [190, 175]},
             {"type": "component", "name": "m_eliteTime", "item": "timeLabel", "pos": [360, 175]},
             {"type": "list", "name": "m_taskList", "pos": [20, 230], "size": [500, 580],
              "scroll": True, "spacing": 10},
             btn("m_btnEnter", [170, 840], [200, 70], "", item="btn/enter"),
             btn("m_btnClose", [470, 15], [60, 60], "X", item="btn/close"),
         ]},
        # FirstEnterActivityScreen "activity/初次进入活动场景页面": tpis is the panel
        {"kind": "component", "path": "初次进入活动场景页面", "size": [540, 960],
         "children": [
             image("n_bg", "img/page_bg", [0, 0], [540, 960]),
             btn("bg", [0, 0], [540, 960], "", item="btn/pageBg"),
             image("tpis", "img/panel", [50, 270], [440, 420]),
             text("n0", [50, 290], [440, 40], "Event started!", color="ffe060"),
             image("m_icon", "img/icon_20001", [210, 350], [120, 120]),
             text("m_title", [50, 490], [440, 50], ""),
             btn("m_btnClose", [420, 280], [60, 60], "X", item="btn/close"),
         ]},
    ],
}

# --- package "map" (WorldMapScreen "map/世界地图" in OverlayPage, its Tips and unlock popup) --
MAP = {
    "name": "map", "id": "mapx0001", "file": "res/map.fui",
    "items": [
        {"kind": "image", "path": "img/mainland", "size": [40, 40], "color": "8fbf5f",
         "shape": "circle"},
        {"kind": "image", "path": "img/lock", "size": [30, 30], "color": "808080"},
        {"kind": "image", "path": "img/panel", "size": [16, 16], "color": "202040"},
        {"kind": "image", "path": "img/sale", "size": [40, 20], "color": "ff3060"},
        {"kind": "image", "path": "img/bar", "size": [280, 24], "color": "40c0ff"},
        {"kind": "image", "path": "img/red_dot", "size": [24, 24], "color": "ff2020",
         "shape": "circle"},
        {"kind": "image", "path": "img/video", "size": [32, 32], "color": "60e060",
         "shape": "triangle"},
        # the sea under the cities; over it m_btnMapAir (its 16x16 face in the sea's colour):
        # a tap on the sea hides the tips. The unlock popup's m_btnBg is one too, under its panel.
        {"kind": "image", "path": "img/sea", "size": [16, 16], "color": "2a5a8a"},
        {"kind": "button", "path": "btn/mapAir", "size": [16, 16], "title": "",
         "colors": ["2a5a8a", "2a5a8a"]},
        # the popups' buttons; the child's icon (gold, diamond, video) tells them apart
        {"kind": "button", "path": "btn/buy", "size": [280, 60], "title": "0",
         "colors": ["5070a0", "304060"],
         "controllers": [["tabOffer", ["normal", "offer"]], ["tabOff", ["off", "on"]],
                         ["tab", ["lock", "unlock"]]],
         "children": [{"type": "loader", "name": "icon", "pos": [8, 14], "size": [32, 32]},
                      text("m_offer", [180, 0], [100, 24], "", fontSize=14,
                           gears=[{"display": ["tabOffer", ["offer"]]}]),
                      text("m_price", [180, 0], [100, 24], "", fontSize=14),
                      {"type": "component", "name": "m_offIcon", "item": "offIcon",
                       "pos": [0, 0]}]},
        {"kind": "component", "path": "offIcon", "size": [40, 20],
         "controllers": [["tabOff", ["off", "on"]]],
         "children": [image("n0", "img/sale", [0, 0], [40, 20],
                            gears=[{"display": ["tabOff", ["on"]]}])]},
        # unlock popup m_countdownBar (ScaleNode: "bar", "title")
        {"kind": "component", "path": "countdownBar", "size": [280, 24], "class": "ProgressBar",
         "children": [image("n0", "img/panel", [0, 0], [280, 24]),
                      image("bar", "img/bar", [0, 0], [280, 24]),
                      text("title", [0, 0], [280, 24], "", fontSize=16)]},
        # WorldMapScreen city button m_btn<sceneId>: m_mainland, m_lockNode (m_lock, icon, title)
        {"kind": "component", "path": "lockNode", "size": [160, 36],
         "children": [image("m_lock", "img/lock", [4, 3], [30, 30]),
                      {"type": "loader", "name": "icon", "pos": [38, 3], "size": [30, 30],
                       "json": {"url": "main/img/gold"}},
                      text("title", [70, 0], [90, 36], "", fontSize=18, align="left")]},
        {"kind": "button", "path": "btn/city", "size": [160, 120], "title": "City",
         "colors": ["c09050", "806030"],
         "children": [image("m_mainland", "img/mainland", [6, 6], [40, 40]),
                      {"type": "component", "name": "m_lockNode", "item": "lockNode",
                       "pos": [0, 84]}]},
        # m_btnActivity: tab [hide, show]; m_activityIcon: tab [start, end], tabNext [show, hide]
        {"kind": "component", "path": "activityIcon", "size": [130, 110],
         "controllers": [["tab", ["start", "end"]], ["tabNext", ["show", "hide"]]],
         "children": [image("m_bgTime", "img/panel", [0, 0], [130, 110]),
                      {"type": "loader", "name": "icon", "pos": [0, 0], "size": [30, 30],
                       "json": {"url": "activity/img/icon_20001"}},
                      text("title", [30, 0], [100, 30], "", fontSize=14),
                      text("m_startTime", [0, 30], [130, 20], "", fontSize=14),
                      text("m_endTime", [0, 50], [130, 20], "", fontSize=14),
                      {"type": "loader", "name": "m_nextIcon", "pos": [0, 70], "size": [30, 30],
                       "gears": [{"display": ["tabNext", ["show"]]}]},
                      text("m_nextStartTime", [30, 70], [100, 30], "", fontSize=14)]},
        {"kind": "button", "path": "btn/activity", "size": [130, 60], "title": "Event",
         "colors": ["e05050", "802020"], "controllers": [["tab", ["hide", "show"]]],
         "children": [{"type": "component", "name": "m_activityIcon", "item": "activityIcon",
                       "pos": [0, 64]}]},
        # m_btnPasture: redot [hide, show], redotNode shows the new monsters
        {"kind": "button", "path": "btn/pasture", "size": [130, 60], "title": "Pasture",
         "colors": ["3cb371", "1e6b40"], "controllers": [["redot", ["hide", "show"]]],
         "children": [image("n0", "img/red_dot", [112, -6], [24, 24],
                            gears=[{"display": ["redot", ["show"]]}]),
                      text("redotNode", [112, -6], [24, 24], "", fontSize=14,
                           gears=[{"display": ["redot", ["show"]]}])]},
        # WorldMapScreen "map/世界地图" (bigger than the screen: it is dragged)
        {"kind": "component", "path": "世界地图", "size": [1080, 1600],
         "children": [
             image("n0", "img/sea", [0, 0], [1080, 1600]),
             btn("m_btnMapAir", [0, 0], [1080, 1600], "", item="btn/mapAir"),
             btn("m_btn10001", [460, 800], [160, 120], "Green Valley", item="btn/city"),
             btn("m_btn10002", [330, 1080], [160, 120], "Frozen Pass", item="btn/city"),
             btn("m_btnActivity", [200, 420], [130, 60], "Event", item="btn/activity"),
             btn("m_btnPasture", [380, 420], [130, 60], "Pasture", item="btn/pasture"),
         ]},
        # WorldMapScreen.createTipsPanel: m_btnEnter, "title" (city name)
        {"kind": "component", "path": "Tips", "size": [200, 110],
         "children": [image("n0", "img/panel", [0, 0], [200, 110]),
                      text("title", [0, 5], [200, 40], "", fontSize=20),
                      btn("m_btnEnter", [20, 50], [160, 50], "Enter", item="btn/buy")]},
        # WorldMapScreen.createUnlockPopup: tab [lock, unlocking, unlocked]
        {"kind": "component", "path": "Tips_解锁弹窗", "size": [320, 300],
         "controllers": [["tab", ["lock", "unlocking", "unlocked"]]],
         "children": [
             btn("m_btnBg", [0, 0], [320, 300], "", item="btn/mapAir"),
             image("n0", "img/panel", [0, 0], [320, 300]),
             text("title", [0, 8], [320, 40], "", fontSize=22),
             btn("m_btnUnlock", [20, 60], [280, 60], "0", item="btn/buy", icon="main/img/gold",
                 gears=[{"display": ["tab", ["lock"]]}]),
             btn("m_btnUnlockOff", [20, 140], [280, 60], "0", item="btn/buy",
                 icon="map/img/video", gears=[{"display": ["tab", ["lock"]]}]),
             text("m_timingText", [0, 60], [320, 30], "", fontSize=18,
                  gears=[{"display": ["tab", ["unlocking"]]}]),
             {"type": "progress", "name": "m_countdownBar", "item": "countdownBar",
              "pos": [20, 95], "size": [280, 24], "min": 0, "max": 100,
              "gears": [{"display": ["tab", ["unlocking"]]}]},
             btn("m_btnLessTime", [20, 140], [280, 60], "Less time", item="btn/buy",
                 icon="map/img/video", gears=[{"display": ["tab", ["unlocking"]]}]),
             btn("m_btnDiamondUnlock", [20, 220], [280, 60], "0", item="btn/buy",
                 icon="main/img/diamond", gears=[{"display": ["tab", ["unlocking"]]}]),
             text("n1", [0, 120], [320, 40], "Unlocked", color="60ff60",
                  gears=[{"display": ["tab", ["unlocked"]]}]),
         ]},
    ],
}

# loaded in this order by ArmyConfig's "common" list (scenes is loaded by CaveScene itself)
PACKAGES = [COMMON, MAIN, BUSINESSMAN, BOX, BUFF, PASTURE, ACTIVITY, SCENES,
            MAP,
            ]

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
] + [
    # MonsterMeta.monsterName of the first scene's caves (MonsterNode)
    {"name": "monster_%d" % m, "color": "d04040", "size": [80, 80], "shape": "circle",
     "skins": ["pifu_1"], "animations": MONSTER_ANIMS} for m in (101, 102, 103)
] + [
    # MonsterMeta.monsterName of the other scenes' caves (pasture, battle)
    {"name": "monster_%d" % m, "color": c, "size": [80, 80], "shape": "circle",
     "skins": ["pifu_1"], "animations": MONSTER_ANIMS}
    for m, c in ((201, "4080e0"), (202, "2050b0"), (301, "ff9a30"), (302, "d06010"))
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
