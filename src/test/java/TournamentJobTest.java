import static org.junit.Assert.*;

import java.io.*;
import java.util.regex.*;
import org.junit.Test;

/**
 * J17: a whole stand-alone tournament from the start command. The draw is random, so the game is
 * driven step by step: each step's `show` decides the next (ride the player's heat, simulate or
 * skip to it, pick a start box) until the results, tables, ceremony and the main menu.
 */
public class TournamentJobTest
{
	BufferedReader m_oOut;
	PrintWriter m_oIn;

	/** Runs the commands, then `show`, and returns what the game printed for them. */
	String Do(String... aCommands) throws IOException
	{
		for (String s : aCommands)
			m_oIn.println(s);
		m_oIn.println("show");
		m_oIn.println("click ID_END_OF_STEP");
		m_oIn.flush();
		StringBuilder sb = new StringBuilder();
		for (String s; (s = m_oOut.readLine()) != null && !s.contains("ID_END_OF_STEP"); )
			sb.append(s).append('\n');
		return sb.toString();
	}

	@Test
	public void WholeTournament() throws Exception
	{
		Process p = new GameRun().Open();
		m_oOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
		m_oIn = new PrintWriter(p.getOutputStream());
		try
		{
			String s = Do("type ID_EDIT Bob", "click ID_OK", "click ID_PANEL_0", "click ID_PANEL_2", "click ID_MEDIUM",
				"click ID_ACCEPT", "click ID_ACCEPT", "wait 1");
			assertTrue(s, s.contains("screen GPStadium 20"));

			// a training run, ended from the pause menu, fills row 1 of the training screen
			s = Do("click ID_TRAINING", "click ID_NEXT", "wait 2", "key Esc", "click ID_END_RACE", "wait 5");
			assertTrue(s, s.startsWith("screen TournamentTraining 23") && s.contains("ID_EQUIPMENT_1 UIStatic \"Standard"));
			s = Do("click ID_FINISH", "wait 1", "click ID_CLASSIFICATION");
			assertTrue(s, s.startsWith("screen TournamentClassification 69") && s.contains("15 \"16. "));
			s = Do("click ID_BACK");
			assertTrue(s, s.startsWith("screen GPCenter 18") && s.contains("\"Heat 1\""));

			boolean bSimulated = false, bSkipped = false;
			String sLastResults = "";
			for (int i = 0; i < 40 && !s.contains("screen TournamentResults 19"); i++)
			{
				Matcher m = Pattern.compile("(ID_START_BOX_\\d) UIButton \"\\d\"").matcher(s);
				if (s.startsWith("screen StartBoxSelection 68") && m.find())
				{
					s = Do("click " + m.group(1), "wait 10");
					// the centre screen (and the race) seat the player in the box he clicked
					assertTrue(s, s.contains("ID_NAME_" + m.group(1).substring(13) + " UIStatic \"M. Wrzosek\""));
				}
				else if (s.contains("ID_NEXT UIButton \"Next\"\n") && !bSimulated)
				{
					// Next: the heat is simulated and its results shown in mode 2 (no replay)
					s = Do("click ID_NEXT", "wait 1");
					assertTrue(s, s.startsWith("screen RaceResults 13") && !s.contains("ID_REPLAY"));
					sLastResults = s;
					s = Do("click ID_NEXT", "click ID_YES", "wait 1");
					bSimulated = true;
				}
				else if (s.contains("ID_PLAYER_RUN UIButton \"Your heat\"\n"))
				{
					s = Do("click ID_PLAYER_RUN", "wait 1");
					bSkipped = true;
				}
				else
				{
					// the player's heat (or one watched): started, ended from the pause menu
					s = Do("click ID_WATCH_RACE", "wait 2", "key Esc", "click ID_END_RACE", "wait 5");
					assertTrue(s, s.startsWith("screen RaceResults 13"));
					sLastResults = s;
					s = Do("click ID_NEXT", "click ID_YES", "wait 1");
				}
			}
			assertTrue(s, s.startsWith("screen TournamentResults 19"));
			assertTrue(bSimulated && bSkipped);
			// the final scores double: 6, 4, 2, 0
			assertTrue(sLastResults, sLastResults.contains("\"6 pts\"") && sLastResults.contains("\"4 pts\""));
			// 22 races of 3+2+1+0 and a final of 6+4+2+0, in order of points
			int nSum = 0, nLast = 99;
			for (int i = 0; i < 16; i++)
			{
				Matcher m = Pattern.compile("ID_POINT_" + i + " UIStatic \"(\\d+)\"").matcher(s);
				assertTrue(s, m.find());
				int n = Integer.parseInt(m.group(1));
				assertTrue(s, n <= nLast);
				nLast = n;
				nSum += n;
			}
			assertEquals(22 * 6 + 12, nSum);

			s = Do("click ID_RACE_TABLE");
			assertTrue(s, s.startsWith("screen TournamentTable 21") && s.contains("ID_ROW_16 GUITableRow"));
			s = Do("click ID_NEXT");
			assertTrue(s, s.startsWith("screen TournamentTableEtc 22") && Pattern.compile("ID_POINTS_3 UIStatic \"\\d+\"").matcher(s).find());
			s = Do("click ID_BACK", "click ID_BACK");
			assertTrue(s, s.startsWith("screen TournamentResults 19"));
			s = Do("click ID_NEXT");
			assertTrue(s, s.startsWith("screen TournamentCeremony 67"));
			s = Do("click ID_NEXT");
			assertTrue(s, s.startsWith("screen MainMenu 3") && !s.contains("GPCenter"));
		}
		finally
		{
			m_oIn.println("quit");
			m_oIn.close();
			p.waitFor();
		}
	}
}
