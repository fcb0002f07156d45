/*
 * Scripts GameRun through creating, selecting, deleting and switching profiles and quitting, then
 * checks the screen dumps, the files under out/Profiles and Config.scr. A GameRun's files survive
 * between its Run calls, so a test can set up a profile in one run and change files with
 * MarkFiles. AssertSaved then confirms the next run wrote them back when it left the profile or
 * quit.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * Jobs J01-J06: start, create, select, delete and switch profiles, quit.
 */
public class ProfileJobsTest
{
	static final String NEW_NAME = "Enter a name for the new profile:";

	/** The part of the output after the last occurrence of sMark_. */
	static String After(String sOut_, String sMark_)
	{
		// With the mark absent, lastIndexOf gives -1 and substring throws, so the test errors
		// instead of failing an assertion.
		return sOut_.substring(sOut_.lastIndexOf(sMark_));
	}

	static String Read(File f_) throws Exception
	{
		return new String(Files.readAllBytes(f_.toPath()), "UTF-8");
	}

	/**
	 * Before the next run: a Control.scr of Bob's with Forward on key 17 and without the
	 * declaration line the game writes, and his info.dat made old, so a save shows.
	 */
	static void MarkFiles(GameRun g_) throws Exception
	{
		File fControl = g_.File("out/Profiles/Bob/Control.scr");
		// Removes the declaration text and changes Forward's code from 200 to 17. A file the game
		// writes again starts with "!Action" and keeps 17, which is what AssertSaved checks.
		String s = Read(fControl).replace("!Action(s,i)!Control(s)!Device(i)", "").replace("\"&Control_Forward&\",200", "\"&Control_Forward&\",17");
		Files.write(fControl.toPath(), s.getBytes("UTF-8"));
		// The early timestamp must be set, or the test fails. AssertSaved then needs a later one,
		// which proves the file was written again.
		assertTrue(g_.File("out/Profiles/Bob/info.dat").setLastModified(1000000L));
	}

	static void AssertSaved(GameRun g_) throws Exception
	{
		assertTrue(g_.File("out/Profiles/Bob/info.dat").lastModified() > 1000000L);
		String s = Read(g_.File("out/Profiles/Bob/Control.scr"));
		assertTrue(s, s.startsWith("!Action") && s.contains("\"&Control_Forward&\",17"));
	}

	@Test
	public void J01_StartShowsProfileScreenAndNameDialog() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run("type ID_EDIT", "show", "key Esc", "click ID_NO", "show");
		// Everything before the first CommonBackground dump is the first show. If that dump is
		// missing, indexOf gives -1 and substring throws.
		String first = out.substring(0, out.indexOf("screen CommonBackground 47"));
		// an empty name leaves OK disabled
		assertTrue(out, first.startsWith("screen DialogueOK 33") && first.contains(NEW_NAME)
			&& first.contains("ID_EDIT UIEdit") && first.contains("ID_OK UIButton \"OK\" disabled") && first.contains("screen ProfileSelect 1"));
		// No to the quit question with no profile yet: the name dialog is open again
		String second = out.substring(first.length() + "screen CommonBackground 47\n".length());
		assertTrue(out, second.startsWith("screen DialogueOK 33") && second.contains(NEW_NAME));
	}

	@Test
	public void J02_CreateProfile() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run("type ID_EDIT Bob", "click ID_OK", "show",
			"click ID_PANEL_6", "click ID_MIDDLE_2", "type ID_EDIT Bob", "click ID_OK", "show");
		assertTrue(g.File("out/Profiles/Bob/info.dat").isFile());
		assertTrue(out, out.startsWith("screen MainMenu 3") && out.contains("ID_GAME_VERSION UIStatic \"v. 1.3"));
		String last = After(out, "screen DialogueOK 33");
		assertTrue(out, last.contains("This name is taken") && last.contains("ID_EDIT"));
	}

	@Test
	public void J03_SelectProfile() throws Exception
	{
		GameRun g = new GameRun();
		g.Run("type ID_EDIT Al", "click ID_OK", "click ID_PANEL_6", "click ID_MIDDLE_2", "type ID_EDIT Bob", "click ID_OK");
		// Bob's volumes are set to 33, 44 and 55; selecting him must load them, as the log line
		// below checks.
		Files.write(g.File("out/Profiles/Bob/Sound.scr").toPath(), "FXVolume(33)\nWaveVolume(44)\nSpeechVolume(55)\n".getBytes());
		// The second run starts on profile selection; entry 1 is Bob, and the star marks the
		// selected entry.
		String out = g.Run("click ID_SELECT_LIST 1", "show", "click ID_RIGHT", "show");
		assertTrue(out, out.startsWith("screen ProfileSelect 1") && out.contains("0 \"  Al\"\n") && out.contains("1 \"  Bob\" *")
			&& out.contains("ID_NAME UIStatic \"Seasons completed\\nRaces ridden") && out.contains("ID_NAME_VALUES UIStatic \"0\\n0"));
		// The last dump begins with the background screen, and the main menu appears somewhere in
		// this run.
		assertTrue(out, After(out, "screen ").startsWith("screen CommonBackground") && out.contains("screen MainMenu 3"));
		assertTrue(Read(g.File("out/log.txt")).contains("Audio: FX 33, wave 44, speech 55"));
	}

	@Test
	public void J04_DeleteProfile() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run("type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_6", "click ID_MIDDLE_1", "show", "click ID_YES", "show");
		assertTrue(out, out.contains("Delete the profile\\nBob ?"));
		assertFalse(g.File("out/Profiles/Bob").exists());
		String last = After(out, "screen DialogueOK 33");
		// The name dialog opens again because no profile is left, and the deleted name appears
		// nowhere in it.
		assertTrue(out, last.contains(NEW_NAME) && !last.contains("Bob"));
	}

	@Test
	public void J05_SwitchProfile() throws Exception
	{
		GameRun g = new GameRun();
		g.Run("type ID_EDIT Bob", "click ID_OK");
		MarkFiles(g);
		// after the switch no profile is current, so the end of the run saves nothing
		String out = g.Run("click ID_RIGHT", "click ID_PANEL_6", "show");
		assertTrue(out, out.startsWith("screen ProfileSelect 1") && out.contains("0 \"  Bob\" *") && !out.contains("MainMenu"));
		AssertSaved(g);
	}

	@Test
	public void J06_Quit() throws Exception
	{
		GameRun g = new GameRun();
		String out = g.Run("type ID_EDIT Bob", "click ID_OK", "click ID_QUIT", "click ID_YES", "show");
		assertFalse(out, out.contains("screen "));
		assertTrue(Read(g.File("Config.scr")).contains("!include(\"Config.def\")"));
		MarkFiles(g);
		g.File("Config.scr").delete();
		// With Config.scr deleted, this run continues Bob's profile and quits from Esc; quitting
		// must write Config.scr again and save Bob's files.
		out = g.Run("click ID_RIGHT", "key Esc", "click ID_YES", "show");
		assertFalse(out, out.contains("screen "));
		assertTrue(g.File("Config.scr").isFile());
		AssertSaved(g);
	}
}
