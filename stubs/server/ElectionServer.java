/*
 * Stand-in for the election web service (the .asmx that WebserviceCall calls) and for the SMS
 * gateway (sendsms.jsp) that the adapters call through ServiceHandler. It is not the real
 * service: it keeps the seed data of seed.xml beside it in memory, applies the changes that the
 * app sends while it runs, and computes every reply from that data in the shapes the app's
 * parsers read (../shared/soap-replies.md).
 *
 * Run on its own: java -Djdk.net.hosts.file=stubs/hosts stubs/server/ElectionServer.java
 * Tests start it in-process with ElectionServer.start() and ElectionServer.reset().
 * It listens on port 80 of the address that service.example resolves to.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

public class ElectionServer {

    static final String SEED = "stubs/server/seed.xml";
    static final String NAMESPACE = "http://tempuri.org/";

    /** The 36 fields of a voter record (V), in the order the replies give them. */
    static final String[] VOTER_FIELDS = {"id", "sno", "VoterName", "Nm", "MiddleName", "LastName", "FatherName",
            "Gender", "MemNo", "Addr", "houseno", "streetname", "area", "WordNo", "City", "State", "Emails",
            "Emailid2", "Emailid3", "Emailid4", "Emailid5", "MobileNo1", "MobileNo2", "MobileNo3", "MobileNo4",
            "MobileNo5", "VotingStatus", "Vstatus", "StsColor", "nxtmeetdt", "NextMeetingTime", "Remark", "cfno",
            "member_no", "memformno", "FamilyMemberID"};

    /** Web methods by name, without the election's prefix; each gives its Result's content. */
    static final Map<String, Function<Map<String, String>, String>> METHODS = new HashMap<>();
    /** Methods whose content goes straight into the Response element, with no Result around it. */
    static final Set<String> BARE = Set.of("VoringStaus");

    /** The data: records of seed.xml by element name, each an ordered map of its attributes. */
    static Map<String, List<Map<String, String>>> data;
    /** SMS messages that the gateway accepted, each with "mobiles" and "sms". */
    static final List<Map<String, String>> SENT_SMS = new ArrayList<>();
    /** E-mails that EmailSend accepted, each with "VoterName" and "EmailId". */
    static final List<Map<String, String>> SENT_MAIL = new ArrayList<>();

    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Election service stand-in listening on " + server.getAddress());
    }

    /** Starts the server once, with the seed data loaded. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), 80), 0);
        server.createContext("/election.asmx", ElectionServer::soap);
        server.createContext("/reseller/sendsms.jsp", ElectionServer::sms);
        server.createContext("/", exchange -> send(exchange, "text/html; charset=utf-8",
                "<html><body><h1>Campaign office</h1></body></html>"));
        server.start();
    }

    /** Drops every change and reads the seed data again. */
    public static synchronized void reset() throws Exception {
        Map<String, List<Map<String, String>>> seed = new HashMap<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(SEED)).getDocumentElement();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Map<String, String> record = new LinkedHashMap<>();
                for (int i = 0; i < node.getAttributes().getLength(); i++) {
                    record.put(node.getAttributes().item(i).getNodeName(), node.getAttributes().item(i).getNodeValue());
                }
                seed.computeIfAbsent(node.getNodeName(), k -> new ArrayList<>()).add(record);
            }
        }
        data = seed;
        SENT_SMS.clear();
        SENT_MAIL.clear();
    }

    // ---------------------------------------------------------------- data

    static synchronized List<Map<String, String>> all(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static synchronized List<Map<String, String>> where(String kind, Predicate<Map<String, String>> test) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : all(kind)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record of that kind whose field holds the value, or null. */
    static Map<String, String> find(String kind, String field, String value) {
        List<Map<String, String>> found = where(kind, r -> r.getOrDefault(field, "").equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    static String prefix() {
        return all("election").get(0).get("prefix");
    }

    // ---------------------------------------------------------------- reply shapes

    /** One record element holding the named fields of a row. */
    static String record(String tag, Map<String, String> row, String... fields) {
        return "<" + tag + ">" + fields(row, fields) + "</" + tag + ">";
    }

    /** The named fields of a row; an empty or missing value is "-". */
    static String fields(Map<String, String> row, String... fields) {
        StringBuilder xml = new StringBuilder();
        for (String field : fields) {
            xml.append(value(field, row.get(field)));
        }
        return xml.toString();
    }

    static String value(String field, String text) {
        return "<" + field + ">" + escape(text == null || text.isEmpty() ? "-" : text) + "</" + field + ">";
    }

    /** The voters' records (V), numbered from 1, each with what extra gives for it. */
    static String voters(String tag, List<Map<String, String>> voters, Function<Map<String, String>, String> extra) {
        StringBuilder xml = new StringBuilder();
        int sno = 1;
        for (Map<String, String> voter : voters) {
            Map<String, String> row = new LinkedHashMap<>(voter);
            row.put("sno", String.valueOf(sno++));
            xml.append("<").append(tag).append(">").append(fields(row, VOTER_FIELDS)).append(extra.apply(voter))
                    .append("</").append(tag).append(">");
        }
        return xml.toString();
    }

    static String voters(String tag, List<Map<String, String>> voters) {
        return voters(tag, voters, voter -> "");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- HTTP

    static void soap(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Element body = firstElement(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(exchange.getRequestBody()).getDocumentElement());
            while (!body.getLocalName().equals("Body")) {
                body = nextElement(body);
            }
            Element method = firstElement(body);
            String name = method.getLocalName();
            String plain = METHODS.containsKey(name) ? name : name.substring(Math.min(prefix().length(), name.length()));
            Map<String, String> params = new LinkedHashMap<>();
            for (Element child = firstElement(method); child != null; child = nextElement(child)) {
                boolean nil = "true".equals(child.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
                params.put(child.getLocalName(), nil ? null : child.getTextContent());
            }
            Function<Map<String, String>, String> handler = METHODS.get(plain);
            if (handler == null || !(plain.equals(name) || name.equals(prefix() + plain))) {
                throw new IllegalArgumentException("No web method " + name);
            }
            String content;
            synchronized (ElectionServer.class) {
                content = handler.apply(params);
            }
            reply = "<" + name + "Response xmlns=\"" + NAMESPACE + "\">"
                    + (BARE.contains(plain) ? content : "<" + name + "Result>" + content + "</" + name + "Result>")
                    + "</" + name + "Response>";
        } catch (Exception e) {
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            byte[] body = envelope(reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            return;
        }
        send(exchange, "text/xml; charset=utf-8", envelope(reply));
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static Element firstElement(Node parent) {
        Node node = parent.getFirstChild();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    static Element nextElement(Node node) {
        do {
            node = node.getNextSibling();
        } while (node != null && !(node instanceof Element));
        return (Element) node;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- login

    static {
        METHODS.put("loginwithmac", p -> {
            Map<String, String> volunteer = find("volunteer", "login", p.get("userid"));
            if (volunteer == null || !volunteer.get("password").equals(p.get("password"))) {
                return "-";
            }
            if (!volunteer.get("device").equals(p.get("macaddress"))) {
                return "<login><id>-1</id></login>";
            }
            Map<String, String> election = all("election").get(0);
            Map<String, String> row = new LinkedHashMap<>(volunteer);
            row.put("ElectionName", election.get("name"));
            row.put("ElectionNameID", election.get("id"));
            row.put("prefix", election.get("prefix"));
            return record("login", row, "id", "VName", "ElectionName", "ElectionNameID", "prefix", "VoterID",
                    "VoterStatus", "LastMeeting", "Status", "StatusAllData", "VotingDayRight", "CampaningRight",
                    "AppVolunteerAddRefButton");
        });
    }

    // ---------------------------------------------------------------- Directory: lists, search, profile (UserActivity, UserDetails, EditProfileActivity)

    static {
        METHODS.put("ShowRefrenceVoter", p -> voters("ShowRefrenceVoter", referredBy(p.get("Refferid"))));
        int pageSize = 10;
        METHODS.put("alphabeticsearch", p -> {
            String letter = String.valueOf(p.get("alphabet")).toUpperCase();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> voter : assignedTo(p.get("userid"))) {
                if (letter.equals("ALL") || voter.getOrDefault("VoterName", "").toUpperCase().startsWith(letter)) {
                    found.add(voter);
                }
            }
            int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(p.get("pageno"))) - 1) * pageSize);
            return voters("alphabeticsearch", found.subList(from, Math.min(found.size(), from + pageSize)))
                    + "<pagecount>" + (found.size() + pageSize - 1) / pageSize + "</pagecount>";
        });
        METHODS.put("FieldWiseSearch", p -> {
            List<Map<String, String>> found = matching(assignedTo(p.get("userid")), p.get("dropdown"), p.get("textsearch"));
            return voters("FieldWiseSearch", found) + (found.isEmpty() ? "" : "<pagecount>1</pagecount>");
        });
        // Any voter of the election may be found (Refer searches it for new references); each record
        // is nested, as UserActivity reads FieldWiseSearch records and Refer RefrenceFieldWiseSearch.
        METHODS.put("RefrenceFieldWiseSearch", p -> {
            StringBuilder xml = new StringBuilder();
            int sno = 1;
            for (Map<String, String> voter : matching(all("voter"), p.get("dropdown"), p.get("textsearch"))) {
                Map<String, String> row = new LinkedHashMap<>(voter);
                row.put("sno", String.valueOf(sno++));
                xml.append("<RefrenceFieldWiseSearch>").append(record("FieldWiseSearch", row, VOTER_FIELDS))
                        .append("</RefrenceFieldWiseSearch>");
            }
            return xml.toString();
        });
        METHODS.put("AssignedByVolunteerList", p -> {
            StringBuilder xml = new StringBuilder();
            int sno = 1;
            for (Map<String, String> assigned : where("volassign",
                    r -> r.get("by").equals(p.get("userid")) || r.get("to").equals(p.get("userid")))) {
                Map<String, String> voter = find("voter", "id", assigned.get("voter"));
                if (voter == null) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>(voter);
                row.put("sno", String.valueOf(sno++));
                row.put("AssignedByVolunteerID", assigned.get("by"));
                row.put("AssignedByVolunteerName", volunteerName(assigned.get("by")));
                row.put("AssignedToVolunteerID", assigned.get("to"));
                row.put("AssignedToVolunteerName", volunteerName(assigned.get("to")));
                xml.append("<AssignedByVolunteerList>").append(fields(row, VOTER_FIELDS)).append(fields(row,
                        "AssignedByVolunteerID", "AssignedByVolunteerName", "AssignedToVolunteerID", "AssignedToVolunteerName"))
                        .append("</AssignedByVolunteerList>");
            }
            return xml.toString();
        });
        // Keyed by the member number; a voter without one, or a blank first name, is not saved.
        METHODS.put("updateprofile", p -> {
            String memno = p.get("memno");
            Map<String, String> voter = memno == null || memno.isEmpty() || memno.equals("-") ? null : find("voter", "MemNo", memno);
            if (voter == null || p.get("nm") == null || p.get("nm").trim().isEmpty()) {
                return "false";
            }
            String[] names = {"nm", "Nm", "midname", "MiddleName", "lastname", "LastName", "Gender", "Gender",
                    "FatherName", "FatherName", "Addr", "Addr", "HouseNo", "houseno", "StreetName", "streetname",
                    "Area", "area", "Emails", "Emails", "Emailid2", "Emailid2", "Emailid3", "Emailid3", "Emailid4",
                    "Emailid4", "Emailid5", "Emailid5", "MobileNo1", "MobileNo1", "MobileNo2", "MobileNo2",
                    "MobileNo3", "MobileNo3", "MobileNo4", "MobileNo4", "MobileNo5", "MobileNo5"};
            for (int i = 0; i < names.length; i += 2) {
                String text = p.get(names[i]) == null ? "" : p.get(names[i]).trim();
                voter.put(names[i + 1], text.isEmpty() ? "-" : text);
            }
            StringBuilder name = new StringBuilder();
            for (String part : new String[] {voter.get("Nm"), voter.get("MiddleName"), voter.get("LastName")}) {
                name.append(part.equals("-") ? "" : (name.length() > 0 ? " " : "") + part);
            }
            voter.put("VoterName", name.toString());
            return "true";
        });
    }

    /** The voters assigned to the volunteer, in the order of their assignments. */
    private static List<Map<String, String>> assignedTo(String volunteer) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> assign : where("assign", r -> r.get("volunteer").equals(volunteer))) {
            Map<String, String> voter = find("voter", "id", assign.get("voter"));
            if (voter != null) {
                found.add(voter);
            }
        }
        return found;
    }

    /** The voters that the voter referred. */
    private static List<Map<String, String>> referredBy(String referrer) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> reference : where("reference", r -> r.get("referrer").equals(referrer))) {
            Map<String, String> voter = find("voter", "id", reference.get("voter"));
            if (voter != null) {
                found.add(voter);
            }
        }
        return found;
    }

    /**
     * The voters whose field (a search code of the app) contains the text, ignoring case and the
     * text's outer spaces; with no field, those whose name, mobile, address or member number does.
     */
    private static List<Map<String, String>> matching(List<Map<String, String>> voters, String code, String text) {
        Map<String, String> codes = Map.of("nm", "Nm", "VoterName", "LastName", "lastname", "LastName",
                "MobileNo1", "MobileNo1", "Addr", "Addr", "Memno", "MemNo");
        List<String> searched = code == null || code.isEmpty() ? List.of("VoterName", "MobileNo1", "Addr", "MemNo")
                : List.of(codes.getOrDefault(code, code));
        String needle = text == null ? "" : text.trim().toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> voter : voters) {
            for (String field : searched) {
                if (voter.getOrDefault(field, "").toLowerCase().contains(needle)) {
                    found.add(voter);
                    break;
                }
            }
        }
        return found;
    }

    private static String volunteerName(String id) {
        Map<String, String> volunteer = find("volunteer", "id", id);
        return volunteer == null ? "-" : volunteer.get("VName");
    }

    // ---------------------------------------------------------------- Voter row actions: meeting report, remark, e-mail, family, volunteers

    static {
    }

    // ---------------------------------------------------------------- References (Refer, ReferSearchNext)

    static {
    }

    // ---------------------------------------------------------------- Meetings (MeetingSchedule, AllMeetings, TodayMeetings, DateMeetings)

    static {
    }

    // ---------------------------------------------------------------- Voting Day, Polling Center, Create Volunteer

    static {
    }

    // ---------------------------------------------------------------- SMS gateway

    /** Accepts a message for a ten-digit mobile number; anything else gets an error reply. */
    static void sms(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String mobiles = query.getOrDefault("mobiles", "");
        String text = query.getOrDefault("sms", "");
        String reply;
        synchronized (ElectionServer.class) {
            if (!mobiles.matches("\\d{10}")) {
                reply = "<result><error>Invalid mobile number: " + escape(mobiles) + "</error></result>";
            } else if (text.isEmpty()) {
                reply = "<result><error>Empty message</error></result>";
            } else {
                SENT_SMS.add(Map.of("mobiles", mobiles, "sms", text));
                reply = "<result><status>Message queued</status><count>" + SENT_SMS.size() + "</count></result>";
            }
        }
        send(exchange, "text/xml; charset=utf-8", reply);
    }
}
