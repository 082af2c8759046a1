package com.pelvovik.handler;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.pelvovik.R;
import com.pelvovik.contracts.SAFResult;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.utils.Utils;
import com.pelvovik.whisper.ResultText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导入 SRT：a picked .srt file becomes texts (or captions) on the timeline; and the shared style
 * step of a new mosaic / blur / watermark item.
 */
public class Srt2WordHelper {

    /**
     * "00:00:01,500 --> 00:00:03,000" (a dot is accepted for the comma)
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    /**
     * Reads the first picked file as SRT, off the main thread, and adds one text per entry at its
     * time (as captions when isCaption). An unreadable or empty file adds nothing.
     */
    public static void srt2List(Context context, SAFResult result, EditDataHandler dataHandler,
                                VideoHandlerListener listener, boolean isCaption) {
        if (result == null || result.getUriList() == null || result.getUriList().isEmpty()) {
            return;
        }
        Uri uri = result.getUriList().get(0);
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private final ArrayList<WordBaseExt> mList = new ArrayList<>();

            @Override
            public void onBackground() {
                List<ResultText> texts = parse(context, uri);
                for (ResultText text : texts) {
                    WordBaseExt word = text.getSubtitle(listener.getEditorVideo(), listener.getEditor(), isCaption, false);
                    if (word != null) {
                        mList.add(word);
                    }
                }
            }

            @Override
            public void onEnd() {
                if (mList.isEmpty()) {
                    Utils.autoToastNormal(context, R.string.vemultitrack_data_empty);
                    return;
                }
                dataHandler.onSaveStep(context.getString(R.string.edit_menu_import_srt), isCaption ? 3003 : 3002);
                if (isCaption) {
                    dataHandler.addCaptionList(mList);
                    dataHandler.onSaveDraft(3003, true);
                } else {
                    dataHandler.addWordNewInfoList2(mList, true);
                }
                listener.onSelectData(mList.get(0).getId());
                listener.getEditor().refresh();
            }
        });
    }

    /**
     * SRT entries as texts with their times in ms; blocks without a time line or text are skipped,
     * the lines of one block are joined with a line break.
     */
    static List<ResultText> parse(Context context, Uri uri) {
        List<ResultText> list = new ArrayList<>();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return list;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            int start = -1, end = -1;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIME_LINE.matcher(line);
                if (matcher.find()) {
                    add(list, start, end, text);
                    start = toMs(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4));
                    end = toMs(matcher.group(5), matcher.group(6), matcher.group(7), matcher.group(8));
                } else if (line.isEmpty()) {
                    add(list, start, end, text);
                    start = -1;
                    end = -1;
                } else if (start >= 0) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            add(list, start, end, text);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void add(List<ResultText> list, int start, int end, StringBuilder text) {
        if (start >= 0 && text.length() > 0 && !TextUtils.isEmpty(text.toString().trim())) {
            list.add(new ResultText(Utils.getRandomId(), text.toString(), start, Math.max(start, end)));
        }
        text.setLength(0);
    }

    private static int toMs(String h, String m, String s, String ms) {
        // "5" as milliseconds means 500 ms, as in "00:00:01,5"
        StringBuilder millis = new StringBuilder(ms);
        while (millis.length() < 3) {
            millis.append('0');
        }
        return (Integer.parseInt(h) * 3600 + Integer.parseInt(m) * 60 + Integer.parseInt(s)) * 1000
                + Integer.parseInt(millis.toString());
    }

    /**
     * A new item (no position yet) takes the style's default rect and type; one already placed
     * only changes its type.
     */
    public static void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo moInfo) {
        if (model == null || moInfo == null) {
            return;
        }
        RectF showRectF = moInfo.getShowRectF();
        try {
            if (showRectF == null || showRectF.isEmpty()) {
                moInfo.getObject().setMORectF(model.getType(), model.getRectF());
            } else {
                moInfo.getObject().setMOType(model.getType());
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }
}
