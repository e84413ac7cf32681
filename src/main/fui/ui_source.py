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
  its "icon" child shows), json (loader: {"url": ...}), gears [{"display": [controller,
  [pages]]}] (shown only on those pages),
  min/max (progress), scroll / defaultItem / items (list: vertical scrolling, the item its
  entries are made from, the entries' names).
Also here: SKELETONS (Spine JSON + atlas + PNG), PARTICLES (plist + texture), FONTS (copies).
ArmyConfig.uiConfig() lists what the "common" loading list loads (packages, font, spines,
textures); a new package or skeleton is added there too.
Where a name is looked up is noted beside it.
"""

FONT = "fonts/a"   # UiConfig.themeName: the FontEntry name of res/fonts/a.ttf

FONTS = {   # a.ttf: Latin and CJK (the code's Chinese tips); Debian package fonts-wqy-microhei
    "res/fonts/a.ttf": "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc",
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
             btn("m_btnSetting", [250, 54], [110, 40], "Settings"),   # HeaderLayer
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
             # CavePanel: the lock buys or unlocks the cave, or offers its boss (BossConfirmPage,
             # BossBuyPage); "m_btnUp" opens the cave's UpgradePanel (type 1)
             btn("m_btnLock", [200, 70], [140, 60], "Unlock", item="btn/green",
                 gears=[{"display": ["lock", ["lock"]]}]),
             btn("m_btnUp", [430, 140], [100, 50], "Up", gears=[{"display": ["lock", ["unlock"]]}]),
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
        # TipPanel (MainScene.showTipPanel): setTitle shows the tip's text over the home
        {"kind": "image", "path": "img/tip_bg", "size": [440, 60], "color": "202020"},
        {"kind": "component", "path": "提示", "size": [540, 960],
         "children": [image("n0", "img/tip_bg", [50, 450], [440, 60]),
                      text("title", [50, 450], [440, 60], "", fontSize=22)]},
        # Panel (MainScene.findPanelByKey): setTitle shows the message; m_btnClose closes it
        {"kind": "component", "path": "消息弹框", "size": [540, 960],
         "children": [image("n0", "img/panel", [70, 330], [400, 300]),
                      text("title", [90, 350], [360, 180], "", fontSize=24),
                      btn("m_btnClose", [210, 550], [120, 60], "OK")]},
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
        # the pages' panel (other packages use "main:img/panel")
        {"kind": "image", "path": "img/panel", "size": [100, 100], "color": "2e3550"},
        # DebugCheatPage.createTestButton: a Button whose 9-slice "m_bg" (its bottom edge) sets
        # its width
        {"kind": "image", "path": "img/test_bg", "size": [20, 6], "color": "ffd700",
         "grid": [4, 1, 12, 4]},
        {"kind": "button", "path": "btn_测试按钮", "size": [200, 46], "title": "",
         "fontSize": 18, "colors": ["4a6a8a", "2a3a4a"],
         "children": [image("m_bg", "img/test_bg", [0, 40], [200, 6])]},
        # NewMonsterPanel (args: monster id): m_icon gets MonsterMeta.icon
        {"kind": "component", "path": "新怪物页面", "size": [540, 960],
         "children": [image("bg", "img/panel", [70, 250], [400, 420]),
                      text("n0", [70, 270], [400, 50], "New monster!", fontSize=30),
                      image("m_icon", "img/dot", [220, 340], [100, 100]),
                      text("m_name", [70, 460], [400, 50], ""),
                      btn("m_btnClose", [210, 560], [120, 60], "OK")]},
    ],
}

# --- package "businessman" -------------------------------------------------------------------
BUSINESSMAN = {
    "name": "businessman", "id": "busi0001", "file": "res/businessman.fui",
    "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/cart", "size": [90, 60], "color": "8b5a2b"},
        # CaveScene.onAttach: addChildByName("businessman/神秘商人"), class GoodsItemView: "man"
        # (Button) holds "tip_icon" (Button, direction [down, up], "icon") and "man_node" (spine)
        {"kind": "component", "path": "神秘商人", "size": [540, 200], "class": "GoodsItemView",
         "children": [image("n0", "img/cart", [440, 130], [90, 60]),
                      text("n1", [300, 140], [140, 40], "Merchant", fontSize=18),
                      btn("man", [180, 110], [110, 90], "", item="man")]},
        {"kind": "button", "path": "man", "size": [110, 90], "title": "", "colors": ["6a3d8a", "3d2050"],
         "children": [btn("tip_icon", [35, -50], [40, 40], "", item="tip"),
                      {"type": "component", "name": "man_node", "item": "main:spine/actor",
                       "pos": [55, 90]}]},
        {"kind": "button", "path": "tip", "size": [40, 40], "title": "", "colors": ["fff0a0", "c0a040"],
         "controllers": [["direction", ["down", "up"]]],
         "children": [{"type": "loader", "name": "icon", "pos": [4, 4], "size": [32, 32]}]},
        {"kind": "image", "path": "img/panel", "size": [460, 460], "color": "3c2a50"},
        # BusinessmanDialog: btn_tab [free, diamond_free]; "diamond" has color [white, red]
        {"kind": "button", "path": "btn/diamond", "size": [160, 60], "title": "Diamonds",
         "colors": ["2090c0", "105070"], "controllers": [["color", ["white", "red"]]],
         "children": [image("n2", "img/red", [0, 56], [160, 4],
                            gears=[{"display": ["color", ["red"]]}])]},
        {"kind": "image", "path": "img/red", "size": [160, 4], "color": "ff3030"},
        {"kind": "component", "path": "神秘商人弹框", "size": [540, 960],
         "controllers": [["btn_tab", ["free", "diamond_free"]]],
         "children": [
             image("bg", "img/panel", [40, 250], [460, 460]),
             text("n1", [40, 260], [460, 40], "Mysterious merchant"),
             {"type": "component", "name": "man_node", "item": "main:spine/actor",
              "pos": [150, 480]},
             image("icon", "main:img/gold", [260, 380], [40, 40]),
             text("number", [310, 380], [180, 40], "", align="left"),
             btn("diamond", [80, 600], [160, 60], "Diamonds", item="btn/diamond",
                 gears=[{"display": ["btn_tab", ["diamond_free"]]}]),
             btn("free", [300, 600], [160, 60], "Free", item="main:btn/green"),
             btn("m_btnClose", [420, 260], [70, 44], "X", item="main:btn/blue"),
         ]},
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
            btn("m_mineMountain", [20, 330], [200, 200], "Mine", item="mineMountain"),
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
                   visible=False) for i, m in enumerate(monsters)] + [
            # BattleScene2 (the same style, built by FightingScene): the two sides of a battle
            {"type": "component", "name": "m_soldierBox", "pos": [40, 400], "size": [200, 200]},
            {"type": "component", "name": "m_monsterBox", "pos": [300, 400], "size": [200, 200]},
        ],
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
        {"kind": "image", "path": "img/rope", "size": [6, 300], "color": "c8b080"},
        {"kind": "button", "path": "btn/orange", "size": [70, 50], "title": "Button",
         "colors": ["ff9030", "a05010"], "fontSize": 16},
        # DepotPanel m_btnBuff: the "icon" shows the buff's icon (SceneManager.getBuffIcon)
        {"kind": "button", "path": "btnBuff", "size": [70, 50], "title": "Buff",
         "colors": ["ff9030", "a05010"], "fontSize": 16,
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [24, 24]}]},
        # CaveScene m_mineMountain: m_doorNode, m_goldDropNode; a tap runs the mine (SceneEffects)
        {"kind": "button", "path": "mineMountain", "size": [200, 200], "title": "Mine",
         "colors": ["6e6e6e", "4a4a4a"], "shape": "triangle", "fontSize": 18,
         "children": [image("m_doorNode", "img/door", [70, 120], [60, 80]),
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
# DropManager.BuffType names of the box's buff rewards, with their icon colours
BOX_BUFFS = [("loadMove3", "40c0ff"), ("loadLimit3", "40ff90"), ("loadSpeed3", "ffd040"),
             ("soldierSpeed3", "ff8040"), ("soldierAttack3", "ff4060"), ("upLevelBuff", "c070ff"),
             ("caveOpen", "a0a0a0")]
BOX = {
    "name": "box", "id": "boxx0001", "file": "res/box.fui",
    "dependencies": ["main"],
    "items": [
        # MainScene.showKeyBox ((Button) "box/钥匙node"), CavePanel.showKeyDrop
        {"kind": "button", "path": "钥匙node", "size": [60, 60], "title": "Key",
         "colors": ["ffd700", "a08000"], "fontSize": 18},
    ] + [
        # BoxRewardScreen.playRewardAnimation: "box/icon/" + DropManager.BuffType
        {"kind": "image", "path": "icon/" + t, "size": [60, 60], "color": c, "shape": "circle"}
        for t, c in BOX_BUFFS
    ] + [
        {"kind": "image", "path": "img/panel", "size": [480, 620], "color": "2e3f5c"},
        {"kind": "image", "path": "img/box", "size": [140, 110], "color": "c08030"},
        # BoxRewardScreen m_box: timelines "jump" and "open"
        {"kind": "component", "path": "box", "size": [140, 110],
         "children": [image("n0", "img/box", [0, 0], [140, 110])],
         "timelines": [{"name": "jump", "keys": [{"type": "scale", "from": [1, 1],
                                                  "to": [1.05, 0.95], "duration": 0.4}]},
                       {"name": "open", "keys": [{"type": "scale", "from": [1, 1],
                                                  "to": [1.3, 1.3], "duration": 0.5}]}]},
        # BoxRewardScreen m_btn: type [keys, ad, time] with "time", "keys", "today_times"
        {"kind": "button", "path": "btn/open", "size": [200, 70], "title": "",
         "colors": ["3cb371", "1e6b40"], "controllers": [["type", ["keys", "ad", "time"]]],
         "children": [
             text("keys", [0, 0], [200, 70], "", gears=[{"display": ["type", ["keys"]]}]),
             text("n2", [0, 0], [200, 50], "Video", gears=[{"display": ["type", ["ad"]]}]),
             text("today_times", [0, 46], [200, 24], "", fontSize=16,
                  gears=[{"display": ["type", ["ad"]]}]),
             text("time", [0, 0], [200, 70], "", gears=[{"display": ["type", ["time"]]}])]},
        {"kind": "component", "path": "goldLabel", "size": [200, 40], "class": "Label",
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [40, 40]},
                      text("title", [45, 0], [155, 40], "", align="left", color="ffe060")]},
        # BoxRewardScreen m_header (HeaderLayer): the counters the gold and diamond rewards fly to
        {"kind": "component", "path": "header", "size": [540, 60], "class": "HeaderLayer",
         "children": [{"type": "component", "name": "m_goldNode", "item": "main:header/gold",
                       "pos": [10, 10]},
                      {"type": "component", "name": "m_diamondNode",
                       "item": "main:header/diamond", "pos": [190, 10]}]},
        # BoxRewardScreen.playRewardAnimation: "icon" shows box/icon/<type>
        {"kind": "component", "path": "奖励动画", "size": [60, 60],
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [60, 60]}]},
        # RewardInfoScreen
        {"kind": "component", "path": "奖励信息页面", "size": [540, 960],
         "children": [image("n0", "img/panel", [30, 170], [480, 620]),
                      text("n1", [30, 200], [480, 80], "Box rewards: gold, diamonds\nor a x3 buff"),
                      btn("m_btnClose", [200, 680], [140, 60], "Close", item="main:btn/blue")]},
        # BoxRewardScreen: page [box, gold, diamond, <buff types>]
        {"kind": "component", "path": "box界面", "size": [540, 960],
         "controllers": [["page", ["box", "gold", "diamond"] + [t for t, _c in BOX_BUFFS]]],
         "children": [
             image("bg", "img/panel", [30, 170], [480, 620]),
             {"type": "component", "name": "m_header", "item": "header", "pos": [0, 100]},
             {"type": "component", "name": "m_box", "item": "box", "pos": [200, 300],
              "gears": [{"display": ["page", ["box"]]}]},
             {"type": "loader", "name": "icon", "pos": [240, 330], "size": [60, 60]},
             btn("m_btn", [170, 520], [200, 70], "", item="btn/open",
                 gears=[{"display": ["page", ["box"]]}]),
             {"type": "component", "name": "m_goldNode", "item": "goldLabel", "pos": [170, 420],
              "gears": [{"display": ["page", ["gold"]]}]},
             text("m_activity_gold", [170, 470], [200, 30], "", fontSize=18,
                  gears=[{"display": ["page", ["gold"]]}]),
             image("n1", "main:img/diamond", [200, 420], [40, 40],
                   gears=[{"display": ["page", ["diamond"]]}]),
             text("diamond_number", [250, 420], [120, 40], "", align="left",
                  gears=[{"display": ["page", ["diamond"]]}]),
             text("buff_text", [70, 420], [400, 40], "",
                  gears=[{"display": ["page", [t for t, _c in BOX_BUFFS]]}]),
             text("buff_min", [70, 470], [400, 40], "",
                  gears=[{"display": ["page", [t for t, _c in BOX_BUFFS]]}]),
         ] + [image("n_" + t, "icon/" + t, [240, 340], [60, 60],
                    gears=[{"display": ["page", [t]]}]) for t, _c in BOX_BUFFS] + [
             btn("m_btn_ok", [200, 600], [140, 60], "OK", item="main:btn/green",
                 gears=[{"display": ["page", ["gold", "diamond"] + [t for t, _c in BOX_BUFFS]]}]),
             btn("m_rewardInfoBtn", [60, 700], [120, 60], "Buffs", item="main:btn/blue"),
             btn("m_btnClose", [420, 180], [80, 50], "X", item="main:btn/blue"),
         ]},
    ],
}
BUFF = {
    "name": "buff", "id": "bufx0001", "file": "res/buff.fui",
    "items": [
        # MainScene.showBuffTip: "buff/buff飘起1..3" (blessing, horn, inspire)
        {"kind": "image", "path": "buff飘起%d" % n, "size": [50, 50], "color": c,
         "shape": "circle"} for n, c in ((1, "ff60a0"), (2, "ffa040"), (3, "60ff80"))
    ] + [
        # MineTabPage (arg 1 blessing, 2 horn, 3 inspire): m_time, m_btnUse, m_btnClose
        {"kind": "component", "path": "buff页面", "size": [540, 960],
         "controllers": [["tab", ["1", "2", "3"]]],
         "children": [image("bg", "main:img/panel", [70, 250], [400, 420])] + [
             text("n%d" % n, [70, 270], [400, 50], name, fontSize=30,
                  gears=[{"display": ["tab", [str(n)]]}])
             for n, name in ((1, "Blessing"), (2, "Horn"), (3, "Inspire"))] + [
             text("n4", [70, 340], [400, 40], "Income x2 for 5 more minutes", fontSize=20),
             text("m_time", [70, 400], [400, 50], ""),
             btn("m_btnUse", [200, 480], [140, 60], "Use", item="main:btn/green"),
             btn("m_btnClose", [400, 260], [60, 50], "X", item="main:btn/blue")]},
        # BuffTipsPage: tab "buuf_" + 4|5; tab 4 shows two icons on page args[1] (reward type)
        {"kind": "component", "path": "buff图标", "size": [50, 50],
         "controllers": [["tab", ["1", "2", "3", "4"]]],
         "children": [image("n%d" % n, "main:img/buff_%d" % n, [0, 0], [50, 50],
                            gears=[{"display": ["tab", [str(n)]]}]) for n in (1, 2, 3, 4)]},
        {"kind": "component", "path": "buff获得提示", "size": [540, 960],
         "controllers": [["tab", ["buuf_4", "buuf_5"]]],
         "children": [
             image("bg", "main:img/panel", [120, 380], [300, 160]),
             text("n0", [120, 400], [300, 50], "Buff started!", fontSize=28),
             {"type": "component", "name": "m_buff4_icon1", "item": "buff图标", "pos": [200, 460],
              "gears": [{"display": ["tab", ["buuf_4"]]}]},
             {"type": "component", "name": "m_buff4_icon2", "item": "buff图标", "pos": [290, 460],
              "gears": [{"display": ["tab", ["buuf_4"]]}]},
             text("n1", [120, 460], [300, 50], "Income x2",
                  gears=[{"display": ["tab", ["buuf_5"]]}])]},
    ],
    "dependencies": ["main"],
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

# --- package "boss" (the pages the cave node opens from its lock) -----------------------------
BOSS = {
    "name": "boss", "id": "boss0001", "file": "res/boss.fui",
    "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/panel", "size": [460, 360], "color": "4a3060"},
        # BossBuyPage: tab [hitBoss, lockCave]; "bg" pops in; m_reward (the diamonds)
        {"kind": "component", "path": "boos购买提示", "size": [540, 960],
         "controllers": [["tab", ["hitBoss", "lockCave"]]],
         "children": [
             image("bg", "img/panel", [40, 300], [460, 360]),
             text("n1", [40, 320], [460, 40], "Fight the boss?",
                  gears=[{"display": ["tab", ["hitBoss"]]}]),
             text("n2", [40, 320], [460, 40], "Unlock the cave now?",
                  gears=[{"display": ["tab", ["lockCave"]]}]),
             image("n3", "main:img/diamond", [190, 420], [40, 40]),
             text("m_reward", [240, 420], [120, 40], "0", align="left"),
             btn("m_btnBoss", [100, 560], [150, 60], "Buy", item="main:btn/green"),
             btn("m_btnClose", [290, 560], [150, 60], "Close", item="main:btn/blue"),
         ]},
        # BossConfirmPage: m_count (the diamonds), m_btnYes, m_btnNo, bg
        {"kind": "component", "path": "确选择提示页面", "size": [540, 960],
         "children": [
             image("bg", "img/panel", [40, 300], [460, 360]),
             text("n1", [40, 320], [460, 40], "Buy this cave?"),
             image("n2", "main:img/diamond", [190, 420], [40, 40]),
             text("m_count", [240, 420], [120, 40], "0", align="left"),
             btn("m_btnYes", [100, 560], [150, 60], "Yes", item="main:btn/green"),
             btn("m_btnNo", [290, 560], [150, 60], "No", item="main:btn/blue"),
         ]},
        # CaveDialog
        {"kind": "component", "path": "洞穴弹框", "size": [540, 960],
         "children": [
             image("n0", "img/panel", [40, 300], [460, 360]),
             text("n1", [40, 320], [460, 40], "Cave"),
             btn("m_btnClose", [195, 560], [150, 60], "Close", item="main:btn/blue"),
         ]},
    ],
}

# --- package "commander" (CommanderScreen, its rows and the sell page) -----------------------
COMMANDER = {
    "name": "commander", "id": "cmdr0001", "file": "res/commander.fui",
    "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/panel", "size": [520, 860], "color": "23384a"},
        {"kind": "image", "path": "img/row", "size": [500, 110], "color": "35526b"},
        # CommanderScreen m_slotList: one spare commander (ManagerBuffHelper.SlotItem)
        {"kind": "button", "path": "btn/slot", "size": [240, 50], "title": "",
         "colors": ["7a5a9a", "4a3060"], "fontSize": 18},
        # CommanderListItem: timeType [default, duration, cooling], category, type
        {"kind": "component", "path": "指挥官item", "size": [500, 110],
         "controllers": [["timeType", ["default", "duration", "cooling"]],
                         ["category", ["no", "cave"]], ["type", ["1", "2", "3"]]],
         "children": [
             image("n0", "img/row", [0, 0], [500, 110]),
             text("n1", [10, 5], [100, 30], "Depot", align="left",
                  gears=[{"display": ["type", ["3"]]}]),
             text("n2", [10, 5], [100, 30], "Mine", align="left",
                  gears=[{"display": ["type", ["2"]]}]),
             text("n3", [10, 5], [100, 30], "Cave", align="left",
                  gears=[{"display": ["type", ["1"]]}]),
             text("m_slot", [80, 5], [40, 30], "", align="left"),
             text("m_level", [120, 5], [80, 30], "", align="left", fontSize=18),
             text("m_assign", [10, 40], [180, 30], "", align="left", fontSize=18),
             text("m_buffName", [200, 5], [180, 30], "", align="left", fontSize=18),
             text("m_buffValue", [200, 40], [100, 30], "", align="left", fontSize=18),
             text("m_time", [300, 40], [90, 30], "", align="left", fontSize=18),
             {"type": "progress", "name": "m_progress", "item": "main:hpBar", "pos": [10, 85],
              "size": [280, 10], "min": 100, "max": 100},
             btn("m_btnBuff", [400, 5], [90, 45], "Buff", item="main:btn/green"),
             btn("m_btnHire", [400, 58], [90, 45], "Hire", item="main:btn/blue"),
         ]},
        # CommanderScreen: m_commanderList (rows), m_slotList (spare commanders to sell)
        {"kind": "component", "path": "指挥官总览", "size": [540, 960],
         "children": [
             image("bg", "img/panel", [10, 60], [520, 860]),
             text("n1", [10, 70], [520, 40], "Commanders"),
             {"type": "list", "name": "m_commanderList", "pos": [20, 120], "size": [500, 470],
              "scroll": True},
             text("n2", [20, 600], [500, 30], "Spare commanders", fontSize=18, align="left"),
             {"type": "list", "name": "m_slotList", "pos": [20, 640], "size": [500, 180],
              "scroll": True},
             btn("m_btnActivation", [40, 840], [200, 60], "Activate all", item="main:btn/green"),
             btn("m_btnClose", [300, 840], [200, 60], "Close", item="main:btn/blue"),
         ]},
        # CommanderSellPage: m_gradeNode tab = ManageConfig.level; m_activity_icon (Label)
        {"kind": "component", "path": "grade", "size": [120, 30],
         "controllers": [["tab", ["1", "2", "3"]]],
         "children": [text("n%d" % n, [0, 0], [120, 30], "*" * n, color="ffd700",
                           gears=[{"display": ["tab", [str(n)]]}]) for n in (1, 2, 3)]},
        {"kind": "component", "path": "goldLabel", "size": [200, 40], "class": "Label",
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [40, 40]},
                      text("title", [45, 0], [155, 40], "", align="left")]},
        {"kind": "component", "path": "指挥官_出售页面", "size": [540, 960],
         "children": [
             image("bg", "img/panel", [10, 160], [520, 640]),
             {"type": "component", "name": "m_userIcon", "item": "main:spine/actor",
              "pos": [120, 420]},
             text("m_nameText", [220, 190], [300, 40], "", align="left"),
             {"type": "component", "name": "m_gradeNode", "item": "grade", "pos": [220, 235]},
             text("m_buffTypeName", [220, 280], [200, 30], "", align="left", fontSize=18),
             text("m_buffTypeVal", [420, 280], [100, 30], "", align="left", fontSize=18),
             text("m_timeText", [220, 320], [200, 30], "", align="left", fontSize=18),
             {"type": "component", "name": "m_activity_icon", "item": "goldLabel",
              "pos": [220, 360]},
             text("m_buyGoldText", [270, 360], [200, 40], "", align="left"),
             btn("m_btnBuff", [40, 480], [140, 60], "Buff", item="main:btn/green"),
             btn("m_btnFuii", [200, 480], [140, 60], "Sell", item="main:btn/green"),
             btn("m_btnFuiiHalf", [360, 480], [140, 60], "Sell 50%", item="main:btn/blue"),
             btn("m_btnClose", [200, 700], [140, 60], "Close", item="main:btn/blue"),
         ]},
    ],
}

# --- package "fighting_train" (HomeMapPanel m_btnWarrior: TrainingScreen; SkillUnlockEvent) -----
COLORS = {"blue": "3a7bd5", "gold": "e0b030", "purple": "9050d0"}


def by_page(ctl, prefix, size, pos=(0, 0), pages=COLORS):
    """One image per controller page (items prefix + page), shown only on its page."""
    return [image("n_%s_%s" % (ctl, pg), prefix + pg, list(pos), size,
                  gears=[{"display": [ctl, [pg]]}]) for pg in pages]


SKILL_COLORS = ["3a7bd5", "4aa0f0", "9050d0", "30c0e0", "a060e0", "e06030", "f08040", "e0b030",
                "60c060"]   # skills 101..109 (SkillConfig.iconUrl)
ATTRS = ["Attack", "Crit rate", "Crit damage", "Tap damage"]   # TrainingScreen item1..item4
FIGHTING_TRAIN = {
    "name": "fighting_train", "id": "ftrn0001", "file": "res/fighting_train.fui",
    "dependencies": ["main"],
    "items": [{"kind": "image", "path": "img/skill_%d" % (101 + i), "size": [60, 60], "color": c,
               "shape": ("circle", "rect", "triangle")[i % 3]} for i, c in enumerate(SKILL_COLORS)]
    + [{"kind": "image", "path": "img/bg_" + n, "size": [520, 90], "color": c}
       for n, c in dict(COLORS, normal="2e4a2e", lack="5a2a2a", max="444444").items()] + [
        {"kind": "image", "path": "img/panel", "size": [540, 960], "color": "1e1e2a"},
        {"kind": "image", "path": "img/lock", "size": [60, 60], "color": "303030"},
        # the cards bought (TrainingScreen.playBuyResult): c1 [blue, gold, purple], icon
        {"kind": "button", "path": "card", "size": [80, 80], "title": "",
         "controllers": [["c1", list(COLORS)]],
         "children": by_page("c1", "img/bg_", [80, 80]) + [
             {"type": "loader", "name": "icon", "pos": [10, 10], "size": [60, 60]}]},
        # TrainingScreen attrGroup/item1..4: state [normal, lack, max], isMax [no, yes]
        {"kind": "component", "path": "attrItem", "size": [400, 60],
         "controllers": [["state", ["normal", "lack", "max"]], ["isMax", ["no", "yes"]]],
         "children": by_page("state", "img/bg_", [400, 60], pages=["normal", "lack", "max"]) + [
             text("m_levelText", [5, 0], [70, 60], "Lv.0", fontSize=18),
             text("m_attrText", [75, 0], [90, 60], "0", fontSize=18),
             image("m_goldIcon", "main:img/gold", [170, 15], [30, 30]),
             text("m_priceText", [200, 0], [90, 60], "0", fontSize=18),
             btn("m_upgradeBtn", [300, 5], [95, 50], "Up", item="main:btn/green")]},
        {"kind": "component", "path": "attrGroup", "size": [540, 260],
         "children": [x for i, a in enumerate(ATTRS) for x in (
             text("n%d" % i, [5, 65 * i], [130, 60], a, fontSize=18, align="left"),
             {"type": "component", "name": "item%d" % (i + 1), "item": "attrItem",
              "pos": [135, 65 * i]})]},
        {"kind": "component", "path": "skillDesc", "size": [330, 28],
         "children": [text("m_skillDesc", [0, 0], [330, 28], "", fontSize=14, align="left",
                           vars=True)]},
        {"kind": "component", "path": "title", "size": [540, 50],
         "children": [text("n0", [0, 0], [540, 50], "Training", fontSize=28)]},
        # TrainingScreen skillItems/list entries (skill 101 + position)
        {"kind": "component", "path": "skillItem", "size": [520, 90],
         "controllers": [["color", list(COLORS)], ["upgradeBtn", ["normal", "up"]],
                         ["unlockState", ["lock", "unlock"]], ["skillDesc", ["normal", "show"]]],
         "children": by_page("color", "img/bg_", [520, 90]) + [
             {"type": "loader", "name": "skillIcon", "pos": [10, 15], "size": [60, 60]},
             image("n_lock", "img/lock", [10, 15], [60, 60],
                   gears=[{"display": ["unlockState", ["lock"]]}]),
             text("name", [80, 5], [150, 30], "", fontSize=20, align="left"),
             text("level", [80, 35], [70, 25], "Lv.0", fontSize=16, align="left"),
             text("count", [150, 35], [80, 25], "0/0", fontSize=16, align="left"),
             {"type": "component", "name": "descNode", "item": "skillDesc", "pos": [80, 60]},
             btn("upgradeBtn", [415, 20], [95, 50], "Level up", item="main:btn/blue",
                 fontSize=16),
             image("n_up", "main:img/red_dot", [500, 15], [14, 14],
                   gears=[{"display": ["upgradeBtn", ["up"]]}])]},
        {"kind": "component", "path": "skillItems", "size": [540, 430],
         "children": [{"type": "list", "name": "list", "pos": [10, 0], "size": [520, 430],
                       "scroll": True, "defaultItem": "skillItem", "spacing": 5,
                       "items": ["skill_%d" % (101 + i) for i in range(9)]}]},
        # TrainingScreen buyCardGroup: state [normal, anim]; anim plays "come" with card0..2
        {"kind": "component", "path": "buyAnim", "size": [540, 120],
         "timelines": [{"name": "come", "keys": [{"type": "scale", "from": [0.5, 0.5],
                                                  "to": [1, 1], "duration": 0.3}]}],
         "children": [{"type": "button", "name": "card%d" % i, "item": "card",
                       "pos": [130 + 100 * i, 20]} for i in range(3)]},
        {"kind": "component", "path": "buyCardGroup", "size": [540, 190],
         "controllers": [["state", ["normal", "anim"]]],
         "children": [
             text("n0", [0, 0], [540, 40], "Buy 3 skill cards", fontSize=20),
             btn("m_goldBtn", [60, 50], [180, 60], "0", item="main:btn/green"),
             image("n1", "main:img/gold", [20, 60], [40, 40]),
             btn("m_diamondBtn", [340, 50], [180, 60], "0", item="main:btn/blue"),
             image("n2", "main:img/diamond", [300, 60], [40, 40]),
             {"type": "component", "name": "anim", "item": "buyAnim", "pos": [0, 70],
              "gears": [{"display": ["state", ["anim"]]}]}]},
        # TrainingScreen "fighting_train/培养模块界面" (setStyleByName; the list has 9 entries)
        {"kind": "component", "path": "培养模块界面", "size": [540, 960],
         "children": [
             image("n0", "img/panel", [0, 0], [540, 960]),
             {"type": "component", "name": "titleNode", "item": "title", "pos": [0, 0]},
             btn("closeBtn", [470, 5], [60, 40], "X", item="main:btn/blue"),
             {"type": "component", "name": "attrGroup", "item": "attrGroup", "pos": [0, 60]},
             {"type": "component", "name": "skillItems", "item": "skillItems", "pos": [0, 330]},
             {"type": "component", "name": "buyCardGroup", "item": "buyCardGroup",
              "pos": [0, 770]}]},
        # SkillUnlockEvent "fighting_train/技能升级界面": card (color [..], icon, name),
        # preTitle/nowTitle, preText/nowText (skillDesc3 variables), m_btnClose
        {"kind": "button", "path": "unlockCard", "size": [160, 200], "title": "",
         "controllers": [["color", list(COLORS)]],
         "children": by_page("color", "img/bg_", [160, 200]) + [
             {"type": "loader", "name": "icon", "pos": [50, 40], "size": [60, 60]},
             text("name", [0, 130], [160, 40], "", fontSize=20)]},
        {"kind": "component", "path": "技能升级界面", "size": [540, 960],
         "children": [
             image("n0", "img/panel", [0, 0], [540, 960]),
             text("n1", [0, 150], [540, 50], "Skill level up!", fontSize=28),
             {"type": "button", "name": "card", "item": "unlockCard", "pos": [190, 220]},
             text("preTitle", [40, 460], [200, 40], "Lv.0"),
             text("nowTitle", [300, 460], [200, 40], "Lv.1", color="60ff80"),
             text("preText", [40, 510], [200, 80], "", fontSize=18, vars=True),
             text("nowText", [300, 510], [200, 80], "", fontSize=18, vars=True,
                  color="60ff80"),
             btn("m_btnClose", [190, 650], [160, 60], "OK", item="main:btn/green")]},
    ],
}

# --- package "fighting" (res/fighting.fui, loaded on demand by the battle's pages) ------------
def panel(title, *children, size=(440, 420)):
    """A full-screen page: a dark veil, a centred panel with a title, then the children."""
    w, h = size
    x, y = (540 - w) // 2, (960 - h) // 2
    return [image("n_veil", "img/veil", [0, 0], [540, 960]),
            image("n_panel", "img/panel", [x, y], [w, h]),
            text("n_title", [x, y + 20], [w, 50], title, fontSize=28)] + list(children)


FIGHTING = {
    "name": "fighting", "id": "fght0001", "file": "res/fighting.fui",
    "dependencies": ["main"],
    "items": [{"kind": "image", "path": "img/" + n, "size": s, "color": c, **kw} for n, s, c, kw in (
        ("veil", [540, 960], "101018", {}), ("panel", [440, 420], "2c2c44", {}),
        ("hp_bg", [300, 20], "400000", {}), ("hp", [300, 20], "ff3030", {"grid": [4, 4, 292, 12]}),
        ("hp_tw", [300, 20], "ffa040", {"grid": [4, 4, 292, 12]}),
        ("cool", [90, 8], "60c0ff", {}), ("gray", [90, 90], "505050", {}),
        ("crit", [120, 50], "ff6000", {"shape": "triangle"}),
        ("wait", [80, 80], "606060", {}), ("fight", [80, 80], "e0b030", {}),
        ("dead", [80, 80], "402020", {}))]
    + [{"kind": "image", "path": "img/card_" + n, "size": [150, 230], "color": c}
       for n, c in COLORS.items()] + [
        # FightingScene m_bossTime (LabelNode: title)
        {"kind": "component", "path": "bossTime", "size": [160, 40], "class": "Label",
         "children": [text("title", [0, 0], [160, 40], "0:00", color="ffe060")]},
        # m_boos_N m_bgIcon: a Label whose icon is a loader of a SkeletonActor
        {"kind": "component", "path": "bossIcon", "size": [80, 80], "class": "Label",
         "children": [{"type": "loader", "name": "icon", "pos": [0, 0], "size": [80, 80],
                       "json": {"url": "main/spine/actor"}}]},
        {"kind": "component", "path": "bossFrame", "size": [80, 80],
         "controllers": [["tab", ["wait", "fight", "dead"]]],
         "children": by_page("tab", "img/", [80, 80], pages=["wait", "fight", "dead"]) + [
             {"type": "component", "name": "m_bgIcon", "item": "bossIcon", "pos": [0, 0]}]},
        # m_boosBar: bar and barTw are 9-slice images (QuadMeshRenderer)
        {"kind": "component", "path": "hpBar", "size": [300, 20], "class": "ProgressBar",
         "children": [image("n0", "img/hp_bg", [0, 0], [300, 20]),
                      image("barTw", "img/hp_tw", [0, 0], [300, 20]),
                      image("bar", "img/hp", [0, 0], [300, 20])]},
        {"kind": "component", "path": "coolBar", "size": [90, 8], "class": "ProgressBar",
         "children": [image("bar", "img/cool", [0, 0], [90, 8])]},
        # m_bossStatus: tabBoss = number of bosses
        {"kind": "component", "path": "bossStatus", "size": [540, 130],
         "controllers": [["tabBoss", ["0", "1", "2", "3"]]],
         "children": [{"type": "loader", "name": "m_bossIcon", "pos": [10, 10], "size": [80, 80],
                       "json": {"url": "main/spine/actor"}},
                      {"type": "progress", "name": "m_boosBar", "item": "hpBar", "pos": [110, 20],
                       "size": [300, 20], "min": 100, "max": 100}]
         + [{"type": "component", "name": "m_boos_%d" % n, "item": "bossFrame",
             "pos": [110 + 90 * (n - 1), 50],
             "gears": [{"display": ["tabBoss", [str(k) for k in range(n, 4)]]}]}
            for n in (1, 2, 3)]},
        # m_skillBox/m_btnSkill_N: title (cooldown), m_coolingBar, gray [no, yes]
        {"kind": "button", "path": "skillBtn", "size": [90, 90], "title": "",
         "colors": ["3cb371", "1e6b40"], "controllers": [["gray", ["no", "yes"]]],
         "children": [image("n_gray", "img/gray", [0, 0], [90, 90],
                            gears=[{"display": ["gray", ["yes"]]}]),
                      {"type": "progress", "name": "m_coolingBar", "item": "coolBar",
                       "pos": [0, 82], "size": [90, 8], "min": 0, "max": 100}]},
        {"kind": "component", "path": "skillBox", "size": [540, 100],
         "controllers": [["tabSkill", ["0", "1", "2", "3"]]],
         "children": [{"type": "button", "name": "m_btnSkill_%d" % n, "item": "skillBtn",
                       "pos": [120 + 105 * (n - 1), 5],
                       "gears": [{"display": ["tabSkill", [str(k) for k in range(n, 4)]]}]}
                      for n in (1, 2, 3)]},
        # FightingScene "fighting/战斗场景页面": the HUD over the battle (BattleScene2)
        {"kind": "component", "path": "战斗场景页面", "size": [540, 960],
         "controllers": [["tabSkillShow", ["hide", "show"]]],
         "children": [
             {"type": "component", "name": "m_bossStatus", "item": "bossStatus", "pos": [0, 60]},
             btn("m_btnBack", [10, 5], [100, 50], "Pause", item="main:btn/blue"),
             {"type": "component", "name": "m_bossTime", "item": "bossTime", "pos": [370, 10]},
             btn("m_clickArea", [120, 640], [300, 100], "Tap to attack!", item="main:btn/green"),
             {"type": "component", "name": "m_skillBox", "item": "skillBox", "pos": [0, 760],
              "gears": [{"display": ["tabSkillShow", ["show"]]}]}]},
        # MonsterBattlePage "fighting/战斗-怪物": m_monster (SkeletonActor)
        {"kind": "component", "path": "战斗-怪物", "size": [160, 200],
         "children": [{"type": "component", "name": "m_monster", "item": "main:spine/actor",
                       "pos": [80, 200]}]},
        # BattleScene2.showDamageText "fighting/伤害跳字": c1, "jump", text, critBg
        {"kind": "component", "path": "伤害跳字", "size": [120, 50],
         "controllers": [["c1", ["normal", "crit"]]],
         "timelines": [{"name": "jump", "keys": [
             {"type": "scale", "from": [1, 1], "to": [1.4, 1.4], "duration": 0.3},
             {"type": "alpha", "from": 1, "to": 0, "duration": 1.5}]}],
         "children": [image("critBg", "img/crit", [0, 0], [120, 50], visible=False),
                      text("text", [0, 0], [120, 50], "0", color="ffffff")]},
        # CardSelectPage "fighting/选择卡片界面": m_skillCard_N (icon, m_name, m_info, m_level,
        # tab [blue, gold, purple]), m_btnReRandom
        {"kind": "button", "path": "skillCard", "size": [150, 230], "title": "",
         "controllers": [["tab", list(COLORS)]],
         "children": by_page("tab", "img/card_", [150, 230]) + [
             {"type": "loader", "name": "icon", "pos": [45, 15], "size": [60, 60]},
             text("m_name", [0, 85], [150, 35], "", fontSize=20),
             text("m_level", [0, 120], [150, 30], "", fontSize=18),
             text("m_info", [5, 150], [140, 75], "", fontSize=14)]},
        {"kind": "component", "path": "选择卡片界面", "size": [540, 960],
         "children": panel("Pick a skill", *[
             {"type": "button", "name": "m_skillCard_%d" % n, "item": "skillCard",
              "pos": [15 + 175 * (n - 1), 330]} for n in (1, 2, 3)],
             btn("m_btnReRandom", [170, 600], [200, 60], "New cards (video)",
                 item="main:btn/blue", fontSize=16), size=(540, 420))},
        # PauseDialog "fighting/暂停界面"
        {"kind": "component", "path": "暂停界面", "size": [540, 960],
         "children": panel("Paused",
                           btn("m_btnContinue", [170, 400], [200, 70], "Continue",
                               item="main:btn/green"),
                           btn("m_btnSurrender", [170, 500], [200, 70], "Surrender", item="main:btn/blue"))},
        # LeaveBattleDialog "fighting/断线重连提示"
        {"kind": "component", "path": "断线重连提示", "size": [540, 960],
         "children": panel("A battle is still on",
                           btn("m_btnGoToSee", [170, 400], [200, 70], "Go see",
                               item="main:btn/green"),
                           btn("m_btnLeaveBattle", [170, 500], [200, 70], "Leave it", item="main:btn/blue"),
                           btn("m_btnClose", [420, 280], [40, 40], "X", item="main:btn/blue"))},
        # BattleScene "fighting/战斗结算页面": result ["1" time out, "2" over], m_btnVideo
        {"kind": "component", "path": "战斗结算页面", "size": [540, 960],
         "controllers": [["result", ["1", "2"]]],
         "children": panel("",
                           text("n_1", [50, 340], [440, 50], "Time is up!",
                                gears=[{"display": ["result", ["1"]]}]),
                           text("n_2", [50, 340], [440, 50], "The battle is over.",
                                gears=[{"display": ["result", ["2"]]}]),
                           btn("m_btnVideo", [150, 420], [240, 70], "More time (video)",
                               item="main:btn/green", gears=[{"display": ["result", ["1"]]}]),
                           btn("m_btnClose", [150, 520], [240, 70], "Leave", item="main:btn/blue"))},
        # ResultScene "fighting/战斗结果页面"
        {"kind": "component", "path": "战斗结果页面", "size": [540, 960],
         "children": panel("Victory!",
                           text("n_0", [50, 360], [440, 50], "The cave is yours."),
                           btn("m_btnClose", [150, 500], [240, 70], "OK",
                               item="main:btn/green"))},
    ],
}

# --- the home's pages ------------------------------------------------------------------------
def page(children, **kw):
    """A full-screen page on the main package's panel (bg), closed by m_btnClose."""
    c = {"kind": "component", "path": kw.pop("path"), "size": [540, 960],
         "children": [image("bg", "main:img/panel", [40, 200], [460, 560])] + children
         + [btn("m_btnClose", [430, 210], [60, 50], "X", item="main:btn/blue")]}
    c.update(kw)
    return c


SET = {
    "name": "set", "id": "setx0001", "file": "res/set.fui", "dependencies": ["main"],
    "items": [
        # SettingsScreen music/sound/notice: controller "button" down = on, flipped on release
        {"kind": "button", "path": "btn/toggle", "size": [100, 50], "title": "", "toggle": True,
         "colors": ["707070", "30b050"],
         "children": [text("n_on", [0, 0], [100, 50], "On",
                           gears=[{"display": ["button", ["down"]]}]),
                      text("n_off", [0, 0], [100, 50], "Off",
                           gears=[{"display": ["button", ["up"]]}])]},
        # SettingsScreen; LanguageMeta texts m_title, m_musicText, m_soundText, m_noticeText,
        # m_languageText, m_btnPrivacy
        page([text("m_title", [40, 220], [460, 50], "Settings", fontSize=30)] + [
            it for i, (n, t) in enumerate((("music", "Music"), ("sound", "Sound"),
                                           ("notice", "Notifications"))) for it in (
                text("m_%sText" % n, [80, 290 + 70 * i], [240, 50], t, align="left"),
                btn(n, [360, 290 + 70 * i], [100, 50], "", item="btn/toggle"))] + [
            text("m_languageText", [80, 500], [240, 50], "Language", align="left"),
            text("language", [320, 500], [160, 50], "English"),
            btn("m_btnPrivacy", [80, 570], [380, 50], "Privacy Policy", item="main:btn/blue"),
            btn("m_btnTest", [80, 630], [380, 50], "Test", item="main:btn/green"),
            text("m_version", [80, 700], [380, 40], "v{version}", fontSize=18, vars=True)],
            path="设置页面"),
        # NoticePage
        page([text("n0", [60, 300], [420, 200], "Turn on notifications in the system settings",
                   fontSize=22)], path="通知页面"),
        # DebugCheatPage: m_testList gets 30 main/btn_测试按钮, m_fps the frame rate
        {"kind": "component", "path": "测试页面", "size": [540, 960],
         "children": [image("bg", "main:img/panel", [0, 100], [540, 860]),
                      text("m_fps", [20, 110], [200, 50], "", align="left"),
                      {"type": "list", "name": "m_testList", "pos": [20, 170], "size": [500, 780],
                       "scroll": True},
                      btn("m_btnClose", [460, 110], [60, 50], "X", item="main:btn/blue")]},
    ],
}

UPGRADE = {
    "name": "upgrade", "id": "upgr0001", "file": "res/upgrade.fui", "dependencies": ["main"],
    "items": [
        {"kind": "image", "path": "img/bar_bg", "size": [300, 20], "color": "202020"},
        {"kind": "image", "path": "img/bar", "size": [300, 20], "color": "40c040"},
        {"kind": "image", "path": "img/bar_bottom", "size": [40, 20], "color": "a0e0a0",
         "grid": [8, 4, 24, 12]},
        # m_levelBar: ScaleNode with "bar"; UpgradePanel sizes the 9-slice "bar_bottom"
        {"kind": "component", "path": "levelBar", "size": [300, 20], "class": "ProgressBar",
         "children": [image("n0", "img/bar_bg", [0, 0], [300, 20]),
                      image("bar_bottom", "img/bar_bottom", [0, 0], [300, 20]),
                      image("bar", "img/bar", [0, 0], [300, 20])]},
        {"kind": "component", "path": "nextLevel", "size": [160, 50], "class": "Label",
         "children": [text("n0", [0, 0], [160, 20], "Next grade", fontSize=16),
                      text("title", [0, 20], [160, 30], "")]},
        # list entries (cast to RewardPanel): m_upText, m_addText, m_goldIcon
        {"kind": "button", "path": "rewardRow", "size": [420, 44], "title": "",
         "class": "RewardPanel", "colors": ["3a4a6a", "3a4a6a"],
         "children": [text("m_upText", [10, 0], [220, 44], "", align="left"),
                      text("m_addText", [230, 0], [130, 44], "", color="60ff60"),
                      image("m_goldIcon", "main:img/gold", [370, 4], [36, 36])]},
        {"kind": "button", "path": "btnUpgrade", "size": [180, 70], "title": "Upgrade",
         "colors": ["3cb371", "1e6b40"], "controllers": [["tabOffer", ["normal", "offer"]]]},
        {"kind": "component", "path": "upBox", "size": [240, 70],
         "controllers": [["tabOffer", ["normal", "offer"]]],
         "children": [text("m_buyGoldText", [40, 0], [120, 35], "", align="left"),
                      image("m_buyGoldIcon", "main:img/gold", [0, 0], [35, 35]),
                      text("m_nextAddLevelText", [160, 0], [80, 35], ""),
                      text("m_buyGoldText2", [40, 35], [120, 35], "", align="left",
                           gears=[{"display": ["tabOffer", ["offer"]]}]),
                      image("m_buyGoldIcon2", "main:img/gold", [0, 35], [35, 35],
                            gears=[{"display": ["tabOffer", ["offer"]]}]),
                      text("m_nextAddLevelText2", [160, 35], [80, 35], "",
                           gears=[{"display": ["tabOffer", ["offer"]]}])]},
        # m_tabMul: tab = the buy step (1, 10, 50 levels, max)
        {"kind": "component", "path": "tabMul", "size": [440, 60],
         "controllers": [["tab", ["1", "2", "3", "4"]]],
         "children": [it for i, (n, t) in enumerate((("m_btn1", "x1"), ("m_btn2", "x10"),
                                                     ("m_btn3", "x50"), ("m_btnMax", "Max")))
                      for it in (image("n%d" % i, "main:img/red_dot", [110 * i + 45, 52], [14, 8],
                                       gears=[{"display": ["tab", [str(i + 1)]]}]),
                                 btn(n, [110 * i, 0], [100, 50], t, item="main:btn/blue"))]},
        # UpgradePanel: tab 1 cave, 2 mine, 3 depot
        page([text("m_title", [40, 220], [460, 40], "", fontSize=26),
              {"type": "component", "name": "m_userSpine", "item": "main:spine/actor",
               "pos": [120, 380]},
              {"type": "component", "name": "m_nextLevelText", "item": "nextLevel",
               "pos": [260, 270]},
              {"type": "progress", "name": "m_levelBar", "item": "levelBar", "pos": [200, 330],
               "size": [280, 20], "min": 0, "max": 100}] + [
              {"type": "list", "name": "m_%sList" % k, "pos": [60, 390], "size": [420, 270],
               "defaultItem": "rewardRow", "items": ["r%d" % i for i in range(n)],
               "gears": [{"display": ["tab", [str(t)]]}]}
              for t, k, n in ((1, "cave", 6), (2, "mine", 4), (3, "depot", 5))] + [
              {"type": "component", "name": "m_tabMul", "item": "tabMul", "pos": [50, 600]},
              {"type": "component", "name": "m_upBox", "item": "upBox", "pos": [60, 670]},
              btn("m_btnUpgrade", [310, 670], [180, 70], "Upgrade", item="btnUpgrade"),
              text("m_rewardText", [300, 740], [150, 20], "", fontSize=16),
              image("m_iconDiamond", "main:img/diamond", [450, 740], [20, 20])],
             path="洞穴升级页面", controllers=[["tab", ["1", "2", "3"]]]),
    ],
}

OFFLINE = {
    "name": "offline", "id": "offl0001", "file": "res/offline.fui", "dependencies": ["main"],
    "items": [
        # OfflineDialog (args gold, count, multiple)
        page([text("n0", [40, 260], [460, 50], "Welcome back!", fontSize=30),
              text("n1", [40, 330], [460, 40], "While you were away you earned", fontSize=20),
              image("n2", "main:img/gold", [150, 400], [50, 50]),
              text("m_gold", [210, 400], [200, 50], "", align="left", color="ffe060"),
              btn("m_btnGet", [90, 560], [160, 60], "Get", item="main:btn/blue"),
              btn("m_btnDouble", [290, 560], [160, 60], "x2 Video", item="main:btn/green")],
             path="离线收益页面"),
    ],
}

EVALUATE = {
    "name": "evaluate", "id": "eval0001", "file": "res/evaluate.fui", "dependencies": ["main"],
    "items": [
        # EvaluateDialog: rate -> store page, feedback -> mail
        page([text("n0", [40, 300], [460, 60], "Enjoying the game?", fontSize=30),
              btn("m_btnRate", [90, 500], [160, 60], "Rate", item="main:btn/green"),
              btn("m_btnFeedback", [290, 500], [160, 60], "Feedback", item="main:btn/blue")],
             path="评价页面"),
    ],
}

DATA_ANALYSIS = {
    "name": "data_analysis", "id": "data0001", "file": "res/data_analysis.fui",
    "dependencies": ["main"],
    "items": [
        # MineDepotPage tipsLoader content: c1 = the area that holds the income back
        {"kind": "component", "path": "tips", "size": [420, 80],
         "controllers": [["c1", ["mine", "depot"]]],
         "children": [text("n0", [0, 0], [420, 80], "The mine holds your income back",
                           fontSize=20, gears=[{"display": ["c1", ["mine"]]}]),
                      text("n1", [0, 0], [420, 80], "The depot holds your income back",
                           fontSize=20, gears=[{"display": ["c1", ["depot"]]}])]},
        {"kind": "button", "path": "btn/area", "size": [160, 60], "title": "",
         "colors": ["5f7f9f", "2f3f4f"], "controllers": [["redot", ["hide", "show"]]],
         "children": [image("n2", "main:img/red_dot", [146, 0],
                            gears=[{"display": ["redot", ["show"]]}])]},
        # MineDepotPage (c1 tips when the mine or the depot holds the income back)
        {"kind": "component", "path": "数据分析界面", "size": [540, 960],
         "controllers": [["c1", ["none", "tips"]]],
         "children": [image("bg", "main:img/panel", [40, 200], [460, 560]),
                      text("n0", [40, 220], [460, 50], "Data analysis", fontSize=30),
                      text("n1", [60, 300], [420, 80], "Your caves set the pace", fontSize=20,
                           gears=[{"display": ["c1", ["none"]]}]),
                      {"type": "loader", "name": "tipsLoader", "pos": [60, 300], "size": [420, 80],
                       "json": {"url": "data_analysis/tips"},
                       "gears": [{"display": ["c1", ["tips"]]}]},
                      btn("mine", [90, 420], [160, 60], "Mine", item="btn/area"),
                      btn("depot", [290, 420], [160, 60], "Depot", item="btn/area"),
                      btn("goBtn", [190, 560], [160, 60], "Go", item="main:btn/green"),
                      btn("close", [430, 210], [60, 50], "X", item="main:btn/blue")]},
        # ResultPopup (tab 3 mine, 1 depot; page 2)
        page([text("n%d" % t, [60, 300], [420, 120], s, fontSize=20,
                   gears=[{"display": ["tab", [str(t)]]}])
              for t, s in ((3, "The mine is already running: come back with more gold"),
                           (1, "The depot is already running: come back with more gold"))],
             path="结果弹窗", controllers=[["tab", ["1", "3"]], ["page", ["2"]]]),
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

# loaded in this order by ArmyConfig's "common" list (scenes is loaded by CaveScene itself;
# fighting by its pages, on demand)
PACKAGES = [COMMON, MAIN, BUSINESSMAN, BOX, BUFF, PASTURE, ACTIVITY, SCENES, BOSS, COMMANDER,
            FIGHTING_TRAIN, FIGHTING, SET, UPGRADE, OFFLINE, EVALUATE, DATA_ANALYSIS, SUPER_INCOME,
            SHOP, RANDOM_EVENT, MAP]

# Spine skeletons: res/spine/<name>.json + .atlas + .png (SkeletonLoader, list.spines)
MONSTER_ANIMS = ["stand", "move", "hit", "death", "stand1", "stand2", "stand3"]
SKELETONS = [
    # CaveScene.createMinerSpine, SoldierConfig.url
    {"name": "zhanshi", "color": "3050ff", "skins": ["pifu_1"],
     "animations": ["stand", "run", "attack", "fire", "skill",
                    "black_stand", "black_skill_1", "black_skill_2"]},   # MonsterBattleActor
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
    # BusinessmanDialog and GoodsItemView "man_node"
    {"name": "shenmi", "color": "8040c0", "skins": ["pifu_1"], "animations": ["stand"]},
    # the battle: the skills' effects and summons (FireballSkill, ThunderStormSkill, SummonActor);
    # yongbin also plays on UpgradePanel and RandomEventPage
    {"name": "dust", "color": "c0b090", "size": [60, 40], "animations": ["stand"]},
    {"name": "fireball_1", "color": "ff6020", "size": [40, 40], "shape": "circle",
     "animations": ["stand"]},
    {"name": "fireball_2", "color": "ffa020", "size": [60, 60], "shape": "circle",
     "animations": ["stand"]},
    {"name": "shouzhi", "color": "ffe0c0", "size": [40, 50], "shape": "triangle",
     "animations": ["stand"]},
    {"name": "wuyun", "color": "505070", "size": [120, 60], "animations": ["come", "stand"]},
    {"name": "youxia", "color": "40a040", "skins": ["pifu_1"], "animations": ["action1", "stand"]},
    {"name": "fashi", "color": "8040c0", "skins": ["pifu_1"], "animations": ["action1", "stand"]},
    {"name": "qinnv", "color": "e070a0", "skins": ["pifu_1"], "animations": ["action1", "stand"]},
    {"name": "yongbin", "color": "a07030", "skins": ["pifu_1"],
     "animations": ["stand", "run", "attack1", "back", "action1"]},
    # UpgradePanel m_userSpine (cave, mine, depot)
    {"name": "yunshugong", "color": "a08060", "skins": ["pifu_1"], "animations": ["stand"]},
    {"name": "ma", "color": "8b5a2b", "size": [120, 80], "animations": ["stand"]},
] + [
    # MonsterMeta.monsterName of the first scene's caves (MonsterNode)
    {"name": "monster_%d" % m, "color": "d04040", "size": [80, 80], "shape": "circle",
     "skins": ["pifu_1"], "animations": MONSTER_ANIMS} for m in (101, 102, 103)
] + [
    # MonsterMeta.monsterName of the other scenes' caves (pasture, battle: FightingConfig)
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
