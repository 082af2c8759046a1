// Part of the stand-in for the editor resource service (see EditorResourceServer): the placeholder files it serves, made in
// code in the formats the app's downloaders and the engine's parsers read: PNG pictures (covers, LUTs, frames, backgrounds),
// ZIP packages, MP3 silence, GLSL shaders and a TrueType font of box glyphs. None of it is real art.
package org.prirelio.sjcam.zone.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class EditorResourceFiles {

    private EditorResourceFiles() {
    }

    /** A picture of one colour (ARGB), w x h, as PNG. */
    static byte[] png(int w, int h, int argb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, argb);
        return png(w, h, px);
    }

    /** A picture from ARGB pixels, row by row, as PNG (8-bit RGBA, no filter). */
    static byte[] png(int w, int h, int[] px) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
                raw.write(c >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * A colour lookup table as the engine's LUT filters read it: 16 levels of blue as a 4 x 4 grid of 16 x 16 tiles
     * (red across, green down), 64 x 64 pixels, each colour moved towards tint by a quarter.
     */
    static byte[] lut(int tint) {
        int[] px = new int[64 * 64];
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int b = (y / 16) * 4 + x / 16;
                int r = (x % 16) * 17, g = (y % 16) * 17, bl = b * 17;
                r += ((tint >> 16 & 0xff) - r) / 4;
                g += ((tint >> 8 & 0xff) - g) / 4;
                bl += ((tint & 0xff) - bl) / 4;
                px[y * 64 + x] = 0xff000000 | r << 16 | g << 8 | bl;
            }
        }
        return png(64, 64, px);
    }

    /** A ZIP package of the named entries (kept in order; "dir/name" makes a folder). */
    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static Map<String, byte[]> entries(Object... nameThenBytesOrText) {
        Map<String, byte[]> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameThenBytesOrText.length; i += 2) {
            Object v = nameThenBytesOrText[i + 1];
            m.put((String) nameThenBytesOrText[i], v instanceof byte[] ? (byte[]) v : String.valueOf(v).getBytes(StandardCharsets.UTF_8));
        }
        return m;
    }

    /**
     * MP3 silence (MPEG-1 layer III, 32 kHz, 32 kbit/s, mono) of at least the given length: 144-byte frames of 1152
     * samples whose side information is all zero.
     */
    static byte[] mp3Silence(float seconds) {
        int frames = (int) Math.ceil(seconds * 32000 / 1152f);
        byte[] out = new byte[frames * 144];
        for (int f = 0; f < frames; f++) {
            out[f * 144] = (byte) 0xff;
            out[f * 144 + 1] = (byte) 0xfb;
            out[f * 144 + 2] = (byte) 0x18;
            out[f * 144 + 3] = (byte) 0xc0;
        }
        return out;
    }

    /**
     * An MP4 of one picture track w x h, of the given length and no samples: ftyp, then moov with mvhd (ms) and a track
     * whose tkhd holds the size and whose handler is "vide".
     */
    static byte[] mp4(int seconds, int w, int h) {
        int ms = seconds * 1000;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteBuffer mvhd = ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000)
                .putShort((short) 0x100).put(new byte[10]);
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(ms).put(new byte[16]);
        for (int m : matrix) {
            mvhd.putInt(m);
            tkhd.putInt(m);
        }
        mvhd.put(new byte[24]).putInt(2);
        tkhd.putInt(w << 16).putInt(h << 16);
        byte[] mdhd = ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putShort((short) 0x55c4).array();
        byte[] hdlr = ByteBuffer.allocate(25).putInt(0).putInt(0).put("vide".getBytes(StandardCharsets.US_ASCII)).array();
        byte[] trak = box("trak", box("tkhd", tkhd.array()), box("mdia", box("mdhd", mdhd), box("hdlr", hdlr)));
        return box(null, box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), new byte[]{0, 0, 2, 0},
                "isommp41".getBytes(StandardCharsets.US_ASCII)), box("moov", box("mvhd", mvhd.array()), trak));
    }

    /** An MP4 box of the type holding the parts one after another (no type: the parts alone). */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] p : parts) {
            size += p.length;
        }
        if (type != null) {
            out.writeBytes(ByteBuffer.allocate(4).putInt(size).array());
            out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        }
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    /**
     * The length in seconds of an MP3 (its MPEG audio frames counted, after an ID3v2 tag) or a WAV (its data chunk over
     * its byte rate); 0 when the bytes are neither.
     */
    static float audioSeconds(byte[] b) {
        if (b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'A') {
            ByteBuffer bb = ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int byteRate = 0;
            for (int p = 12; p + 8 <= b.length; ) {
                String id = new String(b, p, 4, StandardCharsets.US_ASCII);
                int size = bb.getInt(p + 4);
                if (id.equals("fmt ")) {
                    byteRate = bb.getInt(p + 16);
                } else if (id.equals("data")) {
                    return byteRate > 0 ? Math.min(size, b.length - p - 8) / (float) byteRate : 0;
                }
                p += 8 + size + (size & 1);
            }
            return 0;
        }
        int p = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            p = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        int[][] bitrates = {
                {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},     // MPEG-1 layer III
                {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};         // MPEG-2/2.5 layer III
        int[][] rates = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};
        double seconds = 0;
        while (p + 4 <= b.length) {
            int h = (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
            int version = h >>> 19 & 3, layer = h >>> 17 & 3, br = h >>> 12 & 15, sr = h >>> 10 & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || br == 0 || br == 15 || sr == 3) {
                break;
            }
            boolean v1 = version == 3;
            int rate = rates[v1 ? 0 : version == 2 ? 1 : 2][sr];
            int samples = v1 ? 1152 : 576;
            int len = samples / 8 * bitrates[v1 ? 0 : 1][br] * 1000 / rate + (h >>> 9 & 1);
            seconds += samples / (double) rate;
            p += len;
        }
        return (float) seconds;
    }

    /** A fragment shader mixing the two pictures of a transition ("from", "to") by its progress. */
    static String transitionShader(String mix) {
        return "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform sampler2D from;\n"
                + "uniform sampler2D to;\n"
                + "uniform float progress;\n"
                + "void main() {\n"
                + "    vec4 a = texture2D(from, vTextureCoord);\n"
                + "    vec4 b = texture2D(to, vTextureCoord);\n"
                + "    gl_FragColor = " + mix + ";\n"
                + "}\n";
    }

    /** A fragment shader over the clip's picture ("inputImageTexture") that applies the given colour expression. */
    static String effectShader(String expr) {
        return "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform float progress;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, vTextureCoord);\n"
                + "    gl_FragColor = " + expr + ";\n"
                + "}\n";
    }

    /**
     * A TrueType font named family whose printable ASCII characters are all a filled box (the space is empty): the
     * tables head, hhea, maxp, OS/2, hmtx, cmap (format 4), loca, glyf, name and post.
     */
    static byte[] boxFont(String family) {
        int glyphs = 96;   // .notdef, then U+0020..U+007E
        ByteArrayOutputStream glyf = new ByteArrayOutputStream();
        ByteBuffer loca = ByteBuffer.allocate(2 * (glyphs + 1));
        ByteBuffer box = ByteBuffer.allocate(34);
        box.putShort((short) 1).putShort((short) 50).putShort((short) 0).putShort((short) 550).putShort((short) 700);
        box.putShort((short) 3).putShort((short) 0);                                  // last point, no instructions
        box.put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 1);                  // four points on the curve
        box.putShort((short) 50).putShort((short) 0).putShort((short) 500).putShort((short) 0);
        box.putShort((short) 0).putShort((short) 700).putShort((short) 0).putShort((short) -700);
        for (int g = 0; g < glyphs; g++) {
            loca.putShort((short) (glyf.size() / 2));
            if (g >= 2) {
                glyf.writeBytes(box.array());
            }
        }
        loca.putShort((short) (glyf.size() / 2));

        ByteBuffer hmtx = ByteBuffer.allocate(4 * glyphs);
        for (int g = 0; g < glyphs; g++) {
            hmtx.putShort((short) 600).putShort((short) (g >= 2 ? 50 : 0));
        }
        ByteBuffer cmap = ByteBuffer.allocate(12 + 32);
        cmap.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 1).putInt(12);
        cmap.putShort((short) 4).putShort((short) 32).putShort((short) 0).putShort((short) 4).putShort((short) 4)
                .putShort((short) 1).putShort((short) 0);
        cmap.putShort((short) 0x7e).putShort((short) 0xffff).putShort((short) 0);     // ends, pad
        cmap.putShort((short) 0x20).putShort((short) 0xffff);                          // starts
        cmap.putShort((short) (1 - 0x20)).putShort((short) 1);                         // deltas: ' ' is glyph 1
        cmap.putShort((short) 0).putShort((short) 0);                                  // range offsets
        ByteBuffer head = ByteBuffer.allocate(54);
        head.putInt(0x00010000).putInt(0x00010000).putInt(0).putInt(0x5F0F3CF5).putShort((short) 0x000B)
                .putShort((short) 1000).putLong(0).putLong(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) 550).putShort((short) 700)
                .putShort((short) 0).putShort((short) 8).putShort((short) 2).putShort((short) 0).putShort((short) 0);
        ByteBuffer hhea = ByteBuffer.allocate(36);
        hhea.putInt(0x00010000).putShort((short) 800).putShort((short) -200).putShort((short) 0).putShort((short) 600)
                .putShort((short) 0).putShort((short) 50).putShort((short) 550).putShort((short) 1).putShort((short) 0)
                .putShort((short) 0).putLong(0).putShort((short) 0).putShort((short) glyphs);
        ByteBuffer maxp = ByteBuffer.allocate(32);
        maxp.putInt(0x00010000).putShort((short) glyphs).putShort((short) 4).putShort((short) 1).putShort((short) 0)
                .putShort((short) 0).putShort((short) 2);
        ByteBuffer os2 = ByteBuffer.allocate(96);
        os2.putShort((short) 4).putShort((short) 600).putShort((short) 400).putShort((short) 5).putShort((short) 0);
        os2.position(os2.position() + 20 + 2 + 10 + 16);
        os2.put("NONE".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x40).putShort((short) 0x20).putShort((short) 0x7e)
                .putShort((short) 800).putShort((short) -200).putShort((short) 0).putShort((short) 800).putShort((short) 200)
                .putInt(1).putInt(0).putShort((short) 500).putShort((short) 700).putShort((short) 0).putShort((short) 0x20)
                .putShort((short) 1);
        String[] names = {family, "Regular", family + " Regular", family.replace(" ", "") + "-Regular"};
        int[] nameIds = {1, 2, 4, 6};
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        ByteBuffer name = ByteBuffer.allocate(6 + 12 * names.length);
        name.putShort((short) 0).putShort((short) names.length).putShort((short) (6 + 12 * names.length));
        for (int i = 0; i < names.length; i++) {
            byte[] s = names[i].getBytes(StandardCharsets.UTF_16BE);
            name.putShort((short) 3).putShort((short) 1).putShort((short) 0x409).putShort((short) nameIds[i])
                    .putShort((short) s.length).putShort((short) strings.size());
            strings.writeBytes(s);
        }
        ByteArrayOutputStream nameTable = new ByteArrayOutputStream();
        nameTable.writeBytes(name.array());
        nameTable.writeBytes(strings.toByteArray());
        ByteBuffer post = ByteBuffer.allocate(32);
        post.putInt(0x00030000).putInt(0).putShort((short) -100).putShort((short) 50).putInt(0);

        TreeMap<String, byte[]> tables = new TreeMap<>();
        tables.put("OS/2", os2.array());
        tables.put("cmap", cmap.array());
        tables.put("glyf", glyf.toByteArray());
        tables.put("head", head.array());
        tables.put("hhea", hhea.array());
        tables.put("hmtx", hmtx.array());
        tables.put("loca", loca.array());
        tables.put("maxp", maxp.array());
        tables.put("name", nameTable.toByteArray());
        tables.put("post", post.array());
        int n = tables.size();
        ByteArrayOutputStream font = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(font);
            int pow = Integer.highestOneBit(n);
            out.writeInt(0x00010000);
            out.writeShort(n);
            out.writeShort(pow * 16);
            out.writeShort(Integer.numberOfTrailingZeros(pow));
            out.writeShort(n * 16 - pow * 16);
            int offset = 12 + 16 * n;
            for (Map.Entry<String, byte[]> t : tables.entrySet()) {
                out.write(t.getKey().getBytes(StandardCharsets.US_ASCII));
                out.writeInt(checksum(t.getValue()));
                out.writeInt(offset);
                out.writeInt(t.getValue().length);
                offset += (t.getValue().length + 3) & ~3;
            }
            for (byte[] t : tables.values()) {
                out.write(t);
                out.write(new byte[((t.length + 3) & ~3) - t.length]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] all = font.toByteArray();
        int headAt = 12 + 16 * n;
        for (Map.Entry<String, byte[]> t : tables.entrySet()) {
            if (t.getKey().equals("head")) {
                break;
            }
            headAt += (t.getValue().length + 3) & ~3;
        }
        ByteBuffer.wrap(all).putInt(headAt + 8, 0xB1B0AFBA - checksum(all));
        return all;
    }

    private static int checksum(byte[] b) {
        int sum = 0;
        for (int i = 0; i < b.length; i += 4) {
            int v = 0;
            for (int k = 0; k < 4; k++) {
                v = v << 8 | (i + k < b.length ? b[i + k] & 0xff : 0);
            }
            sum += v;
        }
        return sum;
    }
}
