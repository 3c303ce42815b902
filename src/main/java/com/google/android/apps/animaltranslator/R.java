package com.google.android.apps.animaltranslator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_lock_ringer_on=0x7f020000;
        public static final int ic_lock_silent_mode_off=0x7f020001;
        public static final int ic_vd_mic_off=0x7f020002;
        public static final int ic_vd_mic_on=0x7f020003;
        public static final int ic_vd_retry=0x7f020004;
        public static final int ic_volume=0x7f020005;
        public static final int ic_volume_small=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int microphone=0x7f020008;
        public static final int speak=0x7f020009;
        public static final int translate=0x7f02000a;
        public static final int translate_select=0x7f02000b;
        public static final int translate_selected=0x7f02000c;
    }
    public static final class layout {
        public static final int input=0x7f030000;
        public static final int main=0x7f030001;
        public static final int speakbacklayout=0x7f030002;
        public static final int voice_dialing=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int inputprompt=0x7f050000;
        public static final int outputprompt=0x7f050001;
        public static final int translatebutton=0x7f050003;
    }
    public static final class id {
        public static final int Button01=0x7f060002;
        public static final int EditText02=0x7f060008;
        public static final int ImageButton01=0x7f060001;
        public static final int ImageView01=0x7f060006;
        public static final int ResultText=0x7f060007;
        public static final int Spinner01=0x7f060005;
        public static final int Spinner02=0x7f060004;
        public static final int TextView01=0x7f060000;
        public static final int listenlabel=0x7f060003;
        public static final int microphone_disabled_view=0x7f06000b;
        public static final int microphone_view=0x7f06000a;
        public static final int progress_view=0x7f06000c;
        public static final int state=0x7f060009;
        public static final int substate=0x7f06000d;
    }
    public static final class array {
        public static final int bird_answers=0x7f04000c;
        public static final int cat_answers=0x7f040003;
        public static final int chicken_answers=0x7f040006;
        public static final int dog_answers=0x7f04000a;
        public static final int donkey_answers=0x7f040005;
        public static final int generic_answers=0x7f040002;
        public static final int guineapig_answers=0x7f040009;
        public static final int hamster_answers=0x7f04000b;
        public static final int horse_answers=0x7f04000d;
        public static final int input_languages=0x7f040000;
        public static final int output_languages=0x7f040001;
        public static final int pig_answers=0x7f040004;
        public static final int rabbit_answers=0x7f040008;
        public static final int sheep_answers=0x7f040007;
        public static final int tortoise_answers=0x7f04000e;
    }
}
