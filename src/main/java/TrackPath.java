/**
 * Holds a path's settings read from a keyword block: type, name, slide and no-slide speed and
 * power multipliers, risk, required skill and one correction per track part. Keywords are matched
 * in any order and unknown ones are skipped.
 */
public class TrackPath
{
	static final int	TPT_INSIDE	= 0;
	static final int	TPT_CENTER	= 1;
	static final int	TPT_OUTSIDE = 2;
	
	static final int	TPT_NUM	= 3;
	
	int		m_iType = 0;

	float 	m_fMaxSpeedMul_Slide = 1.0f;
	float 	m_fPowerMul_Slide = 1.0f;
	float 	m_fMaxSpeedMul_NoSlide = 1.0f;
	float 	m_fPowerMul_NoSlide = 1.0f;
	
	float	m_fRisk = 0.0f;

	int		m_iID = -1;

	String	m_sName = "NOT_SET";
	float	m_fRequiredSkill = 0.0f;
	
	//path corrections, one value per track part
	float[] m_fPathValues = new float[8];
	
	TrackPath(ParseKeyword parse_)
	{
		for(ParseKeyword key = parse_.GetChild(); key != null; key = key.GetNext())
		{
			if(key.Equals("PathType"))
			{
				String str = key.GetSParam(0);
				// An unrecognised string leaves the type as it was, INSIDE by default.
				if(str.equals("INSIDE"))
				{
					m_iType = TPT_INSIDE;
				}
				else if(str.equals("CENTER"))
				{
					m_iType = TPT_CENTER;
				}
				else if(str.equals("OUTSIDE"))
				{
					m_iType = TPT_OUTSIDE;
				}
			}
			else if(key.Equals("Name"))
			{
				m_sName = key.GetSParam(0);
			}
			else if(key.Equals("PathValue"))
			{
				// Indexes the eight-entry array directly, so the id must be 0 to 7; a repeated id
				// keeps the last value.
				int id = key.GetIParam(0);

				m_fPathValues[id] = key.GetFParam(1);
			}
			else if(key.Equals("MaxSpeedMul_Slide"))
			{
				m_fMaxSpeedMul_Slide = key.GetFParam(0);
			}
			else if(key.Equals("PowerMul_Slide"))
			{
				m_fPowerMul_Slide = key.GetFParam(0);
			}
			else if(key.Equals("MaxSpeedMul_NoSlide"))
			{
				m_fMaxSpeedMul_NoSlide = key.GetFParam(0);
			}
			else if(key.Equals("PowerMul_NoSlide"))
			{
				m_fPowerMul_NoSlide = key.GetFParam(0);
			}
			else if(key.Equals("Risk"))
			{
				m_fRisk = key.GetFParam(0);
			}
			else if(key.Equals("RequiredSkill"))
			{
				m_fRequiredSkill = key.GetFParam(0);
			}
			
		}
	}

	/**
	 * Blends this part's value with the next one's, wrapping 7 to 0; values 2 and 6 at progress
	 * 0.25 give 0.75*2+0.25*6 = 3.
	 */
	float GetPathCorrection(int iTrackPart, float fSegmentProgress)
	{
		int A = iTrackPart;
		int B = iTrackPart+1;
		if(B > 7){ B = 0;}
		
		float fA = m_fPathValues[A];
		float fB = m_fPathValues[B];
		return (1.0f-fSegmentProgress)*fA + fSegmentProgress*fB;
	}

	float GetMaxSpeedMul_Slide()
	{
		return m_fMaxSpeedMul_Slide;
	}

	float GetPowerMul_Slide()
	{
		return m_fPowerMul_Slide;
	}

	float GetMaxSpeedMul_NoSlide()
	{
		return m_fMaxSpeedMul_NoSlide;
	}

	float GetPowerMul_NoSlide()
	{
		return m_fPowerMul_NoSlide;
	}

	float GetRisk()
	{
		return m_fRisk;
	}

	String GetName()
	{
		return m_sName;
	}
}
