/*
 * Builds riders directly from a profile, a box number and a bare MotorBase, then checks how
 * RaceRiders orders them by progress and removes one. Racing, Finished and Field also build the
 * field in RaceResultsTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class RaceRidersTest
{
	/** A started rider on lap iLap_ at fProgress_ of the lap (0.05..0.95), with its time. */
	static Rider Racing(int iBox_, int iLap_, float fProgress_, float fTime_)
	{
		RiderProfile p = new RiderProfile();
		p.m_bIsHuman = false;
		p.m_sSurname = "Rider" + iBox_;
		Rider r = new Rider(p, (byte)iBox_);
		r.m_Motor = new MotorBase();
		r.m_Motor.m_fCurrentTrackProgress = fProgress_;
		r.m_iLapNum = (byte)iLap_;
		r.m_bIsStarted = true;
		r.m_fTotalTime = fTime_;
		return r;
	}

	static Rider Finished(int iBox_, float fTime_)
	{
		// A finished rider sits at the last lap number at mid-lap, with m_bIsFinished set.
		Rider r = Racing(iBox_, RaceManager.GT_LAPNUMBER, 0.5f, fTime_);
		r.m_bIsFinished = true;
		return r;
	}

	static RaceRiders Field(Rider a, Rider b, Rider c, Rider d)
	{
		ArrayList list = new ArrayList();
		list.add(a);
		list.add(b);
		list.add(c);
		list.add(d);
		return new RaceRiders(list);
	}

	@Test
	public void SortByProgressPutsTheRiderFurthestAheadFirst()
	{
		Rider lap1 = Racing(0, 1, 0.9f, 30);
		Rider lap2 = Racing(1, 2, 0.2f, 35);
		Rider finished = Finished(2, 70);
		Rider lap1Behind = Racing(3, 1, 0.4f, 31);
		RaceRiders riders = Field(lap1, lap2, finished, lap1Behind);

		// Finished comes first, then lap 2, then the two lap-1 riders by progress, 0.9 before 0.4.
		// A higher lap outranks more progress, and positions are numbered from 1.
		riders.SortByProgress();

		assertSame(finished, riders.GetRiderOnPos(1));
		assertSame(lap2, riders.GetRiderOnPos(2));
		assertSame(lap1, riders.GetRiderOnPos(3));
		assertSame(lap1Behind, riders.GetRiderOnPos(4));
		assertEquals(2, riders.GetRiderPosition(lap2));
	}

	@Test
	public void SubRiderTakesTheRiderOut()
	{
		Rider a = Finished(0, 60), b = Finished(1, 61), c = Finished(2, 62), d = Finished(3, 63);
		RaceRiders riders = Field(a, b, c, d);

		riders.SubRider(c);

		assertEquals(3, riders.number);
		// The removed rider reports position 0, and the rider from position 4 moves up to 3.
		assertEquals(0, riders.GetRiderPosition(c));
		assertSame(d, riders.GetRiderOnPos(3));
	}
}
