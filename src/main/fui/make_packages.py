#!/usr/bin/env python3
"""Writes the game's UI packages (.fui, the binary format com.ui.PackageBundle reads) and the
placeholder assets they and the loading list name (PNG textures, WAV sounds, Spine skeletons,
the font) into src/main/assets/res/, from the readable description in ui_source.py.

Run from the project root:  python3 src/main/fui/make_packages.py
The output is deterministic (same source -> same bytes).

To add a component: add an entry to the package's "items" in ui_source.py (see the kinds
documented there) and run this script again.
"""
import json
import os
import shutil
import struct
import sys
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import ui_source  # noqa: E402

ASSETS = os.path.join(HERE, "..", "assets")

# --------------------------------------------------------------------------------------------
# Binary writer (big-endian; strings are indexes into the package's string table)
# --------------------------------------------------------------------------------------------


class W:
    def __init__(s, strings):
        s.b = bytearray()
        s.strings = strings

    def byte(s, v): s.b += struct.pack('>b', v)
    def bool(s, v): s.b += struct.pack('>B', 1 if v else 0)
    def short(s, v): s.b += struct.pack('>h', v)
    def ushort(s, v): s.b += struct.pack('>H', v)
    def int(s, v): s.b += struct.pack('>i', int(v))
    def float(s, v): s.b += struct.pack('>f', float(v))

    def color(s, rgb):
        v = int(rgb, 16)
        s.b += bytes([(v >> 16) & 255, (v >> 8) & 255, v & 255, 255])

    def str(s, v):
        if v is None:
            s.ushort(0xFFFF)
            return
        if v == "":
            s.ushort(0xFFFE)
            return
        if v not in s.strings:
            s.strings.append(v)
        s.ushort(s.strings.index(v))

    def pos(s): return len(s.b)
    def put_int_at(s, p, v): s.b[p:p + 4] = struct.pack('>i', v)
    def put_short_at(s, p, v): s.b[p:p + 2] = struct.pack('>h', v)


def record(w, nblocks, writers):
    """Block table at the current position; writers[k](w) writes block k (None = absent)."""
    base = w.pos()
    w.byte(nblocks)
    slots = []
    for _ in range(nblocks):
        slots.append(w.pos())
        w.int(0)
    for k, f in enumerate(writers):
        if f is None:
            continue
        w.put_int_at(slots[k], w.pos() - base)
        f(w)
    return base


# --------------------------------------------------------------------------------------------
# Placeholder assets
# --------------------------------------------------------------------------------------------

def png(w, h, rgb, shape="rect"):
    """One solid shape (rect, circle, triangle pointing down) on a transparent background."""
    v = int(rgb, 16)
    px = bytes([(v >> 16) & 255, (v >> 8) & 255, v & 255, 255])
    clear = b'\x00\x00\x00\x00'
    rows = []
    for y in range(h):
        row = bytearray(b'\x00')
        for x in range(w):
            if shape == "circle":
                dx = (x + 0.5 - w / 2) / (w / 2)
                dy = (y + 0.5 - h / 2) / (h / 2)
                inside = dx * dx + dy * dy <= 1
            elif shape == "triangle":
                half = (1 - (y + 0.5) / h) * w / 2
                inside = abs(x + 0.5 - w / 2) <= half
            else:
                inside = True
            row += px if inside else clear
        rows.append(bytes(row))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


def write_file(rel, data):
    path = os.path.join(ASSETS, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def write_wav(rel, seconds=0.1, freq=440):
    """A short 8-bit mono tone (22050 Hz)."""
    path = os.path.join(ASSETS, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    rate = 22050
    n = int(rate * seconds)
    period = max(2, rate // freq)
    frames = bytes(160 if (i % period) < period // 2 else 96 for i in range(n))
    with wave.open(path, 'wb') as wf:
        wf.setnchannels(1)
        wf.setsampwidth(1)
        wf.setframerate(rate)
        wf.writeframes(frames)


def safe_name(name, fallback):
    ok = name.isascii() and all(c.isalnum() or c in "_-" for c in name)
    return name if ok else fallback


# --------------------------------------------------------------------------------------------
# Package model: ids, URLs
# --------------------------------------------------------------------------------------------

ITEM_TYPES = {"image": 0, "movieclip": 1, "sound": 2, "music": 2, "component": 3, "button": 3,
              "font": 5}
# ObjectType of a child record
CHILD_TYPES = {"image": 0, "movieclip": 1, "loader": 4, "group": 5, "text": 6, "component": 9,
               "list": 10, "label": 11, "button": 12, "progress": 14}
EASE = {"linear": 0, "quadOut": 5, "sineIn": 1, "backOut": 26}


def split_path(p):
    """"img/gold" -> ("/img/", "gold")."""
    if "/" in p:
        folder, name = p.rsplit("/", 1)
        return "/" + folder + "/", name
    return "/", p


class Package:
    def __init__(self, spec):
        self.spec = spec
        self.name = spec["name"]
        self.id = spec["id"]
        assert len(self.id) == 8, "package id must be 8 characters: " + self.id
        self.file = spec["file"]
        self.items = spec["items"]
        # item ids in source order
        self.ids = {}
        for n, it in enumerate(self.items):
            self.ids[it["path"]] = "i%03d" % n


PACKAGES = {}


def resolve(url, pkg):
    """A child's item URL: "path/name" in this package, or "pkg:path/name" in another (loaded
    earlier). Returns (item id, package name or None)."""
    if ":" in url:
        pname, path = url.split(":", 1)
        other = PACKAGES[pname]
        return other.ids[path], other.name
    return pkg.ids[url], None


# --------------------------------------------------------------------------------------------
# Component records
# --------------------------------------------------------------------------------------------

def write_controllers(w, controllers):
    w.short(len(controllers))
    for name, pages in controllers:
        entry = w.pos()
        w.short(0)
        w.int(0)
        w.int(entry + 10)
        record(w, 3, [
            lambda w, name=name: (w.str(name), w.bool(False)),
            lambda w, pages=pages: (w.short(len(pages)),
                                    [(w.str(str(i)), w.str(p)) for i, p in enumerate(pages)]),
            lambda w: w.short(0)])
        w.put_int_at(entry + 2, w.pos() - 0)


def key_value(w, kind, v):
    if kind == "alpha":
        w.float(v)
    elif kind == "scale":
        w.float(v[0])
        w.float(v[1])


KEY_TYPES = {"scale": 2, "alpha": 4}


def write_timelines(w, timelines):
    w.short(len(timelines))
    for tl in timelines:
        e = w.pos()
        w.short(0)
        w.int(0)
        keys = tl.get("keys") or [{"type": "alpha", "from": 1, "to": 1, "duration": 0.1}]
        w.str(tl["name"])
        w.bool(tl.get("autoPlay", False))
        w.int(tl.get("times", 0))
        w.float(0)
        w.short(len(keys))
        for k in keys:
            h = w.pos()
            w.short(0)
            start = w.pos()
            kind = k["type"]
            record(w, 4, [
                lambda w, k=k: (w.byte(KEY_TYPES[k["type"]]), w.float(k.get("time", 0)),
                                w.short(k.get("target", -1)), w.str(None), w.bool(True)),
                lambda w, k=k: (w.float(k["duration"]), w.byte(EASE[k.get("ease", "linear")]),
                                w.int(0), w.bool(False), w.str(None)),
                lambda w, k=k, kind=kind: key_value(w, kind, k["from"]),
                lambda w, k=k, kind=kind: key_value(w, kind, k["to"])])
            w.put_short_at(h, w.pos() - start)
        w.put_int_at(e + 2, w.pos())


def write_gears(w, gears, controllers):
    names = [c[0] for c in controllers]
    w.short(len(gears))
    for g in gears:
        # {"display": ["controller", [page names...]]}: the child shows only on those pages
        cname, pages = g["display"]
        ci = names.index(cname)
        all_pages = controllers[ci][1]
        w.byte(0)
        w.short(ci)
        w.short(len(pages))
        for p in pages:
            w.short(all_pages.index(p))
        w.bool(False)
        w.bool(False)


def text_block5(w, c):
    w.str(c.get("text", ""))
    w.short(c.get("fontSize", 24))
    w.color(c.get("color", "ffffff"))
    w.byte({"left": 0, "center": 1, "right": 2}[c.get("align", "center")])
    w.byte({"top": 0, "middle": 1, "bottom": 2}[c.get("valign", "middle")])
    w.short(3)
    w.short(0)
    w.bool(False)
    w.byte(0)
    for _ in range(6):
        w.bool(False)
    w.bool(c.get("vars", False))   # LabelDecoder.italic: TextField keeps {name} variables


def list_block5(w, c):
    w.byte(0)           # single column
    w.byte(0)
    w.byte(0)
    w.byte(0)
    w.short(0)
    w.short(c.get("spacing", 0))
    w.short(0)
    w.short(0)
    w.bool(False)
    w.byte(0)
    w.short(0)
    w.bool(False)
    w.byte(2 if c.get("scroll") else 0)
    w.bool(False)


def list_block7(w, c):
    w.byte(1)           # vertical
    w.byte(0)
    w.int(64)           # bounce on
    w.bool(False)
    for _ in range(4):
        w.str(None)


def list_block8(w, c, pkg):
    """The list's initial items, each made from the default item."""
    items = c.get("items", [])
    d = c.get("defaultItem")
    w.str(None if not d else d.replace(":", "/") if ":" in d else pkg.name + "/" + d)
    w.short(len(items))
    for name in items:
        h = w.pos()
        w.short(0)
        st = w.pos()
        w.str(None)
        w.str(name)
        for _ in range(4):
            w.str(None)
        w.put_short_at(h, w.pos() - st)


def button_block6(w, c):
    w.str(c.get("title"))
    w.str(None)
    w.str(c.get("icon"))
    w.str(None)
    w.bool(False)
    w.short(0)
    w.ushort(0)
    w.str("-1")         # Button.controllerAction -1: a release sets no page of the parent's
    w.str(None)
    w.bool(False)
    w.bool(False)


def child_record(w, c, pkg, controllers):
    typ = c["type"]
    item_id, pkg_name = (None, None)
    if c.get("item"):
        item_id, pkg_name = resolve(c["item"], pkg)
    custom = c.get("json")

    def cb0(w):
        w.byte(CHILD_TYPES[typ])
        w.str(item_id)
        w.str(pkg_name)
        w.str(c.get("id", c.get("name")))
        w.str(c.get("name"))
        w.short(-1)
        x, y = c.get("pos", (0, 0))
        w.float(x)
        w.float(y)
        if c.get("size"):
            w.bool(True)
            w.float(c["size"][0])
            w.float(c["size"][1])
        else:
            w.bool(False)
        w.bool(False)
        w.bool(False)
        w.bool(False)
        w.float(0)
        w.float(1)
        w.bool(c.get("visible", True))
        w.bool(typ in ("button", "list") or c.get("touch", False))
        w.bool(False)
        w.bool(False)
        w.str(json.dumps(custom, ensure_ascii=False, sort_keys=True) if custom else None)
        w.short(0)

    def cb1(w):
        write_gears(w, c.get("gears", []), controllers)

    blocks = [cb0, cb1, None, None, None, None, None, None, None]
    if typ == "text":
        blocks[5] = lambda w: text_block5(w, c)
        blocks[6] = lambda w: w.str(c.get("font"))
    elif typ == "list":
        blocks[5] = lambda w: list_block5(w, c)
        blocks[6] = lambda w: w.short(0)
        if c.get("scroll"):
            blocks[7] = lambda w: list_block7(w, c)
        blocks[8] = lambda w: list_block8(w, c, pkg)
    elif typ == "button":
        blocks[6] = lambda w: button_block6(w, c)
    elif typ == "progress":
        blocks[6] = lambda w: (w.int(c.get("min", 0)), w.int(c.get("max", 100)))
    record(w, 9, blocks)


def component_record(strings, it, pkg):
    w = W(strings)
    width, height = it["size"]
    controllers = [tuple(x) for x in it.get("controllers", [])]
    children = it.get("children", [])
    is_button = it["kind"] == "button"
    is_progress = it.get("class") == "ProgressBar"

    def b0(w):
        w.int(width)
        w.int(height)
        w.bool(False)
        w.bool(False)
        w.bool(False)
        w.byte(0)
        w.bool(False)

    def b1(w):
        write_controllers(w, controllers)

    def b2(w):
        w.short(len(children))
        for c in children:
            h = w.pos()
            w.short(0)
            w.int(h + 6)
            start = w.pos()
            child_record(w, c, pkg, controllers)
            w.put_short_at(h, w.pos() - start)

    def b3(w):
        w.byte(0)

    def b4(w):
        custom = it.get("json")
        w.str(json.dumps(custom, ensure_ascii=False, sort_keys=True) if custom else None)
        w.bool(it.get("visible", True))
        w.short(-1)

    def b5(w):
        write_timelines(w, it.get("timelines", []))

    def b6(w):
        w.byte(0)
        w.str(None)
        w.float(1)
        w.byte(1 if it.get("toggle") else 0)   # Button.controllerMode: 1 = release flips up/down
        w.float(0.9)

    def b6_progress(w):
        w.byte(0)
        w.bool(False)

    extra = [b6] if is_button else [b6_progress] if is_progress else []
    record(w, 6 + len(extra), [b0, b1, b2, b3, b4, b5] + extra)
    return w.b


def expand_button(it):
    """A button item: controller "button" [up, down], an up and a down background (two colours),
    a "title" text, then the item's own children and controllers."""
    w, h = it["size"]
    up, down = it.get("colors", ("3a7bd5", "1f4e8c"))
    bg_up = dict(it, kind="image", path=it["path"] + "_up", color=up, shape=it.get("shape", "rect"),
                 **{"class": None})
    bg_down = dict(it, kind="image", path=it["path"] + "_down", color=down,
                   shape=it.get("shape", "rect"), **{"class": None})
    children = [
        {"type": "image", "name": "n0", "item": bg_up["path"], "size": [w, h],
         "gears": [{"display": ["button", ["up"]]}]},
        {"type": "image", "name": "n1", "item": bg_down["path"], "size": [w, h],
         "gears": [{"display": ["button", ["down"]]}]},
        {"type": "text", "name": "title", "pos": [0, 0], "size": [w, h],
         "text": it.get("title", ""), "fontSize": it.get("fontSize", 20)},
    ] + it.get("children", [])
    comp = dict(it, children=children,
                controllers=[["button", ["up", "down"]]] + it.get("controllers", []))
    return [bg_up, bg_down, comp]


def build_package(spec):
    # buttons expand into their background images + the component
    items = []
    for it in spec["items"]:
        items.extend(expand_button(it) if it["kind"] == "button" else [it])
    spec = dict(spec, items=items)
    pkg = Package(spec)
    PACKAGES[pkg.name] = pkg
    strings = []
    textures = []
    sounds = []
    body = W(strings)
    records = []
    for it in items:
        kind = it["kind"]
        folder, name = split_path(it["path"])
        iid = pkg.ids[it["path"]]
        r = W(strings)
        r.byte(ITEM_TYPES[kind])
        r.str(iid)
        r.str(name)
        r.str(folder)
        cls = it.get("class")
        if kind == "button":
            cls = it.get("class", "Button")
        r.str(cls)
        size = it.get("size", (0, 0))
        r.int(size[0])
        r.int(size[1])
        f = None
        if kind == "image":
            f = "res/%s/%s.png" % (pkg.name, safe_name(it["path"].replace("/", "_"), iid))
            write_file(f, png(size[0], size[1], it["color"], it.get("shape", "rect")))
            textures.append(f)
        elif kind in ("sound", "music"):
            f = "res/%s/%s/%s.wav" % (pkg.name, folder.strip("/") or "sound", safe_name(name, iid))
            write_wav(f, 1.0 if kind == "music" else 0.1, 220 if kind == "music" else 660)
            if kind == "sound":
                sounds.append(f)
        r.str(f)
        custom = it.get("itemJson")
        r.str(json.dumps(custom, ensure_ascii=False, sort_keys=True) if custom else None)
        if kind == "image":
            for _ in range(4):
                r.int(0)
            grid = it.get("grid")
            r.bool(grid is not None)    # a 9-slice grid makes the item a Scale9Sprite
            for v in grid or []:
                r.int(v)
        elif kind in ("sound", "music"):
            r.bool(kind == "music")
        elif kind in ("component", "button"):
            data = component_record(strings, it, pkg)
            r.int(len(data))
            r.b += data
        records.append(r)
    body.str(pkg.id)
    body.str(pkg.name)
    deps = spec.get("dependencies", [])
    body.ushort(len(deps))
    for d in deps:
        body.str(PACKAGES[d].id)
    body.ushort(len(textures))
    for t in textures:
        body.str(t)
    body.ushort(0)
    body.ushort(len(sounds))
    for s in sounds:
        body.str(s)
    body.ushort(len(records))
    for r in records:
        body.b += r.b
    out = bytearray(struct.pack('>ii', 0x46554931, 1)) + struct.pack('>i', len(strings))
    for s in strings:
        e = s.encode('utf-8')
        out += struct.pack('>H', len(e)) + e
    out += body.b
    write_file(pkg.file, bytes(out))
    return pkg


# --------------------------------------------------------------------------------------------
# Spine skeletons (read by unnamed/SkeletonLoader: name.json + name.atlas + name.png)
# --------------------------------------------------------------------------------------------

def write_skeleton(spec):
    name = spec["name"]
    w, h = spec.get("size", (80, 120))
    base = "res/spine/" + name
    write_file(base + ".png", png(w, h, spec["color"], spec.get("shape", "rect")))
    atlas = ("\n%s.png\nsize: %d,%d\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
             "body\n  rotate: false\n  xy: 0, 0\n  size: %d, %d\n  orig: %d, %d\n"
             "  offset: 0, 0\n  index: -1\n") % (name, w, h, w, h, w, h)
    write_file(base + ".atlas", atlas.encode())
    region = {"body": {"x": 0, "y": h / 2, "width": w, "height": h}}
    skins = {"default": {"body": region}}
    for s in spec.get("skins", []):
        skins[s] = {"body": region}
    animations = {}
    for a in spec["animations"]:
        # each animation: a small breathing scale on the one bone, 0.6 s
        animations[a] = {"bones": {"root": {"scale": [
            {"time": 0, "x": 1, "y": 1}, {"time": 0.3, "x": 1.05, "y": 0.95},
            {"time": 0.6, "x": 1, "y": 1}]}}}
    data = {"skeleton": {"width": w, "height": h},
            "bones": [{"name": "root"}],
            "slots": [{"name": "body", "bone": "root", "attachment": "body"}],
            "skins": skins,
            "animations": animations}
    write_file(base + ".json", json.dumps(data, indent=1, sort_keys=True).encode())
    return base


def write_particle(spec):
    """res/particles/<name>.plist with its values and textureFileName <name>.png beside it."""
    name = spec["name"]
    tex = spec["texture"]
    write_file("res/particles/%s.png" % name,
               png(tex["size"][0], tex["size"][1], tex["color"], tex.get("shape", "rect")))
    lines = ['<?xml version="1.0" encoding="UTF-8"?>', '<plist version="1.0">', '<dict>']
    values = dict(spec["values"], textureFileName=name + ".png")
    for key in sorted(values):
        v = values[key]
        tag = "string" if isinstance(v, str) else "integer" if isinstance(v, int) else "real"
        lines.append("    <key>%s</key>\n    <%s>%s</%s>" % (key, tag, v, tag))
    lines += ['</dict>', '</plist>', '']
    write_file("res/particles/%s.plist" % name, "\n".join(lines).encode())


def main():
    for spec in ui_source.PACKAGES:
        build_package(spec)
    for spec in ui_source.SKELETONS:
        write_skeleton(spec)
    for spec in ui_source.PARTICLES:
        write_particle(spec)
    for dst, src in ui_source.FONTS.items():
        path = os.path.join(ASSETS, dst)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        shutil.copyfile(src, path)
    print("wrote %d packages, %d skeletons, %d fonts into src/main/assets/res"
          % (len(ui_source.PACKAGES), len(ui_source.SKELETONS), len(ui_source.FONTS)))


if __name__ == "__main__":
    main()
