/*
 * Drives two kinds of game run through scripted command lists and checks the screen dumps: one
 * process alone for the multiplayer menu, LAN hosting and a refused internet join, or a host and a
 * client together for joins, races, team matches and a dedicated server. Profile puts profile
 * creation in front of each script, and At cuts an output into the slice that belongs to one mark.
 * RunBoth starts the host in the background, gives it a one-second head start, runs the client to
 * its end, then collects the host's output. The GameRun objects of the latest RunBoth stay in
 * m_cHost and m_cClient, so a test can read each side's files, such as out/log.txt, afterwards.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * Multiplayer jobs J27-J33. A net game runs two game processes on this machine (host and client over
 * loopback), in real time so that their "wait"s keep in step; "key MARKn" prints "unknown key: MARKn",
 * which splits the output at the moment of each look.
 */
public class NetJobsTest
{
	/**
	 * An empty array, passed as the client's command-line arguments in RunBoth and as host
	 * arguments by tests that need none.
	 */
	static final String[] NONE = new String[0];

	/**
	 * Builds a script that types sNick into the name dialog, confirms it and clicks ID_PANEL_1,
	 * then runs the caller's commands; in these tests the first show after that prefix dumps
	 * screen NetMenu 37.
	 */
	static String[] Profile(String sNick, String... aCommands)
	{
		// The prefix takes indices 0 to 2 and the caller's commands are copied from index 3 on, so
		// Profile("Bob", "show") yields four entries.
		String[] a = new String[aCommands.length + 3];
		a[0] = "type ID_EDIT " + sNick;
		a[1] = "click ID_OK";
		a[2] = "click ID_PANEL_1";
		System.arraycopy(aCommands, 0, a, 3, aCommands.length);
		return a;
	}

	/** The output from the mark on to the next mark. */
	static String At(String sOut, int nMark)
	{
		// The slice starts at the text "MARK" + nMark and ends just before the next mark number
		// found after it. For example, At(s, 2) runs from "MARK2" up to the following "MARK3", or
		// to the end of s when there is none.
		int i = sOut.indexOf("MARK" + nMark);
		// A missing mark fails with the whole output in the message, so the failure shows what the
		// game did print.
		assertTrue("no MARK" + nMark + " in\n" + sOut, i >= 0);
		int j = sOut.indexOf("MARK" + (nMark + 1), i);
		return sOut.substring(i, j < 0 ? sOut.length() : j);
	}

	/**
	 * Set anew by each RunBoth call and read after it, so that a test reaches each process's own
	 * files through File.
	 */
	GameRun m_cHost, m_cClient;

	/** Host and client side by side; the client starts a second after the host. */
	String[] RunBoth(String[] aHostArgs, String[] aHost, String[] aClient) throws Exception
	{
		GameRun cHost = m_cHost = new GameRun(), cClient = m_cClient = new GameRun();
		// Both runs are paced, so a "wait n" in the host script and one in the client script can
		// be lined up against each other.
		cHost.m_bUnpaced = cClient.m_bUnpaced = false;
		// Start returns at once; the host runs while the client is started, and its output comes
		// from the FutureTask later.
		FutureTask<String> cHostRun = cHost.Start(aHostArgs, aHost);
		// Client timings in the tests count from this point, one second after the host's start.
		Thread.sleep(1000);
		// RunArgs returns the client's output when its script ends; only then is the host awaited,
		// and a host still running after 120 s fails the test with a timeout. The result is host
		// first, client second.
		String sClient = cClient.RunArgs(NONE, aClient);
		return new String[] { cHostRun.get(120, TimeUnit.SECONDS), sClient };
	}

	@Test
	public void J27_MultiplayerMenuAndNetRider() throws Exception
	{
		String sOut = new GameRun().Run(Profile("Bob", "key MARK1", "show", "click ID_PANEL_4", "key MARK2", "show",
			"select ID_SELECTED_RIDER 3", "click ID_ACCEPT", "key MARK3", "show"));
		assertTrue(At(sOut, 1).contains("screen NetMenu 37"));
		assertTrue(At(sOut, 1).contains("\"Bob\\n"));
		assertTrue(At(sOut, 2).contains("screen SelectRider 60"));
		// Picks the quoted name on the rider-list line with two spaces and index 3; (?s) lets .*
		// span lines. If no such line exists, the whole slice is left and the check two lines down
		// fails.
		String sRider = At(sOut, 2).replaceAll("(?s).*  3 \"([^\"]*)\".*", "$1");
		assertTrue(At(sOut, 3).contains("screen NetMenu 37"));
		// The net menu dump shows the nick and the chosen rider in one string, with an escaped \n
		// between them.
		assertTrue(At(sOut, 3).contains("\"Bob\\n" + sRider + "\""));
	}

	@Test
	public void J28_HostLanGame() throws Exception
	{
		GameRun g = new GameRun();
		String sOut = g.Run(Profile("Host", "click ID_PANEL_0", "key MARK1", "show", "click ID_SETTINGS",
			"type ID_MAX_PLAYERS_EDIT 3", "click ID_OK", "click ID_START", "wait 1", "key MARK2", "show"));
		assertTrue(At(sOut, 1).contains("\"Create LAN server\""));
		assertTrue(At(sOut, 1).contains("ID_STADIUM GUISideSelector"));
		String sLobby = At(sOut, 2);
		assertTrue(sLobby.contains("screen NetLobby 38"));
		assertTrue(sLobby.contains("ID_NAME UIStatic \"Host\""));
		assertTrue(sLobby.contains("ID_FORCE_START UIButton"));
		// The settings the host screen wrote into the profile folder must carry the typed player
		// limit.
		String sSettings = new String(Files.readAllBytes(g.File("out/Profiles/Host/ServerSettings.scr").toPath()));
		assertTrue(sSettings.contains("MaxPlayers(3)"));
		// The regex needs one character other than "!" right before "InternetGame()", so the check
		// passes only if every occurrence, if any, directly follows a "!".
		assertFalse(sSettings.matches("(?s).*[^!]InternetGame\\(\\).*"));
	}

	@Test
	public void J29_JoinRaceKickNextStadiumExit() throws Exception
	{
		// Counting only the waits, both sides meet: the host force-starts at 5 s; the client
		// starts at 1 s, readies at 4 s and reaches MARK1 at 18 s, when the host (17 s of waits
		// plus 1) reaches MARK1 too. Later marks come to host 25, 39, 43 s and client 27, 38, 42
		// s, so the kick at 39 s lands before the client's MARK4.
		String[] a = RunBoth(NONE,
			Profile("Host", "click ID_PANEL_0", "click ID_START", "wait 5", "click ID_FORCE_START", "wait 12", "key Esc",
				"click ID_END_RACE", "wait 1", "key MARK1", "show", "click ID_RESTART", "wait 7", "key MARK2", "show",
				"click ID_NEXT_STADIUM", "wait 14", "key MARK3", "show", "click ID_KICK_1", "wait 4", "key MARK4", "show",
				"click ID_EXIT", "click ID_YES", "key MARK5", "show"),
			Profile("Cli", "click ID_PANEL_2", "key MARK0", "show", "click ID_JOIN", "wait 3", "click ID_READY_0", "wait 14",
				"key MARK1", "show", "wait 9", "key MARK2", "show", "wait 11", "key MARK3", "show", "wait 4", "key MARK4", "show"));
		String sHost = a[0], sCli = a[1];
		// The join screen offers the loopback address before anything is typed.
		assertTrue(At(sCli, 0).contains("edit=\"127.0.0.1\""));
		// the race ran on both, the host ended it and has its results
		assertTrue(At(sHost, 1).contains("screen RaceResults 13"));
		assertTrue(At(sHost, 1).contains("\"Go to lobby\""));
		assertTrue(At(sCli, 1).contains("screen RaceStats 15"));
		// With two riders, the race results give one 3 and one 2.
		assertTrue(At(sCli, 1).contains("3 pts") && At(sCli, 1).contains("2 pts"));
		// back in the lobby, both players listed on both sides, with their points also after the next stadium
		for (String s : new String[] { At(sHost, 2), At(sCli, 2), At(sHost, 3), At(sCli, 3) }) {
			assertTrue(s, s.contains("screen NetLobby 38"));
			assertTrue(s, s.contains("\"Host\"") && s.contains("\"Cli\""));
			assertTrue(s, s.contains("ID_POINTS UIStatic \"3\"") && s.contains("ID_POINTS UIStatic \"2\""));
			assertFalse(s, s.contains("screen RaceResults 13"));
		}
		// the next stadium was loaded on both, and the client joined it again
		for (GameRun g : new GameRun[] { m_cHost, m_cClient })
			assertEquals(3, new String(Files.readAllBytes(g.File("out/log.txt").toPath())).split("# LoadStadium - start").length);
		// kicked: the client is on the main menu with the reason; the host's lobby has the host alone
		assertTrue(At(sCli, 4).contains("screen MainMenu 3"));
		assertTrue(At(sCli, 4).contains("kicked"));
		assertTrue(At(sHost, 4).contains("screen NetLobby 38"));
		assertFalse(At(sHost, 4).contains("\"Cli\""));
		assertTrue(At(sHost, 5).contains("screen MainMenu 3"));
	}

	@Test
	public void J30_TeamMatch() throws Exception
	{
		// The client first joins without the password (refused), goes back, types "pw" and joins
		// again; host and client take team slots 0 and 2.
		String[] a = RunBoth(NONE,
			Profile("Host", "click ID_PANEL_0", "click ID_SETTINGS", "select ID_NET_TEAM_MATCH 0", "type ID_PASSWORD_EDIT pw", "click ID_OK",
				"click ID_START", "wait 5", "click ID_JOIN_0", "wait 2", "click ID_FORCE_START", "wait 12", "key Esc",
				"click ID_END_RACE", "wait 1", "click ID_RESTART", "wait 10", "key MARK1", "show", "click ID_END_MATCH", "wait 4",
				"key MARK2", "show", "click ID_NEXT", "wait 3", "key MARK3", "show", "wait 1"),
			Profile("Cli", "click ID_PANEL_2", "click ID_JOIN", "wait 1", "key MARK0", "show", "click ID_OK", "click ID_PANEL_1", "click ID_PANEL_2",
				"type ID_PASSWORD pw", "click ID_JOIN", "wait 3", "click ID_JOIN_2", "wait 1", "click ID_READY_2", "wait 21",
				"key MARK1", "show", "wait 4", "key MARK2", "show", "wait 4", "key MARK3", "show"));
		// The passwordless join shows a connection error on the client, and the host logs the
		// refusal.
		assertTrue(At(a[1], 0).contains("Connection error."));
		assertTrue(new String(Files.readAllBytes(m_cHost.File("out/log.txt").toPath())).contains("Join refused"));
		for (String s : a) {
			assertTrue(At(s, 1).contains("screen NetLobbyTeam 55"));
			// The reference test picks out the host's output (a[0]), which must offer release on
			// slot 0; the client's must offer it on slot 2.
			assertTrue(At(s, 1).contains("ID_RELEASE_" + (s == a[0] ? 0 : 2)));
			assertTrue(At(s, 2).contains("screen NetTeamMatchResults 56"));
			assertTrue(At(s, 2).contains("ID_RIDER_HOME_0 UIStatic \"Host\""));
			assertTrue(At(s, 2).contains("ID_RIDER_AWAY_0 UIStatic \"Cli\""));
			// after one race each team has its rider's race points (3 and 2), and the one with 3 wins 2:0
			String sRed = At(s, 2).replaceAll("(?s).*ID_POINT_HOME_0 UIStatic \"(\\d)\".*", "$1"), sBlue = sRed.equals("3") ? "2" : "3";
			assertTrue(At(s, 1), At(s, 1).contains("ID_TEAM_RED_RESULT UIStatic \"" + sRed + "\"") && At(s, 1).contains("ID_TEAM_BLUE_RESULT UIStatic \"" + sBlue + "\""));
			assertTrue(At(s, 2), At(s, 2).contains("ID_POINTS_ADDED_HOME UIStatic \"" + sRed + "\"") && At(s, 2).contains("ID_POINTS_ADDED_AWAY UIStatic \"" + sBlue + "\"")
				&& At(s, 2).contains("ID_POINTS_HOME UIStatic \"" + (sRed.equals("3") ? 2 : 0) + "\""));
			assertTrue(At(s, 3).contains("screen NetTeamFinalResults 57"));
		}
	}

	@Test
	public void J31_DedicatedServer() throws Exception
	{
		// the profile screen comes first; the server starts once a profile is in use
		String[] a = RunBoth(new String[] { "-dedicated" }, new String[] { "type ID_EDIT Srv", "click ID_OK", "wait 7", "key MARK1",
			"show", "wait 9", "key Esc", "click ID_END_RACE", "wait 14" },
			Profile("Cli", "click ID_PANEL_2", "click ID_JOIN", "wait 3", "key MARK1", "show", "click ID_READY_0", "wait 14", "key MARK2",
				"show", "wait 10", "key MARK3", "show"));
		String sHost = At(a[0], 1);
		// Both outputs go into the message so a failure shows both sides.
		assertTrue(a[0] + a[1], sHost.contains("screen NetLobby 38"));
		assertTrue(a[0] + a[1], sHost.contains("ID_NAME UIStatic \"Cli\""));
		assertTrue(sHost.contains("ID_KICK_0"));
		// A dedicated server's lobby offers kicking but not force start.
		assertFalse(sHost.contains("ID_FORCE_START"));
		assertTrue(At(a[1], 1).contains("screen NetLobby 38"));
		// the client readied, the race ran, the client saw its results and went back to the lobby
		assertTrue(a[0] + a[1], At(a[1], 2).contains("screen RaceResults 13") && At(a[1], 2).contains("\"1. Cli\"") && At(a[1], 2).contains("3 pts"));
		assertTrue(At(a[1], 3).contains("screen NetLobby 38"));
		assertFalse(At(a[1], 3).contains("screen RaceResults 13"));
	}

	@Test
	public void J32_HostInternetGameRefusesJoin() throws Exception
	{
		// The host opens an internet game on port 28100, and the client joins that port on
		// loopback, which the host refuses.
		String[] a = RunBoth(NONE,
			Profile("Host", "click ID_PANEL_1", "key MARK0", "show", "click ID_SETTINGS", "type ID_GAME_PORT_EDIT 28100", "click ID_OK",
				"click ID_START", "wait 4", "key MARK1", "show"),
			Profile("Cli", "click ID_PANEL_2", "type ID_ADDRESS 127.0.0.1:28100", "click ID_JOIN", "wait 2", "key MARK1", "show",
				"click ID_OK", "key MARK2", "show"));
		assertTrue(At(a[0], 0).contains("\"Create internet server\""));
		assertTrue(At(a[0], 1).contains("screen NetLobby 38"));
		assertTrue(At(a[0], 1).contains("\"Host\"") && !At(a[0], 1).contains("\"Cli\""));
		assertTrue(At(a[1], 1).contains("screen DialogueOK 33") && At(a[1], 1).contains("Connection error."));
		assertTrue(new String(Files.readAllBytes(m_cHost.File("out/log.txt").toPath())).contains("Join refused"));
		// After OK, the dialog is gone and the main menu remains.
		assertTrue(At(a[1], 2).contains("screen MainMenu 3") && !At(a[1], 2).contains("screen DialogueOK 33"));
	}

	@Test
	public void J33_JoinInternetRefused() throws Exception
	{
		// One process alone: ID_PANEL_3 leads to the internet join screen, where the join fails
		// with a dialog over the main menu.
		String sOut = new GameRun().Run(Profile("Cli", "click ID_PANEL_3", "key MARK1", "show", "click ID_JOIN", "key MARK2",
			"show", "click ID_OK", "key MARK3", "show"));
		assertTrue(At(sOut, 1).contains("\"Join internet game\""));
		assertTrue(At(sOut, 2).contains("screen DialogueOK 33"));
		assertTrue(At(sOut, 2).contains("Authorisation failed"));
		assertTrue(At(sOut, 2).contains("screen MainMenu 3"));
		// After OK, only the main menu is left, and no lobby was ever reached.
		assertFalse(At(sOut, 3).contains("screen DialogueOK 33"));
		assertTrue(At(sOut, 3).contains("screen MainMenu 3"));
		assertFalse(At(sOut, 3).contains("screen NetLobby"));
	}
}
