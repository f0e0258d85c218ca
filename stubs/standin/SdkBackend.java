/*
 * Stand-in for the SDK's (DorbeVex) backend (outside server, test and start tooling, not part of
 * the app): the deployment, sessionId, logs, notification and campaigns endpoints under /api/,
 * answering as the SDK's RequestManager parses ({"success":..., "result":...}). What it receives
 * is kept in memory for a test or run to read back; campaigns come from stubs/data/sdk_campaigns.json
 * (or the folder the "standin.data" property names).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkBackend
{
	private static final List<String> DEPLOYMENTS = Collections.synchronizedList(new ArrayList<String>());
	private static final List<JSONObject> SESSIONS = Collections.synchronizedList(new ArrayList<JSONObject>());
	private static final List<JSONObject> LOGS = Collections.synchronizedList(new ArrayList<JSONObject>());
	private static final List<JSONObject> TOKENS = Collections.synchronizedList(new ArrayList<JSONObject>());
	private static final List<Map<String, String>> CAMPAIGN_REQUESTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final AtomicInteger SESSION_COUNT = new AtomicInteger();

	/** FAIDs that asked for their service domain. */
	public static List<String> getDeployments() { return DEPLOYMENTS; }

	/** Session id requests: FAID, sessionData (the device configuration) and the sessionId given. */
	public static List<JSONObject> getSessions() { return SESSIONS; }

	/** Every log received (logName, logType, logDate, logDetails, logUserId), with its FAID and sessionId. */
	public static List<JSONObject> getLogs() { return LOGS; }

	/** Push tokens received: FAID, deviceId, deviceToken, bundleId, acceptAlert... */
	public static List<JSONObject> getTokens() { return TOKENS; }

	/** Campaign requests: their query parameters (FAID, bundleId, deviceId, lang). */
	public static List<Map<String, String>> getCampaignRequests() { return CAMPAIGN_REQUESTS; }

	/** The names of the logs received, in order. */
	public static List<String> getLogNames()
	{
		List<String> names = new ArrayList<String>();
		synchronized (LOGS)
		{
			for (JSONObject log : LOGS)
				names.add(log.optString("logName"));
		}
		return names;
	}

	public static void register(HttpServer _server)
	{
		_server.createContext("/api/", SdkBackend::handle);
	}

	private static void handle(HttpExchange _exchange) throws IOException
	{
		String strPath = _exchange.getRequestURI().getPath();
		String strBody = new String(_exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int iCode = 200;
		JSONObject answer = new JSONObject();
		try
		{
			JSONObject result = null;
			if (strPath.endsWith("/api/deployment"))
				result = deployment(StandInServer.parse(strBody, StandardCharsets.UTF_8).get("FAID"));
			else if (strPath.endsWith("/api/campaigns"))
				result = campaigns(StandInServer.parse(_exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
			else if (!strPath.matches(".*/api/(sessionId|logs|notification)"))
				iCode = 404;
			else
			{
				JSONObject request = new JSONObject(strBody);
				if (request.optString("FAID").isEmpty())
					result = null;
				else if (strPath.endsWith("/api/sessionId"))
					result = sessionId(request);
				else if (strPath.endsWith("/api/logs"))
					result = logs(request);
				else
					result = notification(request);
			}
			answer.put("success", result != null);
			if (result != null)
				answer.put("result", result);
		} catch (Exception e)
		{
			iCode = 400;
			answer = null;
		}
		byte[] body = (answer != null ? answer.toString() : "{\"success\":false}").getBytes(StandardCharsets.UTF_8);
		_exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		_exchange.sendResponseHeaders(iCode, body.length);
		try (OutputStream os = _exchange.getResponseBody())
		{
			os.write(body);
		}
	}

	// The service domain is the subdomain the SDK puts in its URLs: one per app id.
	private static JSONObject deployment(String _strFaid) throws Exception
	{
		if (_strFaid == null || _strFaid.isEmpty())
			return null;
		DEPLOYMENTS.add(_strFaid);
		return new JSONObject().put("service_domain", _strFaid.toLowerCase().replaceAll("[^a-z0-9-]", "-"));
	}

	private static JSONObject sessionId(JSONObject _request) throws Exception
	{
		_request.getJSONObject("sessionData");
		String strSessionId = "S" + SESSION_COUNT.incrementAndGet() + "-" + Long.toString(System.currentTimeMillis(), 36);
		SESSIONS.add(_request.put("sessionId", strSessionId));
		return new JSONObject().put("sessionId", strSessionId);
	}

	// Every session must carry the id this server gave; an unknown one refuses the whole batch.
	private static JSONObject logs(JSONObject _request) throws Exception
	{
		JSONArray sessions = _request.getJSONArray("sessions");
		List<JSONObject> received = new ArrayList<JSONObject>();
		for (int i = 0; i < sessions.length(); i++)
		{
			String strSessionId = sessions.getJSONObject(i).getString("sessionId");
			if (!knownSession(strSessionId))
				return null;
			JSONArray logs = sessions.getJSONObject(i).getJSONArray("logs");
			for (int j = 0; j < logs.length(); j++)
				received.add(logs.getJSONObject(j).put("sessionId", strSessionId).put("FAID", _request.getString("FAID")));
		}
		LOGS.addAll(received);
		return new JSONObject().put("count", received.size());
	}

	private static boolean knownSession(String _strSessionId)
	{
		synchronized (SESSIONS)
		{
			for (JSONObject session : SESSIONS)
				if (session.optString("sessionId").equals(_strSessionId))
					return true;
		}
		return false;
	}

	private static JSONObject notification(JSONObject _request) throws Exception
	{
		_request.getString("deviceToken");
		TOKENS.add(_request);
		return new JSONObject();
	}

	// Campaigns of the data file that have not ended yet, keyed by identifier
	private static JSONObject campaigns(Map<String, String> _params) throws Exception
	{
		if (_params.get("FAID") == null || _params.get("FAID").isEmpty())
			return null;
		CAMPAIGN_REQUESTS.add(_params);
		JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/data"), "sdk_campaigns.json")), StandardCharsets.UTF_8));
		JSONObject result = new JSONObject();
		long lNow = System.currentTimeMillis() / 1000L;
		for (int i = 0; i < all.length(); i++)
		{
			JSONObject campaign = all.getJSONObject(i);
			if (campaign.getLong("end_date") >= lNow)
				result.put(campaign.getString("identifier"), campaign);
		}
		return result;
	}
}
