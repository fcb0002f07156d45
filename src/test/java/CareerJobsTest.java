import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Jobs J18-J22, J25, J26: the Grand Prix career from its start to the league garage and the
 * garage's screens, run from the program's start. "SHOW" in a command list is a show preceded by
 * a marker line, so each show's output can be picked out by number.
 */
public class CareerJobsTest
{
	/** A new profile Bob, a new career of Jan Kowal (no cash), the first sponsor offer (no discounts). */
	static final String[] CAREER = { "type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_0", "click ID_PANEL_4",
		"click ID_EASY", "type ID_CREATE_NAME Jan", "type ID_CREATE_SURNAME Kowal", "click ID_ACCEPT",
		"click ID_ACCEPT" };

	static String[] Shows(String sOut_)
	{
		String[] a = sOut_.split("unknown id: @SHOW\n");
		return Arrays.copyOfRange(a, 1, a.length);
	}

	static List<String> Expand(String... aCommands_)
	{
		List<String> cmd = new ArrayList<String>();
		for (String s : aCommands_)
		{
			if (s.equals("SHOW"))
				cmd.add("click @SHOW");
			cmd.add(s.equals("SHOW") ? "show" : s);
		}
		return cmd;
	}

	static String[] Run(GameRun g_, boolean bCareer_, String... aCommands_) throws Exception
	{
		List<String> cmd = new ArrayList<String>(bCareer_ ? Arrays.asList(CAREER) : new ArrayList<String>());
		cmd.addAll(Expand(aCommands_));
		return Shows(g_.Run(cmd.toArray(new String[0])));
	}

	static void AssertTop(String sShow_, String sScreen_)
	{
		assertTrue(sShow_, sShow_.startsWith("screen " + sScreen_ + "\n"));
	}

	@Test
	public void J18_SeasonAndCareerReachTheGarage() throws Exception
	{
		String[] s = Run(new GameRun(), false, "type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_0", "click ID_PANEL_3",
			"click ID_EASY", "click ID_ACCEPT", "SHOW", "click ID_ACCEPT", "SHOW", "click ID_EXIT", "click ID_YES",
			"click ID_PANEL_0", "click ID_PANEL_4", "click ID_EASY", "type ID_CREATE_NAME Jan", "SHOW",
			"type ID_CREATE_SURNAME Kowal", "SHOW", "click ID_ACCEPT", "SHOW", "click ID_ACCEPT", "SHOW");
		// a season: sponsor offers, then the garage without prestige
		AssertTop(s[0], "SponsorOffers 64");
		AssertTop(s[1], "LeagueGarage 42");
		assertTrue(s[1], s[1].contains("Next event: ") && !s[1].contains("Prestige"));
		// a career: Accept stays off until both names are typed
		assertTrue(s[2], s[2].contains("edit=\"Jan\"") && s[2].contains("ID_ACCEPT UIButton \"Accept\" disabled"));
		assertTrue(s[3], s[3].contains("edit=\"Kowal\"") && s[3].contains("ID_ACCEPT UIButton \"Accept\"\n"));
		AssertTop(s[4], "SponsorOffers 64");
		AssertTop(s[5], "LeagueGarage 42");
		assertTrue(s[5], s[5].contains("Prestige: 0"));
	}

	@Test
	public void J19_EveryGarageButtonLeadsToItsScreenAndBack() throws Exception
	{
		String[] b = { "ID_MAIL", "GarageMail 65", "ID_BACK", "ID_CALLENDAR", "GPCallendar 24", "ID_BACK",
			"ID_CLASSIFICATION", "GPClassification 63", "ID_BACK", "ID_SHOP", "GPShop 26", "ID_CANCEL",
			"ID_TUNING", "DialogueHint 43", "ID_OK", "ID_TUNING", "GPGarage 17", "ID_EXIT",
			"ID_TEST_RIDE", "TestRide 44", "ID_BACK", "ID_OPTIONS", "LeagueGarageOptions 45", "ID_BACK",
			"ID_CUP", "GarageCups 54", "ID_BACK" };
		List<String> cmd = new ArrayList<String>();
		for (int i = 0; i < b.length; i += 3)
			cmd.addAll(Arrays.asList("click " + b[i], "SHOW", "click " + b[i + 2], "SHOW"));
		cmd.addAll(Arrays.asList("click ID_EXIT", "SHOW", "click ID_YES", "SHOW"));
		String[] s = Run(new GameRun(), true, cmd.toArray(new String[0]));
		for (int i = 0; i < b.length; i += 3)
		{
			AssertTop(s[2 * (i / 3)], b[i + 1]);
			// the hint's OK leaves the garage screen open, every other button goes back
			AssertTop(s[2 * (i / 3) + 1], b[i + 1].startsWith("DialogueHint") ? "GPGarage 17" : "LeagueGarage 42");
		}
		AssertTop(s[s.length - 2], "DialogueYesNo 32");
		AssertTop(s[s.length - 1], "MainMenu 3");
	}

	/** Sell, undo, buy, undo a second copy, tune, accept; then a cancel after the accept changes nothing. */
	@Test
	public void J20_ShopTransactionsAcceptAndCancel() throws Exception
	{
		String[] s = Run(new GameRun(), true, "click ID_SHOP", "click ID_PLAYER", "click ID_SELL", "SHOW",
			"click ID_TRANSACTIONS 0", "SHOW",
			"click ID_SELL", "click ID_SHOP", "click ID_BUY", "SHOW", "click ID_TRANSACTIONS 1",
			"click ID_SELECT_LIST_1 1", "click ID_BUY", "click ID_YES", "SHOW", "click ID_TRANSACTIONS 1", "click ID_PLAYER", "SHOW",
			"click ID_TUNE", "click ID_ACCEPT", "click ID_YES", "SHOW",
			"click ID_SELL", "click ID_CANCEL", "click ID_YES", "click ID_SHOP", "click ID_PLAYER", "SHOW",
			"click ID_SELECT_LIST_1 1", "SHOW");
		// the stock engine sells for its price and the undo takes it back
		assertTrue(s[0], s[0].contains("ID_CASH_VAL UIStatic \"2000\"") && s[0].contains("\"Standard engine      +2000\""));
		assertTrue(s[1], s[1].contains("ID_CASH_VAL UIStatic \"0\"") && s[1].contains("ID_PART_NAME UIStatic \"Standard engine\"")
			&& s[1].contains("ID_TRANSACTIONS GUIListBox \"\"\n  ID_ACCEPT"));
		assertTrue(s[2], s[2].contains("ID_CASH_VAL UIStatic \"0\"") && s[2].contains("\"Standard engine      -2000\""));
		// a second frame bought (full price) and taken back: the first one stays
		assertTrue(s[3], s[3].contains("ID_CASH_VAL UIStatic \"1000\""));
		assertTrue(s[4], s[4].contains("ID_CASH_VAL UIStatic \"2000\"") && s[4].contains("ID_PART_NAME UIStatic \"Standard frame\"")
			&& s[4].contains("ID_PRICE_LABEL UIStatic \"Value\""));
		// accepted: engine sold, frame tuned once (next level 500)
		assertTrue(s[5], s[5].contains("ID_CASH_VAL UIStatic \"1750\"") && s[5].contains("ID_TUNE_VAL UIStatic \"500\""));
		// the frame sold after the accept and cancelled is still there, at the accepted cash
		AssertTop(s[6], "GPShop 26");
		assertTrue(s[6], s[6].contains("ID_CASH_VAL UIStatic \"1750\""));
		assertTrue(s[7], s[7].contains("ID_PART_NAME UIStatic \"Standard frame\"") && s[7].contains("ID_PRICE_LABEL UIStatic \"Value\"")
			&& s[7].contains("ID_TUNE_VAL UIStatic \"500\""));
	}

	/** A tuned frame sold and the sale undone comes back tuned (next level 500). */
	@Test
	public void J20_UndoneSaleKeepsThePart() throws Exception
	{
		String[] s = Run(new GameRun(), true, "click ID_SHOP", "click ID_PLAYER", "click ID_SELL", "click ID_SELECT_LIST_1 1",
			"click ID_TUNE", "click ID_SELL", "click ID_TRANSACTIONS 2", "SHOW");
		assertTrue(s[0], s[0].contains("ID_PART_NAME UIStatic \"Standard frame\"") && s[0].contains("ID_TUNE_VAL UIStatic \"500\""));
	}

	/** Unmount and exit keeps; mount, a setup change and cancel restore; not ready without an engine. */
	@Test
	public void J21_GarageMountSetupExitAndCancel() throws Exception
	{
		String[] s = Run(new GameRun(), true, "click ID_TUNING", "click ID_OK", "click ID_USE_PART", "click ID_EXIT",
			"click ID_TOURNAMENT", "SHOW", "click ID_OK", "click ID_TUNING", "SHOW",
			"click ID_USE_PART", "click ID_SETUP", "click ID_CLUTCH_2", "click ID_CANCEL", "click ID_TUNING", "click ID_SETUP", "SHOW",
			"click ID_ENGINE", "click ID_USE_PART", "click ID_SETUP", "click ID_CLUTCH_0", "click ID_EXIT",
			"click ID_TUNING", "click ID_SETUP", "SHOW", "click ID_EXIT", "click ID_TOURNAMENT", "SHOW");
		AssertTop(s[0], "DialogueHint 43");
		AssertTop(s[1], "GPGarage 17");
		assertTrue(s[1], s[1].contains("ID_MOUNTED_PARTS UIStatic \"0\\nNo part\\nStandard frame") && s[1].contains("\"Mount\""));
		assertTrue(s[2], s[2].contains("ID_MOUNTED_PARTS UIStatic \"0\\nNo part\\nStandard frame") && s[2].contains("ID_CLUTCH_1 UIButton \"CLUTCH 1\" checked"));
		assertTrue(s[3], s[3].contains("\\nStandard engine\\nStandard frame") && s[3].contains("ID_CLUTCH_0 UIButton \"CLUTCH 0\" checked"));
		AssertTop(s[4], "DialogueYesNo 32");
		// with the engine sold, Use on its "No part" row does nothing
		s = Run(new GameRun(), true, "click ID_SHOP", "click ID_PLAYER", "click ID_SELL", "click ID_ACCEPT", "click ID_YES",
			"click ID_CANCEL", "click ID_TUNING", "click ID_OK", "SHOW", "click ID_USE_PART", "wait 0.5", "SHOW");
		assertFalse(s[0], s[0].contains("Exception"));
		AssertTop(s[1], "GPGarage 17");
	}

	/** The mails newest first, reading marks them read, the special event starts from its mail. */
	@Test
	public void J22_MailReadAndSpecialEvent() throws Exception
	{
		GameRun g = new GameRun();
		// the special event comes with the sponsor instead of after three events
		g.File("data").mkdirs();
		java.nio.file.Files.write(g.File("data/SpeedwayMisc.scr").toPath(), "SpecEventWait(0)\n".getBytes());
		String[] s = Run(g, true, "SHOW", "click ID_MAIL", "SHOW", "click ID_SELECT_LIST 2", "SHOW", "click ID_BACK", "SHOW",
			"click ID_MAIL", "click ID_SELECT_LIST 0", "click ID_START_SPECIAL_EVENT", "click ID_YES", "wait 1", "SHOW");
		assertTrue(s[0], s[0].contains("ID_MAIL UIButton \"Mail (3)\""));
		assertTrue(s[1], s[1].contains("0 \"Special event\" *\n    1 \"! A hint\"\n    2 \"! New sponsor\"")
			&& s[1].contains("Special event") && s[1].contains("ID_START_SPECIAL_EVENT"));
		assertTrue(s[2], s[2].contains("2 \"New sponsor\" *") && !s[2].contains("ID_START_SPECIAL_EVENT"));
		assertTrue(s[3], s[3].contains("ID_MAIL UIButton \"Mail (1)\""));
		// the event has left the league screens
		assertTrue(s[4], s[4].startsWith("screen ") && !s[4].contains("screen GarageMail") && !s[4].contains("screen LeagueGarage"));
		assertTrue(g.File("out/Profiles/Bob/AutoSave.sav").isFile());
	}

	/** Save (overwrite asks), load from the main menu and from the garage, newest first, delete. */
	@Test
	public void J25_SaveLoadAndDelete() throws Exception
	{
		GameRun g = new GameRun();
		String[] s = Run(g, true, "click ID_OPTIONS", "click ID_SAVE", "SHOW", "click ID_SELECT_LIST 0", "type ID_EDIT Alpha",
			"click ID_OK", "click ID_OK", "click ID_SAVE", "click ID_SELECT_LIST 1", "click ID_RIGHT", "SHOW", "click ID_YES", "click ID_OK");
		assertTrue(s[0], s[0].contains("ID_RIGHT UIButton \"Accept\" disabled"));
		assertTrue(s[1], s[1].contains("'Alpha'") && s[1].startsWith("screen DialogueYesNo 32"));
		assertTrue(g.File("out/Profiles/Bob/Alpha.sav").isFile());
		// a later save sorts first
		Thread.sleep(1100);
		s = Run(g, false, "click ID_SELECT_LIST 0", "click ID_RIGHT", "click ID_PANEL_2", "SHOW", "click ID_RIGHT", "SHOW",
			"click ID_SHOP", "click ID_PLAYER", "click ID_SELL", "click ID_ACCEPT", "click ID_YES", "click ID_CANCEL",
			"click ID_OPTIONS", "click ID_SAVE", "click ID_SELECT_LIST 0", "type ID_EDIT Beta", "click ID_OK", "click ID_OK",
			"click ID_LOAD", "SHOW", "click ID_SELECT_LIST 1", "click ID_RIGHT", "click ID_SHOP", "SHOW", "click ID_CANCEL",
			"click ID_OPTIONS", "click ID_LOAD", "click ID_SELECT_LIST 1", "click ID_MIDDLE_1", "click ID_YES", "SHOW");
		AssertTop(s[0], "LoadGame 4");
		assertTrue(s[0], s[0].contains("0 \"  Alpha\" *") && s[0].contains("Playing as:  Jan Kowal"));
		AssertTop(s[1], "LeagueGarage 42");
		assertTrue(s[1], s[1].contains("Prestige: 0"));
		assertTrue(s[2], s[2].contains("0 \"  Beta\" *\n    1 \"  Alpha\"\n") && s[2].contains("Cash:  2000"));
		assertTrue(s[3], s[3].contains("ID_CASH_VAL UIStatic \"0\""));
		assertTrue(s[4], s[4].contains("0 \"  Beta\" *\n  ID_NAME"));
		assertFalse(g.File("out/Profiles/Bob/Alpha.sav").exists());
	}

	@Test
	public void J26_TestRideAndBackToTheGarage() throws Exception
	{
		String[] s = Run(new GameRun(), true, "click ID_TEST_RIDE", "SHOW", "click ID_SOLO", "wait 1", "SHOW", "key Esc",
			"click ID_END_RACE", "wait 1", "click ID_EXIT", "click ID_YES", "wait 1", "SHOW");
		AssertTop(s[0], "TestRide 44");
		assertTrue(s[1], s[1].contains("Jan Kowal") && !s[1].contains("LeagueGarage"));
		AssertTop(s[2], "LeagueGarage 42");
	}
}
