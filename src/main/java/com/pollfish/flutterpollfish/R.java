package com.pollfish.flutterpollfish;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int a = 2130968614;
        public static final int b = 2130968616;
        public static final int c = 2130968625;
        public static final int d = 2130968628;
        public static final int e = 2130968785;
        public static final int f = 2130968879;
        public static final int g = 2130969010;
        public static final int h = 2130969011;
        public static final int i = 2130969042;
        public static final int j = 2130969044;
        public static final int k = 2130969045;
        public static final int l = 2130969046;
        public static final int m = 2130969047;
        public static final int n = 2130969048;
        public static final int o = 2130969049;
        public static final int p = 2130969050;
        public static final int q = 2130969051;
        public static final int r = 2130969052;
        public static final int s = 2130969053;
        public static final int t = 2130969148;
        public static final int u = 2130969158;
        public static final int v = 2130969159;
        public static final int w = 2130969160;
        public static final int x = 2130969209;
        public static final int y = 2130969219;
        public static final int z = 2130969220;
        public static final int A = 2130969356;
        public static final int B = 2130969393;
        public static final int C = 2130969411;
        public static final int D = 2130969419;
        public static final int E = 2130969456;
        public static final int F = 2130969457;
        public static final int G = 2130969471;
        public static final int H = 2130969517;
        public static final int I = 2130969518;
        public static final int J = 2130969519;
        public static final int K = 2130969520;
        public static final int L = 2130969541;
        public static final int M = 2130969729;

        private attr() {
        }
    }

    public static final class color {
        public static final int a = 2131099675;
        public static final int b = 2131099676;
        public static final int c = 2131100394;
        public static final int d = 2131100395;
        public static final int e = 2131100407;
        public static final int f = 2131100409;

        private color() {
        }
    }

    public static final class dimen {
        public static final int a = 2131165328;
        public static final int b = 2131165329;
        public static final int c = 2131165330;
        public static final int d = 2131165331;
        public static final int e = 2131165332;
        public static final int f = 2131165333;
        public static final int g = 2131165334;
        public static final int h = 2131165894;
        public static final int i = 2131165895;
        public static final int j = 2131165896;
        public static final int k = 2131165897;
        public static final int l = 2131165898;
        public static final int m = 2131165899;
        public static final int n = 2131165900;
        public static final int o = 2131165901;
        public static final int p = 2131165902;
        public static final int q = 2131165903;
        public static final int r = 2131165904;
        public static final int s = 2131165905;
        public static final int t = 2131165906;
        public static final int u = 2131165907;
        public static final int v = 2131165908;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int a = 2131231441;
        public static final int b = 2131231442;
        public static final int c = 2131231443;
        public static final int d = 2131231444;
        public static final int e = 2131231445;
        public static final int f = 2131231446;
        public static final int g = 2131231447;
        public static final int h = 2131231448;
        public static final int i = 2131231449;
        public static final int j = 2131231450;
        public static final int k = 2131231451;
        public static final int l = 2131231452;
        public static final int m = 2131231458;

        private drawable() {
        }
    }

    public static final class id {
        public static final int a = 2131361818;
        public static final int b = 2131361819;
        public static final int c = 2131361820;
        public static final int d = 2131361821;
        public static final int e = 2131361822;
        public static final int f = 2131361823;
        public static final int g = 2131361824;
        public static final int h = 2131361825;
        public static final int i = 2131361826;
        public static final int j = 2131361827;
        public static final int k = 2131361828;
        public static final int l = 2131361829;
        public static final int m = 2131361830;
        public static final int n = 2131361831;
        public static final int o = 2131361832;
        public static final int p = 2131361833;
        public static final int q = 2131361834;
        public static final int r = 2131361835;
        public static final int s = 2131361836;
        public static final int t = 2131361837;
        public static final int u = 2131361838;
        public static final int v = 2131361839;
        public static final int w = 2131361840;
        public static final int x = 2131361841;
        public static final int y = 2131361842;
        public static final int z = 2131361843;
        public static final int A = 2131361844;
        public static final int B = 2131361845;
        public static final int C = 2131361846;
        public static final int D = 2131361847;
        public static final int E = 2131361848;
        public static final int F = 2131361849;
        public static final int G = 2131361850;
        public static final int H = 2131361862;
        public static final int I = 2131361864;
        public static final int J = 2131361865;
        public static final int K = 2131361871;
        public static final int L = 2131361872;
        public static final int M = 2131361889;
        public static final int N = 2131362216;
        public static final int O = 2131362238;
        public static final int P = 2131362239;
        public static final int Q = 2131362280;
        public static final int R = 2131362337;
        public static final int S = 2131362364;
        public static final int T = 2131362439;
        public static final int U = 2131362548;
        public static final int V = 2131362557;
        public static final int W = 2131362568;
        public static final int X = 2131362630;
        public static final int Y = 2131362649;
        public static final int Z = 2131362654;
        public static final int a0 = 2131362655;
        public static final int b0 = 2131362665;
        public static final int c0 = 2131362666;
        public static final int d0 = 2131362926;
        public static final int e0 = 2131362927;
        public static final int f0 = 2131362929;
        public static final int g0 = 2131362930;
        public static final int h0 = 2131362931;
        public static final int i0 = 2131362968;
        public static final int j0 = 2131362970;
        public static final int k0 = 2131362971;
        public static final int l0 = 2131362975;
        public static final int m0 = 2131363049;
        public static final int n0 = 2131363067;
        public static final int o0 = 2131363068;
        public static final int p0 = 2131363069;
        public static final int q0 = 2131363070;
        public static final int r0 = 2131363071;
        public static final int s0 = 2131363072;
        public static final int t0 = 2131363073;
        public static final int u0 = 2131363074;
        public static final int v0 = 2131363075;
        public static final int w0 = 2131363076;
        public static final int x0 = 2131363077;
        public static final int y0 = 2131363078;
        public static final int z0 = 2131363079;
        public static final int A0 = 2131363084;
        public static final int B0 = 2131363085;
        public static final int C0 = 2131363103;
        public static final int D0 = 2131363105;
        public static final int E0 = 2131363109;

        private id() {
        }
    }

    public static final class integer {
        public static final int a = 2131427346;
        public static final int b = 2131427388;

        private integer() {
        }
    }

    public static final class layout {
        public static final int a = 2131558623;
        public static final int b = 2131558767;
        public static final int c = 2131558768;
        public static final int d = 2131558775;
        public static final int e = 2131558776;
        public static final int f = 2131558780;
        public static final int g = 2131558781;

        private layout() {
        }
    }

    public static final class string {
        public static final int a = 2131820815;
        public static final int b = 2131821130;

        private string() {
        }
    }

    public static final class style {
        public static final int a = 2131886549;
        public static final int b = 2131886550;
        public static final int c = 2131886552;
        public static final int d = 2131886555;
        public static final int e = 2131886557;
        public static final int f = 2131886709;
        public static final int g = 2131886881;
        public static final int h = 2131886882;
        public static final int i = 2131887154;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] a = new int[]{2130968614, 2130968616};
        public static final int b = 0;
        public static final int c = 1;
        public static final int[] d = new int[]{2130968628};
        public static final int e = 0;
        public static final int[] f = new int[]{2130969419, 2130969471};
        public static final int g = 0;
        public static final int h = 1;
        public static final int[] i = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969149};
        public static final int j = 0;
        public static final int k = 1;
        public static final int l = 2;
        public static final int m = 3;
        public static final int n = 4;
        public static final int[] o = new int[]{2130969148, 2130969541};
        public static final int p = 0;
        public static final int q = 1;
        public static final int[] r = new int[]{16842931, 2130969158, 2130969159, 2130969160, 2130969209, 2130969219, 2130969220};
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        public static final int[] z = new int[]{2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050};
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int[] H = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969042, 2130969051, 2130969052, 2130969053, 2130969729};
        public static final int I = 0;
        public static final int J = 1;
        public static final int K = 2;
        public static final int L = 3;
        public static final int M = 4;
        public static final int N = 5;
        public static final int O = 6;
        public static final int P = 7;
        public static final int Q = 8;
        public static final int R = 9;
        public static final int[] S = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int T = 0;
        public static final int U = 1;
        public static final int V = 2;
        public static final int W = 3;
        public static final int X = 4;
        public static final int Y = 5;
        public static final int Z = 6;
        public static final int a0 = 7;
        public static final int b0 = 8;
        public static final int c0 = 9;
        public static final int d0 = 10;
        public static final int e0 = 11;
        public static final int[] f0 = new int[]{16843173, 16844052};
        public static final int g0 = 0;
        public static final int h0 = 1;
        public static final int[] i0 = new int[]{2130969411, 2130969456, 2130969457};
        public static final int j0 = 0;
        public static final int k0 = 1;
        public static final int l0 = 2;
        public static final int[] m0 = new int[]{2130968785, 2130969010, 2130969011, 2130969517, 2130969518, 2130969519, 2130969520};
        public static final int n0 = 0;
        public static final int o0 = 1;
        public static final int p0 = 2;
        public static final int q0 = 3;
        public static final int r0 = 4;
        public static final int s0 = 5;
        public static final int t0 = 6;
        public static final int[] u0 = new int[]{2130969393, 2130969517, 2130969518, 2130969519, 2130969520};
        public static final int v0 = 0;
        public static final int w0 = 1;
        public static final int x0 = 2;
        public static final int y0 = 3;
        public static final int z0 = 4;

        private styleable() {
        }
    }
}
