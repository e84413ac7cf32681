/*
 * Parses Spine-style skeleton JSON into SkeletonData and also acts as a resource group that loads
 * skeleton files on request. load(resources, name) resolves the .json file, loads a same-named
 * .atlas if one exists, keeps that atlas for dispose and stores a SkeletonEntry under the base
 * name. The static read builds bones first, then slots, which look up bones, then skins, which
 * look up slots, then events, and last animations, which look up both; later sections depend on
 * earlier ones being complete. Lengths, positions, translate keys and attachment offsets and sizes
 * are multiplied by scale, while angles and scale factors are not.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.ResourceGroups;

/**
 * Reads a skeleton in Spine's JSON form (skeleton, bones, slots, skins, events, animations) into
 * the data SkeletonActor plays. Positions and attachment sizes are multiplied by the scale.
 * As the UI's "spine" resource group it loads each listed skeleton, name.json with name.atlas
 * beside it, into the resources' skeletons under the file's base name.
 */
public class SkeletonLoader implements ResourceGroups.Group {
    /**
     * Holds the atlases this group creates so dispose can free them; atlases passed to the static
     * load are never added here.
     */
    private final Array<TextureAtlas> atlases = new Array<>();

    @Override
    public String getType() {
        return "spine";
    }

    @Override
    public void load(ResourceGroups resources, String name) {
        // Accepts names with or without the suffix: both hero and hero.json resolve to hero.json.
        FileHandle file = Gdx.files.internal(name.endsWith(".json") ? name : name + ".json");
        String key = file.nameWithoutExtension();
        // A skeleton already stored under this base name is not read again and its atlas is not
        // loaded twice; files with the same base name in different folders share one key, and only
        // the first one loads.
        if (resources.skeletons.containsKey(key)) {
            return;
        }
        FileHandle atlasFile = file.sibling(key + ".atlas");
        TextureAtlas atlas = null;
        // Without an atlas the skeleton still loads, but readAttachment drops every region
        // attachment.
        if (atlasFile.exists()) {
            atlas = new TextureAtlas(atlasFile);
            atlases.add(atlas);
        }
        // The resource group always reads at scale 1.
        resources.skeletons.put(key, load(file, atlas, 1));
    }

    @Override
    public void dispose() {
        // TextureAtlas.dispose frees the atlas textures, so regions read from these atlases must
        // not be drawn afterwards.
        for (TextureAtlas atlas : atlases) {
            atlas.dispose();
        }
        atlases.clear();
    }

    /**
     * @param atlas May be null; region attachments are then left out, as they have nothing to
     *              draw.
     */
    public static SkeletonEntry load(FileHandle file, TextureAtlas atlas, float scale) {
        if (file == null) throw new IllegalArgumentException("file cannot be null.");
        String name = file.nameWithoutExtension();
        // The skeleton's name is the file's base name, the same string the resource group uses as
        // its key.
        SkeletonData data = read(name, new JsonReader().parse(file), atlas, scale);
        return new SkeletonEntry(name, data, scale);
    }

    static SkeletonData read(String name, JsonValue root, TextureAtlas atlas, float scale) {
        SkeletonData data = new SkeletonData(name);
        // width and height stay 0 when the skeleton block or either field is missing, and they are
        // not scaled.
        JsonValue skeleton = root.get("skeleton");
        if (skeleton != null) {
            data.width = skeleton.getFloat("width", 0);
            data.height = skeleton.getFloat("height", 0);
        }

        // Bones must be listed parent before child: findBone only sees bones already added, so a
        // parent that appears later throws.
        for (JsonValue boneMap = child(root, "bones"); boneMap != null; boneMap = boneMap.next) {
            BoneData parent = null;
            String parentName = boneMap.getString("parent", null);
            if (parentName != null) {
                parent = data.findBone(parentName);
                if (parent == null) throw new IllegalArgumentException("Parent bone not found: " + parentName);
            }
            // The index is the bone's position in data.bones, and animation timelines address the
            // bone by it; the name field is required, and getString throws without it.
            BoneData bone = new BoneData(data.bones.size, boneMap.getString("name"), parent);
            bone.length = boneMap.getFloat("length", 0) * scale;
            bone.setupX = boneMap.getFloat("x", 0) * scale;
            bone.setupY = boneMap.getFloat("y", 0) * scale;
            // Rotation, scale and shear are angles or factors, so they are taken without scale.
            bone.setupRotation = boneMap.getFloat("rotation", 0);
            bone.setupScaleX = boneMap.getFloat("scaleX", 1);
            bone.setupScaleY = boneMap.getFloat("scaleY", 1);
            bone.setupShearX = boneMap.getFloat("shearX", 0);
            bone.setupShearY = boneMap.getFloat("shearY", 0);
            // A transform name that is not a TransformMode constant makes valueOf throw; a missing
            // one means normal.
            bone.transformMode = BoneData.TransformMode.valueOf(boneMap.getString("transform", "normal"));
            data.bones.add(bone);
        }

        // Slots are read after all bones, so a slot may name any bone; an unknown bone throws.
        for (JsonValue slotMap = child(root, "slots"); slotMap != null; slotMap = slotMap.next) {
            String boneName = slotMap.getString("bone");
            BoneData bone = data.findBone(boneName);
            if (bone == null) throw new IllegalArgumentException("Slot bone not found: " + boneName);
            // The index is the slot's position in data.slots and is also its index into every skin
            // array.
            SlotData slot = new SlotData(data.slots.size, slotMap.getString("name"), bone);
            String color = slotMap.getString("color", null);
            // Color.valueOf parses a hex string such as ff0000ff; without a colour the slot stays
            // white and opaque.
            if (color != null) slot.color.set(Color.valueOf(color));
            // null means the slot shows no attachment at setup.
            slot.attachmentName = slotMap.getString("attachment", null);
            data.slots.add(slot);
        }

        JsonValue skins = root.get("skins");
        if (skins != null) {
            for (JsonValue skinMap = skins.child; skinMap != null; skinMap = skinMap.next) {
                // Spine 3.7 keys skins by name; 3.8 lists {name, attachments}.
                String skinName = skinMap.name != null ? skinMap.name : skinMap.getString("name");
                // In the name-keyed form the skin node itself maps slot names to attachments;
                // otherwise the attachments child does, and when that is missing readSkin stores a
                // skin with every slot empty.
                JsonValue slotsMap = skinMap.name != null ? skinMap : skinMap.get("attachments");
                readSkin(data, skinName, slotsMap, atlas, scale);
            }
        }
        if (data.defaultSkin == null && data.skins.containsKey("default")) data.defaultSkin = "default";

        // Only event names are kept, in file order; their fields are ignored.
        for (JsonValue eventMap = child(root, "events"); eventMap != null; eventMap = eventMap.next) {
            data.events.add(eventMap.name);
        }

        for (JsonValue animationMap = child(root, "animations"); animationMap != null; animationMap = animationMap.next) {
            // Animations are keyed by name, so a repeated name replaces the earlier one.
            data.animations.put(animationMap.name, readAnimation(data, animationMap, scale));
        }
        return data;
    }

    /**
     * Returns the first child of the named entry, or null when the entry is missing, so loops over
     * an absent section run zero times.
     */
    private static JsonValue child(JsonValue map, String name) {
        JsonValue value = map.get(name);
        return value == null ? null : value.child;
    }

    private static void readSkin(SkeletonData data, String skinName, JsonValue slotsMap, TextureAtlas atlas, float scale) {
        // One element per slot, indexed by SlotData.index; slots the skin does not mention stay
        // null.
        @SuppressWarnings("unchecked")
        ObjectMap<String, Object>[] skin = new ObjectMap[data.slots.size];
        if (slotsMap != null) {
            for (JsonValue slotEntry = slotsMap.child; slotEntry != null; slotEntry = slotEntry.next) {
                SlotData slot = data.findSlot(slotEntry.name);
                if (slot == null) throw new IllegalArgumentException("Skin slot not found: " + slotEntry.name);
                ObjectMap<String, Object> attachments = new ObjectMap<>();
                for (JsonValue entry = slotEntry.child; entry != null; entry = entry.next) {
                    Object attachment = readAttachment(entry, atlas, scale);
                    // Attachments that readAttachment drops, such as non-region types or images
                    // missing from the atlas, are left out, so a later lookup by that name finds
                    // nothing.
                    if (attachment != null) attachments.put(entry.name, attachment);
                }
                // If a slot appears twice in one skin, the later map replaces the earlier one.
                skin[slot.index] = attachments;
            }
        }
        data.skins.put(skinName, skin);
        // The first skin read becomes the default, whatever its name.
        if (data.defaultSkin == null) data.defaultSkin = skinName;
    }

    /**
     * Region attachments whose image is in the atlas become GroupItemViews; other attachment types
     * are skipped.
     */
    private static Object readAttachment(JsonValue map, TextureAtlas atlas, float scale) {
        // type defaults to region; a type name that is not an AttachmentType constant makes
        // valueOf throw instead of skipping the attachment.
        String type = map.getString("type", AttachmentType.region.name());
        if (AttachmentType.valueOf(type) != AttachmentType.region) return null;
        // name falls back to the JSON key and path falls back to name: key arm with neither field
        // looks up region arm in the atlas.
        String name = map.getString("name", map.name);
        String path = map.getString("path", name);
        TextureRegion textureRegion = atlas == null ? null : atlas.findRegion(path);
        if (textureRegion == null) return null;
        GroupItemView region = new GroupItemView(name);
        region.setRegion(textureRegion);
        region.setX(map.getFloat("x", 0) * scale);
        region.setY(map.getFloat("y", 0) * scale);
        // Scale and rotation are taken as given; only offsets and sizes use scale.
        region.setScaleX(map.getFloat("scaleX", 1));
        region.setScaleY(map.getFloat("scaleY", 1));
        region.setRotation(map.getFloat("rotation", 0));
        // Width and height default to 32 before scaling, so a missing width at scale 0.5 gives 16.
        region.setWidth(map.getFloat("width", 32) * scale);
        region.setHeight(map.getFloat("height", 32) * scale);
        String color = map.getString("color", null);
        if (color != null) region.getColor().set(Color.valueOf(color));
        region.computeVertices();
        return region;
    }

    /**
     * The duration is the largest key time in any bone, slot or event timeline: keys at 0.2 and
     * 1.5 and an event at 0.9 give 1.5, and an animation with no keys lasts 0.
     */
    private static AnimationController.Animation readAnimation(SkeletonData data, JsonValue map, float scale) {
        AnimationController.Animation animation = new AnimationController.Animation(map.name);
        float duration = 0;

        for (JsonValue boneMap = child(map, "bones"); boneMap != null; boneMap = boneMap.next) {
            BoneData bone = data.findBone(boneMap.name);
            if (bone == null) throw new IllegalArgumentException("Animation bone not found: " + boneMap.name);
            for (JsonValue timelineMap = boneMap.child; timelineMap != null; timelineMap = timelineMap.next) {
                // The timeline's name must be a Kind constant, or valueOf throws.
                AnimationController.BoneTimeline.Kind kind = AnimationController.BoneTimeline.Kind.valueOf(timelineMap.name);
                // timelineMap.size is the key count, so the frame arrays fit the keys exactly.
                AnimationController.BoneTimeline timeline = new AnimationController.BoneTimeline(kind, bone.index, timelineMap.size);
                // A missing x or y is 1 for scale keys and 0 otherwise, and only translate values
                // are multiplied by scale: x 10 at scale 0.5 becomes 5, while a scale key's x 2
                // stays 2.
                float defaultValue = kind == AnimationController.BoneTimeline.Kind.scale ? 1 : 0;
                float valueScale = kind == AnimationController.BoneTimeline.Kind.translate ? scale : 1;
                int frame = 0;
                for (JsonValue key = timelineMap.child; key != null; key = key.next, frame++) {
                    float time = key.getFloat("time", 0);
                    // A key is stepped only when its curve is the string stepped.
                    boolean stepped = "stepped".equals(key.getString("curve", null));
                    if (kind == AnimationController.BoneTimeline.Kind.rotate) {
                        // A rotate key stores its angle as the first value and 0 as the second.
                        timeline.setFrame(frame, time, key.getFloat("angle", 0), 0, stepped);
                    } else {
                        timeline.setFrame(frame, time, key.getFloat("x", defaultValue) * valueScale,
                                key.getFloat("y", defaultValue) * valueScale, stepped);
                    }
                    duration = Math.max(duration, time);
                }
                animation.timelines.add(timeline);
            }
        }

        for (JsonValue slotMap = child(map, "slots"); slotMap != null; slotMap = slotMap.next) {
            SlotData slot = data.findSlot(slotMap.name);
            if (slot == null) throw new IllegalArgumentException("Animation slot not found: " + slotMap.name);
            for (JsonValue timelineMap = slotMap.child; timelineMap != null; timelineMap = timelineMap.next) {
                int frame = 0;
                // Slot timelines other than attachment and color are skipped without error.
                if (timelineMap.name.equals("attachment")) {
                    AnimationController.AttachmentTimeline timeline = new AnimationController.AttachmentTimeline(slot.index, timelineMap.size);
                    for (JsonValue key = timelineMap.child; key != null; key = key.next, frame++) {
                        timeline.times[frame] = key.getFloat("time", 0);
                        timeline.names[frame] = key.getString("name", null);
                        duration = Math.max(duration, timeline.times[frame]);
                    }
                    animation.timelines.add(timeline);
                } else if (timelineMap.name.equals("color")) {
                    AnimationController.ColorTimeline timeline = new AnimationController.ColorTimeline(slot.index, timelineMap.size);
                    for (JsonValue key = timelineMap.child; key != null; key = key.next, frame++) {
                        timeline.times[frame] = key.getFloat("time", 0);
                        // A key without a colour is white and opaque.
                        timeline.colors[frame] = Color.valueOf(key.getString("color", "ffffffff"));
                        timeline.stepped[frame] = "stepped".equals(key.getString("curve", null));
                        duration = Math.max(duration, timeline.times[frame]);
                    }
                    animation.timelines.add(timeline);
                }
            }
        }

        // Event keys are stored as two parallel lists, times and names, in file order; name is
        // required, so a key without one makes getString throw.
        for (JsonValue key = child(map, "events"); key != null; key = key.next) {
            float time = key.getFloat("time", 0);
            animation.eventTimes.add(time);
            animation.eventNames.add(key.getString("name"));
            duration = Math.max(duration, time);
        }
        animation.duration = duration;
        return animation;
    }

    /**
     * The bones, slots, skins, events and animations of one skeleton, in setup pose.
     */
    public static class SkeletonData {
        final String name;
        final Array<BoneData> bones = new Array<>();
        final Array<SlotData> slots = new Array<>();
        /** Per skin, one map of attachment name to attachment for each slot index. */
        final ObjectMap<String, ObjectMap<String, Object>[]> skins = new ObjectMap<>();
        final Array<String> events = new Array<>();
        final ObjectMap<String, AnimationController.Animation> animations = new ObjectMap<>();
        /**
         * The skin used when none is chosen; null until a skin is read.
         */
        String defaultSkin;
        float width, height;

        public SkeletonData(String name) {
            this.name = name;
        }

        /**
         * Linear search in bone order; the first match wins, and a missing name gives null, which
         * this loader's callers turn into an exception.
         */
        public BoneData findBone(String boneName) {
            for (BoneData bone : bones) {
                if (bone.name.equals(boneName)) return bone;
            }
            return null;
        }

        /**
         * Linear search in slot order; returns null when no slot has the name.
         */
        public SlotData findSlot(String slotName) {
            for (SlotData slot : slots) {
                if (slot.name.equals(slotName)) return slot;
            }
            return null;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the live map, not a copy, so changes show in every SkeletonEntry built from this
         * data.
         */
        public ObjectMap<String, AnimationController.Animation> getAnimations() {
            return animations;
        }
    }

    /**
     * A loaded skeleton as the asset store keeps it: the data, its animations by name and the
     * scale it was read at.
     */
    public static class SkeletonEntry {
        public final String name;
        public final SkeletonData data;
        public final ObjectMap<String, AnimationController.Animation> animations;
        public final float scale;

        /**
         * animations is the same map object as data.animations, so the two always match.
         */
        public SkeletonEntry(String name, SkeletonData data, float scale) {
            this.name = name;
            this.data = data;
            this.animations = data.animations;
            this.scale = scale;
        }
    }
}
