import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
		// the AI best time (about 60 at the first shipped stadium) is what an unfinished rider's
		// remaining laps are weighed with
		GameType.m_oStadium = new Stadium(GameObject.ParseFile("Data/Stadiums/Stadiums.scr"));
	}

	Rider finishedSlow = RaceRidersTest.Finished(0, 62);
	Rider finishedFast = RaceRidersTest.Finished(1, 60);
	Rider twoAndAHalfLaps = RaceRidersTest.Racing(2, 2, 0.5f, 45);  // ~45 + 1.5/4 * 60
	Rider oneLap = RaceRidersTest.Racing(3, 1, 0.5f, 35);           // ~35 + 2.5/4 * 60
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
}
