/*
 * String constants naming the fields of an app description JSON object, grouped by nesting:
 * top-level keys first, then keys inside the tv and mobile objects, and the android object nested
 * in mobile.
 */
package com.samsung.multiscreen.notifications;

/**
 * Constants which map to json object fields.
 * 
 */
class Config {

	public static class APP_JSON_FILEDS {
		public static final String KEY_ID = "_id";
		public static final String KEY_NAME = "name";
		public static final String KEY_TITLE = "title";
		public static final String KEY_ICON = "icon";
		public static final String KEY_WEBURL = "weburl";
		public static final String KEY_TV = "tv";
		public static final String KEY_MOBILE = "mobile";

		/**
		 * These are values expected in a type field, not keys, and they distinguish installed apps
		 * from cloud apps.
		 */
		public static final String VALUE_TYPE_INSTALLED = "installed";
		public static final String VALUE_TYPE_CLOUD = "cloud";

		public static class TV {
			public static final String KEY_ICON = "icon";
			public static final String KEY_TYPE = "type";
			public static final String KEY_URL = "url";
			public static final String KEY_RUN_TITLE = "runTitle";

		}

		public static class Mobile {
			public static final String KEY_TYPE = "type";
			public static final String KEY_ICON = "icon";
			public static final String KEY_URL = "url";
			public static final String KEY_ANDROID = "android";

			/**
			 * Keys read inside the mobile object's android object.
			 */
			public static class Android {
				public static final String KEY_PACKAGE_NAME = "packageName";
				public static final String KEY_INSTALL = "install";
			}
		}

	}

}
