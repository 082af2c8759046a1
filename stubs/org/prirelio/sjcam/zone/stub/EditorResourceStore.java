// Part of the stand-in for the editor resource service (see EditorResourceServer): its catalogue. Resource types (the "type"
// of a request) hold categories, categories hold items; each item is a placeholder file in the format the app's panel for
// that type downloads and unpacks (EditorResourceFiles makes them), with a cover picture. Kept in memory.
package org.prirelio.sjcam.zone.stub;

import static org.prirelio.sjcam.zone.stub.EditorResourceFiles.entries;
import static org.prirelio.sjcam.zone.stub.EditorResourceFiles.zip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EditorResourceStore {

    static final class Item {
        final String id;
        final String name;
        final String fileKey;
        final String coverKey;
        /** Seconds, for sounds; 0 otherwise. */
        final int duration;
        /** Fields of a voice (the speech service's ShortName, Locale, FriendlyName); null for files. */
        Map<String, String> extra;

        Item(String id, String name, String fileKey, String coverKey, int duration) {
            this.id = id;
            this.name = name;
            this.fileKey = fileKey;
            this.coverKey = coverKey;
            this.duration = duration;
        }
    }

    static final class Category {
        final String id;
        final String name;
        final List<Item> items = new ArrayList<>();

        Category(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** type → its categories, in the order listed. */
    final Map<String, List<Category>> types = new LinkedHashMap<>();
    /** key (the path under files/) → bytes, and its content type. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileTypes = new LinkedHashMap<>();
    /** Links the link parse was asked for → the key of the sound it answered with. */
    final Map<String, String> parsed = new LinkedHashMap<>();
    /** The services the function check answers as open (code 0). */
    final List<String> openServices = new ArrayList<>();

    EditorResourceStore() {
        openServices.add("music2");
        openServices.add("edge_tts");

        // filters (LUT pictures) of the editor's and the recorder's filter panels
        Category film = category("filter2", "f1", "Film");
        add(film, "201", "Warm", "filter/warm.png", EditorResourceFiles.lut(0xffff9040), "image/png", 0xffff9040, 0);
        add(film, "202", "Cool", "filter/cool.png", EditorResourceFiles.lut(0xff4080ff), "image/png", 0xff4080ff, 0);
        add(category("filter2", "f2", "Mono"), "203", "Gray", "filter/gray.png", EditorResourceFiles.lut(0xff808080), "image/png",
                0xff808080, 0);

        // effects: a folder with config.json and its shader; the freeze panel takes the "Freeze-Frame" category
        add(category("specialeffects", "e1", "Dynamic"), "301", "Shake", "effect/shake.zip",
                effect(2, "vec4(c.rgb * (0.8 + 0.2 * progress), c.a)"), "application/zip", 0xffe04040, 0);
        add(category("specialeffects", "e2", "Freeze-Frame"), "302", "Still", "effect/still.zip",
                effect(2, "c"), "application/zip", 0xff808080, 0);

        // clip animations: a folder as an effect's, in the clip animation panel's three categories (in, out, repeat)
        add(category("animate2", "an1", "in"), "311", "Fade in", "anim/fade_in.zip", effect(1, "vec4(c.rgb, c.a * progress)"),
                "application/zip", 0xff80c0ff, 0);
        add(category("animate2", "an2", "out"), "312", "Fade out", "anim/fade_out.zip",
                effect(1, "vec4(c.rgb, c.a * (1.0 - progress))"), "application/zip", 0xff4060ff, 0);
        add(category("animate2", "an3", "repeat"), "313", "Pulse", "anim/pulse.zip",
                effect(1, "vec4(c.rgb * (0.75 + 0.25 * progress), c.a)"), "application/zip", 0xff6080c0, 0);
        // text animations: the same packages, in the text animation panel's same three categories
        for (Category c : new ArrayList<>(types.get("animate2"))) {
            category("ani_subtitle", "as" + c.id.substring(2), c.name).items.addAll(c.items);
        }
        // the keying's outline (lite keying): a folder as an effect's
        add(category("video_matting", "vm1", "Outline"), "321", "White", "matting/white.zip",
                effect(1, "vec4(mix(c.rgb, vec3(1.0), 0.5), c.a)"), "application/zip", 0xffffffff, 0);

        // particles: config.json (the engine's ParticleConfig fields) and the particle's picture
        add(category("particle", "p1", "Sparkle"), "401", "Dots", "particle/dots.zip", zip(entries(
                "config.json", "{\"framePath\":\"dot.png\",\"emitterType\":0,\"life\":1.5,\"lifeVar\":0.5,\"duration\":-1,"
                        + "\"maxParticles\":60,\"angle\":90,\"angleVar\":180,\"startColor\":-1,\"endColor\":16777215,"
                        + "\"startParticleSize\":24,\"startParticleSizeVar\":8,\"endParticleSize\":4,"
                        + "\"sourcePositionVar\":[0.05,0.05],\"center\":[0.5,0.5]}",
                "dot.png", EditorResourceFiles.png(16, 16, 0xffffe060))), "application/zip", 0xffffe060, 0);

        // transitions: plain fragment shaders over the pictures "from" and "to"
        Category basic = category("transition", "t1", "Basic");
        add(basic, "501", "Fade", "transition/fade.glsl", EditorResourceFiles.transitionShader("mix(a, b, progress)")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain", 0xff6060c0, 0);
        add(basic, "502", "Wipe", "transition/wipe.glsl", EditorResourceFiles.transitionShader("vTextureCoord.x < progress ? b : a")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain", 0xff60c0c0, 0);

        // stickers: a folder named as the sticker, its config.json and frames; the first category is one the editor
        // shows in English, the second one of those it shows in other languages
        add(category("stickers", "ec40d7f5-cf57-4c1a-adf1-d6c3020870c2", "Fun"), "601", "star", "sticker/star.zip",
                framed("star", 32, 32, 0xffffd020, null), "application/zip", 0xffffd020, 0);
        add(category("stickers", "a1d3c5e7-0b2f-4e6a-9c8d-7f1e2d3c4b5a", "Daily"), "602", "heart", "sticker/heart.zip",
                framed("heart", 32, 32, 0xffff4080, null), "application/zip", 0xffff4080, 0);
        // face shelters: the same package form, put over faces
        add(category("effect_faceblock", "fb1", "Cover"), "603", "block", "sticker/block.zip",
                framed("block", 32, 32, 0xff404040, null), "application/zip", 0xff404040, 0);

        // fonts: a TrueType file (the editor's font panel and the shared SDK's)
        byte[] font = EditorResourceFiles.boxFont("Box Sans");
        add(category("font_family_2", "ff1", "Basic"), "701", "Box Sans", "font/box_sans.ttf", font, "font/ttf", 0xff202020, 0);
        add(category("font", "fo1", "Basic"), "702", "Box Sans", "font/box_sans.ttf", font, "font/ttf", 0xff202020, 0);

        // caption styles (bubbles): a sticker-like folder whose config.json also names the text's place
        add(category("sub_title", "sb1", "Bubble"), "801", "cloud", "caption/cloud.zip",
                framed("cloud", 64, 32, 0xffffffff, "[0.1,0.2,0.9,0.8]"), "application/zip", 0xffd0d0ff, 0);

        // masks: config.json and the shader that shapes the picture, unpacked into the mask's own folder
        add(category("mask", "m1", "Shape"), "901", "Circle", "mask/circle.zip", zip(entries(
                "config.json", "{\"ver\":2,\"name\":\"Circle\",\"fragShader\":\"mask.frag\"}",
                "mask.frag", EditorResourceFiles.effectShader(
                        "distance(vTextureCoord, vec2(0.5)) < 0.5 ? c : vec4(0.0)"))), "application/zip", 0xff40c040, 0);

        // backgrounds (canvas styles): pictures
        Category color = category("bg_style", "b1", "Color");
        add(color, "1001", "Sky", "background/sky.png", EditorResourceFiles.png(64, 64, 0xff87ceeb), "image/png", 0xff87ceeb, 0);
        add(color, "1002", "Sand", "background/sand.png", EditorResourceFiles.png(64, 64, 0xffe0c080), "image/png", 0xffe0c080, 0);

        // backgrounds behind a keyed person (live room, lite keying): videos
        Category scene = category("bg_matting", "bm1", "Scene");
        add(scene, "1011", "Lake", "matting/lake.mp4", EditorResourceFiles.mp4(5, 720, 1280), "video/mp4", 0xff4090c0, 0);
        add(scene, "1012", "Field", "matting/field.mp4", EditorResourceFiles.mp4(5, 720, 1280), "video/mp4", 0xff60b040, 0);

        // album templates (lite photo album): config.json (size, frame rate, data file, music) and the AE data, whose
        // picture layer "ReplaceablePic" takes the album's photos, with its own picture and music
        add(category("mvae2", "ae1", "Slides"), "1701", "Slide", "ae/slide.zip", aeTemplate("Slide", 0xffc0a080), "application/zip",
                0xffc0a080, 0);
        // the recorder's templates: the same package, whose picture layer takes the camera; the panel asks for the items
        // of the list's second category too
        add(category("recorderAE", "ra1", "Borders"), "1711", "Frame", "ae/frame.zip", aeTemplate("Frame", 0xff80a0c0),
                "application/zip", 0xff80a0c0, 0);
        add(category("recorderAE", "ra2", "Light"), "1712", "Glow", "ae/glow.zip", aeTemplate("Glow", 0xffe0e080),
                "application/zip", 0xffe0e080, 0);

        // music of the editor and the recorder, the music picker's songs, and sound effects: MP3 silence of the given length
        Category beach = category("cloud_music", "7", "Beach");
        song(beach, "1101", "Wave", 4);
        song(beach, "1102", "Sand", 6);
        song(category("music2", "11", "Pop"), "1201", "Sunny", 5);
        song(category("music2", "12", "Rock"), "1202", "Storm", 6);
        Category nature = category("audio", "21", "Nature");
        song(nature, "1301", "Rain", 1);
        song(nature, "1302", "Bell", 2);

        // voices of the online speech synthesis (the TTS panels and studio): no file, the voice's fields in "extra"
        Category english = category("edge_tts_language", "v1", "English");
        voice(english, "1501", "Aria", "en-US-AriaNeural", "en-US");
        voice(english, "1502", "Guy", "en-US-GuyNeural", "en-US");
        voice(category("edge_tts_language", "v2", "Chinese"), "1503", "Xiaoxiao", "zh-CN-XiaoxiaoNeural", "zh-CN");

        // themes: config.json with the theme's picture size and length
        add(category("templateapi_theme", "th1", "Travel"), "1401", "Summer", "theme/summer.zip", zip(entries(
                "config.json", "{\"ver\":1,\"name\":\"Summer\",\"size\":{\"width\":720,\"height\":1280},\"duration\":3}")),
                "application/zip", 0xffffa000, 0);
    }

    private Category category(String type, String id, String name) {
        Category c = new Category(id, name);
        types.computeIfAbsent(type, t -> new ArrayList<>()).add(c);
        return c;
    }

    private void add(Category c, String id, String name, String fileKey, byte[] file, String fileType, int coverColor, int duration) {
        files.put(fileKey, file);
        fileTypes.put(fileKey, fileType);
        String coverKey = "cover/" + id + ".png";
        files.put(coverKey, EditorResourceFiles.png(32, 32, coverColor));
        fileTypes.put(coverKey, "image/png");
        c.items.add(new Item(id, name, fileKey, coverKey, duration));
    }

    private void song(Category c, String id, String name, int seconds) {
        add(c, id, name, "music/" + name.toLowerCase() + ".mp3", EditorResourceFiles.mp3Silence(seconds), "audio/mpeg",
                0xff30a0a0, seconds);
    }

    private void voice(Category c, String id, String name, String shortName, String locale) {
        String coverKey = "cover/" + id + ".png";
        files.put(coverKey, EditorResourceFiles.png(32, 32, 0xff8060c0));
        fileTypes.put(coverKey, "image/png");
        Item item = new Item(id, name, coverKey, coverKey, 0);
        item.extra = Map.of("ShortName", shortName, "Locale", locale, "FriendlyName", "Microsoft " + name + " Online (Natural)");
        c.items.add(item);
    }

    /** A package of one effect: config.json (ver, duration in s, shader) and the shader. */
    private static byte[] effect(int seconds, String expr) {
        return zip(entries("config.json", "{\"ver\":1,\"duration\":" + seconds + ",\"fragShader\":\"main.frag\"}",
                "main.frag", EditorResourceFiles.effectShader(expr)));
    }

    /**
     * An AE template package: config.json (size, frame rate, data file, music file), the AE data, whose layer
     * "ReplaceablePic" fades in, and the music, as long as the template.
     */
    private static byte[] aeTemplate(String name, int argb) {
        return zip(entries(
                "config.json", "{\"ver\":1,\"name\":\"" + name + "\",\"width\":720,\"height\":1280,\"fps\":30,\"data\":\"data.json\","
                        + "\"music\":\"music.mp3\"}",
                "music.mp3", EditorResourceFiles.mp3Silence(3),
                "data.json", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":90,\"w\":720,\"h\":1280,"
                        + "\"assets\":[{\"id\":\"image_0\",\"w\":720,\"h\":1280,\"u\":\"images/\",\"p\":\"img_0.png\"}],"
                        + "\"layers\":[{\"ty\":2,\"nm\":\"ReplaceablePic\",\"refId\":\"image_0\",\"ip\":0,\"op\":90,\"st\":0,"
                        + "\"ks\":{\"o\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0]},{\"t\":15,\"s\":[100]}]},\"p\":{\"a\":0,\"k\":[360,640]}}}]}",
                "images/img_0.png", EditorResourceFiles.png(72, 128, argb)));
    }

    /** A framed picture package: name/config.json (size, one frame, the text's rect if any) and name/name0.png. */
    private static byte[] framed(String name, int w, int h, int argb, String textRect) {
        return zip(entries(name + "/config.json", "{\"name\":\"" + name + "\",\"width\":" + w + ",\"height\":" + h
                        + (textRect == null ? "" : ",\"textRect\":" + textRect) + ",\"frameArray\":[{\"time\":0,\"pic\":0}]}",
                name + "/" + name + "0.png", EditorResourceFiles.png(w, h, argb)));
    }

    /** The items of one category of a type (none named, or "0": every item of the type); null when there is no such category. */
    List<Item> items(String type, String category) {
        List<Category> cats = types.get(type);
        boolean all = category == null || category.isEmpty() || "0".equals(category);
        List<Item> out = new ArrayList<>();
        for (Category c : cats == null ? new ArrayList<Category>() : cats) {
            if (all || c.id.equals(category)) {
                out.addAll(c.items);
                if (!all) {
                    return out;
                }
            }
        }
        return all && cats != null ? out : null;
    }
}
