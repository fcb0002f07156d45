import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A race ended before everyone finished (the pause menu's "End race"): the riders still on the
 * track get times from GameType.CalcResults and the places score 3, 2, 1, 0.
 */
public class RaceResultsTest
{
	@BeforeClass
	public static void Stadium() throws Exception
	{
		// the AI best time is what an unfinished rider's remaining laps are weighed with
		File f = File.createTempFile("stadium", ".scr");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("Stadium(\"Test\")\n{\n  BestTimeAI(100)\n}\n");
		w.close();
		GameType.m_oStadium = new Stadium(GameObject.ParseFile(f.getAbsolutePath()));
	}

	Rider finishedSlow = RaceRidersTest.Finished(0, 62);
	Rider finishedFast = RaceRidersTest.Finished(1, 60);
	Rider twoAndAHalfLaps = RaceRidersTest.Racing(2, 2, 0.5f, 40);  // ~40 + 1.5/4 * 100
	Rider oneLap = RaceRidersTest.Racing(3, 1, 0.5f, 25);           // ~25 + 2.5/4 * 100
	RaceRiders riders = RaceRidersTest.Field(finishedSlow, finishedFast, twoAndAHalfLaps, oneLap);

	@Test
	public void UnfinishedRidersArePlacedByTheirEstimatedTime()
	{
		RaceManager.CalcPlaces(riders, false);

		assertSame(finishedFast, riders.GetRiderOnPos(1));
		assertSame(finishedSlow, riders.GetRiderOnPos(2));
		assertSame(twoAndAHalfLaps, riders.GetRiderOnPos(3));
		assertSame(oneLap, riders.GetRiderOnPos(4));
		assertEquals(3, finishedFast.m_Race.m_iPoints);
		assertEquals(2, finishedSlow.m_Race.m_iPoints);
		assertEquals(1, twoAndAHalfLaps.m_Race.m_iPoints);
		assertEquals(0, oneLap.m_Race.m_iPoints);
		assertEquals(3, twoAndAHalfLaps.m_Race.m_iPosition);
	}

	@Test
	public void AnExcludedRiderIsLastAndScoresHisExclusionCode()
	{
		twoAndAHalfLaps.SetExcluded(VirtualReferee.ER_OUT_OF_TRACK);

		RaceManager.CalcPlaces(riders, false);

		assertSame(oneLap, riders.GetRiderOnPos(3));
		assertSame(twoAndAHalfLaps, riders.GetRiderOnPos(4));
		assertEquals(1, oneLap.m_Race.m_iPoints);
		assertEquals(-VirtualReferee.ER_OUT_OF_TRACK, twoAndAHalfLaps.m_Race.m_iPoints);
	}

	@Test
	public void TheFinalDoublesThePoints()
	{
		RaceManager.CalcPlaces(riders, true);

		assertEquals(6, finishedFast.m_Race.m_iPoints);
		assertEquals(0, oneLap.m_Race.m_iPoints);
	}
}
