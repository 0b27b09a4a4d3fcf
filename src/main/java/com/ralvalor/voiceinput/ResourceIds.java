/*
 * Groups the SDK's Android resource ids as compile-time int constants, with one nested holder
 * class per resource kind (color, drawable, id, layout, string, style), so code can name resources
 * without the generated R class. Nothing here keeps state or needs calls in any order.
 */
package com.ralvalor.voiceinput;

/**
 * Resource ids used by the SDK, mirrored from the generated R class.
 */
public final class ResourceIds {

    /**
     * Private constructors here and in each nested class keep these holders from being
     * instantiated.
     */
    private ResourceIds() {
    }

    public static final class color {
        /**
         * Because these are static final ints, the compiler copies their values into calling code,
         * so a changed value takes effect only after callers are recompiled.
         */
        public static final int black = 0x7f060024;
        public static final int white = 0x7f060328;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_ui = 0x7f08007c;
        public static final int baseline_mic_24 = 0x7f08007d;
        public static final int baseline_mic_none_24 = 0x7f08007e;
        public static final int baseline_search_24 = 0x7f08007f;
        public static final int x = 0x7f080130;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom_layout = 0x7f090066;
        public static final int display_tv = 0x7f0900a5;
        public static final int listening_text = 0x7f09012d;
        public static final int mic_gif = 0x7f090155;
        public static final int progressBar = 0x7f0901b4;
        public static final int x_button = 0x7f090270;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_voice = 0x7f0c001f;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11001d;
        public static final int company_name = 0x7f110030;
        public static final int listening = 0x7f110090;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Theme_Voice_Search_Demo_ = 0x7f12007b;
        public static final int DialogTheme = 0x7f120126;

        private style() {
        }
    }
}
