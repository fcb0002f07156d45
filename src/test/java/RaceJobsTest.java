/*
 * Plays scripted race sessions through GameRun and checks, for each numbered part of the output,
 * which screens were shown, plus lines in out/log.txt. Cmds joins shared script pieces: profile
 * creation, the path into training and the replay-saving sequence. Each "-- n" is an unknown
 * command that the game echoes, and Part cuts the output from that echo to the next one. Parts are
 * looked up by number, not by order, so a script may emit them out of sequence, as J14's part 6
 * and SAVE_REPLAY's part 4 do.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import org.junit.Test;

/**
 * Training, single race, pause menu, replays and the race flow, run from the start command
 * (JOBS.md J12-J16, J35). A race cannot be ridden here, so each one is ended from the pause menu.
 */
public class RaceJobsTest
{
	/**
	 * Creates profile Bob, the step each script needs before the main menu.
	 */
	static final String[] PROFILE = { "type ID_EDIT Bob", "click ID_OK" };
	/** Training on the first rider and stadium, up to the race under way. */
	static final String[] TRAINING = { "click ID_PANEL_0", "click ID_PANEL_0", "click ID_ACCEPT", "click ID_ACCEPT", "wait 20" };

	static String[] Cmds(String[]... aParts)
	{
		// Joins the pieces in argument order; an empty piece adds nothing.
		java.util.ArrayList<String> a = new java.util.ArrayList<String>();
		for (String[] p : aParts)
			a.addAll(java.util.Arrays.asList(p));
		return a.toArray(new String[0]);
	}

	static String Log(GameRun g) throws Exception
	{
		return new String(Files.readAllBytes(g.File("out/log.txt").toPath()));
	}

	/** What the game printed after the console line "-- n" (an unknown command, echoed) up to the next one. */
	static String Part(String sOut, int n)
	{
		// The newline keeps part 1 from matching "-- 10". The end is the next echo of any number,
		// so Part(s, 4) written before part 1 still ends at part 1's echo.
		int i = sOut.indexOf("unknown command: -- " + n + "\n");
		assertTrue("no part " + n, i >= 0);
		int j = sOut.indexOf("unknown command: -- ", i + 1);
		return sOut.substring(i, j < 0 ? sOut.length() : j);
	}

	/** Whether a part's show lists that screen (the race HUD may lie over the others). */
	static boolean Shows(String sPart, String sScreen)
	{
		// The trailing newline makes the number end the line, so "MainMenu 3" cannot match a line
		// for screen 30.
		return sPart.contains("screen " + sScreen + "\n");
	}

	@Test
	public void J12_TrainingRaceResultsRestartExit() throws Exception
	{
		GameRun g = new GameRun();
		// game options: rider's view, no rider presentation
		String out = g.Run(Cmds(PROFILE, new String[] { "click ID_PANEL_4", "select ID_CAMERA 2", "select ID_PRESENTATION 1", "click ID_ACCEPT",
			"click ID_BACK" }, TRAINING, new String[] { "-- 1", "show", "key Esc", "-- 2", "show", "click ID_END_RACE", "wait 1",
			"-- 3", "show", "click ID_RESTART", "wait 5", "-- 4", "show", "key Esc", "click ID_END_RACE", "wait 1", "click ID_EXIT",
			"click ID_YES", "-- 5", "show" }));
		assertTrue(Part(out, 1).contains("screen RaceStats 15"));
		assertTrue(Shows(Part(out, 2), "TournamentPause 16"));
		String results = Part(out, 3);
		assertTrue(Shows(results, "RaceResults 13"));
		assertTrue(results.contains("ID_TRAINING_RESULT") && results.contains("ID_NAME UIStatic \"Marek Wrzosek\""));
		assertTrue(results.contains("ID_RESTART UIButton") && results.contains("ID_REPLAY UIButton"));
		assertTrue(Shows(Part(out, 4), "RaceStats 15") && !Shows(Part(out, 4), "RaceResults 13"));
		assertTrue(Shows(Part(out, 5), "MainMenu 3"));
		String log = Log(g);
		assertTrue(log.contains("RaceManager.InitRace(1)") && log.contains("RaceManager: restart"));
		// The log must record a camera change to mode 4 from 6 and never one to mode 7.
		assertTrue(log.contains("CM - New mode = 4 (previous was 6)") && !log.contains("CM - New mode = 7"));
		assertFalse(log.contains("Exception"));
	}

	@Test
	public void J13_SingleRaceOfFourWithPlacesAndNextRace() throws Exception
	{
		GameRun g = new GameRun();
		// A single race on medium with one opponent picked as list entry 5 is ended early, then
		// the next race is started and ended the same way.
		String out = g.Run(Cmds(PROFILE, new String[] { "click ID_PANEL_0", "click ID_PANEL_1", "click ID_MEDIUM", "click ID_ACCEPT",
			"-- 1", "show", "select ID_RIDER_0 5", "click ID_ACCEPT", "click ID_ACCEPT", "wait 20", "key Esc", "click ID_END_RACE",
			"wait 1", "-- 2", "show", "click ID_NEXT_RACE", "wait 5", "key Esc", "click ID_END_RACE", "wait 1", "-- 3", "show" }));
		assertTrue(Shows(Part(out, 1), "SelectRiders 8"));
		for (int n = 2; n <= 3; n++)
		{
			String results = Part(out, n);
			assertTrue(Shows(results, "RaceResults 13"));
			for (int i = 1; i <= 4; i++)
				assertTrue(results.contains("ID_NAME UIStatic \"" + i + ". "));
			assertTrue(results.contains("\"3 pts\"") && results.contains("\"0 pts\""));
			// The time regex takes an optional minute digit with an apostrophe, two second digits,
			// a double quote and two more digits, as in "1'02"35" or "58"07".
			assertTrue(results.matches("(?s).*ID_TIME UIStatic \"(\\d')?\\d\\d\"\\d\\d\".*")); // times the game computed
		}
		String log = Log(g);
		assertTrue(log.contains("X - PROFILE = Tomas Vrbensky")); // the opponent chosen on GUI 8
		// Limit -1 keeps a trailing empty piece, so the piece count minus one equals the exact
		// number of occurrences: two races here.
		assertEquals(2, log.split("RaceManager.InitRace\\(2\\)", -1).length - 1);
		assertFalse(log.contains("Exception"));
	}

	@Test
	public void J14_PauseMenu() throws Exception
	{
		GameRun g = new GameRun();
		// The second TRAINING starts a new game after the exit, so the camera log of both sessions
		// can be compared.
		String out = g.Run(Cmds(PROFILE, TRAINING, new String[] { "key Esc", "click ID_RESUME_GAME", "-- 1", "show", "key C", "key P",
			"-- 6", "show", "click ID_RESUME_GAME", "key Esc",
			"click ID_OPTIONS", "-- 2", "show", "key Esc", "-- 3", "show", "click ID_RESTART", "wait 1", "key Esc", "click ID_EXIT",
			"-- 4", "show", "click ID_YES", "-- 5", "show" }, TRAINING));
		assertTrue(Shows(Part(out, 1), "RaceStats 15") && !Shows(Part(out, 1), "TournamentPause 16"));
		assertTrue(Shows(Part(out, 2), "OptionsGame 28"));
		assertTrue(Shows(Part(out, 3), "TournamentPause 16") && !Shows(Part(out, 3), "OptionsGame 28"));
		assertTrue(Shows(Part(out, 4), "DialogueYesNo 32"));
		assertTrue(Shows(Part(out, 5), "MainMenu 3"));
		String log = Log(g);
		assertTrue(Shows(Part(out, 6), "TournamentPause 16") && log.contains("CM - New mode = 3 (previous was 2)")); // keys P, C
		// the camera picked is kept at the restart; a new game starts with the options' camera
		String restart = log.substring(log.indexOf("RaceManager: restart"));
		assertTrue(restart.indexOf("CM - New mode") == restart.indexOf("CM - New mode = 7 (previous was 0)"));
		assertTrue(restart.contains("CM - New mode = 2 (previous was 6)"));
		assertFalse(log.contains("Exception"));
	}

	/**
	 * Ends a training race, opens its replay, pauses, holds Forward for 0.2 s, then holds Back for
	 * 1 s (part 4). It then sets the slider to 10 and changes the camera (part 1), saves the
	 * replay as "MyRace" (part 2) and exits to the results (part 3).
	 */
	static final String[] SAVE_REPLAY = { "key Esc", "click ID_END_RACE", "wait 1", "click ID_REPLAY", "wait 1",
		"click ID_PAUSE", "press ID_FORWARD", "wait 0.2", "release ID_FORWARD", "press ID_BACK", "wait 1", "release ID_BACK", "-- 4", "show",
		"select ID_SLIDER 10", "click ID_CAMERA_CHANGE", "wait 1", "-- 1", "show", "click ID_SAVE", "click ID_SELECT_LIST 0",
		"type ID_EDIT MyRace", "click ID_OK", "click ID_OK", "-- 2", "show",
		"click ID_EXIT", "-- 3", "show" };

	@Test
	public void J15_ReplayOfTheRaceSaved() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run(Cmds(PROFILE, TRAINING, SAVE_REPLAY));
		String replay = Part(out, 1);
		assertTrue(Shows(replay, "RaceReplay 12"));
		assertTrue(replay.contains("ID_PLAY UIButton")); // paused
		assertTrue(replay.contains("ID_SLIDER UISlider \"\" pos=10"));
		// One second of Back undoes the 0.2 s of Forward, and the slider stops at 0.
		assertTrue(Part(out, 4).contains("ID_PLAY UIButton") && Part(out, 4).contains("ID_SLIDER UISlider \"\" pos=0")); // held Back while paused
		assertTrue(Shows(Part(out, 2), "RaceReplay 12"));
		assertTrue(Shows(Part(out, 3), "RaceResults 13") && !Shows(Part(out, 3), "RaceReplay 12"));
		assertTrue(g.File("out/Replays/MyRace.rpl").length() > 0);
	}

	@Test
	public void J16_WatchAndDeleteSavedReplay() throws Exception
	{
		GameRun g = new GameRun();
		g.Run(Cmds(PROFILE, TRAINING, SAVE_REPLAY));
		// A second run on the same GameRun continues Bob, opens the replay list, watches MyRace,
		// exits, then deletes it from the list and confirms.
		String out = g.Run("click ID_RIGHT", "click ID_PANEL_3", "-- 1", "show", "click ID_RIGHT", "wait 1", "-- 2", "show",
			"click ID_EXIT", "-- 3", "show", "click ID_PANEL_3", "click ID_MIDDLE_1", "click ID_YES", "-- 4", "show");
		assertTrue(Shows(Part(out, 1), "LoadReplay 34"));
		assertTrue(Part(out, 1).contains("  0 \"  MyRace\" *"));
		assertTrue(Shows(Part(out, 2), "RaceReplay 12"));
		assertTrue(Shows(Part(out, 3), "MainMenu 3") && !Shows(Part(out, 3), "RaceReplay 12"));
		assertTrue(Shows(Part(out, 4), "LoadReplay 34"));
		assertFalse(Part(out, 4).contains("MyRace"));
		// Watching the saved replay must log race kind 5, and the delete removes the file itself.
		assertTrue(Log(g).contains("RaceManager.InitRace(5)"));
		assertFalse(g.File("out/Replays/MyRace.rpl").exists());
	}

	@Test
	public void J35_RaceFlowFromStartBoxesToResults() throws Exception
	{
		GameRun g = new GameRun();
		// An easy single race is started; after 1 s the rider presentation is up, and 20 s later
		// the race HUD.
		String out = g.Run(Cmds(PROFILE, new String[] { "click ID_PANEL_0", "click ID_PANEL_1", "click ID_EASY", "click ID_ACCEPT",
			"click ID_ACCEPT", "click ID_ACCEPT", "wait 1", "-- 1", "show", "wait 20", "-- 2", "show" }));
		assertTrue(Shows(Part(out, 1), "RacePresentation 11"));
		String hud = Part(out, 2);
		assertTrue(Shows(hud, "RaceStats 15"));
		for (int i = 0; i < 4; i++)
			assertTrue(hud.contains("ID_RIDER_" + i + " UIStatic"));
		// The HUD shows lap 1 and has no target-time field.
		assertTrue(hud.contains("ID_LAP UIStatic \"1\"") && !hud.contains("ID_TARGET_TIME UIStatic"));
		String log = Log(g);
		for (int b = 0; b < 4; b++)
			assertTrue(log.contains("Rider:SetOnStartBox(" + b + ")"));
		int iStarter = log.indexOf("RaceManager: the starter leaves the tape");
		// iStarter > 0 also requires the line to exist; the tape must go up after the starter
		// leaves.
		assertTrue(iStarter > 0 && log.indexOf("RaceManager: tape up") > iStarter);
		assertTrue(log.contains("STADIUM MEASUREMENTS")); // the track the laps are counted on
		// The AI throttle multiplier must be logged, and never as exactly 1.0.
		assertTrue(log.contains("m_fThrottleMul        : ") && !log.contains("m_fThrottleMul        : 1.0\n")); // the AI keeps its easy throttle
		assertFalse(log.contains("Exception"));
	}
}
