/*
 * Stand-in for the election web service (the .asmx that WebserviceCall calls) and for the SMS
 * gateway (sendsms.jsp) that the adapters call through ServiceHandler. It is not the real
 * service: it keeps the seed data of seed.xml beside it in memory, applies the changes that the
 * app sends while it runs, and computes every reply from that data in the shapes the app's
 * parsers read (../shared/soap-replies.md).
 *
 * Run on its own: java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.keyStore=target/stub.p12
 *     -Djavax.net.ssl.keyStorePassword=changeit stubs/server/ElectionServer.java
 * Tests start it in-process with ElectionServer.start() and ElectionServer.reset().
 * It serves HTTPS on port 443 of the address that service.example resolves to, with the key that
 * the build makes (target/stub.p12, a self-signed certificate for the stand-in's host names), and
 * the footer's web page over plain HTTP on port 80 of the address of vendor.example.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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

import javax.net.ssl.SSLContext;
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
    public static final List<Map<String, String>> SENT_SMS = new ArrayList<>();
    /** E-mails that EmailSend accepted, each with "VoterName" and "EmailId". */
    public static final List<Map<String, String>> SENT_MAIL = new ArrayList<>();

    private static HttpsServer server;
    /** The footer's web page, at the plain http address that MainActivity names. */
    private static HttpServer page;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Election service stand-in listening on " + server.getAddress() + " and " + page.getAddress());
    }

    /** Starts the server once, with the seed data loaded. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/election.asmx", ElectionServer::soap);
        server.createContext("/reseller/sendsms.jsp", ElectionServer::sms);
        server.start();
        page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("vendor.example"), 80), 0);
        page.createContext("/", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><h1>Campaign office</h1></body></html>"));
        page.start();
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

    /** The records of that kind, to read or change (tests give the data cases the seed lacks). */
    public static synchronized List<Map<String, String>> all(String kind) {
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

    /** The voters assigned to the volunteer, in the order of their assignments. */
    static List<Map<String, String>> assignedTo(String volunteer) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> assign : where("assign", r -> r.get("volunteer").equals(volunteer))) {
            Map<String, String> voter = find("voter", "id", assign.get("voter"));
            if (voter != null) {
                found.add(voter);
            }
        }
        return found;
    }

    /** The voters on the other side of the references whose side field holds the id. */
    static List<Map<String, String>> referenced(String side, String id, String other) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> reference : where("reference", r -> r.get(side).equals(id))) {
            found.add(find("voter", "id", reference.get(other)));
        }
        return found;
    }

    /** Whether any of the row's named fields holds the (lower-case) text. */
    static boolean holds(Map<String, String> row, String text, String... fields) {
        for (String field : fields) {
            if (row.getOrDefault(field, "").toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- reply shapes

    /** One record element holding the named fields of a row. */
    static String record(String tag, Map<String, String> row, String... fields) {
        return "<" + tag + ">" + fields(row, fields) + "</" + tag + ">";
    }

    /** One record element per row, each holding the named fields. */
    static String records(String tag, List<Map<String, String>> rows, String... fields) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> row : rows) {
            xml.append(record(tag, row, fields));
        }
        return xml.toString();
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
        int status = 200;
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
            status = 500;
        }
        send(exchange, status, "text/xml; charset=utf-8", envelope(reply));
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

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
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
        METHODS.put("ShowRefrenceVoter", p -> voters("ShowRefrenceVoter", referenced("referrer", p.get("Refferid"), "voter")));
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
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> assigned : where("volassign", a -> a.get("by").equals(p.get("userid")) || a.get("to").equals(p.get("userid")))) {
                Map<String, String> row = new LinkedHashMap<>(find("voter", "id", assigned.get("voter")));
                row.put("AssignedByVolunteerID", assigned.get("by"));
                row.put("AssignedByVolunteerName", volunteerName(assigned.get("by")));
                row.put("AssignedToVolunteerID", assigned.get("to"));
                row.put("AssignedToVolunteerName", volunteerName(assigned.get("to")));
                rows.add(row);
            }
            return voters("AssignedByVolunteerList", rows, row -> fields(row, "AssignedByVolunteerID", "AssignedByVolunteerName",
                    "AssignedToVolunteerID", "AssignedToVolunteerName"));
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

    /**
     * The voters whose field (a search code of the app) contains the text, ignoring case and the
     * text's outer spaces; with no field, those whose name, mobile, address or member number does.
     */
    private static List<Map<String, String>> matching(List<Map<String, String>> voters, String code, String text) {
        Map<String, String> codes = Map.of("nm", "Nm", "VoterName", "LastName", "lastname", "LastName",
                "MobileNo1", "MobileNo1", "Addr", "Addr", "Memno", "MemNo");
        String[] searched = code == null || code.isEmpty() ? new String[] {"VoterName", "MobileNo1", "Addr", "MemNo"}
                : new String[] {codes.getOrDefault(code, code)};
        String needle = text == null ? "" : text.trim().toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> voter : voters) {
            if (holds(voter, needle, searched)) {
                found.add(voter);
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
        METHODS.put("VoterMeetingReports", p -> {
            Map<String, String> voter = find("voter", "id", p.getOrDefault("Voterid", ""));
            List<Map<String, String>> meetings = where("meeting", m -> voter != null && m.get("voter").equals(voter.get("id")));
            meetings.sort((a, b) -> meetingWhen(a).compareTo(meetingWhen(b)) * ("desc".equalsIgnoreCase(p.get("orderby")) ? -1 : 1));
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> meeting : meetings) {
                Map<String, String> status = statusByIdOrLabel(meeting.get("status"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("VoterName", voter.get("VoterName"));
                row.put("NxtMetingDt", meeting.get("nextdate"));
                row.put("NxtMetingTim", meeting.get("nexttime"));
                row.put("Remark", meeting.get("remark"));
                row.put("Vstatus", status == null ? "-" : status.get("Staus"));
                row.put("StsColor", status == null ? "#000000" : status.get("color"));
                xml.append(record("VoterMeetingReport", row, "VoterName", "NxtMetingDt", "NxtMetingTim", "Remark", "Vstatus", "StsColor"));
            }
            return xml.toString();
        });
        METHODS.put("StatusMasterDetails", p -> records("StatusMaster", all("status"), "id", "Staus"));
        METHODS.put("StatusMasterOtherDetails", p -> records("StatusMasterOther", all("statusOther"), "id", "Staus"));
        METHODS.put("FamilyMembersDetails", p -> familyOf(p.get("CfId"), null));
        METHODS.put("FamilyMembersDetails1", p -> familyOf(p.get("CfId"), p.get("personId")));
        METHODS.put("voterRemarkUpdate", p -> {
            Map<String, String> status = statusByIdOrLabel(p.get("currentSts"));
            List<Map<String, String>> voters = new ArrayList<>();
            for (String id : p.getOrDefault("voterid", "").split(",")) {
                voters.add(find("voter", "id", id.trim()));
            }
            if (status == null || voters.contains(null) || find("volunteer", "id", p.get("userid")) == null) {
                return "false";
            }
            for (Map<String, String> voter : voters) {
                Map<String, String> meeting = new LinkedHashMap<>();
                meeting.put("voter", voter.get("id"));
                meeting.put("volunteer", p.get("userid"));
                meeting.put("date", p.get("meetingDate"));
                meeting.put("time", p.get("meetingTime"));
                meeting.put("remark", dashIfEmpty(p.get("remark")));
                meeting.put("status", status.get("id"));
                meeting.put("nextdate", dashIfEmpty(p.get("nextmeedt")));
                meeting.put("nexttime", dashIfEmpty(p.get("nextmeettime")));
                all("meeting").add(meeting);
                voter.put("Vstatus", status.get("Staus"));
                voter.put("StsColor", status.get("color"));
                voter.put("nxtmeetdt", meeting.get("nextdate"));
                voter.put("NextMeetingTime", meeting.get("nexttime"));
                voter.put("Remark", meeting.get("remark"));
            }
            return "true";
        });
        METHODS.put("EmailSend", p -> {
            String address = p.getOrDefault("EmailId", "");
            if (address == null || !address.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                return "false";
            }
            SENT_MAIL.add(Map.of("VoterName", dashIfEmpty(p.get("VoterName")), "EmailId", address));
            return "true";
        });
        METHODS.put("Volunteerlist", p -> records("Volunteerlist", where("volunteer", v -> !v.get("id").equals(p.get("userid"))),
                "id", "VName", "VAge", "gender", "Address", "EmailId", "Contactno"));
        METHODS.put("AssignedByVolunteer", p -> {
            if (find("volunteer", "id", p.get("userid")) == null || find("volunteer", "id", p.get("AssignedVolunteerID")) == null
                    || find("voter", "id", p.get("VoterID")) == null) {
                return "false";
            }
            Map<String, String> assignment = new LinkedHashMap<>();
            assignment.put("by", p.get("userid"));
            assignment.put("to", p.get("AssignedVolunteerID"));
            assignment.put("voter", p.get("VoterID"));
            if (!all("volassign").contains(assignment)) {
                all("volassign").add(assignment);
            }
            return "true";
        });
    }

    /** A meeting's date and time (dd/MM/yyyy, h:mm AM) as sortable text. */
    private static String meetingWhen(Map<String, String> meeting) {
        String[] date = meeting.get("date").split("/");
        String[] time = meeting.get("time").split("[: ]");
        if (date.length < 3 || time.length < 3) {
            return meeting.get("date") + meeting.get("time");
        }
        return date[2] + date[1] + date[0]
                + String.format("%02d", Integer.parseInt(time[0]) % 12 + (time[2].equalsIgnoreCase("PM") ? 12 : 0)) + time[1];
    }

    /** The StatusMaster record with this id, or else with this label; null when none has it. */
    private static Map<String, String> statusByIdOrLabel(String key) {
        Map<String, String> status = find("status", "id", key == null ? "" : key);
        return status != null ? status : where("status", s -> s.get("Staus").equalsIgnoreCase(key)).stream().findFirst().orElse(null);
    }

    /** The family (F records) with this cfno; with a person, the others, each with how that person references them. */
    private static String familyOf(String cfno, String person) {
        StringBuilder xml = new StringBuilder();
        int sno = 1;
        for (Map<String, String> voter : where("voter", v -> !"-".equals(cfno) && v.get("cfno").equals(cfno) && !v.get("id").equals(person))) {
            Map<String, String> row = new LinkedHashMap<>(voter);
            row.put("sno", String.valueOf(sno++));
            row.put("addr", voter.get("Addr"));
            List<Map<String, String>> references = where("reference", r -> person != null
                    && (r.get("referrer").equals(person) && r.get("voter").equals(voter.get("id"))
                    || r.get("referrer").equals(voter.get("id")) && r.get("voter").equals(person)));
            if (!references.isEmpty()) {
                Map<String, String> type = find("refType", "id", references.get(0).get("type"));
                Map<String, String> subtype = find("subRefType", "id", references.get(0).get("subtype"));
                row.put("Refrencetype1", type == null ? "-" : type.get("Refrencetype"));
                row.put("Reftype1", subtype == null ? "-" : subtype.get("Reftype"));
            }
            xml.append(record("FamilyMembersDetails", row, "id", "sno", "VoterName", "addr", "cfno", "FamilyMemberID",
                    "memformno", "member_no", "Refrencetype1", "Reftype1"));
        }
        return xml.toString();
    }

    private static String dashIfEmpty(String text) {
        return text == null || text.isEmpty() ? "-" : text;
    }

    // ---------------------------------------------------------------- References (Refer, ReferSearchNext)

    static {
        METHODS.put("ShowRefferbyVoter", p -> voters("ShowRefrenceVoter", referenced("voter", p.get("Refferid"), "referrer")));
        METHODS.put("DeleteRefrenceVoter", p -> String.valueOf(all("reference").removeIf(r -> r.get("referrer").equals(p.get("refferid"))
                && r.get("voter").equals(p.get("Refrenceid")))));
        METHODS.put("fillRefrenceVoterType", p -> records("RefrenceVoterTyp", all("refType"), "id", "Refrencetype"));
        METHODS.put("fillsubRefrenceVoterType", p -> records("SubRefrenceVoterTyp",
                where("subRefType", s -> s.get("ReftypeId").equals(p.get("refernecvotertypeid"))), "id", "ReftypeId", "Reftype"));
        // A referral needs two different voters, not yet linked, and a sub-type of the chosen type.
        METHODS.put("RefrenceVoterCreate", p -> {
            String referrer = p.get("reffer"), voter = p.get("refrencevoter");
            Map<String, String> sub = find("subRefType", "id", p.get("subrefrence"));
            if (find("voter", "id", referrer) == null || find("voter", "id", voter) == null || referrer.equals(voter)
                    || sub == null || !sub.get("ReftypeId").equals(p.get("refrencetype"))
                    || !where("reference", r -> r.get("referrer").equals(referrer) && r.get("voter").equals(voter)).isEmpty()) {
                return "false";
            }
            Map<String, String> reference = new LinkedHashMap<>();
            reference.put("referrer", referrer);
            reference.put("voter", voter);
            reference.put("type", p.get("refrencetype"));
            reference.put("subtype", sub.get("id"));
            all("reference").add(reference);
            return "true";
        });
    }

    // ---------------------------------------------------------------- Meetings (MeetingSchedule, AllMeetings, TodayMeetings, DateMeetings)

    static {
        METHODS.put("todaymeeting", p -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (String memno : p.get("Votermemno").split(",")) {
                Map<String, String> voter = find("voter", "MemNo", memno);
                if (voter == null || memno.equals("-")) {
                    return "false";
                }
                found.add(voter);
            }
            for (Map<String, String> voter : found) {
                Map<String, String> meeting = new LinkedHashMap<>();
                meeting.put("voter", voter.get("id"));
                meeting.put("date", p.get("MeetingDate"));
                all("scheduled").add(meeting);
            }
            return "true";
        });
        METHODS.put("Searchtodaymeeting", p -> scheduledMeetings("todaymeetingSearch", p.get("userid"),
                date -> p.get("MeetingDate").isEmpty() || date.equals(p.get("MeetingDate"))));
        METHODS.put("SearchMeet", p -> {
            String start = meetingDay(p.get("toMeetingDate")), end = meetingDay(p.get("fromMeetingDate"));
            return scheduledMeetings(prefix() + "SearchMeet", p.get("userid"),
                    date -> meetingDay(date).compareTo(start) >= 0 && (end.isEmpty() || meetingDay(date).compareTo(end) <= 0));
        });
    }

    /** The scheduled meetings, on the dates that pass the test, of the voters assigned to the volunteer: V + M. */
    private static String scheduledMeetings(String tag, String volunteer, Predicate<String> onDate) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> voter : assignedTo(volunteer)) {
            for (Map<String, String> meeting : where("scheduled", m -> m.get("voter").equals(voter.get("id")))) {
                if (onDate.test(meeting.get("date"))) {
                    Map<String, String> row = new LinkedHashMap<>(voter);
                    row.put("MeetingShedual", (meeting.get("date") + " " + meeting.getOrDefault("time", "")).trim());
                    found.add(row);
                }
            }
        }
        return voters(tag, found, row -> value("MeetingShedual", row.get("MeetingShedual")));
    }

    /** A dd/MM/yyyy date as yyyyMMdd, which sorts by day; "" stays "". */
    private static String meetingDay(String date) {
        String[] part = date.split("/");
        return date.isEmpty() ? "" : part[2] + part[1] + part[0];
    }

    // ---------------------------------------------------------------- Voting Day, Polling Center, Create Volunteer

    static {
        METHODS.put("VoringDaySetup", p -> records("VoringDaySetup", all("setup"), "id", "columnname", "Status"));
        METHODS.put("VotingDaySearchType", p -> records("SearchType", all("searchType"), "id", "Columnname"));
        METHODS.put("VotingDayReference", p -> records("Reference", all("referenceName"), "id", "RefrenceName"));
        METHODS.put("VoringCenterList", p -> records("VoringCenterList", all("centre"), "id", "RoomNo", "Centreid",
                "areaid", "Cityid", "Stateid", "CentreName", "AreaName", "CityName", "StateName"));
        METHODS.put("VotingDayChokari", p -> {
            Map<String, String> centre = find("centre", "CentreName", p.get("CenterName"));
            return centre == null ? "" : records("ChokariRoom",
                    where("chokari", c -> c.get("centre").equals(centre.get("id"))), "Chokari", "Room");
        });
        METHODS.put("VoringSearchSettingUpdate", p -> {
            Map<String, String> volunteer = find("volunteer", "id", p.get("VolunteerID"));
            if (volunteer == null) {
                return "false";
            }
            for (String setting : new String[] {"VotingDayserachCol", "VotingDayCenter", "VotingDayRoom",
                    "VotingDayReferance", "VotingDayStatus", "VotingDayVotingSts", "VotingDayChokari"}) {
                volunteer.put(setting, p.get(setting) == null ? "" : p.get(setting));
            }
            return "true";
        });
        METHODS.put("VoringStaus", p -> {
            Map<String, String> volunteer = find("volunteer", "id", p.get("VolunteerID"));
            String text = p.get("searchval") == null ? "" : p.get("searchval").trim().toLowerCase();
            StringBuilder xml = new StringBuilder();
            int sno = 1;
            for (Map<String, String> voter : where("voter", v -> volunteer != null && votingMatch(v, text, volunteer))) {
                Map<String, String> row = new LinkedHashMap<>(voter);
                row.put("sno", String.valueOf(sno++));
                row.put("addr", voter.get("Addr"));
                row.put("City", voter.get("Chokari"));
                row.put("State", voter.get("Zone"));
                row.put("votingStatus", voter.get("voted"));
                xml.append(record(prefix() + "VoringStausResult", row, "sno", "id", "VoterName", "Gender", "Age", "addr",
                        "City", "State", "WordNo", "Emails", "MobileNo1", "MemNo", "cfno", "FamilyMemberID", "Vstatus",
                        "votingStatus"));
            }
            return xml.length() == 0 ? "<Count>0</Count>" : xml.toString();
        });
        METHODS.put("VoringStausUpdate", p -> {
            Map<String, String> voter = find("voter", "id", p.get("VoterID"));
            if (voter == null) {
                return "false";
            }
            voter.put("voted", "yes".equals(voter.get("voted")) ? "No" : "yes");
            return "true";
        });
        METHODS.put("CreateVolunteer", p -> {
            Map<String, String> voter = find("voter", "id", p.get("Voterid"));
            Map<String, String> election = all("election").get(0);
            if (voter == null || find("volunteer", "login", p.get("UserName")) != null
                    || !election.get("id").equals(p.get("ElectionNameID")) || !election.get("prefix").equals(p.get("prefix"))) {
                return "false";
            }
            int id = 0;
            for (Map<String, String> volunteer : all("volunteer")) {
                id = Math.max(id, Integer.parseInt(volunteer.get("id")));
            }
            // A new volunteer has no rights of his own: he sees his data and no voting-day or campaign screens.
            Map<String, String> volunteer = new LinkedHashMap<>(Map.of("id", String.valueOf(id + 1),
                    "login", p.get("UserName"), "password", p.get("Password"), "device", p.get("IMEINo"),
                    "VName", voter.get("VoterName"), "VoterID", voter.get("id"), "VoterStatus", "false",
                    "LastMeeting", "false", "Status", "1", "StatusAllData", "0"));
            volunteer.putAll(Map.of("VotingDayRight", "0", "CampaningRight", "0", "AppVolunteerAddRefButton", "0",
                    "VAge", voter.get("Age"), "gender", voter.get("Gender"), "Address", voter.get("Addr"),
                    "EmailId", voter.get("Emails"), "Contactno", voter.get("MobileNo1")));
            all("volunteer").add(volunteer);
            return "true";
        });
    }

    /** Whether a voter matches the voting-day search text and the volunteer's saved settings. */
    private static boolean votingMatch(Map<String, String> voter, String text, Map<String, String> settings) {
        Map<String, String> type = find("searchType", "id", settings.getOrDefault("VotingDayserachCol", ""));
        String field = type == null ? null
                : Map.of("Voter Name", "VoterName", "Member No", "MemNo", "Mobile No", "MobileNo1").get(type.get("Columnname"));
        Map<String, String> status = find("status", "id", settings.getOrDefault("VotingDayVotingSts", ""));
        String reference = settings.getOrDefault("VotingDayReferance", "");
        String voted = settings.getOrDefault("VotingDayStatus", "");
        return (field == null ? holds(voter, text, "VoterName", "MemNo", "MobileNo1") : holds(voter, text, field))
                && votingSame(settings, "VotingDayCenter", voter.get("centre"))
                && votingSame(settings, "VotingDayRoom", voter.get("room"))
                && votingSame(settings, "VotingDayChokari", voter.get("Chokari"))
                && (status == null || status.get("Staus").equals(voter.get("Vstatus")))
                && (voted.isEmpty() || voted.equals("1") == "yes".equals(voter.get("voted")))
                && (reference.isEmpty() || !where("reference", r -> r.get("voter").equals(voter.get("id"))
                        && votingNamed(r.get("referrer"), reference)).isEmpty());
    }

    /** Whether the voter is the one of that name, or the voter of the volunteer of that name. */
    private static boolean votingNamed(String voterId, String name) {
        Map<String, String> volunteer = find("volunteer", "VName", name);
        return find("voter", "id", voterId).get("VoterName").equals(name)
                || volunteer != null && voterId.equals(volunteer.get("VoterID"));
    }

    /** An unset setting lets every voter through; a set one must equal the voter's value. */
    private static boolean votingSame(Map<String, String> settings, String setting, String value) {
        String wanted = settings.getOrDefault(setting, "");
        return wanted.isEmpty() || wanted.equals(value);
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
        send(exchange, 200, "text/xml; charset=utf-8", reply);
    }
}
