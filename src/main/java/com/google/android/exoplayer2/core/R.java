package com.google.android.exoplayer2.core;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int attr0 = 0x7f040031;
    public static final int attr1 = 0x7f0401d2;
    public static final int attr2 = 0x7f0401d4;
    public static final int attr3 = 0x7f0401d5;
    public static final int attr4 = 0x7f0401d6;
    public static final int attr5 = 0x7f0401d7;
    public static final int attr6 = 0x7f0401d8;
    public static final int attr7 = 0x7f0401d9;
    public static final int attr8 = 0x7f0401da;
    public static final int attr9 = 0x7f0401db;
    public static final int attr10 = 0x7f0401dc;
    public static final int attr11 = 0x7f0401dd;
    public static final int attr12 = 0x7f04023d;
    public static final int attr13 = 0x7f04030c;
    public static final int attr14 = 0x7f04034b;
    public static final int attr15 = 0x7f04037f;
    public static final int attr16 = 0x7f040481;

    private attr() {
    }
  }

  public static final class color {
    public static final int color0 = 0x7f06001b;
    public static final int color1 = 0x7f06001c;
    public static final int color2 = 0x7f0602ea;
    public static final int color3 = 0x7f0602eb;

    private color() {
    }
  }

  public static final class dimen {
    public static final int dimen0 = 0x7f070090;
    public static final int dimen1 = 0x7f070091;
    public static final int dimen2 = 0x7f070092;
    public static final int dimen3 = 0x7f070093;
    public static final int dimen4 = 0x7f070094;
    public static final int dimen5 = 0x7f070095;
    public static final int dimen6 = 0x7f070096;
    public static final int dimen7 = 0x7f0702c6;
    public static final int dimen8 = 0x7f0702c7;
    public static final int dimen9 = 0x7f0702c8;
    public static final int dimen10 = 0x7f0702c9;
    public static final int dimen11 = 0x7f0702ca;
    public static final int dimen12 = 0x7f0702cb;
    public static final int dimen13 = 0x7f0702cc;
    public static final int dimen14 = 0x7f0702cd;
    public static final int dimen15 = 0x7f0702ce;
    public static final int dimen16 = 0x7f0702cf;
    public static final int dimen17 = 0x7f0702d0;
    public static final int dimen18 = 0x7f0702d1;
    public static final int dimen19 = 0x7f0702d2;
    public static final int dimen20 = 0x7f0702d3;
    public static final int dimen21 = 0x7f0702d4;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int drawable0 = 0x7f0802d1;
    public static final int drawable1 = 0x7f0802d2;
    public static final int drawable2 = 0x7f0802d3;
    public static final int drawable3 = 0x7f0802d4;
    public static final int drawable4 = 0x7f0802d5;
    public static final int drawable5 = 0x7f0802d6;
    public static final int drawable6 = 0x7f0802d7;
    public static final int drawable7 = 0x7f0802d8;
    public static final int drawable8 = 0x7f0802d9;
    public static final int drawable9 = 0x7f0802da;
    public static final int drawable10 = 0x7f0802db;
    public static final int drawable11 = 0x7f0802dc;

    private drawable() {
    }
  }

  public static final class id {
    public static final int id26 = 0x7f0a0034;
    public static final int id27 = 0x7f0a0035;
    public static final int id28 = 0x7f0a0036;
    public static final int id29 = 0x7f0a0037;
    public static final int id30 = 0x7f0a0038;
    public static final int id31 = 0x7f0a0039;
    public static final int id32 = 0x7f0a003a;
    public static final int id33 = 0x7f0a0046;
    public static final int id34 = 0x7f0a0048;
    public static final int id35 = 0x7f0a0049;
    public static final int id36 = 0x7f0a004f;
    public static final int id37 = 0x7f0a0050;
    public static final int id38 = 0x7f0a01a8;
    public static final int id39 = 0x7f0a01be;
    public static final int id40 = 0x7f0a01e8;
    public static final int id41 = 0x7f0a0221;
    public static final int id42 = 0x7f0a0287;
    public static final int id43 = 0x7f0a02f4;
    public static final int id44 = 0x7f0a02fd;
    public static final int id45 = 0x7f0a0308;
    public static final int id46 = 0x7f0a0346;
    public static final int id47 = 0x7f0a035e;
    public static final int id48 = 0x7f0a035f;
    public static final int id49 = 0x7f0a046f;
    public static final int id50 = 0x7f0a0471;
    public static final int id51 = 0x7f0a0472;
    public static final int id0 = 0x7f0a001a;
    public static final int id52 = 0x7f0a0473;
    public static final int id1 = 0x7f0a001b;
    public static final int id53 = 0x7f0a049a;
    public static final int id2 = 0x7f0a001c;
    public static final int id54 = 0x7f0a049b;
    public static final int id3 = 0x7f0a001d;
    public static final int id55 = 0x7f0a04fb;
    public static final int id4 = 0x7f0a001e;
    public static final int id56 = 0x7f0a04fc;
    public static final int id5 = 0x7f0a001f;
    public static final int id57 = 0x7f0a04fd;
    public static final int id6 = 0x7f0a0020;
    public static final int id58 = 0x7f0a04fe;
    public static final int id7 = 0x7f0a0021;
    public static final int id59 = 0x7f0a04ff;
    public static final int id8 = 0x7f0a0022;
    public static final int id60 = 0x7f0a0500;
    public static final int id9 = 0x7f0a0023;
    public static final int id61 = 0x7f0a0501;
    public static final int id10 = 0x7f0a0024;
    public static final int id62 = 0x7f0a0502;
    public static final int id11 = 0x7f0a0025;
    public static final int id63 = 0x7f0a0503;
    public static final int id12 = 0x7f0a0026;
    public static final int id64 = 0x7f0a0504;
    public static final int id13 = 0x7f0a0027;
    public static final int id65 = 0x7f0a0505;
    public static final int id14 = 0x7f0a0028;
    public static final int id66 = 0x7f0a0506;
    public static final int id15 = 0x7f0a0029;
    public static final int id67 = 0x7f0a0507;
    public static final int id16 = 0x7f0a002a;
    public static final int id68 = 0x7f0a050c;
    public static final int id17 = 0x7f0a002b;
    public static final int id69 = 0x7f0a050d;
    public static final int id18 = 0x7f0a002c;
    public static final int id70 = 0x7f0a051f;
    public static final int id19 = 0x7f0a002d;
    public static final int id71 = 0x7f0a0521;
    public static final int id20 = 0x7f0a002e;
    public static final int id72 = 0x7f0a054d;
    public static final int id21 = 0x7f0a002f;
    public static final int id22 = 0x7f0a0030;
    public static final int id23 = 0x7f0a0031;
    public static final int id24 = 0x7f0a0032;
    public static final int id25 = 0x7f0a0033;

    private id() {
    }
  }

  public static final class integer {
    public static final int integer0 = 0x7f0b003c;

    private integer() {
    }
  }

  public static final class layout {
    public static final int layout0 = 0x7f0d00df;
    public static final int layout1 = 0x7f0d016f;
    public static final int layout2 = 0x7f0d0170;
    public static final int layout3 = 0x7f0d0177;
    public static final int layout4 = 0x7f0d0178;
    public static final int layout5 = 0x7f0d017c;
    public static final int layout6 = 0x7f0d017d;

    private layout() {
    }
  }

  public static final class string {
    public static final int string0 = 0x7f11014c;
    public static final int string1 = 0x7f11014d;
    public static final int string2 = 0x7f11014e;
    public static final int string3 = 0x7f11014f;
    public static final int string4 = 0x7f110150;
    public static final int string5 = 0x7f110151;
    public static final int string6 = 0x7f110152;
    public static final int string7 = 0x7f110153;
    public static final int string8 = 0x7f110154;
    public static final int string9 = 0x7f11024a;

    private string() {
    }
  }

  public static final class style {
    public static final int style0 = 0x7f1201d5;
    public static final int style1 = 0x7f1201d6;
    public static final int style2 = 0x7f1201d8;
    public static final int style3 = 0x7f1201db;
    public static final int style4 = 0x7f1201dd;
    public static final int style5 = 0x7f120321;
    public static final int style6 = 0x7f120322;

    private style() {
    }
  }

  public static final class styleable {
    public static final int styleableIndex0 = 0x00000008;
    public static final int styleableIndex1 = 0x00000009;
    public static final int styleableIndex2 = 0x00000000;
    public static final int styleableIndex3 = 0x00000001;
    public static final int styleableIndex4 = 0x00000002;
    public static final int styleableIndex5 = 0x00000003;
    public static final int styleableIndex6 = 0x00000004;
    public static final int styleableIndex7 = 0x00000005;
    public static final int styleableIndex8 = 0x00000006;
    public static final int styleableIndex9 = 0x00000007;
    public static final int styleableIndex10 = 0x00000008;
    public static final int styleableIndex11 = 0x00000009;
    public static final int styleableIndex12 = 0x0000000a;
    public static final int styleableIndex13 = 0x0000000b;
    public static final int styleableIndex14 = 0x00000000;
    public static final int styleableIndex15 = 0x00000001;
    public static final int styleableIndex16 = 0x00000000;
    public static final int styleableIndex17 = 0x00000001;
    public static final int styleableIndex18 = 0x00000002;
    public static final int styleableIndex19 = 0x00000003;
    public static final int styleableIndex20 = 0x00000004;
    public static final int styleableIndex21 = 0x00000000;
    public static final int styleableIndex22 = 0x00000001;
    public static final int styleableIndex23 = 0x00000002;
    public static final int styleableIndex24 = 0x00000003;
    public static final int styleableIndex25 = 0x00000004;
    public static final int styleableIndex26 = 0x00000005;
    public static final int styleableIndex27 = 0x00000006;
    public static final int styleableIndex28 = 0x00000000;
    public static final int styleableIndex29 = 0x00000001;
    public static final int styleableIndex30 = 0x00000002;
    public static final int styleableIndex31 = 0x00000003;
    public static final int styleableIndex32 = 0x00000004;
    public static final int styleableIndex33 = 0x00000005;
    public static final int styleableIndex34 = 0x00000006;
    public static final int styleableIndex35 = 0x00000007;
    public static final int styleableIndex36 = 0x00000000;
    public static final int styleableIndex37 = 0x00000001;
    public static final int[] styleableArray0 = new int[] {0x7f04034b, 0x7f04037f};
    public static final int[] styleableArray1 = new int[] {0x010101a5, 0x0101031f, 0x01010647, 0x7f040031, 0x7f04023d};
    public static final int[] styleableArray2 = new int[] {0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da};
    public static final int[] styleableArray3 = new int[] {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401d2, 0x7f0401db, 0x7f0401dc, 0x7f0401dd, 0x7f040481};
    public static final int[] styleableArray4 = new int[] {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
    public static final int[] styleableArray5 = new int[] {0x010101a5, 0x01010514};

    private styleable() {
    }
  }
}
