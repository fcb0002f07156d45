/*
 * Loads track paths once from a script file through a lazily created single instance, numbering
 * each path and counting paths per type, then picks a random path of a given type whose risk and
 * required skill fit the caller's limits, optionally skipping one path.
 */
import java.util.ArrayList;

public class TrackPathManager 
{
	ArrayList 	m_PathList 		= new ArrayList();
	/**
	 * Indexed by path type, so a path type outside 0 to 2 makes Init throw.
	 */
	int			m_iTypeCount[] 	= new int[3];
	
	static TrackPathManager ms_Singleton = null;

	private TrackPathManager() 
	{
		ms_Singleton = this;
		Init();
	}
	
	static TrackPathManager GetSingleton()
	{
		if (ms_Singleton == null)
			ms_Singleton = new TrackPathManager();
		
		return (ms_Singleton);
	}
	
	void Init()
	{
        ParseKeyword Key = GameObject.ParseFile ("SpeedwayAIPaths.scr" );
		for (ParseKeyword Itr = Key; Itr != null; Itr = Itr.GetNext())
		{
			if (Itr.Equals("TrackPath"))
			{
				TrackPath tp = new TrackPath(Itr);
				
				// The ID equals the path's index in m_PathList, so IDs run 0, 1, 2 in file order.
				tp.m_iID = m_PathList.size();
				m_PathList.add(tp);
			}
		}
		
		for (int i = 0; i < m_PathList.size(); i++)
		{
			TrackPath tp = (TrackPath)m_PathList.get(i);
			m_iTypeCount[tp.m_iType]++;
Game.LogR(tp.m_fPowerMul_Slide + "," + 
		tp.m_fPowerMul_NoSlide + "," +
		tp.GetMaxSpeedMul_Slide() + "," +
		tp.GetMaxSpeedMul_NoSlide() + "\n");
		}
	}
	
	TrackPath GetPathByType( int type, float fRisk,  float fSkill, TrackPath ExceptThisOne )
	{
		ArrayList vec = new ArrayList();
		
		for (int i = 0; i < m_PathList.size(); i++)
		{
			TrackPath tp = (TrackPath)m_PathList.get(i);
			
			// Keeps only paths other than ExceptThisOne whose risk and required skill do not exceed
			// the caller's.
			if (tp != ExceptThisOne && tp.m_iType == type && 
				tp.m_fRisk <= fRisk &&
				tp.m_fRequiredSkill <= fSkill)
			{
				vec.add(tp);
			}
		}
		
		// With no other path left, the pick is made as the call without ExceptThisOne makes it.
		if (vec.size() == 0)
			return (ExceptThisOne != null ? GetPathByType(type, fRisk, fSkill) : null);
			
		// Each kept path has the same chance of being picked.
		int id = GameObject.RandomInt(0, vec.size());
		return ((TrackPath)vec.get( id ));
	}
	
	TrackPath GetPathByType( int type, float fRisk,  float fSkill )
	{
		// Passing null excludes no path, so an empty match returns null.
		return (GetPathByType(type, fRisk, fSkill, null));
	}

}
