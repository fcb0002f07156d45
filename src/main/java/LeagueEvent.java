/*
 * Records one league event: its type, whether it has been played, and the match points and points
 * of the home and visitor sides. It also keeps a list of per-run results. SetResult marks the
 * event completed, and GetExtendedInfo shows either the two scores or a not-played text.
 * Serialization writes a version number followed by the fields, and reading restores them only
 * when the stored version is 0.
 */
import Util.LeagueRunResult;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/*
  Wydarzenie w lidze
*/
class LeagueEvent implements Externalizable
{
	/**
	 * Type codes compared by IsType. Generic is the default set by the constructor.
	 */
	static final int ET_GENERIC = 0;

	// Zawody reprezentacji
	static final int ET_CUP_STAGE_1 = 1;
	static final int ET_CUP_STAGE_2 = 2;	
	static final int ET_FIGHT_FOR_1ST_AND_2ND = 3;
	static final int ET_FIGHT_FOR_3RD_AND_4TH = 4;
	static final int ET_FIGHT_FOR_7TH_AND_8TH = 5;

	static final int ET_BARRAGE = 6;

	private int			m_iType;
	private boolean		m_bCompleted;
	private int			m_iHomePoints;
	private int			m_iVisitorPoints;
	private int			m_iHomeMatchPoints;
	private int			m_iVisitorMatchPoints;
	/**
	 * AddRunResult appends run results in the order it is called.
	 */
	ArrayList			m_RunResults = new ArrayList();

	static final long serialVersionUID = 0L;

	public LeagueEvent()
	{
		m_bCompleted			= false;
		m_iHomePoints			= 0;
		m_iVisitorPoints		= 0;
		m_iHomeMatchPoints		= 0;
		m_iVisitorMatchPoints	= 0;
		m_iType 				= ET_GENERIC;
	}
	
	public boolean IsType(int type)
	{
		if (type == m_iType)
			return true;
		return false;
	}
	
	public void SetType(int type) { m_iType = type; }
	
	/**
	 * Marks the event completed and overwrites all four scores, whatever was stored before.
	 */
	void SetResult(int HomeMatchPoints, int VisitorMatchPoints, int HomePoints, int VisitorPoints, 
				   int HomeBonus, int VisitorBonus, boolean bRewrite)
	{
		m_bCompleted	= true;
		m_iHomePoints	= HomePoints;
		m_iVisitorPoints= VisitorPoints;
		m_iHomeMatchPoints		= HomeMatchPoints;
		m_iVisitorMatchPoints	= VisitorMatchPoints;
	}

	boolean IsCompleted()		{ return m_bCompleted; }
	boolean IsPlayer()			{ return true; }

	int GetHomeMatchPoints()	{ return m_iHomeMatchPoints; }
	int GetVisitorMatchPoints()	{ return m_iVisitorMatchPoints; }
	int GetHomePoints()			{ return m_iHomePoints; }
	int GetVisitorPoints()		{ return m_iVisitorPoints; }
	String GetInfo()			{ return "TODO: LeagueEvent::GetInfo()"; }

	String GetExtendedInfo()
	{
		String str = "";
		if (IsCompleted())
		{
	  		// For example, match points 3:1 and points 45:39 give "3 : 1" on one line and "(45 :
	  		// 39)" on the next.
	  		str += GetHomeMatchPoints() + " : " + GetVisitorMatchPoints();
	  		str += "\n(" + GetHomePoints() + " : " + GetVisitorPoints() + ")";
	  	}	
	  	else
	  		str = Text.Get("&MatchNotPlayed&");
	  
		return str;
	}

	void AddRunResult(int HomePoints, int VisitorPoints)
	{
		m_RunResults.add(new LeagueRunResult(HomePoints, VisitorPoints));
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Reads the version tag written by writeExternal. The field order below must match the
		// writing order exactly. An unrecognized version leaves the constructor defaults in place.
		int v = in.readInt();
		switch (v)
		{
		case 0:

			m_iVisitorPoints		= in.readInt();
			m_iVisitorMatchPoints	= in.readInt();
			m_iType					= in.readInt();
			m_iHomePoints			= in.readInt();
			m_iHomeMatchPoints		= in.readInt();
			m_bCompleted			= in.readBoolean();
			
			break;
		}
	}

	static final int ms_lVersion = 0;

	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// The version is written first so that readExternal can choose the matching layout.
		out.writeInt(ms_lVersion);
		switch (ms_lVersion)
		{
		case 0:		
			
			out.writeInt(m_iVisitorPoints);
			out.writeInt(m_iVisitorMatchPoints);
			out.writeInt(m_iType);
			out.writeInt(m_iHomePoints);
			out.writeInt(m_iHomeMatchPoints);
			out.writeBoolean(m_bCompleted);
			
			break;
		}
	}
}
