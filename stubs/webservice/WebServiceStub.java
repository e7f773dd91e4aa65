/*
 * STAND-IN for BT Tracker's web service, which can't be had here. It answers the one endpoint that
 * CallWebService posts to (form field "data" = a JSON object whose "action" picks the operation)
 * with the shapes the app's parsing code reads, and does the work itself: users, rounds, matches,
 * player stats, each user's 3-2-1 votes, leaderboards, experts' tips, autofill and feedback. Teams,
 * players, experts and the first users come from data.txt beside this file; everything else is
 * kept in memory. It also serves the team icons whose URLs it hands out (/icons/ABBR.png).
 *
 * Run: java stubs/webservice/WebServiceStub.java [port] [--voting-closed] [--data FILE]
 * The app finds it through the system property bttracker.webservice.url
 * (http://127.0.0.1:PORT/webservice).
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class WebServiceStub {

	public static final String URL_PROPERTY = "bttracker.webservice.url";
	public static final String DEFAULT_DATA = "stubs/webservice/data.txt";

	/** Day offsets from the round's Monday and kick-off times of a round's matches. */
	private static final int[] MATCH_DAYS = { 4, 5, 5, 6 };
	private static final int[][] MATCH_TIMES = { { 19, 50 }, { 13, 45 }, { 19, 25 }, { 15, 20 } };

	static class Team {
		String id, name, abbreviation, venue, colour, odds;
		List<Player> players = new ArrayList<>();
	}

	static class Player {
		String id, number, name, odds;
		Team team;
	}

	static class Expert {
		String id, name;
		List<String> rounds;
	}

	static class User {
		String id, username, password, email, firstName;
	}

	static class Match {
		String id;
		int round, index;
		Team team1, team2;
		LocalDateTime start;
	}

	final List<Team> teams = new ArrayList<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	final List<Expert> experts = new ArrayList<>();
	final List<User> users = new ArrayList<>();
	final Map<String, Match> matches = new LinkedHashMap<>();
	/** user id -> match id -> slots 1..3 (index 0 unused), each a player id or null. */
	final Map<String, Map<String, String[]>> votes = new LinkedHashMap<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	final boolean votingOpen;
	final LocalDate today;
	int totalRounds, fixtureRounds, currentRound;
	private HttpServer server;

	public WebServiceStub(Path data, boolean votingOpen, LocalDate today) throws IOException {
		this.votingOpen = votingOpen;
		this.today = today;
		load(data);
		schedule();
	}

	public static void main(String[] args) throws Exception {
		int port = 8080;
		boolean open = true;
		String data = DEFAULT_DATA;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--voting-closed")) {
				open = false;
			} else if (args[i].equals("--data")) {
				data = args[++i];
			} else {
				port = Integer.parseInt(args[i]);
			}
		}
		WebServiceStub stub = new WebServiceStub(Paths.get(data), open, LocalDate.now());
		stub.start(port);
		System.out.println("Web service stand-in on " + stub.url() + (open ? "" : " (voting closed)"));
	}

	/** Starts serving on the loopback address; port 0 picks a free one. */
	public WebServiceStub start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/webservice", this::handleService);
		server.createContext("/icons/", this::handleIcon);
		server.start();
		return this;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice";
	}

	public void stop() {
		server.stop(0);
	}

	// ---------------------------------------------------------------- data

	private void load(Path data) throws IOException {
		Map<String, Team> byId = new LinkedHashMap<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "season":
				totalRounds = Integer.parseInt(f[1]);
				fixtureRounds = Integer.parseInt(f[2]);
				currentRound = Integer.parseInt(f[3]);
				break;
			case "team":
				Team t = new Team();
				t.id = f[1]; t.name = f[2]; t.abbreviation = f[3]; t.venue = f[4]; t.colour = f[5]; t.odds = f[6];
				teams.add(t);
				byId.put(t.id, t);
				break;
			case "player":
				Player p = new Player();
				p.id = f[1]; p.team = byId.get(f[2]); p.number = f[3]; p.name = f[4]; p.odds = f[5];
				p.team.players.add(p);
				players.put(p.id, p);
				break;
			case "expert":
				Expert e = new Expert();
				e.id = f[1]; e.name = f[2]; e.rounds = Arrays.asList(f[3].split(","));
				experts.add(e);
				break;
			case "user":
				addUser(f[1], f[2], f[3], f[4], f[5]);
				break;
			default:
				throw new IOException("Unknown record: " + line);
			}
		}
	}

	private User addUser(String id, String username, String password, String email, String firstName) {
		User u = new User();
		u.id = id; u.username = username; u.password = password; u.email = email; u.firstName = firstName;
		users.add(u);
		return u;
	}

	/** A round robin of the teams (a bye where their number is odd), home and away swapped every cycle. */
	private void schedule() {
		List<Team> ring = new ArrayList<>(teams);
		if (ring.size() % 2 == 1) {
			ring.add(null);
		}
		int n = ring.size();
		LocalDate currentMonday = today.with(DayOfWeek.MONDAY);
		for (int round = 1; round <= fixtureRounds; round++) {
			int cycle = (round - 1) / (n - 1);
			int index = 0;
			LocalDate monday = currentMonday.minusWeeks(currentRound - round);
			for (int i = 0; i < n / 2; i++) {
				Team a = ring.get(i), b = ring.get(n - 1 - i);
				if (a == null || b == null) {
					continue;
				}
				Match m = new Match();
				m.round = round;
				m.index = index;
				m.id = String.valueOf(round * 100 + index + 1);
				boolean swap = (cycle + i) % 2 == 1;
				m.team1 = swap ? b : a;
				m.team2 = swap ? a : b;
				int slot = index % MATCH_DAYS.length;
				m.start = monday.plusDays(MATCH_DAYS[slot]).atTime(MATCH_TIMES[slot][0], MATCH_TIMES[slot][1]);
				matches.put(m.id, m);
				index++;
			}
			// circle method: the first team stays, the others turn one place
			ring.add(1, ring.remove(n - 1));
		}
	}

	boolean played(Match m) {
		return m.start.toLocalDate().isBefore(today);
	}

	/** A played match's stats for one player: D, M, G, T, DT, SC. Upcoming matches have zeros. */
	int[] stats(Match m, Player p) {
		if (!played(m)) {
			return new int[6];
		}
		Random r = new Random(Long.parseLong(m.id) * 1000 + Long.parseLong(p.id));
		int d = 6 + r.nextInt(28), mk = 1 + r.nextInt(10), g = r.nextInt(5), t = r.nextInt(9);
		int dt = d * 2 + mk * 3 + g * 6 + t * 4;
		int sc = dt + r.nextInt(30) - 10;
		return new int[] { d, mk, g, t, dt, sc };
	}

	/** Goals, behinds and points of one team in a played match. */
	int[] score(Match m, Team team) {
		int goals = 0;
		for (Player p : team.players) {
			goals += stats(m, p)[2];
		}
		int behinds = new Random(Long.parseLong(m.id) * 7 + Long.parseLong(team.id)).nextInt(14);
		return new int[] { goals, behinds, goals * 6 + behinds };
	}

	String scoreText(Match m, Team team) {
		if (!played(m)) {
			return "";
		}
		int[] s = score(m, team);
		return s[0] + "." + s[1] + " (" + s[2] + ")";
	}

	String winner(Match m) {
		if (!played(m)) {
			return "";
		}
		int p1 = score(m, m.team1)[2], p2 = score(m, m.team2)[2];
		return p1 == p2 ? "0" : (p1 > p2 ? m.team1 : m.team2).id;
	}

	String result(Match m) {
		String w = winner(m);
		if (w.isEmpty()) {
			return "";
		}
		if (w.equals("0")) {
			return "Match drawn";
		}
		Team win = w.equals(m.team1.id) ? m.team1 : m.team2;
		return win.name + " won by " + Math.abs(score(m, m.team1)[2] - score(m, m.team2)[2]) + " points";
	}

	List<Match> roundMatches(int round) {
		List<Match> list = new ArrayList<>();
		for (Match m : matches.values()) {
			if (m.round == round) {
				list.add(m);
			}
		}
		return list;
	}

	/** An expert's 3-2-1 for a match, gold first, or null when the expert has no tips for its round. */
	List<Player> expertTips(Expert e, Match m) {
		if (!e.rounds.contains(String.valueOf(m.round))) {
			return null;
		}
		List<Player> field = new ArrayList<>(m.team1.players);
		field.addAll(m.team2.players);
		field.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.odds.replace("$", ""))));
		int skip = Integer.parseInt(e.id) - 1;
		return field.subList(skip, skip + 3);
	}

	String[] slots(String userId, String matchId) {
		return votes.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(matchId,
				k -> new String[4]);
	}

	// ---------------------------------------------------------------- HTTP

	private void handleService(HttpExchange exchange) throws IOException {
		Object reply;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String data = null;
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
					data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
			if (data == null) {
				reply = fail("The request has no data field");
			} else {
				Map<String, Object> req = Json.object(Json.parse(data));
				reply = answer(req, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/");
			}
		} catch (RuntimeException e) {
			reply = fail("Bad request: " + e.getMessage());
		}
		send(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void handleIcon(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/icons/".length()).replace(".png", "");
		for (Team t : teams) {
			if (t.abbreviation.equals(name)) {
				BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				int rgb = new Color(Integer.parseInt(t.colour, 16)).getRGB();
				for (int y = 0; y < 64; y++) {
					for (int x = 0; x < 64; x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				send(exchange, 200, "image/png", out.toByteArray());
				return;
			}
		}
		send(exchange, 404, "text/plain", "No such icon".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---------------------------------------------------------------- actions

	/** Answers one request; icons is the base URL of the team icons. */
	synchronized Object answer(Map<String, Object> req, String icons) {
		String action = str(req, "action");
		switch (action) {
		case "authenticateUser": {
			for (User u : users) {
				if (u.username.equals(str(req, "username")) && u.password.equals(str(req, "password"))) {
					Map<String, Object> user = obj("user_id", u.id, "first_name", u.firstName, "email", u.email);
					return ok(obj("user", user));
				}
			}
			return fail("Invalid username or password");
		}
		case "forgot_password": {
			User u = userByEmail(str(req, "email"));
			return u == null ? fail(str(req, "email") + " is not registered with us")
					: ok("Your password has been sent to " + u.email);
		}
		case "getTeamList": {
			List<Object> list = new ArrayList<>();
			for (Team t : teams) {
				list.add(obj("team_id", t.id, "team_name", t.name));
			}
			return ok(list);
		}
		case "user_registration":
			return register(req);
		case "getCurrentRoundDetails": {
			Map<String, Object> result = obj("total_rounds", totalRounds, "voting_system_status", votingOpen);
			result.put("details", details(currentRound, str(req, "user_id"), icons));
			return ok(result);
		}
		case "getRoundDetialsByID": {
			int round = Integer.parseInt(str(req, "round_id"));
			List<Object> details = details(round, str(req, "user_id"), icons);
			if (details.isEmpty()) {
				return fail("No matches found for round " + round);
			}
			return ok(obj("details", details, "voting_system_status", votingOpen));
		}
		case "getMatchDetails":
			return matchDetails(req, icons);
		case "addUserMatchVotes":
			return addVote(req, icons);
		case "deleteUserMatchVotes":
			return deleteVote(req);
		case "getLeaderBoard":
			return ok(leaderboard(str(req, "user_id"), 0, null, icons, "all_votes_id"));
		case "getLeaderBoardByRound":
			return ok(leaderboard(str(req, "user_id"), Integer.parseInt(str(req, "round_id")), null, icons,
					"round_votes_id"));
		case "getLeaderBoardByClub": {
			List<Object> list = new ArrayList<>();
			for (Team t : teams) {
				Map<String, Object> club = obj("team_id", t.id, "team_name", t.name, "team_abbreviation",
						t.abbreviation, "team_icon", icons + t.abbreviation + ".png", "team_odds", t.odds);
				List<Object> rows = new ArrayList<>();
				for (Object o : leaderboard(str(req, "user_id"), 0, t, icons, "all_votes_id")) {
					Map<?, ?> row = (Map<?, ?>) o;
					rows.add(obj("player_id", row.get("player_id"), "player_number", row.get("player_number"),
							"player_name", row.get("player_name"), "all_votes_id", row.get("all_votes_id"),
							"total_votes", row.get("total_votes"), "player_odds", row.get("player_odds")));
				}
				club.put("team_leader_board", rows);
				list.add(club);
			}
			return ok(list);
		}
		case "getExpertTipsStatus": {
			Expert e = expert(str(req, "expert_id"));
			if (e == null) {
				return fail("No such expert");
			}
			Map<String, Object> reply = obj("STATUS", "1", "RESULT", e.name);
			reply.put("rounds", new ArrayList<Object>(e.rounds));
			return reply;
		}
		case "autoFillExpertTipsById":
			return autoFill(req);
		case "user_feedback": {
			if (userById(str(req, "user_id")) == null) {
				return fail("Please sign in to send feedback");
			}
			if (str(req, "user_comment").isBlank()) {
				return fail("Please write a comment");
			}
			feedback.add(req);
			return ok("Thank you for your feedback");
		}
		default:
			return fail("Unknown action: " + action);
		}
	}

	private Object register(Map<String, Object> req) {
		String username = str(req, "username").trim(), email = str(req, "email").trim();
		if (username.isEmpty() || str(req, "password").isEmpty() || email.isEmpty()) {
			return fail("A username, a password and an email are needed");
		}
		for (User u : users) {
			if (u.username.equalsIgnoreCase(username)) {
				return fail("The username " + username + " is already taken");
			}
			if (u.email.equalsIgnoreCase(email)) {
				return fail("The email " + email + " is already registered");
			}
		}
		addUser(String.valueOf(users.size() + 1), username, str(req, "password"), email, str(req, "first_name"));
		return ok("Thank you for registering, " + username + ". Please sign in.");
	}

	private List<Object> details(int round, String userId, String icons) {
		DateTimeFormatter date = DateTimeFormatter.ofPattern("EEEE dd MMMM, yyyy", Locale.ENGLISH);
		DateTimeFormatter time = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);
		DateTimeFormatter dateTime = DateTimeFormatter.ofPattern("EEE dd MMM, h:mm a", Locale.ENGLISH);
		List<Object> list = new ArrayList<>();
		for (Match m : roundMatches(round)) {
			Map<String, Object> d = obj("round_matches_id", m.id, "round_id", String.valueOf(m.round),
					"team_1_id", m.team1.id, "team_2_id", m.team2.id, "odd_team_1", m.team1.odds,
					"odd_team_2", m.team2.odds);
			d.put("match_date_time", m.start.toString().replace('T', ' ') + ":00");
			d.put("match_formated_date", date.format(m.start));
			d.put("match_formated_time", time.format(m.start));
			d.put("match_formated_date_time", dateTime.format(m.start));
			d.put("match_venue", m.team1.venue);
			d.put("team_1_score", scoreText(m, m.team1));
			d.put("team_2_score", scoreText(m, m.team2));
			d.put("winning_team_id", winner(m));
			String[] s = slots(userId, m.id);
			d.put("given_all_votes", s[1] != null && s[2] != null && s[3] != null ? "yes" : "no");
			d.put("match_result_string", result(m));
			d.put("team_1_name", m.team1.name);
			d.put("team_1_abbreviation", m.team1.abbreviation);
			d.put("team_1_icon", icons + m.team1.abbreviation + ".png");
			d.put("team_2_name", m.team2.name);
			d.put("team_2_abbreviation", m.team2.abbreviation);
			d.put("team_2_icon", icons + m.team2.abbreviation + ".png");
			d.put("vote_details", voteDetails(s));
			list.add(d);
		}
		return list;
	}

	private Object matchDetails(Map<String, Object> req, String icons) {
		Match m = matches.get(str(req, "round_matches_id"));
		if (m == null) {
			return fail("No such match");
		}
		String userId = str(req, "user_id");
		Map<String, Object> r = obj("round_id", String.valueOf(m.round), "round_matches_id", m.id);
		r.put("handle", m.team1.abbreviation + " v " + m.team2.abbreviation + ", round " + m.round);
		Map<String, Object> tips = new LinkedHashMap<>();
		for (Expert e : experts) {
			Map<String, Object> ex = obj("expert_" + e.id + "_name", e.name);
			List<Player> picks = expertTips(e, m);
			for (int i = 1; picks != null && i <= 3; i++) {
				ex.put("vote" + i, playerJson(picks.get(3 - i)));
			}
			tips.put("expert" + e.id, ex);
		}
		r.put("expert_tips", tips);
		r.put("voting_system_status", votingOpen);
		Map<String, Object> vd = voteDetails(slots(userId, m.id));
		r.put("vote_details", vd.isEmpty() ? "" : vd);
		r.put("team1_details", teamDetails(m, m.team1, "team1_", icons));
		r.put("team2_details", teamDetails(m, m.team2, "team2_", icons));
		return ok(r);
	}

	private Map<String, Object> playerJson(Player p) {
		return obj("player_id", p.id, "player_name", p.name, "player_number", p.number, "player_odds", p.odds,
				"team_id", p.team.id);
	}

	/** The user's votes in one match: vote1..vote3, each the player in that slot, empty slots left out. */
	private Map<String, Object> voteDetails(String[] s) {
		Map<String, Object> vd = new LinkedHashMap<>();
		for (int i = 1; i <= 3; i++) {
			if (s[i] != null) {
				vd.put("vote" + i, playerJson(players.get(s[i])));
			}
		}
		return vd;
	}

	private Map<String, Object> teamDetails(Match m, Team t, String prefix, String icons) {
		Map<String, Object> d = obj(prefix + "id", t.id, prefix + "name", t.name, prefix + "abbreviation",
				t.abbreviation, prefix + "icon", icons + t.abbreviation + ".png", prefix + "score", scoreText(m, t));
		List<Object> list = new ArrayList<>();
		for (Player p : t.players) {
			int[] st = stats(m, p);
			list.add(obj("player_id", p.id, "player_name", p.name, "player_number", p.number, "player_odds", p.odds,
					"D", String.valueOf(st[0]), "M", String.valueOf(st[1]), "G", String.valueOf(st[2]),
					"T", String.valueOf(st[3]), "DT", String.valueOf(st[4]), "SC", String.valueOf(st[5])));
		}
		d.put(prefix + "player_details", list);
		return d;
	}

	private Object addVote(Map<String, Object> req, String icons) {
		Match m = matches.get(str(req, "round_matches_id"));
		Player p = players.get(str(req, "last_votes_player_id"));
		int slot = Integer.parseInt(str(req, "last_votes"));
		if (!votingOpen) {
			return voteFail("Voting is closed");
		}
		if (userById(str(req, "user_id")) == null || m == null || p == null || slot < 1 || slot > 3
				|| (p.team != m.team1 && p.team != m.team2)) {
			return voteFail("This vote can't be cast");
		}
		String[] s = slots(str(req, "user_id"), m.id);
		for (int i = 1; i <= 3; i++) {
			if (i != slot && p.id.equals(s[i])) {
				return voteFail(p.name + " already has your " + (4 - i) + "-vote in this match");
			}
		}
		s[slot] = p.id;
		return ok(obj("player_id", p.id, "player_name", p.name, "player_number", p.number, "team_abbreviation",
				p.team.abbreviation, "team_icon", icons + p.team.abbreviation + ".png", "team_id", p.team.id,
				"team_name", p.team.name, "voting_system_status", votingOpen));
	}

	private Object deleteVote(Map<String, Object> req) {
		Match m = matches.get(str(req, "round_matches_id"));
		int slot = Integer.parseInt(str(req, "remove_votes"));
		if (!votingOpen) {
			return voteFail("Voting is closed");
		}
		if (userById(str(req, "user_id")) == null || m == null || slot < 1 || slot > 3) {
			return voteFail("This vote can't be removed");
		}
		slots(str(req, "user_id"), m.id)[slot] = null;
		return ok("Your vote has been removed");
	}

	private Object autoFill(Map<String, Object> req) {
		Expert e = expert(str(req, "expert_id"));
		int round = Integer.parseInt(str(req, "round_id"));
		boolean blankOnly = "1".equals(str(req, "auto_fill_option"));
		if (!votingOpen) {
			return voteFail("Voting is closed");
		}
		if (e == null || userById(str(req, "user_id")) == null) {
			return voteFail("Autofill can't be done");
		}
		int filled = 0;
		for (Match m : roundMatches(round)) {
			List<Player> picks = expertTips(e, m);
			if (picks == null) {
				return voteFail(e.name + " has no tips for round " + round);
			}
			String[] s = slots(str(req, "user_id"), m.id);
			if (blankOnly && (s[1] != null || s[2] != null || s[3] != null)) {
				continue;
			}
			for (int i = 1; i <= 3; i++) {
				s[i] = picks.get(3 - i).id;
			}
			filled++;
		}
		Map<String, Object> reply = ok(obj("voting_system_status", votingOpen));
		reply.put("MESSAGE", e.name + "'s tips copied into " + filled + " games of round " + round);
		return reply;
	}

	/**
	 * The user's votes summed per player, highest first: all rounds when round is 0, and only the
	 * players of one team when team is given.
	 */
	private List<Object> leaderboard(String userId, int round, Team team, String icons, String idKey) {
		Map<Player, Integer> totals = new LinkedHashMap<>();
		for (Map.Entry<String, String[]> e : votes.getOrDefault(userId, Map.of()).entrySet()) {
			Match m = matches.get(e.getKey());
			if (round != 0 && m.round != round) {
				continue;
			}
			for (int i = 1; i <= 3; i++) {
				Player p = players.get(e.getValue()[i]);
				if (p != null && (team == null || p.team == team)) {
					totals.merge(p, i, Integer::sum);
				}
			}
		}
		List<Map.Entry<Player, Integer>> sorted = new ArrayList<>(totals.entrySet());
		sorted.sort((a, b) -> b.getValue() - a.getValue());
		List<Object> list = new ArrayList<>();
		for (Map.Entry<Player, Integer> e : sorted) {
			Player p = e.getKey();
			Map<String, Object> row = obj(idKey, userId + "-" + (round == 0 ? "" : round + "-") + p.id,
					"player_id", p.id, "player_number", p.number, "player_name", p.name, "player_odds", p.odds);
			row.put("team_id", p.team.id);
			row.put("team_name", p.team.name);
			row.put("team_abbreviation", p.team.abbreviation);
			row.put("team_icon", icons + p.team.abbreviation + ".png");
			row.put("team_odds", p.team.odds);
			row.put("total_votes", String.valueOf(e.getValue()));
			list.add(row);
		}
		return list;
	}

	private User userByEmail(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	private User userById(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private Expert expert(String id) {
		for (Expert e : experts) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	private static String str(Map<String, Object> req, String key) {
		Object v = req.get(key);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : String.valueOf(v);
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object result) {
		return obj("STATUS", "1", "RESULT", result);
	}

	private static Map<String, Object> fail(String message) {
		return obj("STATUS", "0", "RESULT", message);
	}

	/** A refusal of a vote, removal or autofill: the message, and the voting status under RESULT. */
	private Map<String, Object> voteFail(String message) {
		return obj("STATUS", "0", "MESSAGE", message, "RESULT", obj("voting_system_status", votingOpen));
	}

	// ---------------------------------------------------------------- JSON

	/** Just enough JSON: objects, arrays, strings, numbers, true, false and null. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.space();
			if (j.i != text.length()) {
				throw new IllegalArgumentException("Trailing text at " + j.i);
			}
			return v;
		}

		@SuppressWarnings("unchecked")
		static Map<String, Object> object(Object v) {
			if (!(v instanceof Map)) {
				throw new IllegalArgumentException("Not a JSON object");
			}
			return (Map<String, Object>) v;
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private Object value() {
			space();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				space();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					space();
					String key = string();
					space();
					expect(':');
					m.put(key, value());
					space();
					if (s.charAt(i++) == '}') {
						return m;
					}
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				space();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					space();
					if (s.charAt(i++) == ']') {
						return l;
					}
				}
			}
			if (c == '"') {
				return string();
			}
			for (String word : new String[] { "true", "false", "null" }) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			return Double.valueOf(s.substring(start, i));
		}

		private void expect(char c) {
			if (s.charAt(i++) != c) {
				throw new IllegalArgumentException("Expected " + c + " at " + (i - 1));
			}
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			while (true) {
				char c = s.charAt(i++);
				if (c == '"') {
					return b.toString();
				}
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(c);
					}
				} else {
					b.append(c);
				}
			}
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		private static void write(Object v, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<?>) v) {
					b.append(sep);
					write(o, b);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			} else {
				b.append(v);
			}
		}
	}
}
