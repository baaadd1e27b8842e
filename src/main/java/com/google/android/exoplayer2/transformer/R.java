package com.google.android.exoplayer2.transformer;

public final class R {
	private R() {}

	public static final class attr {
		public static final int attrSlotA = 2130968625;
		public static final int attrSlotB = 2130969042;
		public static final int attrSlotC = 2130969044;
		public static final int attrSlotD = 2130969045;
		public static final int attrSlotE = 2130969046;
		public static final int attrSlotF = 2130969047;
		public static final int attrSlotG = 2130969048;
		public static final int attrSlotH = 2130969049;
		public static final int attrSlotI = 2130969050;
		public static final int attrSlotJ = 2130969051;
		public static final int attrSlotK = 2130969052;
		public static final int attrSlotL = 2130969053;
		public static final int attrSlotM = 2130969149;
		public static final int attrSlotN = 2130969356;
		public static final int attrSlotO = 2130969419;
		public static final int attrSlotP = 2130969471;
		public static final int attrSlotQ = 2130969729;

		private attr() {}
	}
	public static final class color {
		public static final int colorSlotA = 2131099675;
		public static final int colorSlotB = 2131099676;
		public static final int colorSlotC = 2131100394;
		public static final int colorSlotD = 2131100395;

		private color() {}
	}
	public static final class dimen {
		public static final int dimenSlotA = 2131165328;
		public static final int dimenSlotB = 2131165329;
		public static final int dimenSlotC = 2131165330;
		public static final int dimenSlotD = 2131165331;
		public static final int dimenSlotE = 2131165332;
		public static final int dimenSlotF = 2131165333;
		public static final int dimenSlotG = 2131165334;
		public static final int dimenSlotH = 2131165894;
		public static final int dimenSlotI = 2131165895;
		public static final int dimenSlotJ = 2131165896;
		public static final int dimenSlotK = 2131165897;
		public static final int dimenSlotL = 2131165898;
		public static final int dimenSlotM = 2131165899;
		public static final int dimenSlotN = 2131165900;
		public static final int dimenSlotO = 2131165901;
		public static final int dimenSlotP = 2131165902;
		public static final int dimenSlotQ = 2131165903;
		public static final int dimenSlotR = 2131165904;
		public static final int dimenSlotS = 2131165905;
		public static final int dimenSlotT = 2131165906;
		public static final int dimenSlotU = 2131165907;
		public static final int dimenSlotV = 2131165908;

		private dimen() {}
	}
	public static final class drawable {
		public static final int drawableSlotA = 2131231441;
		public static final int drawableSlotB = 2131231442;
		public static final int drawableSlotC = 2131231443;
		public static final int drawableSlotD = 2131231444;
		public static final int drawableSlotE = 2131231445;
		public static final int drawableSlotF = 2131231446;
		public static final int drawableSlotG = 2131231447;
		public static final int drawableSlotH = 2131231448;
		public static final int drawableSlotI = 2131231449;
		public static final int drawableSlotJ = 2131231450;
		public static final int drawableSlotK = 2131231451;
		public static final int drawableSlotL = 2131231452;

		private drawable() {}
	}
	public static final class id {
		public static final int idSlotUpperA = 2131361844;
		public static final int idSlotUpperB = 2131361845;
		public static final int idSlotUpperC = 2131361846;
		public static final int idSlotUpperD = 2131361847;
		public static final int idSlotUpperE = 2131361848;
		public static final int idSlotUpperF = 2131361849;
		public static final int idSlotUpperG = 2131361850;
		public static final int idSlotUpperH = 2131361862;
		public static final int idSlotUpperI = 2131361864;
		public static final int idSlotUpperJ = 2131361865;
		public static final int idSlotUpperK = 2131361871;
		public static final int idSlotUpperL = 2131361872;
		public static final int idSlotUpperM = 2131362216;
		public static final int idSlotUpperN = 2131362238;
		public static final int idSlotUpperO = 2131362280;
		public static final int idSlotUpperP = 2131362337;
		public static final int idSlotUpperQ = 2131362439;
		public static final int idSlotUpperR = 2131362548;
		public static final int idSlotUpperS = 2131362557;
		public static final int idSlotUpperT = 2131362568;
		public static final int idSlotUpperU = 2131362630;
		public static final int idSlotUpperV = 2131362654;
		public static final int idSlotUpperW = 2131362655;
		public static final int idSlotUpperX = 2131362927;
		public static final int idSlotUpperY = 2131362929;
		public static final int idSlotUpperZ = 2131362930;
		public static final int idSlotLowerA = 2131361818;
		public static final int idSlotLowerA0 = 2131362931;
		public static final int idSlotLowerB = 2131361819;
		public static final int idSlotLowerB0 = 2131362970;
		public static final int idSlotLowerC = 2131361820;
		public static final int idSlotLowerC0 = 2131362971;
		public static final int idSlotLowerD = 2131361821;
		public static final int idSlotLowerD0 = 2131363067;
		public static final int idSlotLowerE = 2131361822;
		public static final int idSlotLowerE0 = 2131363068;
		public static final int idSlotLowerF = 2131361823;
		public static final int idSlotLowerF0 = 2131363069;
		public static final int idSlotLowerG = 2131361824;
		public static final int idSlotLowerG0 = 2131363070;
		public static final int idSlotLowerH = 2131361825;
		public static final int idSlotLowerH0 = 2131363071;
		public static final int idSlotLowerI = 2131361826;
		public static final int idSlotLowerI0 = 2131363072;
		public static final int idSlotLowerJ = 2131361827;
		public static final int idSlotLowerJ0 = 2131363073;
		public static final int idSlotLowerK = 2131361828;
		public static final int idSlotLowerK0 = 2131363074;
		public static final int idSlotLowerL = 2131361829;
		public static final int idSlotLowerL0 = 2131363075;
		public static final int idSlotLowerM = 2131361830;
		public static final int idSlotLowerM0 = 2131363076;
		public static final int idSlotLowerN = 2131361831;
		public static final int idSlotLowerN0 = 2131363077;
		public static final int idSlotLowerO = 2131361832;
		public static final int idSlotLowerO0 = 2131363078;
		public static final int idSlotLowerP = 2131361833;
		public static final int idSlotLowerP0 = 2131363079;
		public static final int idSlotLowerQ = 2131361834;
		public static final int idSlotLowerQ0 = 2131363084;
		public static final int idSlotLowerR = 2131361835;
		public static final int idSlotLowerR0 = 2131363085;
		public static final int idSlotLowerS = 2131361836;
		public static final int idSlotLowerS0 = 2131363103;
		public static final int idSlotLowerT = 2131361837;
		public static final int idSlotLowerT0 = 2131363105;
		public static final int idSlotLowerU = 2131361838;
		public static final int idSlotLowerU0 = 2131363149;
		public static final int idSlotLowerV = 2131361839;
		public static final int idSlotLowerW = 2131361840;
		public static final int idSlotLowerX = 2131361841;
		public static final int idSlotLowerY = 2131361842;
		public static final int idSlotLowerZ = 2131361843;

		private id() {}
	}
	public static final class integer {
		public static final int integerSlotA = 2131427388;

		private integer() {}
	}
	public static final class layout {
		public static final int layoutSlotA = 2131558623;
		public static final int layoutSlotB = 2131558767;
		public static final int layoutSlotC = 2131558768;
		public static final int layoutSlotD = 2131558775;
		public static final int layoutSlotE = 2131558776;
		public static final int layoutSlotF = 2131558780;
		public static final int layoutSlotG = 2131558781;

		private layout() {}
	}
	public static final class string {
		public static final int stringSlotA = 2131820876;
		public static final int stringSlotB = 2131820877;
		public static final int stringSlotC = 2131820878;
		public static final int stringSlotD = 2131820879;
		public static final int stringSlotE = 2131820880;
		public static final int stringSlotF = 2131820881;
		public static final int stringSlotG = 2131820882;
		public static final int stringSlotH = 2131820883;
		public static final int stringSlotI = 2131820884;
		public static final int stringSlotJ = 2131821130;

		private string() {}
	}
	public static final class style {
		public static final int styleSlotA = 2131886549;
		public static final int styleSlotB = 2131886550;
		public static final int styleSlotC = 2131886552;
		public static final int styleSlotD = 2131886555;
		public static final int styleSlotE = 2131886557;
		public static final int styleSlotF = 2131886881;
		public static final int styleSlotG = 2131886882;

		private style() {}
	}
	public static final class styleable {
		public static final int styleableIndexUpperA = 8;
		public static final int styleableIndexUpperB = 9;
		public static final int styleableIndexUpperD = 0;
		public static final int styleableIndexUpperE = 1;
		public static final int styleableIndexUpperF = 2;
		public static final int styleableIndexUpperG = 3;
		public static final int styleableIndexUpperH = 4;
		public static final int styleableIndexUpperI = 5;
		public static final int styleableIndexUpperJ = 6;
		public static final int styleableIndexUpperK = 7;
		public static final int styleableIndexUpperL = 8;
		public static final int styleableIndexUpperM = 9;
		public static final int styleableIndexUpperN = 10;
		public static final int styleableIndexUpperO = 11;
		public static final int styleableIndexUpperQ = 0;
		public static final int styleableIndexUpperR = 1;
		public static final int styleableIndexLowerB = 0;
		public static final int styleableIndexLowerC = 1;
		public static final int styleableIndexLowerE = 0;
		public static final int styleableIndexLowerF = 1;
		public static final int styleableIndexLowerG = 2;
		public static final int styleableIndexLowerH = 3;
		public static final int styleableIndexLowerI = 4;
		public static final int styleableIndexLowerK = 0;
		public static final int styleableIndexLowerL = 1;
		public static final int styleableIndexLowerM = 2;
		public static final int styleableIndexLowerN = 3;
		public static final int styleableIndexLowerO = 4;
		public static final int styleableIndexLowerP = 5;
		public static final int styleableIndexLowerQ = 6;
		public static final int styleableIndexLowerS = 0;
		public static final int styleableIndexLowerT = 1;
		public static final int styleableIndexLowerU = 2;
		public static final int styleableIndexLowerV = 3;
		public static final int styleableIndexLowerW = 4;
		public static final int styleableIndexLowerX = 5;
		public static final int styleableIndexLowerY = 6;
		public static final int styleableIndexLowerZ = 7;

		public static final int[] styleableSetA = new int[] {
			com.google.android.exoplayer2.transformer.R.attr.attrSlotO,
			com.google.android.exoplayer2.transformer.R.attr.attrSlotP,
		};

		public static final int[] styleableSetD = new int[] {
				16843173,
				16843551,
				16844359,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotA,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotM,
		};
		public static final int[] styleableSetJ = new int[] {
				com.google.android.exoplayer2.transformer.R.attr.attrSlotC,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotD,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotE,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotF,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotG,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotH,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotI,
		};
		public static final int[] styleableSetR = new int[] {
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotB,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotJ,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotK,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotL,
				com.google.android.exoplayer2.transformer.R.attr.attrSlotQ,
		};

		public static final int[] styleableSetUpperC = new int[] {
			16843165,
			16843166,
			16843169,
			16843170,
			16843171,
			16843172,
			16843265,
			16843275,
			16844048,
			16844049,
			16844050,
			16844051,
		};
		public static final int[] styleableSetUpperP = new int[] {
			16843173,
			16844052,
		};
		private styleable() {}
	}
}
