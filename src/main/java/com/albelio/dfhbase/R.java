package com.albelio.dfhbase;

public final class R {
	public static final class string {
		public static final int app_name=0x7f06003d;
		public static final int Confirm=0x7f06002e;
		public static final int InstallNew=0x7f06002f;
		public static final int Update=0x7f060030;
	};
	public static final class style {
		/**
		 *  主题
		 */
		public static final int AppTheme=0x7f08009e;
		public static final int AppBaseTheme = 0x7f08009d;
		public static final int WebviewDialog = 0x7f080128;
	};
}
