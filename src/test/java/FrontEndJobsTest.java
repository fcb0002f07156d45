/*
 * Drives the game's front-end screens from a fresh start through GameRun, which feeds console
 * commands to a separate game process and returns everything it printed. Each command list goes
 * through With, so a profile exists before any screen is reached. Marker commands such as "#1" are
 * placed before each "show", so Part can cut out that show's output. Some tests also read files
 * the game wrote in the run's folder, and a second Run on the same GameRun starts the game again
 * over those files to check what carries over.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import org.junit.Test;

/**
 * Front-end jobs J07-J11 and J34, each run from the start as a new player would (a profile is
 * made first). An unknown command such as "#1" prints a line that marks a place in the output.
 */
public class FrontEndJobsTest
{
	/**
	 * Typing the name Bob makes the profile whose files the tests later read under
	 * out/Profiles/Bob.
	 */
	static final String[] NEW_PROFILE = { "type ID_EDIT Bob", "click ID_OK" };

	static String[] With(String... aCommands)
	{
		// The result holds the profile commands first, then the caller's: With("#1", "show") gives
		// four commands starting with "type ID_EDIT Bob".
		String[] a = new String[NEW_PROFILE.length + aCommands.length];
		System.arraycopy(NEW_PROFILE, 0, a, 0, NEW_PROFILE.length);
		System.arraycopy(aCommands, 0, a, NEW_PROFILE.length, aCommands.length);
		return a;
	}

	/** The output between the marks "#n" and "#n+1" (or the end). */
	static String Part(String sOut, int n)
	{
		// The slice starts at the marker's own line, so a caller that wants the first line a show
		// printed takes index 1 after splitting, as J07 and J11 do; marker n must appear in the
		// output.
		int i = sOut.indexOf("unknown command: #" + n);
		int j = sOut.indexOf("unknown command: #" + (n + 1));
		return sOut.substring(i, j < 0 ? sOut.length() : j);
	}

	static String Read(GameRun g, String sPath) throws Exception
	{
		// Paths are relative to this run's own working folder, so each GameRun sees only files
		// written by its own game runs.
		return new String(Files.readAllBytes(g.File(sPath).toPath()), "UTF-8");
	}

	static int Count(String s, String sWhat)
	{
		// Pattern.quote makes characters such as ':' literal, and the limit -1 keeps trailing
		// empty pieces, so a match at the very end still counts: "aXbX" split on "X" gives three
		// pieces, hence 2.
		return s.split(java.util.regex.Pattern.quote(sWhat), -1).length - 1;
	}

	@Test
	public void J07_OptionsApplyEachPanelAndGoBack() throws Exception
	{
		GameRun g = new GameRun();
		// The resolution change opens a keep-settings dialog; marks #3 and #4 each follow an 11 s
		// wait, the first after Yes and the second with the dialog left unanswered.
		String out = g.Run(With("click ID_PANEL_4",
			"select ID_SIM_MODE 0", "select ID_INJURIES 1", "click ID_ACCEPT",
			"click ID_PANEL_1", "select ID_FX_VOLUME 40", "click ID_ACCEPT",
			"click ID_PANEL_3", "click ID_ACTION_0", "key A", "#1", "show", "click ID_ACCEPT",
			"click ID_PANEL_2", "select ID_RESOLUTION 2", "click ID_ACCEPT", "wait 1", "#2", "show",
			"click ID_YES", "wait 11", "#3", "show",
			"select ID_RESOLUTION 1", "click ID_ACCEPT", "wait 11", "#4", "show",
			"click ID_BACK", "#5", "show"));
		assertTrue(Part(out, 1).contains("ID_KEY UIButton \"A\""));
		assertTrue(Part(out, 2).contains("screen DialogueYesNo 32") && Part(out, 2).contains("Keep the new video settings"));
		// answered: no revert, no dialog
		assertFalse(Part(out, 3).contains("DialogueYesNo"));
		assertTrue(Part(out, 3).contains("2 \"1024 x 768\" *"));
		// no answer: back to the mode kept before
		assertFalse(Part(out, 4).contains("DialogueYesNo"));
		// Index 2 is still selected because the unanswered switch to index 1 went back to the mode
		// kept at #3.
		assertTrue(Part(out, 4).contains("2 \"1024 x 768\" *"));
		assertTrue(Part(out, 5).trim().split("\n")[1].startsWith("screen MainMenu 3"));
		assertTrue(Read(g, "out/Profiles/Bob/Sound.scr").contains("FXVolume(40)"));
		assertTrue(Read(g, "out/Profiles/Bob/Control.scr").contains("\"&Control_Forward&\",30"));

		// the next start reads the profile, Sound.scr and Control.scr back
		out = g.Run("click ID_RIGHT", "click ID_PANEL_4", "#1", "show", "click ID_PANEL_1", "#2", "show", "click ID_PANEL_3", "#3", "show");
		assertTrue(Part(out, 1).contains("0 \"Arcade\" *") && Part(out, 1).contains("1 \"No\" *"));
		assertTrue(Part(out, 2).contains("ID_FX_VOLUME UISlider \"Effects volume\" pos=40"));
		assertTrue(Part(out, 3).contains("ID_KEY UIButton \"A\""));
		// a key changed and left with Back is forgotten, also by a later Accept
		g = new GameRun();
		// A fresh GameRun gives an empty folder, so nothing written in the first part of this test
		// is read here.
		out = g.Run(With("click ID_PANEL_4", "click ID_PANEL_3", "click ID_ACTION_0", "key A", "click ID_BACK",
			"click ID_PANEL_4", "click ID_PANEL_3", "#1", "show", "click ID_ACCEPT"));
		assertFalse(Part(out, 1).contains("ID_KEY UIButton \"A\""));
		assertFalse(Read(g, "out/Profiles/Bob/Control.scr").contains("\"&Control_Forward&\",30"));
	}

	@Test
	public void J08_CreditsBackAndEscape() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run(With("click ID_PANEL_5", "#1", "show", "click ID_BACK", "#2", "show",
			"click ID_PANEL_5", "key Esc", "#3", "show"));
		assertTrue(Part(out, 1).contains("screen LeagueCredits 48"));
		assertTrue(Part(out, 2).contains("screen MainMenu 3") && !Part(out, 2).contains("LeagueCredits"));
		assertTrue(Part(out, 3).contains("screen MainMenu 3") && !Part(out, 3).contains("LeagueCredits"));
	}

	@Test
	public void J09_AchievementPopupAndList() throws Exception
	{
		GameRun g = new GameRun();
		// The popup is raised directly by the console call; "wait 6" lets it close before #2, and
		// the list at #3 shows entry 3 disabled while entry 4 is not.
		String out = g.Run(With("call CompleteAchivement 3", "#1", "show", "wait 6", "#2", "show",
			"click ID_PANEL_7", "#3", "show"));
		assertTrue(Part(out, 1).contains("screen NewAchievement 59") && Part(out, 1).contains("Record at Kalvby Speedway Centre"));
		assertFalse(Part(out, 2).contains("NewAchievement"));
		assertTrue(Part(out, 3).contains("39 \"       Bookmaker's nightmare\""));
		assertTrue(Part(out, 3).contains("3 \"       Record at Kalvby Speedway Centre\" disabled"));
		assertFalse(Part(out, 3).contains("4 \"       Record at Redgum Oval\" disabled"));

		out = g.Run("click ID_RIGHT", "click ID_PANEL_7", "show");
		assertTrue(out.contains("3 \"       Record at Kalvby Speedway Centre\" disabled"));
	}

	@Test
	public void J10_MenuMusicStartsOnceAndMovesOn() throws Exception
	{
		GameRun g = new GameRun();
		g.Run(With("wait 1", "click ID_PANEL_4", "click ID_BACK", "click ID_PANEL_5", "click ID_BACK",
			"click ID_PANEL_7", "click ID_BACK", "wait 1"));
		String sLog = Read(g, "out/log.txt");
		// Opening and leaving three screens after the first wait adds no second "RTP id:" line.
		assertEquals(1, Count(sLog, "RTP id:"));
		assertTrue(sLog.contains("Music: Music/Track0"));

		// a track lasts 180 s here; the next one follows by itself
		g.Run("click ID_RIGHT", "wait 185");
		assertEquals(3, Count(Read(g, "out/log.txt"), "RTP id:"));
	}

	@Test
	public void J11_ModeSelectAndDifficulty() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run(With("click ID_PANEL_0", "#1", "show", "click ID_PANEL_1", "#2", "show",
			"click ID_CANCEL", "#3", "show", "click ID_PANEL_0", "#4", "show", "key Esc",
			"click ID_PANEL_2", "click ID_HARD", "#5", "show", "key Esc", "click ID_BACK", "#6", "show"));
		assertTrue(Part(out, 1).contains("screen GameSelect 6") && Part(out, 1).contains("ID_PANEL_4 UIButton \"Career\""));
		String s = Part(out, 2);
		assertTrue(s.contains("screen DifficultLevel") && s.contains("ID_HARD UIButton \"Hard\""));
		// a new profile does not have very hard
		assertFalse(s.contains("ID_VERY_HARD"));
		assertFalse(Part(out, 3).contains("DifficultLevel"));
		// training skips the difficulty
		assertTrue(Part(out, 4).contains("screen SelectRider 60") && Part(out, 4).contains("Training"));
		assertFalse(Part(out, 4).contains("DifficultLevel"));
		assertTrue(Part(out, 5).contains("screen SelectRider 60") && !Part(out, 5).contains("DifficultLevel"));
		assertTrue(Part(out, 6).trim().split("\n")[1].startsWith("screen MainMenu 3"));
	}

	@Test
	public void J34_ConsoleCalls() throws Exception
	{
		GameRun g = new GameRun();
		// Unknown names and calls with the wrong argument count print a message, and the run goes
		// on, as the later season steps and the output at #2 show.
		String out = g.Run(With("call GetWinStreakInfo", "call Nope", "call CompleteAchivement",
			"call CompleteAchivement 5", "#1", "show", "call NextRandomTrack",
			"click ID_PANEL_0", "click ID_PANEL_3", "click ID_EASY", "click ID_ACCEPT", "click ID_ACCEPT",
			"call AddPoints 7", "call SetPlayerPrestige 55", "call PushPlayerToMain15", "call FakeMail",
			"click ID_CLASSIFICATION", "key Esc", "#2", "show"));
		assertTrue(out.contains("GetWinStreakInfo = WS: 0,0,0"));
		assertTrue(out.contains("no method Nope with 0 arguments"));
		assertTrue(out.contains("no method CompleteAchivement with 0 arguments"));
		assertTrue(Part(out, 1).contains("Record at Silver Mesa Raceway"));
		// two mails at the start of a season, and the fake one
		assertTrue(Part(out, 2).contains("ID_MAIL UIButton \"Mail (3)\""));
		String sLog = Read(g, "out/log.txt");
		assertEquals(2, Count(sLog, "RTP id:"));
		assertFalse(sLog.contains("Console: call"));
	}
}
