package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer): the in-memory state and the answer to each
 * call, computed from what was sent and what is stored.
 */
final class BackendState {

    private static final long TOKEN_SECONDS = Long.getLong("backend.tokenSeconds", 3600L);
    private static final long URL_SECONDS = 3600L;
    private static final long REGISTRATION_MS = Long.getLong("backend.registrationMs", 1000L);
    private static final String APP_VERSION = System.getProperty("backend.appVersion", "1.137.0");
    private static final String CRITICAL_VERSION = System.getProperty("backend.criticalVersion", "1.0.0");
    private static final int CONTENT_DAYS = 7;

    final String base;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final List<Map<String, Object>> terms = new ArrayList<>();
    private final List<Map<String, Object>> catalog = new ArrayList<>();
    private final Map<String, byte[]> mediaFiles = new HashMap<>();
    private final Map<String, Long> mediaExpiry = new HashMap<>();
    /** Hosted videos: media guid to video id (the video test screen's guid is the app's own). */
    private final Map<String, String> videos = new HashMap<>();
    final List<Object> videoReports = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, Long> uploadExpiry = new HashMap<>();
    private long contentUpdated = System.currentTimeMillis();
    private int productSequence = 1000;

    private static final class User {
        final String email;
        final String password;
        final String consumerId = UUID.randomUUID().toString();
        final Map<String, Object> profile = new LinkedHashMap<>();
        final Map<String, Object> external = new LinkedHashMap<>();
        final List<Map<String, Object>> acceptedTerms = new ArrayList<>();
        final List<Map<String, Object>> products = new ArrayList<>();
        final Map<String, Long> registeredAt = new HashMap<>();
        final List<Object> interests = new ArrayList<>();
        final List<Map<String, Object>> consumption = new ArrayList<>();
        final List<Object> surveys = new ArrayList<>();
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        int sessions;
        int usageUploads;

        User(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    private static final class Session {
        final User user;
        final String accessToken = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();
        final long expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;

        Session(User user) {
            this.user = user;
        }
    }

    BackendState(String base) {
        this.base = base;
        terms.add(map("Code", "TERMS_OF_USE", "VersionNumber", 1L, "Text", "Terms of use, version 1"));
        terms.add(map("Code", "PRIVACY_POLICY", "VersionNumber", 1L, "Text", "Privacy policy, version 1"));
        seedContent();
        videos.put("b7ee90d7-7e9b-4a8b-897a-26f651d87538", "4711");
        // The media loader test screen's image (a guid the app names).
        newMedia("42ed9f7f-efc2-4971-8ac1-e22832d3b4c9", Color.GRAY);
    }

    /** The users a password reset mail was sent to, in order. */
    final List<String> passwordResets = new ArrayList<>();

    /** A reset mail for a known user (url parameter Email); an unknown address gets 404. */
    private Response forgotPassword(Request r) {
        String email = r.query.get("Email");
        if (email == null || !users.containsKey(email.toLowerCase())) {
            throw new HttpError(404, "Unknown e-mail address");
        }
        passwordResets.add(email.toLowerCase());
        return Response.json(200, map("Email", email));
    }

    synchronized void registerUser(String email, String password) {
        registerUser(email, password, true);
    }

    synchronized void registerUser(String email, String password, boolean testUser) {
        User user = new User(email, password);
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        user.profile.put("ConsumerID", user.consumerId);
        user.profile.put("ExternalConsumerID", "EXT-" + user.consumerId.substring(0, 8));
        user.profile.put("FirstLoginDate", null);
        user.profile.put("DefaultLocaleCode", "en");
        user.profile.put("CsRawHistory", new ArrayList<>());
        user.profile.put("IsTestUser", testUser);
        user.external.put("ConsumerID", user.consumerId);
        user.external.put("Firstname", name);
        user.external.put("Lastname", "Tester");
        user.external.put("Email", email);
        user.external.put("Username", email);
        user.external.put("IsActive", Boolean.TRUE);
        user.external.put("IsTestUser", testUser);
        user.external.put("ConsumerAggregatedAttributes", new ArrayList<>());
        users.put(email.toLowerCase(), user);
    }

    /**
     * The survey answers the user sent (ConsumerSurvey bodies), in order.
     */
    synchronized List<Object> surveysOf(String email) {
        User user = users.get(email.toLowerCase());
        return user == null ? new ArrayList<>() : new ArrayList<>(user.surveys);
    }

    synchronized int validSessionsOf(String email) {
        User user = users.get(email.toLowerCase());
        return user == null ? 0 : user.sessions;
    }

    synchronized Response dispatch(Request r) {
        String call = r.method + " " + r.service + "/" + r.path;
        switch (call) {
            case "POST authentication/token": return token(r);
            case "GET consumer/ApplicationLatestVersion": return version(r);
            case "GET consumer/ConsumerTermAndConditions": return openTerms(r);
            case "GET consumer/AcceptedConsumerTermAndConditions": return Response.json(200, user(r).acceptedTerms);
            case "POST consumer/ConsumerTermAndConditions": return acceptTerms(r);
            case "GET consumer/ConsumerProfile": return Response.json(200, dashboard(user(r)));
            case "POST consumer/ConsumerProfile": return saveProfile(user(r).profile, r, "ConsumerID");
            case "POST consumer/ForgotPassword": return forgotPassword(r);
            case "GET consumer/ExternalConsumerProfile": return Response.json(200, user(r).external);
            case "POST consumer/ExternalConsumerProfile": return saveProfile(user(r).external, r, "ConsumerID");
            case "POST consumer/InitFirstLoginDate": return initFirstLogin(r);
            case "POST consumer/ConsumerProductsName": return renameProduct(r);
            case "POST consumer/CalculateCS": return calculateCs(r);
            case "GET consumer/Logs/UploadUrl": return uploadUrl(r, "logs");
            case "POST consumer/RegisterMobileDevice": return registerDevice(r);
            case "DELETE consumer/RevokeNotificationToken": return revokeToken(r);
            case "POST consumer/RegisterValidSession": return validSession(r);
            case "GET consumer/ConsumerProductsAsync": return Response.json(200, products(user(r)));
            case "GET consumer/ConsumerProductsStatus": return Response.json(200, products(user(r)));
            case "POST consumer/ConsumerProductsAsync": return registerProduct(r);
            case "DELETE consumer/ConsumerProductsAsync": return deleteProduct(r);
            case "POST consumer/ProductPairingStatus": return pairingStatus(r);
            case "GET consumption/ConsumerInterest": return Response.json(200, user(r).interests);
            case "POST consumption/ConsumerInterest": return saveInterests(r);
            case "POST consumption/ConsumerConsumptionSurvey": return consumptionSurvey(r);
            case "GET consumption/ConsumerConsumptionSurvey": return consumptionByDate(r);
            case "GET consumption/ConsumptionSurveyHistory": return consumptionHistory(r);
            case "POST consumption/ConsumerSurvey": return submitSurvey(r);
            case "GET consumption/DeviceUsageData/UploadUrl": return uploadUrl(r, "usage");
            case "GET content/v2/ExternalAssignedContentUrl": return assignedContentUrl(r);
            case "POST content/v2/EnrichAssignedContentIds": return enrich(r);
            case "POST content/ConsumerContentInfoWithoutMediaURL": return contentInfo(r);
            case "GET content/ConsumerProgressMessage": return progressMessage(r);
            case "POST content/ApproveContent": return approve(r);
            case "GET media/link": return mediaLink(r);
            case "GET api/photo/subtitle/list": return subtitleList(r);
            case "GET media/video/report/batch": return videoReport(r);
            default:
        }
        if ("GET".equals(r.method) && "files".equals(r.service)) {
            return file(r);
        }
        if ("GET".equals(r.method) && ("video".equals(r.service) || "subtitles".equals(r.service))) {
            return videoFile(r);
        }
        if ("PUT".equals(r.method) && "upload".equals(r.service)) {
            return upload(r);
        }
        if ("GET".equals(r.method) && "registration".equals(r.service) && r.path.isEmpty()) {
            return registrationPage();
        }
        if ("GET content/page.html".equals(call)) {
            return page("Website", "<h1>Website</h1>");
        }
        if ("GET".equals(r.method) && "media".equals(r.service) && r.path.endsWith(".mp4")) {
            return new Response(200, new byte[16], "video/mp4");
        }
        throw new HttpError(404, "No such call: " + call);
    }

    // ---- authentication

    private Response token(Request r) {
        String basic = r.header("Authorization");
        if (basic == null || !basic.startsWith("Basic ")) {
            throw new HttpError(401, "Client credentials missing");
        }
        String client;
        try {
            client = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(401, "Client credentials are not Base64");
        }
        if (client.indexOf(':') < 0) {
            throw new HttpError(401, "Client credentials malformed");
        }
        Map<String, String> form = BackendServer.parseForm(r.text());
        String grant = form.get("grant_type");
        String username = form.get("username");
        Session session;
        if ("password".equals(grant)) {
            if ("anonymous".equals(username)) {
                session = new Session(null);
            } else {
                User user = username == null ? null : users.get(username.toLowerCase());
                if (user == null || !user.password.equals(form.get("password"))) {
                    throw new HttpError(400, "invalid_grant: wrong user name or password");
                }
                session = new Session(user);
                if (user.profile.get("FirstLoginDate") == null) {
                    user.profile.put("FirstLoginDate", date(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                }
            }
        } else if ("refresh_token".equals(grant)) {
            Session old = refreshTokens.remove(form.get("refresh_token"));
            if (old == null) {
                throw new HttpError(400, "invalid_grant: unknown refresh token");
            }
            accessTokens.remove(old.accessToken);
            session = new Session(old.user);
        } else {
            throw new HttpError(400, "unsupported_grant_type: " + grant);
        }
        accessTokens.put(session.accessToken, session);
        refreshTokens.put(session.refreshToken, session);
        Map<String, Object> answer = map("access_token", session.accessToken, "expires_in", TOKEN_SECONDS,
                "token_type", "Bearer", "refresh_token", session.refreshToken, "isAnonymous", session.user == null);
        if (session.user != null) {
            answer.put("profile", map("Firstname", session.user.external.get("Firstname"),
                    "Lastname", session.user.external.get("Lastname"), "Email", session.user.email));
        }
        return Response.json(200, answer);
    }

    private Session session(Request r) {
        String header = r.header("Authorization");
        Session session = null;
        if (header != null && header.startsWith("Bearer ")) {
            session = accessTokens.get(header.substring(7).trim());
        }
        if (session == null) {
            throw new HttpError(401, "Not authorised");
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            throw new HttpError(401, "Token expired");
        }
        return session;
    }

    /**
     * The signed-in user of the call; an anonymous token is refused.
     */
    private User user(Request r) {
        Session session = session(r);
        if (session.user == null) {
            throw new HttpError(401, "Needs a signed-in user");
        }
        String consumer = r.header("c");
        if (consumer != null && !consumer.isEmpty() && !consumer.equals(session.user.consumerId)) {
            throw new HttpError(403, "Consumer " + consumer + " is not the signed-in user");
        }
        return session.user;
    }

    // ---- consumer

    private Response version(Request r) {
        session(r);
        String platform = r.query.get("platform");
        if (!"Android".equals(platform)) {
            throw new HttpError(404, "No version for platform " + platform);
        }
        return Response.json(200, map("Version", APP_VERSION, "CriticalVersion", CRITICAL_VERSION,
                "DownloadUrl", base + "files/app/" + platform + "/" + APP_VERSION,
                "Message", "Version " + APP_VERSION + " is available"));
    }

    /**
     * The terms the caller has not accepted in their current version.
     */
    private Response openTerms(Request r) {
        Session session = session(r);
        List<Object> open = new ArrayList<>();
        for (Map<String, Object> term : terms) {
            if (session.user == null || acceptedVersion(session.user, (String) term.get("Code"))
                    < (Long) term.get("VersionNumber")) {
                open.add(term);
            }
        }
        return Response.json(200, open);
    }

    private static long acceptedVersion(User user, String code) {
        long version = 0;
        for (Map<String, Object> accepted : user.acceptedTerms) {
            if (code.equals(accepted.get("Code"))) {
                version = Math.max(version, ((Number) accepted.get("VersionNumber")).longValue());
            }
        }
        return version;
    }

    private Response acceptTerms(Request r) {
        User user = user(r);
        for (Object o : list(r.json())) {
            Map<String, Object> item = obj(o);
            Object code = item.get("Code");
            Object version = item.get("VersionNumber");
            Map<String, Object> term = findTerm(code);
            if (term == null || !(version instanceof Number)) {
                throw new HttpError(400, "Unknown term " + code + " version " + version);
            }
            user.acceptedTerms.add(map("Code", code, "VersionNumber", ((Number) version).longValue(),
                    "Text", term.get("Text")));
        }
        return Response.json(200, user.acceptedTerms);
    }

    private Map<String, Object> findTerm(Object code) {
        for (Map<String, Object> term : terms) {
            if (term.get("Code").equals(code)) {
                return term;
            }
        }
        return null;
    }

    /**
     * Merges the keys sent into the stored profile; the key fixed by the server can't change.
     */
    private Response saveProfile(Map<String, Object> profile, Request r, String fixedKey) {
        Map<String, Object> sent = obj(r.json());
        for (Map.Entry<String, Object> e : sent.entrySet()) {
            if (!e.getKey().equals(fixedKey)) {
                profile.put(e.getKey(), e.getValue());
            }
        }
        return Response.json(200, profile);
    }

    private Response initFirstLogin(Request r) {
        User user = user(r);
        if (user.profile.get("FirstLoginDate") == null) {
            user.profile.put("FirstLoginDate", date(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        return Response.json(200, user.profile);
    }

    /**
     * Conversion score of a day: the share of heated units among all units, in percent; the
     * profile keeps each day's score and their average.
     */
    private Response calculateCs(Request r) {
        User user = user(r);
        long cc = r.query.containsKey("cc") ? Long.parseLong(r.query.get("cc")) : 0;
        long hs = r.query.containsKey("hs") ? Long.parseLong(r.query.get("hs")) : 0;
        if (r.query.containsKey("cc")) {
            user.profile.put("CCCurrent", cc);
        }
        if (r.query.containsKey("hs")) {
            user.profile.put("HSManual", hs);
        }
        @SuppressWarnings("unchecked")
        List<Object> history = (List<Object>) user.profile.get("CsRawHistory");
        if (cc + hs > 0) {
            history.add(Math.round(hs * 100.0 / (cc + hs)));
        }
        long sum = 0;
        for (Object o : history) {
            sum += ((Number) o).longValue();
        }
        user.profile.put("CSAvg", history.isEmpty() ? 0 : Math.round((double) sum / history.size()));
        return Response.json(200, dashboard(user));
    }

    /**
     * The profile with today's counts (CCDashboard, HSDashboard): those of the consumption survey
     * of today, none before one was sent.
     */
    private Map<String, Object> dashboard(User user) {
        String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
        user.profile.remove("CCDashboard");
        user.profile.remove("HSDashboard");
        for (Map<String, Object> e : user.consumption) {
            if (today.equals(e.get("Date"))) {
                user.profile.put("CCDashboard", e.get("CCValue"));
                user.profile.put("HSDashboard", e.get("HSValue"));
            }
        }
        return user.profile;
    }

    private Response registerDevice(Request r) {
        User user = user(r);
        String token = r.query.get("DeviceToken");
        if (token == null || token.isEmpty()) {
            throw new HttpError(400, "DeviceToken missing");
        }
        Map<String, Object> device = new LinkedHashMap<>(r.query);
        device.put("ConsumerID", user.consumerId);
        device.put("RegisteredAt", date(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        user.devices.put(token, device);
        return Response.json(200, device);
    }

    private Response revokeToken(Request r) {
        User user = user(r);
        Map<String, Object> device = user.devices.get(r.query.get("deviceToken"));
        if (device == null) {
            throw new HttpError(404, "Unknown device token");
        }
        device.remove("NotificationToken");
        return Response.json(200, device);
    }

    private Response validSession(Request r) {
        User user = user(r);
        user.sessions++;
        return Response.json(200, map("ConsumerID", user.consumerId, "SessionCount", (long) user.sessions));
    }

    // ---- products

    /**
     * The user's products; a product counts as registered once the registration time has passed.
     */
    private List<Map<String, Object>> products(User user) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> product : user.products) {
            Long at = user.registeredAt.get(product.get("ProductID"));
            if ("REGISTERING".equals(product.get("Status")) && at != null && now - at >= REGISTRATION_MS) {
                product.put("Status", "REGISTERED");
                product.put("StatusMessage", "Registered");
            }
        }
        return user.products;
    }

    /**
     * Ends the registrations in progress: they count as started before the registration time.
     */
    synchronized void finishRegistrations() {
        for (User user : users.values()) {
            user.registeredAt.replaceAll((id, at) -> 0L);
        }
    }

    private Map<String, Object> findProduct(User user, String codentify, String serial, String productId) {
        for (Map<String, Object> product : user.products) {
            if ((codentify != null && codentify.equalsIgnoreCase((String) product.get("CodentifyID")))
                    || (serial != null && serial.equalsIgnoreCase((String) product.get("DeviceSerialNumber")))
                    || (productId != null && productId.equals(product.get("ProductID")))) {
                return product;
            }
        }
        return null;
    }

    private Response registerProduct(Request r) {
        User user = user(r);
        String codentify = r.query.get("CodentifyID");
        String serial = r.query.get("DeviceSerialNumber");
        if ((codentify == null || codentify.isEmpty()) && (serial == null || serial.isEmpty())) {
            throw new HttpError(400, "CodentifyID or DeviceSerialNumber needed");
        }
        if (findProduct(user, codentify, serial, null) != null) {
            throw new HttpError(409, "DEVICE_ALREADY_YOURS: product already registered to this account");
        }
        for (User other : users.values()) {
            if (other != user && findProduct(other, codentify, serial, null) != null) {
                throw new HttpError(409, "DEVICE_ALREADY_OWNED: product registered to another account");
            }
        }
        String id = String.valueOf(++productSequence);
        Map<String, Object> product = map("ProductKey", "PK" + id, "CodentifyID", codentify, "ProductID", id,
                "IsBLEDevice", serial != null, "ParentProductID", null, "DeviceSerialNumber", serial,
                "DeviceType", serial != null ? "Charger" : "Holder", "ParentCodentifyID", null,
                "ProductName", null, "Status", "REGISTERING", "StatusMessage", "Registration in progress",
                "PairingStatus", "unpaired");
        user.products.add(product);
        user.registeredAt.put(id, System.currentTimeMillis());
        return Response.json(200, product);
    }

    private Response deleteProduct(Request r) {
        User user = user(r);
        Map<String, Object> product = findProduct(user, r.query.get("codentifyID"), null, r.query.get("ProductID"));
        if (product == null) {
            throw new HttpError(404, "No such product");
        }
        user.products.remove(product);
        return Response.json(200, user.products);
    }

    private Response pairingStatus(Request r) {
        User user = user(r);
        Map<String, Object> product = findProduct(user, r.query.get("CodentifyID"), r.query.get("DeviceSerialNumber"), null);
        if (product == null) {
            throw new HttpError(404, "No such product");
        }
        String status = r.query.get("pairingStatus");
        if (status == null) {
            throw new HttpError(400, "pairingStatus missing");
        }
        product.put("PairingStatus", status);
        return Response.json(200, product);
    }

    private Response renameProduct(Request r) {
        User user = user(r);
        Map<String, Object> sent = obj(r.json());
        Map<String, Object> product = findProduct(user, (String) sent.get("CodentifyID"),
                (String) sent.get("DeviceSerialNumber"), null);
        if (product == null) {
            throw new HttpError(404, "No such product");
        }
        product.put("ProductName", sent.get("ProductName"));
        return Response.json(200, product);
    }

    // ---- consumption

    private Response saveInterests(Request r) {
        User user = user(r);
        List<Object> sent = list(r.json());
        user.interests.clear();
        for (Object o : sent) {
            Object id = obj(o).get("InterestId");
            if (!(id instanceof Number)) {
                throw new HttpError(400, "InterestId must be a number");
            }
            user.interests.add(map("InterestId", ((Number) id).longValue()));
        }
        return Response.json(200, user.interests);
    }

    private Response consumptionSurvey(Request r) {
        User user = user(r);
        String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
        Map<String, Object> entry = null;
        for (Map<String, Object> e : user.consumption) {
            if (today.equals(e.get("Date"))) {
                entry = e;
            }
        }
        if (entry == null) {
            entry = map("Date", today);
            user.consumption.add(entry);
        }
        if (r.query.containsKey("ccValue")) {
            entry.put("CCValue", Long.parseLong(r.query.get("ccValue")));
        }
        if (r.query.containsKey("hsValue")) {
            entry.put("HSValue", Long.parseLong(r.query.get("hsValue")));
        }
        if (user.profile.get("CCInit") == null && entry.get("CCValue") != null) {
            user.profile.put("CCInit", entry.get("CCValue"));
        }
        if (user.profile.get("HSInit") == null && entry.get("HSValue") != null) {
            user.profile.put("HSInit", entry.get("HSValue"));
        }
        return Response.json(200, entry);
    }

    private Response consumptionByDate(Request r) {
        User user = user(r);
        String day = r.query.get("date");
        for (Map<String, Object> e : user.consumption) {
            if (day != null && day.startsWith((String) e.get("Date"))) {
                return Response.json(200, e);
            }
        }
        throw new HttpError(404, "No survey on " + day);
    }

    private Response consumptionHistory(Request r) {
        User user = user(r);
        long days = r.query.containsKey("includeDayCount") ? Long.parseLong(r.query.get("includeDayCount")) : CONTENT_DAYS;
        String from = date(System.currentTimeMillis() - (days - 1) * 86400000L, "yyyy-MM-dd");
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> e : user.consumption) {
            if (((String) e.get("Date")).compareTo(from) >= 0) {
                entries.add(e);
            }
        }
        return Response.json(200, entries);
    }

    private Response submitSurvey(Request r) {
        User user = user(r);
        Map<String, Object> sent = obj(r.json());
        Object guid = sent.get("SurveyGuid");
        if (guid == null || findContent(guid) == null) {
            throw new HttpError(404, "No such survey: " + guid);
        }
        // Each question answered within its MinAnswerCount..MaxAnswerCount, when it has them.
        for (Object o : list(sent.get("ConsumerSurveyQuestionAnswers"))) {
            Map<String, Object> answered = obj(o);
            int count = list(answered.get("Answers")).size();
            for (Object q : list(findContent(guid).get("Questions"))) {
                if (obj(q).get("QuestionId").equals(answered.get("QuestionGuid"))) {
                    for (Object a : list(obj(q).get("QuestionAttributes"))) {
                        Object code = obj(a).get("AttributeCode");
                        int limit = Integer.parseInt(String.valueOf(obj(a).get("Value")).replaceAll("\\D", "0"));
                        if ("MinAnswerCount".equals(code) && count < limit || "MaxAnswerCount".equals(code) && count > limit) {
                            throw new HttpError(400, count + " answers, outside " + code + " " + limit);
                        }
                    }
                }
            }
        }
        user.surveys.add(sent);
        return Response.json(200, map("SurveyGuid", guid, "AnswerCount",
                (long) list(sent.get("ConsumerSurveyQuestionAnswers")).size()));
    }

    /**
     * The web registration page (the configuration's registration_url): a plain page whose link
     * leads back to login (its login_url, which the app takes over).
     */
    private Response registrationPage() {
        return page("Registration", "<h1>Registration</h1><p>Already registered?</p>"
                + "<p><a href=\"" + base + "registration/login\">Back to login</a></p>");
    }

    /** A plain HTML page of that title and body. */
    private static Response page(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body>" + body + "</body></html>";
        return new Response(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---- uploads

    private Response uploadUrl(Request r, String kind) {
        User user = user(r);
        long expires = System.currentTimeMillis() / 1000 + URL_SECONDS;
        String key = kind + "/" + user.consumerId + "/" + UUID.randomUUID();
        uploadExpiry.put(key, expires);
        return Response.json(200, map("Url", base + "upload/" + key + "?Expires=" + expires));
    }

    /**
     * The presigned PUT: stores the bytes (201); a device-usage zip also counts its experiences
     * on the profile's HSBle.
     */
    private Response upload(Request r) {
        Long expires = uploadExpiry.get(r.path);
        if (expires == null || !String.valueOf(expires).equals(r.query.get("Expires"))) {
            throw new HttpError(403, "Signature does not match");
        }
        if (expires * 1000 < System.currentTimeMillis()) {
            throw new HttpError(403, "Request has expired");
        }
        uploads.put(r.path, r.body);
        uploadExpiry.remove(r.path);
        if (r.path.startsWith("usage/")) {
            String consumerId = r.path.split("/")[1];
            for (User user : users.values()) {
                if (user.consumerId.equals(consumerId)) {
                    user.usageUploads++;
                    long experiences = countExperiences(r.body);
                    Object old = user.profile.get("HSBle");
                    user.profile.put("HSBle", (old instanceof Number ? ((Number) old).longValue() : 0) + experiences);
                }
            }
        }
        return new Response(201, new byte[0], "text/plain");
    }

    private static long countExperiences(byte[] zip) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().endsWith(".json")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    Object data = Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    if (data instanceof Map && ((Map<?, ?>) data).get("experiences") instanceof List) {
                        return ((List<?>) ((Map<?, ?>) data).get("experiences")).size();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new HttpError(400, "Upload is not a device-data zip: " + e.getMessage());
        }
        return 0;
    }

    // ---- content

    private void seedContent() {
        long day = 86400000L;
        long now = System.currentTimeMillis();
        for (int i = 0; i < CONTENT_DAYS; i++) {
            addArticle(i, "Article " + (i + 1), now - i * day);
        }
        for (int s = 1; s <= 2; s++) {
            String surveyId = UUID.randomUUID().toString();
            List<Object> answers = new ArrayList<>();
            for (int a = 0; a < 3; a++) {
                answers.add(map("AnswerId", UUID.randomUUID().toString(), "SystemName", "ANSWER_" + (a + 1),
                        "AnswerContent", null, "Position", (long) a, "IsCorrect", a == 0, "IsSubmitted", Boolean.FALSE,
                        "AnswerAttributes", listOf(attribute("Content", "Answer " + (a + 1)))));
            }
            Map<String, Object> question = map("SystemName", "QUESTION_1", "QuestionId", UUID.randomUUID().toString(),
                    "QuestionTypeName", "MultipleChoice", "QuestionTypeDescription", "One or two answers", "Position", 0L,
                    "QuestionAttributes", listOf(attribute("Headline", s == 1 ? "Which do you use?" : "Which do you like?"), attribute("Subtitle", "One or two"),
                            attribute("MinAnswerCount", "1"), attribute("MaxAnswerCount", "2")), "Answers", answers);
            catalog.add(map("SystemName", "SURVEY_" + s, "ContentTypeCode", "Survey", "TypeCode", "Consumer Survey",
                    "ContentDate", date(now, "yyyy-MM-dd'T'00:00:00"), "EntityType", "SURVEY", "EntityId", surveyId,
                    "ExternalUrl", null, "RelatedMedia", new ArrayList<>(), "Attributes", new ArrayList<>(),
                    "Media", new ArrayList<>(), "Questions", listOf(question), "IsSubmitted", Boolean.FALSE, "Action", null,
                    "UpdateTS", date(now, "yyyy-MM-dd'T'HH:mm:ss"), "Tags", listOf("survey")));
        }
        seedOtherKinds(now - day, now - 2 * day, now);
    }

    private String addArticle(int i, String headline, long day) {
        Map<String, Object> article = article(i, headline, day);
        catalog.add(article);
        return (String) article.get("EntityId");
    }

    private Map<String, Object> article(int i, String headline, long day) {
        String id = UUID.randomUUID().toString();
        String tile = newMedia(new Color(40 * i % 255, 120, Math.max(0, 200 - 20 * i)));
        String date = date(day, "yyyy-MM-dd'T'00:00:00");
        List<Object> attributes = new ArrayList<>();
        attributes.add(map("AttributeCode", "Headline", "Value", headline, "Media", null));
        attributes.add(map("AttributeCode", "Description", "Value", "Article of " + date.substring(0, 10), "Media", null));
        attributes.add(map("AttributeCode", "HomeScreenTile", "Value", null, "Media", map("MediaGuid", tile)));
        return map("SystemName", "ARTICLE_" + (catalog.size() + 1), "ContentTypeCode", "Article", "TypeCode", "Article",
                "ContentDate", date, "EntityType", "CONTENT", "EntityId", id, "ExternalUrl", null,
                "RelatedMedia", new ArrayList<>(), "Attributes", attributes, "Media", listOf(tile),
                "Questions", new ArrayList<>(), "IsSubmitted", Boolean.FALSE, "Action", null,
                "UpdateTS", date(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"), "Tags", listOf(i % 2 == 0 ? "news" : "tips"));
    }

    /**
     * Publishes an article of today to every consumer; its id.
     */
    /**
     * Takes the content of that system name out of the catalog.
     */
    synchronized void withdrawContent(String systemName) {
        catalog.removeIf(content -> systemName.equals(content.get("SystemName")));
    }

    /**
     * Publishes a content survey of today (one question, answered by a single pick); each answer
     * carries an article of its own headline. Its content id.
     */
    synchronized String publishSurvey(String headline, String... answerHeadlines) {
        contentUpdated = System.currentTimeMillis();
        List<Object> answers = new ArrayList<>();
        for (int a = 0; a < answerHeadlines.length; a++) {
            // Content within an answer names its media by objects ({MediaGuid}).
            Map<String, Object> article = article(catalog.size() + a, answerHeadlines[a], contentUpdated);
            article.put("Media", listOf(map("MediaGuid", ((List<?>) article.get("Media")).get(0))));
            answers.add(map("AnswerId", UUID.randomUUID().toString(), "SystemName", "ANSWER_" + (a + 1),
                    "AnswerContent", article, "Position", (long) a,
                    "IsCorrect", a == 0, "IsSubmitted", Boolean.FALSE,
                    "AnswerAttributes", listOf(attribute("Content", answerHeadlines[a]))));
        }
        Map<String, Object> question = map("SystemName", "QUESTION_1", "QuestionId", UUID.randomUUID().toString(),
                "QuestionTypeName", "SingleChoice", "QuestionTypeDescription", "Single choice", "Position", 0L,
                "QuestionAttributes", listOf(attribute("Headline", headline)), "Answers", answers);
        String id = UUID.randomUUID().toString();
        catalog.add(content("SURVEY_" + (catalog.size() + 1), "Survey", "Content Survey", "SURVEY", id, contentUpdated,
                listOf(attribute("Headline", headline)), null, listOf(question)));
        return id;
    }

    /**
     * Publishes content of today of that type code (as an article's attributes); its id.
     */
    synchronized String publishContent(String typeCode, String headline) {
        contentUpdated = System.currentTimeMillis();
        Map<String, Object> content = article(catalog.size(), headline, contentUpdated);
        content.put("TypeCode", typeCode);
        catalog.add(content);
        return (String) content.get("EntityId");
    }

    synchronized String publishArticle(String headline) {
        contentUpdated = System.currentTimeMillis();
        return addArticle(catalog.size(), headline, contentUpdated);
    }

    /**
     * An event of yesterday (its RSVP link an action of type url), a card of the day before, and
     * a milestone of today (a survey of one question, answered by its button).
     */
    private void seedOtherKinds(long eventDay, long cardDay, long milestoneDay) {
        String eventId = UUID.randomUUID().toString();
        catalog.add(content("EVENT_1", "Event", "Event", "CONTENT", eventId, eventDay, listOf(
                attribute("Headline", "Tasting evening"), attribute("Subtitle", date(eventDay + 7 * 86400000L, "yyyy-MM-dd")),
                attribute("Address", "Main Street 1"), attribute("Body", "An evening in the store."),
                attribute("ActionButtonText", "RSVP")),
                map("Type", "url", "Link", base + "events/" + eventId + "/rsvp"), new ArrayList<>()));
        String cardId = UUID.randomUUID().toString();
        catalog.add(content("CARD_1", "Card", "Card", "CONTENT", cardId, cardDay, listOf(
                attribute("Headline", "Tip card"), attribute("Subtitle", "Care"),
                attribute("Description", "Clean the holder every day."), attribute("Body", "Clean the holder every day, with the brush.")),
                map("Type", "url", "Link", base + "cards/" + cardId), new ArrayList<>()));
        Map<String, Object> answer = map("AnswerId", UUID.randomUUID().toString(), "SystemName", "MILESTONE_ANSWER",
                "AnswerContent", null, "Position", 0L, "IsCorrect", Boolean.TRUE, "IsSubmitted", Boolean.FALSE,
                "AnswerAttributes", listOf(attribute("Content", "Keep going")));
        Map<String, Object> question = map("SystemName", "MILESTONE_QUESTION", "QuestionId", UUID.randomUUID().toString(),
                "QuestionTypeName", "SingleChoice", "QuestionTypeDescription", "Single choice", "Position", 0L,
                "QuestionAttributes", new ArrayList<>(), "Answers", listOf(answer));
        catalog.add(content("MILESTONE_1", "Survey", "Milestone", "SURVEY", UUID.randomUUID().toString(), milestoneDay, listOf(
                attribute("Headline", "First week"), attribute("Subtitle", "Seven days with the app")),
                null, listOf(question)));
    }

    private Map<String, Object> content(String name, String contentType, String type, String entityType, String id,
                                        long day, List<Object> attributes, Object action, List<Object> questions) {
        return map("SystemName", name, "ContentTypeCode", contentType, "TypeCode", type,
                "ContentDate", date(day, "yyyy-MM-dd'T'00:00:00"), "EntityType", entityType, "EntityId", id,
                "ExternalUrl", null, "RelatedMedia", new ArrayList<>(), "Attributes", attributes,
                "Media", new ArrayList<>(), "Questions", questions, "IsSubmitted", Boolean.FALSE, "Action", action,
                "UpdateTS", date(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"), "Tags", listOf(type.toLowerCase()));
    }

    private static Map<String, Object> attribute(String code, String value) {
        return map("AttributeCode", code, "Value", value, "Media", null);
    }

    private String newMedia(Color color) {
        return newMedia(UUID.randomUUID().toString(), color);
    }

    private String newMedia(String guid, Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mediaFiles.put(guid, out.toByteArray());
        return guid;
    }

    private Map<String, Object> findContent(Object id) {
        for (Map<String, Object> content : catalog) {
            if (content.get("EntityId").equals(id)) {
                return content;
            }
        }
        return null;
    }

    private Map<String, Object> summary(Map<String, Object> content) {
        return map("EntityType", content.get("EntityType"), "EntityId", content.get("EntityId"),
                "ContentDate", content.get("ContentDate"), "GlobalContent", Boolean.TRUE,
                "UpdateTS", content.get("UpdateTS"));
    }

    private Response assignedContentUrl(Request r) {
        User user = user(r);
        return Response.json(200, map("ExternalAssignedContentUrl", base + "files/assigned/" + user.consumerId + ".zip",
                "LastUpdateTimestampOfExternalAssignedContent", contentUpdated));
    }

    /**
     * The ids sent that the catalog holds, dated within DaysCount days up to Date and carrying
     * one of the tags (when tags are given), filled in from the catalog.
     */
    private Response enrich(Request r) {
        user(r);
        String to = r.query.get("Date");
        if (to == null) {
            throw new HttpError(400, "Date missing");
        }
        long days = r.query.containsKey("DaysCount") ? Long.parseLong(r.query.get("DaysCount")) : 1;
        String from;
        try {
            SimpleDateFormat format = utc("yyyy-MM-dd");
            from = format.format(new Date(format.parse(to).getTime() - (days - 1) * 86400000L));
        } catch (java.text.ParseException e) {
            throw new HttpError(400, "Date must be yyyy-MM-dd");
        }
        List<String> tags = new ArrayList<>();
        if (r.query.get("tags") != null) {
            for (String tag : r.query.get("tags").split(",")) {
                tags.add(tag.trim());
            }
        }
        List<Object> answer = new ArrayList<>();
        for (Object o : list(r.json())) {
            Map<String, Object> content = findContent(obj(o).get("EntityId"));
            if (content == null) {
                continue;
            }
            String day = ((String) content.get("ContentDate")).substring(0, 10);
            boolean tagged = tags.isEmpty();
            for (Object tag : list(content.get("Tags"))) {
                tagged |= tags.contains(tag);
            }
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && tagged) {
                answer.add(summary(content));
            }
        }
        return Response.json(200, answer);
    }

    private Response contentInfo(Request r) {
        User user = user(r);
        List<Object> answer = new ArrayList<>();
        for (Object o : list(r.json())) {
            Map<String, Object> content = findContent(obj(o).get("EntityId"));
            if (content != null) {
                Map<String, Object> copy = new LinkedHashMap<>(content);
                copy.remove("Tags");
                boolean submitted = false;
                for (Object s : user.surveys) {
                    submitted |= content.get("EntityId").equals(obj(s).get("SurveyGuid"));
                }
                copy.put("IsSubmitted", submitted);
                answer.add(copy);
            }
        }
        return Response.json(200, answer);
    }

    private Response progressMessage(Request r) {
        User user = user(r);
        Object first = user.profile.get("FirstLoginDate");
        long days = 0;
        if (first != null) {
            try {
                days = (System.currentTimeMillis() - utc("yyyy-MM-dd'T'HH:mm:ss").parse((String) first).getTime()) / 86400000L;
            } catch (java.text.ParseException e) {
                days = 0;
            }
        }
        Object average = user.profile.get("CSAvg");
        return Response.json(200, map("ConsumerID", user.consumerId, "DaysSinceFirstLogin", days,
                "CSAvg", average, "UsageUploads", (long) user.usageUploads,
                "Message", "Day " + (days + 1) + (average != null ? ", average score " + average : "")));
    }

    private Response approve(Request r) {
        user(r);
        Map<String, Object> sent = obj(r.json());
        Map<String, Object> content = findContent(sent.get("Guid"));
        if (content == null) {
            throw new HttpError(404, "No such content");
        }
        content.put("IsApproved", sent.get("IsApproved"));
        content.put("ApproveComment", sent.get("ApproveComment"));
        content.put("ApprovedBy", sent.get("ApprovedBy"));
        contentUpdated = System.currentTimeMillis();
        return Response.json(200, content);
    }

    // ---- media and files

    private Response mediaLink(Request r) {
        session(r);
        String guid = r.query.get("MediaGuid");
        if (videos.containsKey(guid)) {
            // A hosted video: its address is /video/<video id>/<token>, the form the player reads.
            return Response.json(200, map("Url", base + "video/" + videos.get(guid) + "/" + token(guid),
                    "ExpirationDate", date(System.currentTimeMillis() + URL_SECONDS * 1000, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                    "ExternalMediaKey", guid));
        }
        if (guid == null || !mediaFiles.containsKey(guid)) {
            throw new HttpError(404, "No such media: " + guid);
        }
        long expires = System.currentTimeMillis() + URL_SECONDS * 1000;
        mediaExpiry.put(guid, expires);
        return Response.json(200, map("Url", base + "files/media/" + guid + "?Expires=" + expires / 1000,
                "ExpirationDate", date(expires, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "ExternalMediaKey", guid));
    }

    private static String token(String guid) {
        return guid.substring(0, 8);
    }

    /** The subtitle list of a hosted video (photo_id and its token): one English SRT file. */
    private Response subtitleList(Request r) {
        String id = r.query.get("photo_id");
        for (Map.Entry<String, String> video : videos.entrySet()) {
            if (video.getValue().equals(id) && token(video.getKey()).equals(r.query.get("token"))) {
                return Response.json(200, map("subtitles", listOf(map("locale", "en", "url", "/subtitles/" + id + "/en.srt"))));
            }
        }
        throw new HttpError(404, "No such video");
    }

    /** A batch of playback reports (url parameter data, a JSON array), kept in order. */
    private Response videoReport(Request r) {
        videoReports.addAll(list(Json.parse(r.query.get("data"))));
        return Response.json(200, map("status", "ok"));
    }

    private Response videoFile(Request r) {
        String[] parts = r.path.split("/");
        if (!videos.containsValue(parts[0])) {
            throw new HttpError(404, "No such video");
        }
        if ("subtitles".equals(r.service)) {
            return new Response(200, "1\n00:00:00,000 --> 00:00:05,000\nWelcome\n".getBytes(StandardCharsets.UTF_8),
                    "application/x-subrip");
        }
        return new Response(200, new byte[16], "video/mp4");
    }

    private Response file(Request r) {
        if (r.path.startsWith("media/")) {
            String guid = r.path.substring("media/".length());
            Long expires = mediaExpiry.get(guid);
            if (!mediaFiles.containsKey(guid)) {
                throw new HttpError(404, "No such media");
            }
            if (expires == null || expires < System.currentTimeMillis()) {
                throw new HttpError(403, "Link expired");
            }
            return new Response(200, mediaFiles.get(guid), "image/png");
        }
        if (r.path.startsWith("assigned/") && r.path.endsWith(".zip")) {
            String consumerId = r.path.substring("assigned/".length(), r.path.length() - 4);
            User consumer = null;
            for (User user : users.values()) {
                consumer = user.consumerId.equals(consumerId) ? user : consumer;
            }
            if (consumer == null) {
                throw new HttpError(404, "No such consumer");
            }
            // A survey the consumer answered is no longer assigned.
            List<Object> answered = new ArrayList<>();
            for (Object s : consumer.surveys) {
                answered.add(obj(s).get("SurveyGuid"));
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> content : catalog) {
                if (!answered.contains(content.get("EntityId"))) {
                    items.add(summary(content));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assigned_content.json"));
                zip.write(Json.write(listOf(map("Items", items))).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Response(200, out.toByteArray(), "application/zip");
        }
        throw new HttpError(404, "No such file");
    }

    // ---- helpers

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Object> listOf(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        if (!(o instanceof Map)) {
            throw new HttpError(400, "Expected a JSON object");
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        if (!(o instanceof List)) {
            throw new HttpError(400, "Expected a JSON array");
        }
        return (List<Object>) o;
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String date(long millis, String pattern) {
        return utc(pattern).format(new Date(millis));
    }
}
