import java.util.ArrayList;

public class TrackPathManager 
{
	ArrayList 	m_PathList 		= new ArrayList();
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
				
				// The ID equals the path's index in m_PathList.
				tp.m_iID = m_PathList.size();
				m_PathList.add(tp);
			}
		}
		
		for (int i = 0; i < m_PathList.size(); i++)
		{
			TrackPath tp = (TrackPath)m_PathList.get(i);
			// m_iType must be 0, 1 or 2 to index m_iTypeCount.
			m_iTypeCount[tp.m_iType]++;
Game.LogR(tp.m_fPowerMul_Slide + "," + 
		tp.m_fPowerMul_NoSlide + "," +
		tp.GetMaxSpeedMul_Slide() + "," +
		tp.GetMaxSpeedMul_NoSlide() + "\n");
		}
	}
	
	TrackPath GetPathByType( int type, float fRisk,  float fSkill, TrackPath ExceptThisOne )
	{
		TrackPath ret_val = null;
		
		// Retries random picks until one is non-null and not ExceptThisOne. If no other path
		// matches type, risk and skill, it picks as the call without ExceptThisOne does.
		boolean bAnyOther = false;
		for (int i = 0; i < m_PathList.size(); i++)
		{
			TrackPath tp = (TrackPath)m_PathList.get(i);
			if (tp != ExceptThisOne && tp.m_iType == type && tp.m_fRisk <= fRisk && tp.m_fRequiredSkill <= fSkill)
				bAnyOther = true;
		}
		if (!bAnyOther)
			return (GetPathByType(type, fRisk, fSkill));
		
		while (ret_val == null || ret_val == ExceptThisOne)
			ret_val = GetPathByType(type, fRisk, fSkill);
			
		return (ret_val);
	}
	
	TrackPath GetPathByType( int type, float fRisk,  float fSkill )
	{
		ArrayList vec = new ArrayList();
		
		for (int i = 0; i < m_PathList.size(); i++)
		{
			TrackPath tp = (TrackPath)m_PathList.get(i);
			
			// Keeps only paths whose risk and required skill do not exceed the caller's.
			if (tp.m_iType == type && 
				tp.m_fRisk <= fRisk &&
				tp.m_fRequiredSkill <= fSkill)
			{
				vec.add(tp);
			}
		}
		
		if (vec.size() == 0)
			return (null);
			
		int id = GameObject.RandomInt(0, vec.size());
		return ((TrackPath)vec.get( id ));
	}

}
