package com.dorbevex.android.internal;

class DorbeVexSettings {


    static final String DORBEVEX_SDK_VERSION = "2.2.0";
	static final String DORBEVEX_SDK_PLATFORM = "Android";

	static final String SERVICE_DOMAIN_PROD = "https://auth.sdk-service.example/api/deployment";
	/**
	 * Production templates hold a %s placeholder that must be formatted before use. The testing
	 * URLs have none, and String.format ignores the extra argument.
	 */
	static final String SEND_LOGS_PROD = "https://%s.sdk-service.example/api/logs";
	static final String SERVICE_ID_PROD = "https://%s.sdk-service.example/api/sessionId";
	static final String CAMPAIGNS_PROD = "https://%s.sdk-service.example/api/campaigns";
	static final String NOTIFICATION_PROD = "https://%s.sdk-service.example/api/notification";

	static final String SERVICE_DOMAIN_TESTING = "https://test-server.example/api/deployment";
	static final String SEND_LOGS_TESTING = "https://test-server.example/api/logs";
	static final String SESSION_ID_TESTING = "https://test-server.example/api/sessionId";
	static final String CAMPAIGNS_TESTING = "https://test-server.example/api/campaigns";
	static final String NOTIFICATION_TESTING = "https://test-server.example/api/notification";

	/**
	 * The system property standin.root (e.g. "http://127.0.0.1:41234", a stand-in server), when
	 * set, replaces the scheme and host of a URL above; the path stays.
	 */
	static String url(String url) {
		String root = System.getProperty("standin.root");
		return root == null ? url : root + url.replaceFirst("^https?://[^/]+", "");
	}

	static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Session duration time in seconds
	 */
	static final int DEFAULT_SESSION_DURATION = 120;

	/**
	 * Timeout value used by the HTTP requests object
	 */
	static final int REQUEST_TIMEOUT = 25000;

	/**
	 * Number of HTTP request retries
	 */
	static final int REQUEST_RETRY_VALUE = 10;

	static final boolean DEFAULT_PUSH_AUTHORIZATION = true;
	/**
	 * Location logs start off. Even when enabled they apply only while general log collection is
	 * also on.
	 */
	static final boolean DEFAULT_COLLECT_LOGS_AUTHORIZATION = true;
	static final boolean DEFAULT_COLLECT_LOCATION_LOGS_AUTHORIZATION = false;


	/**
	 * Name of the manifest meta-data key that switches the SDK to the testing URLs.
	 */
	static final String URL_BUILD_PACK_TEST_PLATFORM = "URL_BUILD_PACK_TEST_PLATFORM";
}
