/**
 * Builds scrolling credits from a script file and loops them up the screen. Init reads the script:
 * it loads fonts, gathers defaults (font, scale, spacing, colour, horizontal position, speed), and
 * turns each "Line" entry into a text sprite placed one below the other, starting past the screen
 * height. Start schedules Update every 0.01 s. Update moves every sprite up by speed times elapsed
 * time and shows only those inside the visible band. When the last line scrolls out, every sprite
 * is reset to its start position. End stops the updates and frees the sprites and fonts.
 */
public class MovingCredits extends GameObject
{
	/**
	 * SpriteInfo entries in script order. The last element is the lowest line, which Update uses
	 * to detect when the whole block has scrolled out.
	 */
	java.util.Vector m_Sprites = new java.util.Vector();
	java.util.Vector m_Fonts = new java.util.Vector();
	
	Module m_Module = null;
	
	boolean bUpdate = false;
	
	float m_fLastTime = 0;
	float m_fSpeed = 0;
	
	float m_fScreenWidth;
	float m_fScreenHeight;
	/**
	 * Upper visibility limit for a line's Y position; it may be negative, so a line stays shown
	 * slightly past that edge.
	 */
	float m_fLastElemSpacing = -50;
	
	
	
	public void Init(String sScriptFile, Module mod)
	{
		m_Module = mod;
		
		ParseKeyword Root = ParseFile(sScriptFile);
		
		if(Root == null) 
		{
			CrashLogError("No file "+sScriptFile+"!\n");
			return;
		}
		
		ParseKeyword Key = null;
		ParseKeyword SubKey = null;
		
		// default values
		Sprite sprText = null;
		// Y of the first line is the screen height, so the block starts just off the visible band
		// and scrolls in.
		float fCurrPos = GetScreenHeight();
		m_fScreenWidth = GetScreenWidth();
		m_fScreenHeight = GetScreenHeight();
		float fDefaultSpace = 0.0f;
		float fHorizPos = 0.5f * m_fScreenWidth;
		String sDefaultFont = Fonts.GetDefaultFont();
 		float fDefaultFontScale = 0.8f;
 		Vector vDefaultLineColor = new Vector();
 		Vector vDefaultMediumLineColor = new Vector();
		
		for(Key = Root; Key != null; Key = Key.GetNext())
		{
			if (Key.Equals("LoadFont"))
			{
				CreditsFont Font = new CreditsFont(Key.GetSParam(0), Key.GetSParam(1), Key.GetIParam(2), m_Module);
				m_Fonts.addElement(Font);
			}
			else if(Key.Equals("DefaultFont"))
			{
				sDefaultFont = Key.GetSParam(0);
			}
			else if(Key.Equals("DefaultFontScale"))
			{
				fDefaultFontScale = Key.GetFParam(0);
			}
			else if (Key.Equals("DefaultFontRes"))
			{
				int iWidth = Key.GetIParam(0);
				if(m_fScreenWidth == iWidth)
				{
					sDefaultFont = Key.GetSParam(1);
				}
			}
			else if(Key.Equals("DefaultSpace"))
			{
				fDefaultSpace = Key.GetFParam(0);
				// Values below 1 are fractions of the screen height. For example, 0.05 on a
				// 600-high screen gives 30.
				if(fDefaultSpace < 1){ fDefaultSpace *= m_fScreenHeight; }
			}
			else if (Key.Equals("DefaultSpaceRes"))
			{
				int iWidth = Key.GetIParam(0);
				if(m_fScreenWidth == iWidth)
				{
					fDefaultSpace = Key.GetFParam(1);
				}
				// This scaling runs even when the width doesn't match, so a fractional default
				// from an earlier DefaultSpace entry is also converted here.
				if(fDefaultSpace < 1){ fDefaultSpace *= m_fScreenHeight; }
			}
			else if(Key.Equals("HorizPos"))
			{
				fHorizPos = Key.GetFParam(0);
				if(fHorizPos < 1){ fHorizPos *= m_fScreenWidth; }
			}
			else if(Key.Equals("Speed"))
			{
				m_fSpeed = Key.GetFParam(0);
				
				// A fractional speed is scaled by the screen width, not the height, giving pixels
				// per second.
				if(m_fSpeed < 1){ m_fSpeed *= m_fScreenWidth; }
			}
			else if(Key.Equals("LastLineSpacing"))
			{
				m_fLastElemSpacing = Key.GetFParam(0);
				// The absolute value is tested because this spacing may be negative; for example,
				// -0.1 at height 600 becomes -60.
				if(Math.abs(m_fLastElemSpacing) < 1){ m_fLastElemSpacing *= m_fScreenHeight; }
			}
			else if(Key.Equals("DefaultTextColor"))
			{
				vDefaultLineColor.Set(Key.GetFParam(0), Key.GetFParam(1), Key.GetFParam(2));
			}
			else if(Key.Equals("DefaultMediumTextColor"))
			{
				vDefaultMediumLineColor.Set(Key.GetFParam(0), Key.GetFParam(1), Key.GetFParam(2));
			}
			
			if (Key.Equals("Line"))
			{
				String sTextToDisplay = Key.GetSParamLocalized(0);
				
				float fSpace = fDefaultSpace;
				String sFont = sDefaultFont;
				float fFontScale = fDefaultFontScale;
				// Copy the default colour so that per-line changes don't alter the default for
				// later lines.
				Vector vLineColor = new Vector(vDefaultLineColor);
				
				sprText = (Sprite)CreateObject("Sprite");
				m_Module.AddSprite(sprText);
				
				for(SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext())
				{
					if (SubKey.Equals("Font")) 
					{
						sFont = SubKey.GetSParam(0);
						// A line with its own Font switches to the medium default colour instead
						// of the normal one.
						vLineColor.Set(vDefaultMediumLineColor);
					}
					else if (SubKey.Equals("FontScale")) 
					{
						fFontScale = SubKey.GetFParam(0);
					}
					else if (SubKey.Equals("Space"))
					{
						fSpace = SubKey.GetFParam(0);
						if(fSpace < 1){ fSpace *= m_fScreenHeight; }
					}
				}
				
				sprText.SetFont(sFont);
				sprText.SetTextColorV(vLineColor);
				sprText.SetFontScale(fFontScale);
				sprText.DisplayText(sTextToDisplay);
				sprText.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE);
				
				sprText.MoveTop();
				
				// Worked example with a 600-high screen and a spacing of 30: the first line starts
				// at Y 630, fCurrPos becomes 631, and the next line lands at 661.
				SpriteInfo info = new SpriteInfo(sprText, Vector.GiveTemp(fHorizPos, fCurrPos+fSpace, 0.0f));
				
				fCurrPos += fSpace+1.0f;
				sprText.SetSize(Vector.GiveTemp(1.0f, 1.0f, 0.0f));
			
				m_Sprites.addElement(info);
			}
		}
		
		Root.delete();
	}
	
	float GetProperFontScale(String sFontId)
	{
	
	
	
	// Returns 1.0 whatever font id is passed.
	return 1.0f;
	}
	
	public void Start()
	{
		// The update is scheduled before the start positions are set; both happen in the same
		// call, before any tick can run.
		CallMethodEvery("Update", 0.01f);
		InitStartPos();
		m_fLastTime = GetTime();
		
		if(m_Sprites.size() > 0)
		{
			((SpriteInfo)m_Sprites.elementAt(0)).m_Sprite.Show();
		}
	}
	
	public void End()
	{
		DisableCallMethod ("Update");
		
		ReleaseTexts();
		ReleaseFonts();
	}
	
	/**
	 * Scratch vector shared by all instances so the per-tick loop doesn't allocate.
	 */
	private static final Vector sm_vrPos = new Vector();
	
	private void Update()
	{
		// Elapsed time since the previous tick, so the scroll rate doesn't depend on timer jitter.
		float fDt = GetTime() - m_fLastTime;
		float fMove = m_fSpeed * fDt;
		
		for(int i=0; i<m_Sprites.size(); i++)
		{
			SpriteInfo info = (SpriteInfo)m_Sprites.elementAt(i);
			
			info.m_Sprite.GetPos(sm_vrPos);
			sm_vrPos.fY -= fMove;
			info.m_Sprite.SetPos(sm_vrPos);
			
			// Shown only while the Y position lies between m_fLastElemSpacing and the screen
			// height.
			if(sm_vrPos.fY <= m_fScreenHeight && sm_vrPos.fY >= m_fLastElemSpacing)
			{
				info.m_Sprite.Show();
			}
			else
			{
				info.m_Sprite.Hide();
			}
		}
		
		if(m_Sprites.size() > 0)
		{
			SpriteInfo info = (SpriteInfo)m_Sprites.elementAt(m_Sprites.size()-1);
			
			// Once the last, lowest line passes the upper limit, all lines have, so the credits
			// restart from their start positions.
			if(info.m_Sprite.GetPosVolatile().fY < m_fLastElemSpacing)
			{
				InitStartPos();
			}
		}
		
		m_fLastTime = GetTime();
	}
	
	private void InitStartPos()
	{
		for(int i=0; i<m_Sprites.size(); i++)
		{
			SpriteInfo info = (SpriteInfo)m_Sprites.elementAt(i);
			
			info.m_Sprite.SetPos(info.m_vStartPos);
		}
	}
	
	private void ReleaseTexts()
	{
		for(int i=0; i<m_Sprites.size(); i++)
		{
			SpriteInfo info = (SpriteInfo)m_Sprites.elementAt(i);
			
			// The sprite is detached and removed before delete so its owner holds no reference to
			// it.
			info.m_Sprite.DetachFromParent();
			info.m_Sprite.RemoveSprite(info.m_Sprite);
			info.m_Sprite.delete();
			info.m_Sprite = null;
		}
		
		m_Sprites.clear();
	}
	
	private void ReleaseFonts()
	{
		for(int i=0; i<m_Fonts.size(); i++)
		{
			CreditsFont font = (CreditsFont)m_Fonts.elementAt(i);
			font.ReleaseFont(m_Module);
		}
		
		m_Fonts.clear();
	}
	
	class SpriteInfo
	{
		Sprite m_Sprite = null;
		final Vector m_vStartPos = new Vector();
		
		SpriteInfo(Sprite sprite, Vector vStart)
		{
			m_Sprite = sprite;
			m_vStartPos.Set(vStart);
		}
		
	}
	
	class CreditsFont
	{
		String m_sID = null;
		String m_sName = null;
		int m_iHeight = 0;
	
		CreditsFont(String ID, String name, int height, Module module)
		{
			m_sID = ID;
			m_sName = name;
			m_iHeight = height;
			
			// Loading goes through the static Module call, so the passed module isn't used here. A
			// failed load is only logged and the font is still kept in the list.
			if(!Module.LoadFont(m_sID, m_sName, m_iHeight, 0))
			{
				CrashLogError("Font ID "+m_sID+", name "+m_sName+" not loaded !!!\n");
			}
		}
		
		void ReleaseFont(Module module)
		{
			Module.ReleaseFont(m_sID);
		}
	}
	
}
