/*
 * Holds one camera's parameter description in public fields and exposes it through the Params
 * interface. International holds one entry per language, each with a list of setting sections
 * whose rows carry a command, a type, a default value and the allowed values. getParams picks the
 * sections for the current system language and falls back to English, while getDefaultParams
 * always takes English. Sections and rows order themselves by orderNo, and rows are sorted in
 * place each time getParamSubItem is called.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.camera.params.ParamItem;
import org.prirelio.sjcam.zone.camera.params.ParamSubItem;
import org.prirelio.sjcam.zone.camera.params.Params;
import org.prirelio.sjcam.zone.utils.CountryUtils;

public class CameraParamModel implements Params {

    public List<InternationalBean> International;
    public String company;
    public String version;
    public String firmware;
    public String download;
    public int chip;
    public String modify_on;
    public String support;
    public List<Language> language;
    public String devicename;
    public int panoramictype;
    public boolean is_enabled;
    public String logo;

    public List<Language> getLanguage() {
        return language;
    }

    public void setLanguage(List<Language> language) {
    }

    @Override
    public List<? extends ParamItem> getParams() {
        // A null or empty International list gives null, so callers must handle a null result.
        if (International == null || International.size() == 0) return null;
        String systemLanguage = CountryUtils.getLanguage();
        InternationalBean defaultSetting = null;
        for (InternationalBean internationalBean : International) {
            // Entries with an empty or null Language are skipped entirely and can never serve as
            // the fallback.
            if (TextUtils.isEmpty(internationalBean.Language)) {
                continue;
            }
            // If several entries are English, the last one wins here, while getDefaultParams takes
            // the first.
            if (internationalBean.Language.equalsIgnoreCase("en")) {
                defaultSetting = internationalBean;
            }
            // A matching language wins only when it has sections. For example, with the system
            // language "de", an empty "de" list falls back to the "en" sections. section_array
            // must be non-null on a matching entry, because size() is called on it.
            if (internationalBean.Language.equalsIgnoreCase(systemLanguage)) {
                if (internationalBean.section_array.size() != 0) {
                    return internationalBean.section_array;
                }
            }
        }
        if (defaultSetting != null) {
            return defaultSetting.section_array;
        }
        return null;
    }


    @Override
    public List<? extends ParamItem> getDefaultParams() {
        if (International == null || International.isEmpty()) return null;
        InternationalBean defaultSetting = null;
        for (InternationalBean internationalBean : International) {
            // The constant is on the left, so an entry with a null Language simply fails to match.
            if ("en".equalsIgnoreCase(internationalBean.Language)) {
                defaultSetting = internationalBean;
                break;
            }
        }
        if (defaultSetting != null) {
            return defaultSetting.section_array;
        }
        return null;
    }

    @Override
    public int getChip() {
        return chip;
    }

    @Override
    public boolean isEnable() {
        return is_enabled;
    }

    @Override
    public String getCameraModel() {
        // The model name reported through Params comes from the version field.
        return version;
    }

    @Override
    public String getSupportUrl() {
        return support;
    }

    public static class InternationalBean {

        public String Language;
        public List<SectionArrayBean> section_array;

        public static class SectionArrayBean implements ParamItem, Comparable<SectionArrayBean> {

            private String title;
            private int orderNo;
            private int model;
            private int model_type;
            private List<RowArrayBean> row_array;

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public int getOrderOn() {
                return orderNo;
            }

            @Override
            public int getModel() {
                return model;
            }

            @Override
            public int getModelType() {
                return model_type;
            }

            @Override
            public List<? extends ParamSubItem> getParamSubItem() {
                // The sort reorders the stored row_array itself by orderNo. Any exception is
                // swallowed, so a null row_array comes back as null.
                try {
                    Collections.sort(row_array);
                } catch (Exception ignored) {
                }
                return row_array;
            }

            @Override
            public int compareTo(@NonNull SectionArrayBean o) {
                // Subtraction gives ascending orderNo, for example 3 against 5 gives -2. This
                // holds only while the difference fits in an int.
                return this.orderNo - o.orderNo;
            }

            public static class RowArrayBean implements ParamSubItem, Comparable<RowArrayBean> {
                public String cmd;
                public int orderNo;
                public int type;
                public String title;
                public String paramValue;
                /**
                 * Passed unchanged to callers as the quick-settings id.
                 */
                public int isQuickSettings;
                public List<String> list;

                @Override
                public int compareTo(RowArrayBean o) {
                    return this.orderNo - o.orderNo;
                }

                @Override
                public String getCmd() {
                    return cmd;
                }

                @Override
                public int getOrderOn() {
                    return orderNo;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public int getType() {
                    return type;
                }

                @Override
                public List<String> getParams() {
                    return list;
                }

                @Override
                public int getQuickSettingsId() {
                    return isQuickSettings;
                }

                @Override
                public String getDefaultValue() {
                    return paramValue;
                }
            }
        }
    }

    /**
     * Pairs a key with a list of strings, set and read through plain accessors.
     */
    public static class Language {

        private String key;
        private List<String> list;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
