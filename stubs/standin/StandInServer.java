/*
 * Stand-in for outside servers (test and start tooling, not part of the app): the used-cars web
 * service, the financing service, the test-drive form, Google geocoding / directions and the
 * install notifier, which the code names by placeholder hosts. The code reaches it through the
 * "standin.root" system property. Every answer is computed from stubs/data/cars.json (or the
 * folder the "standin.data" property names) and the request; SdkBackend adds the SDK endpoints.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer
{
	private static final List<Map<String, String>> ALERTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final List<Map<String, String>> FORMS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final List<Map<String, String>> INSTALL_CALLS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final HttpServer m_server;
	private final ExecutorService m_executor = Executors.newCachedThreadPool();
	private final JSONObject m_data;
	private final Map<String, JSONObject> m_dealers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> m_cars = new LinkedHashMap<String, JSONObject>();
	private final Set<String> m_pictures = new LinkedHashSet<String>();

	/** Alerts stored by action=addsearch: every query parameter (EMAIL, filters, lang...). */
	public static List<Map<String, String>> getAlerts() { return ALERTS; }

	/** Test-drive forms the form endpoint accepted: the posted fields. */
	public static List<Map<String, String>> getForms() { return FORMS; }

	/** Calls to /PocketInstall/notify: their query parameters. */
	public static List<Map<String, String>> getInstallCalls() { return INSTALL_CALLS; }

	public static StandInServer start(int _iPort) throws Exception
	{
		return new StandInServer(_iPort);
	}

	private StandInServer(int _iPort) throws Exception
	{
		m_data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/data"), "cars.json")), StandardCharsets.UTF_8));
		JSONArray array = m_data.getJSONArray("dealers");
		for (int i = 0; i < array.length(); i++)
			m_dealers.put(array.getJSONObject(i).getString("DEALERID"), array.getJSONObject(i));
		array = m_data.getJSONArray("cars");
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject car = array.getJSONObject(i);
			// a car put on sale "TODAY" is new on whatever day the server runs
			car.put("CREATED", car.getString("CREATED").replace("TODAY", java.time.LocalDate.now().toString()));
			m_cars.put(car.getString("id"), car);
			for (int j = 0; j < car.getJSONArray("PICTURES").length(); j++)
				m_pictures.add(car.getJSONArray("PICTURES").getString(j));
		}
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _iPort), 0);
		m_server.createContext("/", this::handle);
		SdkBackend.register(m_server);
		m_server.setExecutor(m_executor);
		m_server.start();
	}

	public int getPort()
	{
		return m_server.getAddress().getPort();
	}

	public void stop()
	{
		m_server.stop(0);
		m_executor.shutdownNow();
	}

	public static void main(String[] _args) throws Exception
	{
		StandInServer server = start(_args.length > 0 ? Integer.parseInt(_args[0]) : 0);
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange _exchange) throws IOException
	{
		String strPath = _exchange.getRequestURI().getPath();
		Map<String, String> params = parse(_exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		String strRoot = "http://" + _exchange.getRequestHeaders().getFirst("Host");
		int iCode = 200;
		String strType = "application/json; charset=utf-8";
		byte[] body;
		try
		{
			String strText;
			if (strPath.equals("/voRequestIJs.php"))
				strText = webService(params).toString();
			else if (strPath.startsWith("/LISTS/params_"))
				strText = searchParams(strRoot).toString();
			else if (strPath.startsWith("/ML/"))
				strText = new JSONObject().put("status_code", 0).put("ml", legalMentions(strPath.split("/")[2])).toString();
			else if (strPath.startsWith("/photos/") && m_pictures.contains(strPath.substring(strPath.lastIndexOf('/') + 1)))
			{
				strType = "image/png";
				strText = null;
			}
			else if (strPath.endsWith("/index.jsp"))
			{
				strType = "text/xml; charset=utf-8";
				strText = financing(params);
			}
			else if (strPath.equals("/maps/api/geocode/json"))
			{
				// Only the address parameter is read; Google's geocoding service also requires a
				// valid key and answers REQUEST_DENIED without one.
				JSONArray results = geocode(params.get("address"));
				strText = new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").toString();
			}
			else if (strPath.equals("/maps/api/directions/json"))
				strText = directions(params.get("origin"), params.get("destination")).toString();
			else if (strPath.equals("/PocketInstall/notify"))
			{
				strType = "text/plain; charset=utf-8";
				boolean bOk = params.get("app") != null && params.get("id") != null;
				if (bOk)
					INSTALL_CALLS.add(params);
				iCode = bOk ? 200 : 400;
				strText = bOk ? "OK" : "missing app or id";
			}
			else if ("POST".equals(_exchange.getRequestMethod()))
			{
				// Any other POST is the test-drive form, whatever the form URL's path is.
				strType = "text/xml; charset=utf-8";
				String strContentType = String.valueOf(_exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
				Charset charset = strContentType.contains("charset=utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
				strText = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><injected>"
						+ tryForm(parse(new String(_exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset)) + "</injected></result>";
			}
			else
			{
				iCode = 404;
				strType = "text/plain; charset=utf-8";
				strText = "not found: " + strPath;
			}
			body = strText != null ? strText.getBytes(StandardCharsets.UTF_8) : picture(strPath);
		} catch (Exception e)
		{
			iCode = 500;
			strType = "text/plain; charset=utf-8";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		_exchange.getResponseHeaders().set("Content-Type", strType);
		_exchange.sendResponseHeaders(iCode, body.length);
		try (OutputStream os = _exchange.getResponseBody())
		{
			os.write(body);
		}
	}

	static Map<String, String> parse(String _strQuery, Charset _charset)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (_strQuery != null)
		{
			for (String strPair : _strQuery.split("&"))
			{
				int i = strPair.indexOf('=');
				if (!strPair.isEmpty())
					map.put(URLDecoder.decode(i < 0 ? strPair : strPair.substring(0, i), _charset), i < 0 ? "" : URLDecoder.decode(strPair.substring(i + 1), _charset));
			}
		}
		return map;
	}

	// Upper case without accents, for town names typed by a user
	private static String fold(String _str)
	{
		return Normalizer.normalize(_str, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT).trim();
	}

	private static double distanceKm(double _dLat1, double _dLng1, double _dLat2, double _dLng2)
	{
		double a = Math.pow(Math.sin(Math.toRadians(_dLat2 - _dLat1) / 2), 2)
				+ Math.cos(Math.toRadians(_dLat1)) * Math.cos(Math.toRadians(_dLat2)) * Math.pow(Math.sin(Math.toRadians(_dLng2 - _dLng1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/* ------------ Used-cars web service ------------ */

	private JSONObject webService(Map<String, String> _params) throws Exception
	{
		String strAction = _params.get("action");
		JSONObject result = new JSONObject().put("status_code", 0).put("status_message", "OK");
		if ("getvo".equals(strAction))
		{
			JSONObject car = m_cars.get(_params.get("carid"));
			if (car == null)
				return result.put("status_code", 404).put("status_message", "Unknown car: " + _params.get("carid"));
			return carJson(car, true).put("status_code", 0).put("status_message", "OK");
		}
		if (!"recherche".equals(strAction) && !"addsearch".equals(strAction))
			return result.put("status_code", 400).put("status_message", "Unknown action: " + strAction);
		List<JSONObject> found = new ArrayList<JSONObject>();
		try
		{
			for (JSONObject car : m_cars.values())
				if (matches(car, _params))
					found.add(car);
		} catch (NumberFormatException e)
		{
			return result.put("status_code", 2).put("status_message", "Bad number: " + e.getMessage());
		}
		result.put("vos_count", found.size());
		if ("addsearch".equals(strAction))
		{
			if (_params.get("EMAIL") == null || !_params.get("EMAIL").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return result.put("status_code", 3).put("status_message", "Bad email address");
			ALERTS.add(_params);
			return result.put("alert_id", ALERTS.size());
		}
		if ("1".equals(_params.get("COUNT")))
			return result;
		String strOrderBy = _params.get("ORDERBY");
		if (strOrderBy != null)
		{
			String strKey = "Y".equals(strOrderBy) ? "MODELYEAR" : "K".equals(strOrderBy) ? "MILEAGE" : "PVTTC";
			Comparator<JSONObject> comparator = Comparator.comparingInt(car -> car.optInt(strKey));
			found.sort("D".equals(_params.get("ORDER")) ? comparator.reversed() : comparator);
		}
		JSONArray vos = new JSONArray();
		if ("1".equals(_params.get("ONEDEALER")))
		{
			// One entry per dealer of the matching cars, with how many of them it holds
			Map<String, JSONObject> dealers = new LinkedHashMap<String, JSONObject>();
			for (JSONObject car : found)
			{
				JSONObject dealer = dealers.get(car.getString("DEALERID"));
				if (dealer == null)
				{
					dealer = new JSONObject(m_dealers.get(car.getString("DEALERID")).toString()).put("NBBYDEALER", 0)
							.put("PICTURE", car.getJSONArray("PICTURES").getString(0)).put("RECENCY", car.getString("CREATED"));
					dealers.put(car.getString("DEALERID"), dealer);
					vos.put(dealer);
				}
				dealer.put("NBBYDEALER", dealer.getInt("NBBYDEALER") + 1);
				if (car.getString("CREATED").compareTo(dealer.getString("RECENCY")) > 0)
					dealer.put("RECENCY", car.getString("CREATED"));
			}
			return result.put("vos", vos);
		}
		int iFrom = 0, iTo = found.size();
		if (_params.get("NB_VO") != null)
		{
			int iPerPage = Integer.parseInt(_params.get("NB_VO"));
			iFrom = Math.min(iTo, iPerPage * Integer.parseInt(_params.getOrDefault("PAGE", "0")));
			iTo = Math.min(iTo, iFrom + iPerPage);
		}
		for (JSONObject car : found.subList(iFrom, iTo))
			vos.put(carJson(car, false));
		return result.put("vos", vos);
	}

	private boolean matches(JSONObject _car, Map<String, String> _params) throws Exception
	{
		JSONObject dealer = m_dealers.get(_car.getString("DEALERID"));
		String strTown = _params.get("VILLE");
		return isOneOf(_params.get("MARQUE"), _car.getString("BRAND")) && isOneOf(_params.get("MODELE"), _car.getString("MODEL"))
				&& isOneOf(_params.get("CAROSS"), _car.getString("TRIM")) && isOneOf(_params.get("ENERGIE"), _car.getString("FUEL"))
				&& isBetween(_params, "PMIN", "PMAX", _car.getInt("PVTTC")) && isBetween(_params, "KMIN", "KMAX", _car.getInt("MILEAGE"))
				&& isBetween(_params, "YMIN", "YMAX", _car.getInt("MODELYEAR"))
				&& (!"Y".equals(_params.get("EXCELLENCE")) || "Y".equals(_car.getString("RENAULTEXCELLENCE")))
				&& (!"1".equals(_params.get("SO")) || "Y".equals(_car.getString("SPECIALOFFER")))
				&& (_params.get("DEALER") == null || _params.get("DEALER").equals(dealer.getString("DEALERID")))
				&& (_params.get("DPT") == null || _params.get("DPT").equals(dealer.getString("INSEE_D")))
				&& (strTown == null || fold(dealer.getString("VILLE")).contains(fold(strTown)) || dealer.getString("CP").startsWith(strTown.trim()))
				&& (_params.get("LAT") == null || distanceKm(Double.parseDouble(_params.get("LAT")), Double.parseDouble(_params.get("LNG")),
						dealer.getDouble("WGS_X"), dealer.getDouble("WGS_Y")) <= Double.parseDouble(_params.getOrDefault("RADIUS", "50")));
	}

	// A filter's values are joined by "|": the car's value must be one of them
	private static boolean isOneOf(String _strValues, String _strValue)
	{
		return _strValues == null || _strValues.isEmpty() || List.of(_strValues.split("\\|")).contains(_strValue);
	}

	private static boolean isBetween(Map<String, String> _params, String _strMin, String _strMax, int _iValue)
	{
		return (_params.get(_strMin) == null || _iValue >= Double.parseDouble(_params.get(_strMin)))
				&& (_params.get(_strMax) == null || _iValue <= Double.parseDouble(_params.get(_strMax)));
	}

	private JSONObject carJson(JSONObject _car, boolean _bDetail) throws Exception
	{
		JSONObject car = new JSONObject(_car.toString());
		JSONObject dealer = m_dealers.get(_car.getString("DEALERID"));
		car.put("USEDCARNB", _car.getString("id")).put("VEHICLEREFCODE", "VO" + _car.getString("id")).put("CURRENCY", "EUR")
				.put("INSEE_D", dealer.getString("INSEE_D")).put("PICTURE", _car.getJSONArray("PICTURES").getString(0));
		if (!_bDetail)
		{
			car.remove("EQUIPMENTS");
			car.remove("PICTURES");
			return car;
		}
		return car.put("MONTHS", ChronoUnit.MONTHS.between(YearMonth.parse(_car.getString("REGDATE")), YearMonth.now())).put("RS", dealer.getString("DEALERNAME"))
				.put("DEALERNAME", dealer.getString("DEALERNAME")).put("AP", dealer.getString("AP")).put("CP", dealer.getString("CP"))
				.put("VILLE", dealer.getString("VILLE")).put("DEALERTEL", dealer.getString("DEALERTEL")).put("WGS_X", dealer.getDouble("WGS_X"))
				.put("WGS_Y", dealer.getDouble("WGS_Y")).put("DISTANCEUNIT", "km");
	}

	/** Brands, models and trims, fuels and the bounds of the cars held, and the photos' base URL. */
	private JSONObject searchParams(String _strRoot) throws Exception
	{
		Map<String, Map<String, Set<String>>> brands = new LinkedHashMap<String, Map<String, Set<String>>>();
		Set<String> fuels = new LinkedHashSet<String>();
		int[] bounds = { Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0 };
		String[] keys = { "MODELYEAR", "PVTTC", "MILEAGE" };
		for (JSONObject car : m_cars.values())
		{
			brands.computeIfAbsent(car.getString("BRAND"), k -> new LinkedHashMap<String, Set<String>>())
					.computeIfAbsent(car.getString("MODEL"), k -> new LinkedHashSet<String>()).add(car.getString("TRIM"));
			fuels.add(car.getString("FUEL"));
			for (int i = 0; i < keys.length; i++)
			{
				bounds[2 * i] = Math.min(bounds[2 * i], car.getInt(keys[i]));
				bounds[2 * i + 1] = Math.max(bounds[2 * i + 1], car.getInt(keys[i]));
			}
		}
		JSONArray jsonBrands = new JSONArray();
		for (Map.Entry<String, Map<String, Set<String>>> brand : brands.entrySet())
		{
			JSONArray models = new JSONArray();
			for (Map.Entry<String, Set<String>> model : brand.getValue().entrySet())
				models.put(new JSONObject().put("name", model.getKey()).put("trims", new JSONArray(model.getValue())));
			jsonBrands.put(new JSONObject().put("name", brand.getKey()).put("models", models));
		}
		return new JSONObject().put("status_code", 0).put("brands", jsonBrands).put("fuels", new JSONArray(fuels))
				.put("gendate", (int) (System.currentTimeMillis() / 1000)).put("YMIN", bounds[0]).put("YMAX", bounds[1]).put("PMIN", bounds[2])
				.put("PMAX", bounds[3]).put("KMIN", bounds[4]).put("KMAX", bounds[5]).put("imgbase", _strRoot + "/photos/");
	}

	private JSONArray legalMentions(String _strLanguage) throws Exception
	{
		JSONObject ml = m_data.getJSONObject("ml");
		return ml.has(_strLanguage) ? ml.getJSONArray(_strLanguage) : ml.getJSONArray("FR");
	}

	/** A solid PNG whose colour comes from the picture's name; "size1" is the list's thumbnail, "size4" the slideshow's. */
	private static byte[] picture(String _strPath) throws IOException
	{
		String[] parts = _strPath.split("/");
		int iWidth = parts[2].equals("size1") ? 160 : parts[2].equals("size4") ? 640 : 320;
		BufferedImage image = new BufferedImage(iWidth, iWidth * 3 / 4, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[iWidth * image.getHeight()];
		Arrays.fill(pixels, parts[parts.length - 1].hashCode() & 0xFFFFFF);
		image.setRGB(0, 0, iWidth, image.getHeight(), pixels, 0, iWidth);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/* ------------ Financing, test-drive form, install notifier ------------ */

	/** A classic loan offer for a car of the given price (EUR) and age (months), or why there is none. */
	private static String financing(Map<String, String> _params)
	{
		String strXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Financing>";
		int iPrice, iAge;
		try
		{
			iPrice = Integer.parseInt(_params.get("Price"));
			iAge = Integer.parseInt(_params.get("Age"));
		} catch (NumberFormatException e)
		{
			return strXml + "<ErrorCode>3</ErrorCode><ErrorMessage>Price and Age are required</ErrorMessage></Financing>";
		}
		if (iPrice < 3000)
			return strXml + "<ErrorCode>1</ErrorCode><ErrorMessage>Pas de financement sous 3000 EUR</ErrorMessage></Financing>";
		if (iAge > 120)
			return strXml + "<ErrorCode>2</ErrorCode><ErrorMessage>Pas de financement pour un vehicule de plus de 120 mois</ErrorMessage></Financing>";
		int iMonths = iAge <= 36 ? 60 : iAge <= 84 ? 48 : 36;
		double dRate = iAge <= 36 ? 4.9 : 5.9;
		int iDeposit = iPrice / 10;
		double dMonthlyRate = dRate / 1200;
		double dMonthly = (iPrice - iDeposit) * dMonthlyRate / (1 - Math.pow(1 + dMonthlyRate, -iMonths));
		return strXml + String.format(Locale.ROOT, "<Body>A partir de %d EUR/mois</Body><H1>Credit classique sur %d mois</H1><H2>Apport de %d EUR</H2>"
				+ "<Text>%d mensualites de %.2f EUR pour %d EUR finances. Cout total : %.2f EUR.</Text>"
				+ "<LegalText>TAEG fixe %.2f %%. Offre reservee aux particuliers, sous reserve d'acceptation du dossier.</LegalText><ErrorCode>0</ErrorCode></Financing>",
				Math.round(Math.ceil(dMonthly)), iMonths, iDeposit, iMonths, dMonthly, iPrice - iDeposit, dMonthly * iMonths + iDeposit, dRate);
	}

	/** Checks the form's mandatory fields against the data; stores and accepts a good one. */
	private boolean tryForm(Map<String, String> _fields) throws Exception
	{
		JSONObject car = m_cars.get(_fields.getOrDefault("usedcarnb", ""));
		boolean bOk = car != null && car.getString("DEALERID").equals(_fields.get("WEBFORM_DEALER_ID"))
				&& !_fields.getOrDefault("idWebform", "").isEmpty() && !_fields.getOrDefault("DCLICOM_NOM", "").trim().isEmpty()
				&& !_fields.getOrDefault("DCLICOM_PRENOM", "").trim().isEmpty()
				&& _fields.getOrDefault("DCLICOM_E_MAIL", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
				&& _fields.getOrDefault("DCLICOM_N_TEL_PORT", "").matches("\\+?[0-9]+");
		if (bOk)
			FORMS.add(_fields);
		return bOk;
	}

	/* ------------ Google geocoding and directions ------------ */

	/** The towns of the data named in the address, else one place computed from the address. */
	private JSONArray geocode(String _strAddress) throws Exception
	{
		JSONArray results = new JSONArray();
		if (_strAddress == null || _strAddress.trim().isEmpty())
			return results;
		String strFolded = fold(_strAddress);
		Set<String> towns = new LinkedHashSet<String>();
		for (JSONObject dealer : m_dealers.values())
		{
			if ((strFolded.contains(fold(dealer.getString("VILLE"))) || strFolded.contains(dealer.getString("CP"))) && towns.add(dealer.getString("VILLE")))
				results.put(place(dealer.getString("CP"), dealer.getString("VILLE"), dealer.getDouble("WGS_X"), dealer.getDouble("WGS_Y")));
		}
		// Google's geocoder answers ZERO_RESULTS for an address it cannot find; here any address
		// naming no dealer town still gets one invented place, placed by its hash, so ZERO_RESULTS
		// comes only for a blank or missing address.
		if (results.length() == 0)
		{
			int iHash = strFolded.hashCode() & 0x7FFFFFFF;
			results.put(place(null, _strAddress.trim(), 43.5 + (iHash % 6000) / 1000.0, -1 + (iHash / 6000 % 8000) / 1000.0));
		}
		return results;
	}

	private static JSONObject place(String _strPostCode, String _strTown, double _dLat, double _dLng) throws Exception
	{
		JSONArray components = new JSONArray();
		if (_strPostCode != null)
			components.put(new JSONObject().put("long_name", _strPostCode).put("short_name", _strPostCode).put("types", new JSONArray(List.of("postal_code"))));
		components.put(new JSONObject().put("long_name", _strTown).put("short_name", _strTown).put("types", new JSONArray(List.of("locality", "political"))));
		components.put(new JSONObject().put("long_name", "France").put("short_name", "FR").put("types", new JSONArray(List.of("country", "political"))));
		// Every result here is APPROXIMATE, has France as its country and carries no place_id or
		// types, which Google's results include.
		return new JSONObject().put("address_components", components)
				.put("formatted_address", (_strPostCode != null ? _strPostCode + " " : "") + _strTown + ", France")
				.put("geometry", new JSONObject().put("location", latLng(_dLat, _dLng)).put("location_type", "APPROXIMATE"));
	}

	private static JSONObject latLng(double _dLat, double _dLng) throws Exception
	{
		return new JSONObject().put("lat", _dLat).put("lng", _dLng);
	}

	// "lat,lng" as given, else the first geocoding result of the text
	private double[] point(String _strPlace) throws Exception
	{
		if (_strPlace != null && _strPlace.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*"))
			return new double[] { Double.parseDouble(_strPlace.split(",")[0]), Double.parseDouble(_strPlace.split(",")[1]) };
		JSONArray results = geocode(_strPlace);
		if (results.length() == 0)
			return null;
		JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
		return new double[] { location.getDouble("lat"), location.getDouble("lng") };
	}

	/** A driving route in three steps along a gentle curve from origin to destination. */
	private JSONObject directions(String _strOrigin, String _strDestination) throws Exception
	{
		double[] from = point(_strOrigin), to = point(_strDestination);
		// Google answers INVALID_REQUEST when origin or destination is missing; here a missing one
		// goes through point, geocode gives no result, and the answer is NOT_FOUND.
		if (from == null || to == null)
			return new JSONObject().put("status", "NOT_FOUND").put("routes", new JSONArray());
		int iSteps = 3, iPointsPerStep = 4;
		// Google follows the road network; here the route is a sine-shaped bow whose greatest
		// sideways offset, at mid-route, is 8% of the straight-line length in degrees.
		double dBend = 0.08 * Math.hypot(to[0] - from[0], to[1] - from[1]);
		double[][] points = new double[iSteps * iPointsPerStep + 1][];
		for (int i = 0; i < points.length; i++)
		{
			double t = (double) i / (points.length - 1), dOffset = dBend * Math.sin(Math.PI * t);
			points[i] = new double[] { from[0] + (to[0] - from[0]) * t - (to[1] - from[1]) * dOffset / Math.max(1e-9, Math.hypot(to[0] - from[0], to[1] - from[1])),
					from[1] + (to[1] - from[1]) * t + (to[0] - from[0]) * dOffset / Math.max(1e-9, Math.hypot(to[0] - from[0], to[1] - from[1])) };
		}
		JSONArray steps = new JSONArray();
		double dTotal = 0;
		for (int s = 0; s < iSteps; s++)
		{
			double dMeters = 0;
			for (int i = s * iPointsPerStep; i < (s + 1) * iPointsPerStep; i++)
				dMeters += 1000 * distanceKm(points[i][0], points[i][1], points[i + 1][0], points[i + 1][1]);
			dTotal += dMeters;
			// Google's steps carry instructions in HTML in the requested language; these three are
			// fixed French texts.
			steps.put(leg(dMeters, points[s * iPointsPerStep], points[(s + 1) * iPointsPerStep])
					.put("html_instructions", s == 0 ? "Partir vers la destination" : s == iSteps - 1 ? "Arriver a destination" : "Continuer tout droit")
					.put("polyline", new JSONObject().put("points", encodePolyline(points, s * iPointsPerStep, (s + 1) * iPointsPerStep))).put("travel_mode", "DRIVING"));
		}
		JSONObject leg = leg(dTotal, from, to).put("start_address", String.valueOf(_strOrigin)).put("end_address", String.valueOf(_strDestination)).put("steps", steps);
		// The bounds come from the two ends only, so the bow of the route can leave them, while
		// Google's bounds enclose the whole overview polyline.
		JSONObject route = new JSONObject().put("summary", "Itineraire").put("legs", new JSONArray().put(leg))
				.put("overview_polyline", new JSONObject().put("points", encodePolyline(points, 0, points.length - 1)))
				.put("bounds", new JSONObject().put("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])))
						.put("southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1]))));
		return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
	}

	// Distance, duration at 60 km/h, start and end of a leg or a step
	private static JSONObject leg(double _dMeters, double[] _from, double[] _to) throws Exception
	{
		// Duration assumes 60 km/h throughout (0.06 s per metre, so 10 km gives 600 s), and its
		// text is always whole minutes rounded up, such as "10 min", where Google uses road speeds
		// and texts such as "1 hour 5 mins".
		long lMeters = Math.round(_dMeters), lSeconds = Math.round(_dMeters * 0.06);
		return new JSONObject().put("distance", new JSONObject().put("value", lMeters).put("text", String.format(Locale.ROOT, "%.1f km", lMeters / 1000.0)))
				.put("duration", new JSONObject().put("value", lSeconds).put("text", (lSeconds + 59) / 60 + " min"))
				.put("start_location", latLng(_from[0], _from[1])).put("end_location", latLng(_to[0], _to[1]));
	}

	/** Google's encoded polyline algorithm for points[_iFrom.._iTo]. */
	private static String encodePolyline(double[][] _points, int _iFrom, int _iTo)
	{
		StringBuilder builder = new StringBuilder();
		long lPrevLat = 0, lPrevLng = 0;
		for (int i = _iFrom; i <= _iTo; i++)
		{
			long lLat = Math.round(_points[i][0] * 1e5), lLng = Math.round(_points[i][1] * 1e5);
			for (long lDelta : new long[] { lLat - lPrevLat, lLng - lPrevLng })
			{
				long lValue = lDelta < 0 ? ~(lDelta << 1) : lDelta << 1;
				while (lValue >= 0x20)
				{
					builder.append((char) ((0x20 | (lValue & 0x1f)) + 63));
					lValue >>= 5;
				}
				builder.append((char) (lValue + 63));
			}
			lPrevLat = lLat;
			lPrevLng = lLng;
		}
		return builder.toString();
	}
}
