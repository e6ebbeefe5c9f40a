package com.velrera.zombie;

public final class R {

	public static final class attr {
	}

	public static final class drawable {
		public static final int back = 0x7f020000;
		public static final int backgroud_l = 0x7f020001;
		public static final int backgroud_p = 0x7f020002;
		public static final int down = 0x7f020003;
		public static final int icon = 0x7f020004;
		public static final int quit = 0x7f020005;
		public static final int xc1 = 0x7f020006;
		public static final int xc2 = 0x7f020007;
		public static final int xc3 = 0x7f020008;
		public static final int xc4 = 0x7f020009;
		public static final int xc5 = 0x7f02000a;
		public static final int xc6 = 0x7f02000b;
	}

	public static final class id {
		public static final int button = 0x7f050001;
		public static final int game_gl_surfaceview = 0x7f050003;
		public static final int image = 0x7f050000;
		public static final int textField = 0x7f050002;
	}

	public static final class layout {
		public static final int content = 0x7f030000;
		public static final int content_view = 0x7f030001;
		public static final int game_demo = 0x7f030002;
	}

	public static final class string {
		public static final int app_name = 0x7f040000;
	}
}
