import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import org.junit.Test;

/**
 * J23 (ride the next event from the league garage) and J24 (season end), driven from the start
 * through the console. Every race is ended with Esc -> End race, where the game computes the results.
 */
public class GrandPrixEventsTest
{
	static final String[] CAREER = { "type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_0", "click ID_PANEL_4",
		"click ID_EASY", "type ID_CREATE_NAME Jan", "type ID_CREATE_SURNAME Kowal", "click ID_ACCEPT",
		"click ID_OFFER_1", "click ID_ACCEPT" };
	/** One race: ride (or watch), Esc, End race, results, leave the race. */
	static final String[] RACE = { "click ID_WATCH_RACE", "wait 1", "key Esc", "wait 0.5", "click ID_END_RACE",
		"wait 0.5", "click ID_NEXT", "click ID_YES", "wait 0.5" };
	/** Semifinals and final: the player, when riding, picks a free start box and the others draw theirs. */
	static final String[] BOXES = { "click ID_START_BOX_0", "click ID_START_BOX_1", "click ID_START_BOX_2",
		"click ID_START_BOX_3", "wait 8" };
	static final String[] ENTER = { "click ID_TOURNAMENT", "click ID_YES", "wait 1" };
	static final String[] TOURNAMENT = Cat(new String[] { "click ID_BEGIN", "wait 0.5" }, Times(RACE, 20), Times(Cat(BOXES, RACE), 3));
	static final String[] CEREMONY = { "click ID_NEXT", "wait 0.5", "click ID_NEXT", "wait 0.5" };
	static final String[] EVENT = Cat(ENTER, TOURNAMENT, CEREMONY);

	@Test
	public void RideNextEvent() throws Exception
	{
		GameRun g = new GameRun();
		SpecialEvent(g, "TIME_TRIAL");
		String out = g.Run(Cat(CAREER,
			new String[] { "click ID_TUNING", "click ID_ENGINE", "click ID_OK", "click ID_USE_PART", "click ID_EXIT",
				"click ID_TOURNAMENT", "show", "click ID_OK",
				"click ID_TUNING", "click ID_ENGINE", "click ID_OK", "click ID_USE_PART", "click ID_EXIT",
				"click ID_MAIL", "click ID_START_SPECIAL_EVENT", "click ID_YES", "wait 1", "key Esc", "wait 0.5",
				"click ID_END_RACE", "wait 0.5", "show", "click ID_EXIT", "click ID_YES", "wait 0.5", "show" },
			ENTER, new String[] { "show" }, TOURNAMENT, new String[] { "show" }, CEREMONY,
			new String[] { "show", "click ID_MAIL", "click ID_SELECT_LIST 0", "show" }));

		assertTrue(Block(out, "DialogueHint 43").contains("Your bike is not ready"));
		String trial = Block(out, "ResultsTimeTrial 62");
		assertTrue(trial.contains("\"Jan Kowal\"") && trial.contains("\"Target time\""));
		assertTrue(g.File("out/Profiles/Bob/AutoSave.sav").length() > 0);
		assertTrue(out.contains("screen GPStadium 20"));

		String before = Field(Nth(out, "LeagueGarage 42", 0), "ID_PLAYER_INFO");
		String after = Field(Block(out, "LeagueGarage 42"), "ID_PLAYER_INFO");
		assertTrue(after.startsWith("Next event: ") && !after.equals(before));

		// cash and prestige for the place come from Rewards.scr; the finished special event is not offered again, so the summary mail is the newest
		int place = Place(Block(out, "TournamentResults 19"));
		int[] reward = Reward(place);
		assertEquals("Prestige: " + reward[1], Field(Block(out, "LeagueGarage 42"), "ID_PLAYER_PRESTIGE"));
		assertTrue(Field(Block(out, "GarageMail 65"), "ID_MAIL_TEXT").contains("Prize money:   " + reward[0] + "\\n"));
	}

	@Test
	public void CharityPaysPrestigeButNoCash() throws Exception
	{
		GameRun g = new GameRun();
		SpecialEvent(g, "CHARITY");
		String out = g.Run(Cat(CAREER, new String[] { "click ID_MAIL", "click ID_START_SPECIAL_EVENT", "click ID_YES",
			"wait 1" }, TOURNAMENT, new String[] { "show" }, CEREMONY, new String[] { "show", "click ID_SHOP", "show" }));
		int place = Place(Block(out, "TournamentResults 19"));
		assertEquals("Prestige: " + Reward(place)[1], Field(Block(out, "LeagueGarage 42"), "ID_PLAYER_PRESTIGE"));
		assertEquals("0", Field(Block(out, "GPShop 26"), "ID_CASH_VAL"));
	}

	/** A new career after one whose player was invited to the main 15 starts without the invitation. */
	@Test
	public void NewCareerAfterAnInvitedOne() throws Exception
	{
		GameRun g = new GameRun();
		Files.createDirectories(g.File("data").toPath());
		Files.writeString(g.File("data/Rewards.scr").toPath(),
			Files.readString(Paths.get("data/Rewards.scr")).replace("PrestigeForMain15(50)", "PrestigeForMain15(1)"));
		String out = g.Run(Cat(CAREER, EVENT, new String[] { "click ID_EXIT", "click ID_YES", "wait 0.5" },
			Arrays.copyOfRange(CAREER, 2, CAREER.length), ENTER, new String[] { "click ID_BEGIN", "wait 0.5", "show" }));
		assertTrue(out.contains("screen GPCenter 18"));
	}

	@Test
	public void SeasonEnd() throws Exception
	{
		// career: the next season starts with new sponsor offers
		String out = new GameRun().Run(Cat(CAREER, Times(EVENT, 11),
			new String[] { "show", "click ID_NEXT", "show", "click ID_OFFER_1", "click ID_ACCEPT", "show" }));
		String season = Block(out, "SeasonCompleted 66");
		assertTrue(season.contains("\"1. ") && season.contains("\"16. Jan Kowal "));
		assertTrue(out.indexOf("screen SponsorOffers 64") > out.indexOf("screen SeasonCompleted 66"));
		assertTrue(Field(Block(out, "LeagueGarage 42"), "ID_PLAYER_INFO").startsWith("Next event: "));

		// season with an existing rider: back to the main menu
		out = new GameRun().Run(Cat(new String[] { "type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_0",
			"click ID_PANEL_3", "click ID_EASY", "click ID_ACCEPT", "click ID_OFFER_1", "click ID_ACCEPT" },
			Times(EVENT, 11), new String[] { "show", "click ID_NEXT", "wait 0.5", "show" }));
		assertTrue(out.contains("screen SeasonCompleted 66"));
		String last = out.substring(out.lastIndexOf("screen SeasonCompleted 66"));
		assertTrue(last.contains("screen MainMenu 3") && last.indexOf("screen SeasonCompleted", 1) < 0);
	}

	/** Special events come at once (SpecEventWait 0); the game draws one of them, here the only one. */
	static void SpecialEvent(GameRun g, String sType) throws Exception
	{
		Files.createDirectories(g.File("data/Stadiums").toPath());
		Files.writeString(g.File("data/SpeedwayMisc.scr").toPath(), "SpecEventWait(0)\n");
		String sEvent = "SpecialEvent\n{\n\tName(\"Test event\")\n"
			+ "\tStadiumID(12)\n\tType(" + sType + ")\n\tTargetTime(62.0)\n}\n";
		Files.writeString(g.File("data/Stadiums/SpecialEvents.scr").toPath(), sEvent);
	}

	/** The player's place in the tournament results. */
	static int Place(String sResults)
	{
		Matcher m = Pattern.compile("ID_RIDER_(\\d+) UIStatic \"Jan Kowal\"").matcher(sResults);
		assertTrue(m.find());
		return Integer.parseInt(m.group(1)) + 1;
	}

	/** Cash and prestige of a GP place in data/Rewards.scr. */
	static int[] Reward(int nPlace) throws Exception
	{
		Matcher m = Pattern.compile("GP\\(" + nPlace + ", (\\d+), (\\d+)\\)").matcher(Files.readString(Paths.get("data/Rewards.scr")));
		assertTrue(m.find());
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	/** The last shown block of a screen. */
	static String Block(String sOut, String sScreen)
	{
		int i = sOut.lastIndexOf("screen " + sScreen + "\n");
		assertTrue("no " + sScreen, i >= 0);
		int j = sOut.indexOf("\nscreen ", i + 1);
		return sOut.substring(i, j < 0 ? sOut.length() : j);
	}

	static String Nth(String sOut, String sScreen, int n)
	{
		int i = -1;
		for (int k = 0; k <= n; k++)
			i = sOut.indexOf("screen " + sScreen + "\n", i + 1);
		int j = sOut.indexOf("\nscreen ", i + 1);
		return sOut.substring(i, j < 0 ? sOut.length() : j);
	}

	static String Field(String sBlock, String sId)
	{
		Matcher m = Pattern.compile("\\s" + sId + " \\w+ \"(.*)\"").matcher(sBlock);
		assertTrue("no " + sId, m.find());
		return m.group(1);
	}

	static String[] Times(String[] a, int n)
	{
		String[][] r = new String[n][];
		Arrays.fill(r, a);
		return Cat(r);
	}

	static String[] Cat(String[]... a)
	{
		List<String> l = new ArrayList<String>();
		for (String[] s : a)
			l.addAll(Arrays.asList(s));
		return l.toArray(new String[0]);
	}
}
