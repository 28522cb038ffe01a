package com.alvonor.room_loc;

public final class R {
    public static final class array {
        public static final int beijing_array=0x7f060000;
        public static final int horsham_array=0x7f060001;
        public static final int loc_array=0x7f060006;
        public static final int lville_array=0x7f060005;
        public static final int sd_array=0x7f060004;
        public static final int sun101_array=0x7f060002;
        public static final int sun_array=0x7f060003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int a10=0x7f020000;
        public static final int a11=0x7f020001;
        public static final int a12=0x7f020002;
        public static final int a13=0x7f020003;
        public static final int a14=0x7f020004;
        public static final int a15=0x7f020005;
        public static final int a16=0x7f020006;
        public static final int a4=0x7f020007;
        public static final int a5=0x7f020008;
        public static final int a7=0x7f020009;
        public static final int a8=0x7f02000a;
        public static final int a9=0x7f02000b;
        public static final int c0=0x7f02000c;
        public static final int ca101_6=0x7f02000d;
        public static final int ca101_7=0x7f02000e;
        public static final int ca101_8=0x7f02000f;
        public static final int ca25_12=0x7f020010;
        public static final int ca25_13=0x7f020011;
        public static final int ca25_14=0x7f020012;
        public static final int ca25_21=0x7f020013;
        public static final int ca25_22=0x7f020014;
        public static final int ca25_23=0x7f020015;
        public static final int ca25_24=0x7f020016;
        public static final int ca882=0x7f020017;
        public static final int ca883=0x7f020018;
        public static final int ca884=0x7f020019;
        public static final int e0=0x7f02001a;
        public static final int e1=0x7f02001b;
        public static final int icon=0x7f02001c;
        public static final int mlogo3=0x7f02001d;
        public static final int pa13=0x7f02001e;
        public static final int pa21=0x7f02001f;
        public static final int pa22=0x7f020020;
        public static final int pa23=0x7f020021;
        public static final int pa32=0x7f020022;
        public static final int pa33=0x7f020023;
        public static final int pa41=0x7f020024;
        public static final int pa42=0x7f020025;
        public static final int pa43=0x7f020026;
        public static final int s1=0x7f020027;
        public static final int s2=0x7f020028;
        public static final int w1=0x7f020029;
        public static final int w2=0x7f02002a;
        public static final int w3=0x7f02002b;
        public static final int w4=0x7f02002c;
    }
    public static final class id {
        public static final int ImageView01=0x7f070005;
        public static final int TextView01=0x7f070001;
        public static final int disclaimer=0x7f070000;
        public static final int listv=0x7f070007;
        public static final int logo_bm=0x7f070008;
        public static final int sb=0x7f070002;
        public static final int spinner=0x7f070006;
        public static final int tip=0x7f070009;
        public static final int zoomin=0x7f070003;
        public static final int zoomout=0x7f070004;
    }
    public static final class layout {
        public static final int initial_setup=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main0=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050007;
        public static final int disclaimer_text=0x7f050000;
        public static final int loc_prompt=0x7f050006;
        public static final int sb=0x7f050004;
        public static final int start_prompt=0x7f050005;
        public static final int zoom=0x7f050001;
        public static final int zoomin=0x7f050002;
        public static final int zoomout=0x7f050003;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
