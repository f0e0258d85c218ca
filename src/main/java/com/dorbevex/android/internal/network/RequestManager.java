package com.dorbevex.android.internal.network;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.utils.Ln;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies, sends them through RequestSender and reads the reply. Failures come back
 * as null, false or an empty list rather than as exceptions. A null reply from sendRequest is
 * treated as no response.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /**
     * @return the JSon representing the configuration of the current app.
     */
    public static String getJsonConfiguration() {
        // A put that throws stops the filling; the partly filled object is still returned as text.
        JSONObject configuration = new JSONObject();
        try {
            configuration.put("deviceId", Configuration.getDeviceId());
            configuration.put("deviceType", Configuration.getDeviceType());
            configuration.put("deviceModel", Configuration.getDeviceModel());
            configuration.put("OS", Configuration.getOs());
            configuration.put("lang", Configuration.getLang());
            configuration.put("MCC", Configuration.getMcc());
            configuration.put("MNC", Configuration.getMnc());
            configuration.put("jailbroken", Configuration.isJailbroken());
            configuration.put("bundleId", Configuration.getBundleId());
            configuration.put("buildNumber", Configuration.getBuildNumber());
            configuration.put("bundleVersion", Configuration.getBundleVersionName());
            configuration.put("interfaceIdiom", Configuration.getInterfaceIdiom());
            configuration.put("sessionTimeout", Configuration.getSessionTimeout());
            configuration.put("sdkVersion", Configuration.getSdkVersion());
            configuration.put("sdkPlatform", Configuration.getSdkPlatform());
            configuration.put("timezone", Configuration.getTimezone());
        } catch (JSONException e) {
            Ln.e(TAG, "cannot format configuration JSon");
        }
        return configuration.toString();
    }

    /**
     * Make a request to get the subdomain of the provided FAID.
     *
     * @param faid
     *         the faid of the application.
     * @param domain
     *         the url the subdomain request is sent to.
     * @return the subdomain associated with this FAID.
     */
    public String getUrlSubdomain(String faid, URL domain) {
        // A null faid skips the request and returns null.
        if (faid != null) {
            RequestSender requestSender = new RequestSender();
            requestSender.setUrl(domain);
            String content = buildSubdomainContent(faid);
            // Sent as form-style text "FAID=<faid>" rather than JSON, unlike the other requests.
            requestSender.setContent(content);
            JSONObject result = requestSender.sendRequest();
            if (result != null) {
                try {
                    // Expects {"success":true,"result":{"service_domain":...}}. A false success or
                    // any missing key gives null.
                    if (result.getBoolean("success")) {
                        JSONObject jsonResult = result.getJSONObject("result");
                        return jsonResult.getString("service_domain");
                    }
                } catch (JSONException e) {
                    Ln.e(TAG, "Cannot read JSON for Subdomain request", e);
                }
            }
        }
        return null;
    }

    /**
     * Make a request to get the id of the session.
     *
     * @param faid
     *         the faid of the application.
     * @param domain
     *         the url the session request is sent to.
     * @param sessionData
     *         the json which contains the current config.
     * @return the id of the session if everything went as expected.
     */
    public String getSessionId(String faid, URL domain, String sessionData) {
        String result = null;
        if (faid != null && domain != null) {
            RequestSender requestSender = new RequestSender();
            requestSender.setUrl(domain);
            JSONObject content = new JSONObject();
            try {
                // sessionData must be JSON object text, such as the output of
                // getJsonConfiguration. It is nested as an object, not as a string.
                JSONObject jsonObj = new JSONObject(sessionData);
                content.put("sessionData", jsonObj);
            } catch (JSONException e) {
                Ln.e(TAG, "Cannot write JSON sessionData");
                // No request is sent when the body cannot be built.
                return result;
            }
            try {
                content.put("FAID", faid);
            } catch (JSONException e) {
                Ln.e(TAG, "Cannot write JSON for Subdomain request", e);
                return result;
            }
            requestSender.setContent(content.toString());
            JSONObject results = requestSender.sendRequest();
            if (results != null) {
                try {
                    if (results.getBoolean("success")) {
                        JSONObject jsonResult = results.getJSONObject("result");
                        return jsonResult.getString("sessionId");
                    }
                } catch (JSONException e) {
                    Ln.e(TAG, "Cannot read JSON for SessionId request", e);
                }
            }
        } else {
            Ln.e(TAG, "null attribute faid:" + faid + " domain:" + domain);
        }
        return result;
    }

    /**
     * Make a request to send all the sessions to the given url.
     *
     * @param faid
     *         the app FAID.
     * @param domain
     *         the app server url.
     * @param sessions
     *         the sessions to send.
     * @return true if there was nothing to send or the server reported success.
     */
    public boolean sendLogsToServer(String faid, URL domain, List<FASession> sessions) {
        boolean result = false;
        // An empty list counts as success without any network call.
        if (sessions.size() == 0) {
            Ln.d(TAG, "No session to send, skipping");
            result = true;
        } else {
            // With a null faid nothing is sent and false is returned.
            if (faid != null) {
                RequestSender requestSender = new RequestSender();
                requestSender.setUrl(domain);
                JSONObject content = new JSONObject();
                JSONArray sessionsJSON = NetworkUtils.sessionsToJSON(sessions);
                try {
                    content.put("sessions", sessionsJSON);
                    content.put("FAID", faid);
                } catch (JSONException e) {
                    Ln.e(TAG, "Cannot write JSON for Subdomain request", e);
                    return result;
                }
                requestSender.setContent(content.toString());
                JSONObject results = requestSender.sendRequest();
                if (results != null) {
                    try {
                        // A missing or non-boolean "success" leaves the result false.
                        result = results.getBoolean("success");
                    } catch (JSONException e) {
                        Ln.e(TAG, "Cannot read JSON for SessionId request", e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Send the device token registered for push notifications to the app server.
     *
     * @param faid
     *         the app FAID.
     * @param domain
     *         the app server url.
     * @param deviceId
     *         the device unique identifier.
     * @param deviceToken
     *         the push notification token.
     * @param bundleId
     *         the application bundleId.
     * @param optIn
     *         optIn of the device.
     * @return true if successfully sent to app server.
     */
    public boolean sendNotificationToken(String faid, URL domain, String deviceId, String deviceToken,
            String bundleId, boolean optIn) {
        Ln.d(TAG, "sendNotificationToken for (token = " + deviceToken + " : optin =" + optIn + ")");
        RequestSender requestSender = new RequestSender();
        requestSender.setUrl(domain);
        try {
            JSONObject content = new JSONObject();
            content.put("FAID", faid);
            content.put("deviceId", deviceId);
            content.put("deviceToken", deviceToken);
            content.put("bundleId", bundleId);
            // The same opt-in flag is sent for alert, sound and badge.
            content.put("acceptAlert", optIn);
            content.put("acceptSound", optIn);
            content.put("acceptBadge", optIn);
            requestSender.setContent(content.toString());
            JSONObject results = requestSender.sendRequest();
            if (results != null) {
                // A reply without a boolean "success" throws and ends in the catch, returning
                // false.
                return results.getBoolean("success");
            }
            Ln.d(TAG, "No response from sendNotificationToken");
        } catch (JSONException e) {
            Ln.e(TAG, "Cannot read JSON for Campaigns request", e);
        }
        return false;
    }

    /**
     * Request the app server to get all the campaigns.
     *
     * @param faid
     *         the app FAID.
     * @param domain
     *         the app server url.
     * @param deviceId
     *         the device unique identifier.
     * @param lang
     *         the device language.
     * @param bundleId
     *         the application bundleId.
     * @return all the campaigns returned by the app server.
     */
    public List<FACampaign> getCampaigns(String faid, URL domain, String deviceId, String lang, String bundleId) {
        List<FACampaign> campaigns = new ArrayList<FACampaign>();
        RequestSender requestSender = new RequestSender();
        requestSender.setUrl(buildCampaignUrl(faid, domain, deviceId, lang, bundleId));
        // The only GET request; its parameters travel in the query string instead of a body.
        requestSender.setRequestMethod("GET");
        JSONObject results = requestSender.sendRequest();
        if (results != null) {
            try {
                // A parse error partway through keeps the campaigns already added to the list.
                if (results.getBoolean("success")) {
                    JSONObject resultCampaigns = results.getJSONObject("result");
                    parseCampaigns(campaigns, resultCampaigns);
                }
            } catch (JSONException e) {
                Ln.e(TAG, "Cannot read JSON for Campaigns request", e);
            }
        }
        return campaigns;
    }

    /**
     * Each key of "result" maps to one campaign; the keys themselves are not kept. List order
     * follows JSONObject key iteration, which need not match the reply text.
     */
    private void parseCampaigns(List<FACampaign> campaigns, JSONObject resultCampaigns) throws JSONException {
        Iterator<String> categories = resultCampaigns.keys();
        while (categories.hasNext()) {
            String category = categories.next();
            JSONObject campaignJSON = resultCampaigns.getJSONObject(category);
            FACampaign campaign = parseCampaign(campaignJSON);
            campaigns.add(campaign);
        }
    }

    private FACampaign parseCampaign(JSONObject campaignJSON) throws JSONException {
        FACampaign campaign = new FACampaign();
        campaign.setIdentifier(campaignJSON.getString("identifier"));
        campaign.setName(campaignJSON.getString("name"));
        campaign.setStartDate(getCampaignDate(campaignJSON, "start_date"));
        campaign.setEndDate(getCampaignDate(campaignJSON, "end_date"));
        campaign.setType(campaignJSON.getString("type"));
        campaign.setContent(campaignJSON.getJSONObject("contents").toString());
        return campaign;
    }

    private Date getCampaignDate(JSONObject campaignJSON, String key) throws JSONException {
        // Dates arrive as seconds since the epoch, e.g. 1500000000 becomes 1500000000000 ms. The
        // 1000L keeps the product in long.
        return new Date(campaignJSON.getLong(key) * 1000L);
    }

    private String buildSubdomainContent(String faid) {
        return "FAID=" + faid;
    }

    private URL buildCampaignUrl(String faid, URL domain, String deviceId, String lang, String bundleId) {
        try {
            domain = new URL(domain + "?FAID=" + faid + "&bundleId=" + bundleId + "&deviceId=" + deviceId + "&lang=" + lang);
        } catch (MalformedURLException e) {
            Ln.e(TAG, "Impossible to build Campaign url...", e);
        }
        // On a malformed URL the unchanged domain is returned, so the request goes out without the
        // query parameters.
        return domain;
    }

    /**
     * @param sessions
     *         the sessions to calculate size.
     * @return the size in bytes of these sessions when parsed in JSON.
     */
    public static int getSessionsByteSize(List<FASession> sessions) {
        // Byte count of the JSON text in the default charset (UTF-8 on Android), so a non-ASCII
        // character counts as more than one byte.
        return NetworkUtils.sessionsToJSON(sessions).toString().getBytes().length;
    }

    /**
     * @param session
     *         the session to calculate the size.
     * @return the size in bytes of this session when parsed in JSON.
     */
    public static int getSessionByteSize(FASession session) {
        // Same measure as getSessionsByteSize, but for one session without the enclosing array.
        return NetworkUtils.sessionToJSON(session).toString().getBytes().length;
    }

    /**
     * @param log
     *         the log to calculate the size.
     * @return the size in bytes of this log when parsed in JSON.
     */
    public static int getLogByteSize(FALog log) {
        // Same measure for a single log object.
        return NetworkUtils.logToJSON(log).toString().getBytes().length;
    }
}
