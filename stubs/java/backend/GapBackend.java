// Stand-in for the app's loyalty and store API (the remote server behind GapService and
// GapStoreService). It keeps only the endpoints the app calls, and does their work for real, in
// memory, on the JDK's HttpServer.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The loyalty API under http://localhost:&lt;port&gt;/api/: members, sign-in codes, stamp cards,
 * receipts, reason-code reports, the discount message and the store list (served from
 * stubs/data/stores.json, relative to the working directory). Its state is fresh at each start.
 * What it does goes to System.out, including the sign-in code a real server would e-mail.
 * <p>
 * Errors are the HTTP status with {"errors":[{"code":N,"message":"..."}]}: code 1 a refused
 * request (400), 2 not found (404), 3 the store list unreadable (500), 4 e-mail already registered
 * and 5 mobile not accepted (500), 6 a refused receipt (400).
 */
public class GapBackend {

    private static final String STORES_FILE = "stubs/data/stores.json";
    private static final String DISCOUNT_MESSAGE_ID = "00000000-0000-0000-0000-000000000000";
    private static final String DISCOUNT_MESSAGE = "Show your member code at the till for <b>10% off</b> "
            + "full-price items, every day, in all our UK and Irish stores.";
    private static final List<String> REASON_CODES =
            Arrays.asList("315", "315/646", "319", "323", "335", "343", "350");

    private static final Pattern EMAIL =
            Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern MOBILE = Pattern.compile("\\+(44|353|33|39)\\d{8,11}");
    private static final Pattern MEMBER_PATH = Pattern.compile("/api/members/(\\d+)/(reasoncodes|card|receipts)");
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final int CARD_SIZE = 5;
    private static final int STAMP_MONTHS = 6;
    private static final int REWARD_DAYS = 30;

    private final int port;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;

    private final Map<String, Member> membersByEmail = new HashMap<>();
    private final Map<Integer, Member> membersById = new HashMap<>();
    private final Set<String> receiptNumbers = new HashSet<>();
    private final List<ReasonReport> reasonReports = new ArrayList<>();
    private int nextGapId;

    public GapBackend(int port) {
        this.port = port;
    }

    public synchronized void start() throws IOException {
        membersByEmail.clear();
        membersById.clear();
        receiptNumbers.clear();
        reasonReports.clear();
        nextGapId = 10000001;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
        log("listening on http://localhost:" + port + "/api/");
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            log("stopped");
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String json;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            json = answer(method, path, query(exchange.getRequestURI().getRawQuery()), body);
        } catch (Failure failure) {
            status = failure.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", failure.code);
            error.put("message", failure.getMessage());
            json = gson.toJson(Collections.singletonMap("errors", Collections.singletonList(error)));
        }
        log(method + " " + exchange.getRequestURI() + " -> " + status
                + (status == 200 ? "" : " " + json));
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String answer(String method, String path, Map<String, String> query, String body)
            throws Failure {
        String route = method + " " + path;
        if ("POST /api/members".equals(route)) {
            return gson.toJson(register(body));
        } else if ("POST /api/members/signin".equals(route)) {
            return gson.toJson(sendSignInCode(query.get("email")));
        } else if ("POST /api/members/signin/confirm".equals(route)) {
            return gson.toJson(confirmSignIn(query.get("email"), query.get("code")));
        } else if ("GET /api/stores".equals(route)) {
            return readStores();
        } else if ("GET".equals(method) && path.startsWith("/api/messages/")) {
            if (!DISCOUNT_MESSAGE_ID.equals(path.substring("/api/messages/".length()))) {
                throw new Failure(404, 2, "No such message");
            }
            return gson.toJson(Collections.singletonList(Collections.singletonMap("msg", DISCOUNT_MESSAGE)));
        }
        Matcher matcher = MEMBER_PATH.matcher(path);
        if (matcher.matches()) {
            Member member = findMember(matcher.group(1));
            String action = method + " " + matcher.group(2);
            if ("POST reasoncodes".equals(action)) {
                return gson.toJson(reportReasonCode(member, query.get("code"), body));
            } else if ("GET card".equals(action)) {
                refreshCard(member.card);
                return gson.toJson(Collections.singletonList(member.card));
            } else if ("POST receipts".equals(action)) {
                return gson.toJson(addReceipt(member, body));
            }
        }
        throw new Failure(404, 2, "No such endpoint: " + route);
    }

    private Object register(String body) throws Failure {
        Member member = parse(body, Member.class);
        if (member == null || member.email == null || !EMAIL.matcher(member.email.trim()).matches()) {
            throw new Failure(400, 1, "Email address not valid");
        }
        member.email = member.email.trim();
        String key = member.email.toLowerCase(Locale.ROOT);
        if (membersByEmail.containsKey(key)) {
            throw new Failure(500, 4, "EMAIL already registered");
        }
        if (member.mobile == null || !MOBILE.matcher(member.mobile).matches() || isMobileTaken(member.mobile)) {
            throw new Failure(500, 5, "Mobile number not accepted");
        }
        member.gapId = nextGapId++;
        member.discountCode = "GAP" + randomCode(6);
        member.card = new Card();
        member.card.gapId = member.gapId;
        membersByEmail.put(key, member);
        membersById.put(member.gapId, member);
        log("registered " + member.email + " as member " + member.gapId
                + ", online discount code " + member.discountCode);

        Map<String, Object> codes = new LinkedHashMap<>();
        codes.put("gapId", member.gapId);
        codes.put("discountCode", member.discountCode);
        return Collections.singletonList(codes);
    }

    private boolean isMobileTaken(String mobile) {
        for (Member other : membersById.values()) {
            if (mobile.equals(other.mobile)) {
                return true;
            }
        }
        return false;
    }

    private Object sendSignInCode(String email) throws Failure {
        Member member = findMemberByEmail(email);
        member.signInCode = String.valueOf(1000 + random.nextInt(9000));
        log("sign-in code for " + member.email + ": " + member.signInCode
                + " (a real server would e-mail it)");
        return Collections.singletonList("We have sent a 4-digit code to " + member.email);
    }

    private Object confirmSignIn(String email, String code) throws Failure {
        Member member = findMemberByEmail(email);
        if (member.signInCode == null || !member.signInCode.equals(code)) {
            throw new Failure(404, 2, "Sign-in code not valid");
        }
        member.signInCode = null;
        log("member " + member.gapId + " signed in");
        return Collections.singletonList(member);
    }

    private Object reportReasonCode(Member member, String code, String body) throws Failure {
        if (!REASON_CODES.contains(code)) {
            throw new Failure(400, 1, "Reason code not known: " + code);
        }
        ReasonReport report = parse(body, ReasonReport.class);
        if (report == null) {
            report = new ReasonReport();
        }
        report.gapId = member.gapId;
        report.code = code;
        reasonReports.add(report);
        log("member " + member.gapId + " reported reason code " + code
                + " at store " + report.storeCode + ", " + report.timestamp);
        return Collections.singletonMap("status", "ok");
    }

    private Object addReceipt(Member member, String body) throws Failure {
        ReceiptBody receipt = parse(body, ReceiptBody.class);
        if (receipt == null || receipt.receiptNumber == null || !receipt.receiptNumber.matches("\\d{20}")) {
            throw new Failure(400, 6, "Receipt number must be exactly 20 digits");
        }
        Date purchase = receipt.transactionDate == null ? null
                : parseDate("dd/MM/yy HH:mm", receipt.transactionDate);
        if (purchase == null) {
            throw new Failure(400, 6, "Transaction date must be given as dd/MM/yy HH:mm");
        }
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        yearAgo.set(Calendar.HOUR_OF_DAY, 0);
        yearAgo.set(Calendar.MINUTE, 0);
        yearAgo.set(Calendar.SECOND, 0);
        yearAgo.set(Calendar.MILLISECOND, 0);
        if (purchase.before(yearAgo.getTime())) {
            throw new Failure(400, 6, "Transaction date is more than a year ago");
        }
        if (purchase.getTime() > System.currentTimeMillis()) {
            throw new Failure(400, 6, "Transaction date is in the future");
        }
        if (receipt.storeNumber == null || !receipt.storeNumber.matches("\\d{4,5}")) {
            throw new Failure(400, 6, "Store number must be 4 or 5 digits");
        }
        if (receiptNumbers.contains(receipt.receiptNumber)) {
            throw new Failure(400, 6, "Receipt number already used");
        }
        receiptNumbers.add(receipt.receiptNumber);

        Calendar expiry = Calendar.getInstance();
        expiry.setTime(purchase);
        expiry.add(Calendar.MONTH, STAMP_MONTHS);
        Stamp stamp = new Stamp();
        stamp.style = format("dd/MM/yy", purchase);
        stamp.expiry = format("dd/MM/yy", expiry.getTime());
        stamp.expiresAt = expiry.getTimeInMillis();

        Card card = member.card;
        refreshCard(card);
        if (card.redemptionCode != null) {
            card.reserve.add(stamp);
        } else {
            card.activeStamps.add(stamp);
        }
        log("member " + member.gapId + ": stamp for receipt " + receipt.receiptNumber + " at store "
                + receipt.storeNumber + ", bought " + stamp.style + ", expires " + stamp.expiry
                + (card.redemptionCode != null ? " (kept in reserve)" : ""));
        refreshCard(card);
        return Collections.singletonMap("status", "ok");
    }

    /**
     * Applies the card rules at the current time: a lapsed reward ends its full card and the
     * reserve starts the next one; stamps past their expiry (other than a full card's) move to the
     * expired list; the fifth active stamp fills the card and earns the reward.
     */
    private void refreshCard(Card card) {
        long now = System.currentTimeMillis();
        if (card.redemptionCode != null && now > card.rewardExpiresAt) {
            log("member " + card.gapId + ": reward " + card.redemptionCode + " lapsed, a new card starts");
            card.activeStamps.clear();
            card.activeStamps.addAll(card.reserve);
            card.reserve.clear();
            card.redemptionCode = null;
            card.cardExpiry = null;
        }
        if (card.redemptionCode == null) {
            expireStamps(card, card.activeStamps, now);
        }
        expireStamps(card, card.reserve, now);
        if (card.redemptionCode == null && card.activeStamps.size() >= CARD_SIZE) {
            while (card.activeStamps.size() > CARD_SIZE) {
                card.reserve.add(card.activeStamps.remove(CARD_SIZE));
            }
            card.redemptionCode = "DA" + String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
            card.rewardExpiresAt = now + REWARD_DAYS * 24L * 60 * 60 * 1000;
            card.cardExpiry = format("dd-MM-yyyy", new Date(card.rewardExpiresAt));
            log("member " + card.gapId + ": card full, reward " + card.redemptionCode
                    + " until " + card.cardExpiry);
        }
        card.currentStamps = card.activeStamps.size();
        card.reserveStamps = card.reserve.size();
        card.expiredStampsCount = card.expiredStamps.size();
    }

    private void expireStamps(Card card, List<Stamp> stamps, long now) {
        for (Iterator<Stamp> it = stamps.iterator(); it.hasNext(); ) {
            Stamp stamp = it.next();
            if (now > stamp.expiresAt) {
                it.remove();
                card.expiredStamps.add(stamp);
            }
        }
    }

    private String readStores() throws Failure {
        try {
            return new String(Files.readAllBytes(Paths.get(STORES_FILE)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Failure(500, 3, "Store list unavailable: " + e);
        }
    }

    private Member findMember(String gapId) throws Failure {
        Member member = null;
        try {
            member = membersById.get(Integer.parseInt(gapId));
        } catch (NumberFormatException ignored) {
            // Too long for a member code: no such member.
        }
        if (member == null) {
            throw new Failure(404, 2, "Member not found");
        }
        return member;
    }

    private Member findMemberByEmail(String email) throws Failure {
        Member member = email == null ? null : membersByEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (member == null) {
            throw new Failure(404, 2, "Email not registered");
        }
        return member;
    }

    private <T> T parse(String body, Class<T> type) throws Failure {
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new Failure(400, 1, "Malformed request body");
        }
    }

    private String randomCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }

    private static Date parseDate(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.UK).format(date);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }

    /** An error answer: HTTP status, error code and message. */
    private static class Failure extends Exception {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A member: the profile as the app sends it, plus the codes this server gives. */
    private static class Member {
        String forename;
        String surname;
        String email;
        String mobile;
        String dob;
        String gender;
        String language;
        String country;
        String optinpgap;
        List<Interest> interests;
        int gapId;
        String discountCode;
        transient String signInCode;
        transient Card card;
    }

    private static class Interest {
        String name;
    }

    /** The stamp card as the app reads it, plus the reserve and the reward's end. */
    private static class Card {
        int gapId;
        List<Stamp> activeStamps = new ArrayList<>();
        List<Stamp> expiredStamps = new ArrayList<>();
        int expiredStampsCount;
        int currentStamps;
        int reserveStamps;
        String redemptionCode;
        String cardExpiry;
        transient List<Stamp> reserve = new ArrayList<>();
        transient long rewardExpiresAt;
    }

    private static class Stamp {
        String style;
        String expiry;
        transient long expiresAt;
    }

    private static class ReceiptBody {
        String receiptNumber;
        String transactionDate;
        String storeNumber;
    }

    private static class ReasonReport {
        int gapId;
        String code;
        int storeCode;
        String timestamp;
    }
}
