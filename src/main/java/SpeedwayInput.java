/**
 * Maps raw input codes to game actions for the keyboard and the joystick, keeps the active device,
 * and stores all of it in Control.scr. The constructor parses that file; if the file is missing or
 * its root has nID 0, it binds the defaults and writes them back at once. During play,
 * GetKeybAction and GetPadAction look up a code to find its action, while the GetKey calls run the
 * other way for display and saving. Save writes one entry per action in ACTION_NAMES order, in the
 * same layout the constructor reads back. A joystick axis code is the axis number plus 400 for a
 * negative value, or plus 500 otherwise.
 */
public class SpeedwayInput 
{
	public static final String CONTROL_FILE = "Control.scr";

	/**
	 * Action IDs are indexes into ACTION_NAMES, DEFAULT_KEYS and DEFAULT_JOY, which all have
	 * ACTION_NUM (11) entries; ACTION_NONE is what GetActionID returns for an unknown name.
	 */
	public static final int ACTION_NONE 		= -1;
	public static final int ACTION_FORWARD 		= 0;
	public static final int ACTION_BACKWARD 	= 1;
	public static final int ACTION_LEFT 		= 2;
	public static final int ACTION_RIGHT 		= 3;
	public static final int ACTION_CLUTCH 		= 4;
	public static final int ACTION_WHEELIE 		= 5;
	public static final int ACTION_LOOK_BACK 	= 6;
	public static final int ACTION_CAMERA		= 7;
	public static final int ACTION_PAUSE		= 8;
	public static final int ACTION_NET_SAY		= 9;
	public static final int ACTION_ENTER_SLIDE	= 10;
	public static final int ACTION_NUM			= 11;
	/**
	 * These strings name the actions inside Control.scr, and an entry's position is its action ID,
	 * so reordering them changes what every saved file means.
	 */
	public static final String[] ACTION_NAMES =
		{
			"&Control_Forward&", 
			"&Control_Backward&", 
			"&Control_Left&",
			"&Control_Right&", 
			"&Control_Clutch&", 
			"&Control_Wheelie&",
			"&Control_LookBack&", 
			"&Control_Camera&", 
			"&Control_Pause&", 
			"&Control_NetSay&", 
			"&Control_EneterSlide&"
		};

	public static final int[] DEFAULT_KEYS =
		{
			200,208,203,205,50,49,48,46,25,21,57
		};

	/**
	 * Entries are matched to actions by position. Codes from 3841 up are shown as buttons by
	 * GetPadActionKeyName, for example 3847 as "button 7", while 400, 401, 500 and 501 are axis
	 * codes.
	 */
	public static final int[] DEFAULT_JOY =
		{
			401,
			501,
			500,
			400,
			3847,
			3846,
			3845,
			3844,
			3843,
			3842,
			3841
		};

	public static final String KEY_UP	 = "&Key_Up&";
	public static final String KEY_DOWN	 = "&Key_Down&";
	public static final String KEY_LEFT	 = "&Key_Left&";
	public static final String KEY_RIGHT = "&Key_Right&";
	
	public static final String BUTTON = "&Control_Button&";

	public static final int PAD_LEFT 	= 0;
	public static final int PAD_RIGHT 	= 1;
	public static final int PAD_UP 		= 2;
	public static final int PAD_DOWN 	= 3;
	public static final int PAD_AXIS_X 	= 4;
	public static final int PAD_AXIS_Y 	= 5;
	public static final int PAD_AXIS_Z 	= 6;

	public static final int DEVICE_KEYB = 0;
	public static final int DEVICE_JOY 	= 1;
	public static final int DEVICE_NUM 	= 2;

	/**
	 * Each map is filled through Add(code, action), with the code first.
	 */
	private KeyAction m_oKeybActions 	= new KeyAction();
	private KeyAction m_oJoyActions 	= new KeyAction();
	
	/**
	 * Set from the "Device" keyword and written back by Save; it stays 0 if the file has no such
	 * entry.
	 */
	byte m_nActiveDevice;	

	public SpeedwayInput()
	{
		ParseKeyword key = GameObject.ParseFile(Saver.GetFullPathControl(CONTROL_FILE));
		// A root whose nID is 0 is handled the same as a missing file.
		if (key == null || key.nID == 0)
		{
			SetDefaultJoy();
			SetDefaultKeys();
			// Writing the defaults straight away means the next start finds a file.
			Save();
			Game.CrashLogInfo("WARNING: No controls file, set default control");
		}
		else
		{
		while(key!=null)
		{
			GameObject.LogR(key.GetSParam(0));

			if(key.Equals("Control"))
			{
					// In each child entry, parameter 0 is the action name and parameter 1 the
					// code; an unknown name is still added, bound to ACTION_NONE (-1).
					if (key.GetSParam(0).equals("Keyboard"))
					for (ParseKeyword keyItr = key.GetChild();keyItr != null; keyItr = keyItr.GetNext())
					{
						m_oKeybActions.Add(keyItr.GetIParam(1),GetActionID(keyItr.GetSParam(0)));
					}

					if (key.GetSParam(0).equals("Joy"))
					for (ParseKeyword keyItr = key.GetChild();keyItr != null; keyItr = keyItr.GetNext())
					{
						m_oJoyActions.Add(keyItr.GetIParam(1),GetActionID(keyItr.GetSParam(0)));
					}
			}
			else if(key.Equals("Device"))
			{
				// The integer is cut down to a byte.
				m_nActiveDevice = (byte)key.GetIParam(0);
			}

			key = key.GetNext();
		}
		}
	}

	// <COPY CONSTRUCTOR>
	public SpeedwayInput(SpeedwayInput oInput_)
	{
		m_oKeybActions 	= new KeyAction(oInput_.m_oKeybActions);
		m_oJoyActions 	= new KeyAction(oInput_.m_oJoyActions);
		m_nActiveDevice = oInput_.m_nActiveDevice;
	}

	// <OPERATIONS>
	public static String GetActionName(int nAction_) 
	{
		// There is no range check, so ACTION_NONE (-1) or any ID of 11 or more throws
		// ArrayIndexOutOfBoundsException.
		return ACTION_NAMES[nAction_];
	}
	
	public static int GetActionID(String nActionName_) 
	{
		// Linear, case-sensitive, exact match.
		for (int l = 0; l < ACTION_NAMES.length; l++)
		{
			if (ACTION_NAMES[l].equals(nActionName_)) return l;
		}
		return ACTION_NONE;
	}

	public int GetKeybAction(int nValue_) 
	{
		return m_oKeybActions.GetAction(nValue_);
	}

	public int GetKeybActionKey(int nAction_) 
	{
		return m_oKeybActions.GetKey(nAction_);
	}

	public int GetPadAction(int nValue_) 
	{
		return m_oJoyActions.GetAction(nValue_);
	}

	public int GetPadAction(int nAxis_, float fValue_) 
	{
		// Axis 1 with value -0.7 becomes code 401, shown as "+Y" by GetPadActionKeyName; a value
		// of exactly 0 counts as non-negative and falls in the 500 range.
		return m_oJoyActions.GetAction(nAxis_ + ((fValue_ < 0)? 400:500));
	}

	public String GetPadActionKeyName(int nAction_)
	{
		String key = "Joy ";
		switch(m_oJoyActions.GetKey(nAction_))
		{
		// A code of -1 gives an empty string with no "Joy " prefix; 0, 90, 180 and 270 are shown
		// as directions.
		case -1: key = "";	break;
		case 400: key += "+X";	break;
		case 401: key += "+Y";	break;
		case 402: key += "+Z";	break;
		case 405: key += "+W";	break;
		case 500: key += "-X";	break;
		case 501: key += "-Y";	break;
		case 502: key += "-Z";	break;
		case 505: key += "-W";	break;
		case 0: key += "up";	break;
		case 90: key += "right";	break;
		case 180: key += "down";	break;
		case 270: key += "left";	break;

		// Any other code is shown as a button numbered from 3840, so 3845 becomes "button 5".
		default: key += "button " + (m_oJoyActions.GetKey(nAction_) - 3840);	break;
		}
		return key;
	}

	/**
	 * Static, so every instance writes through this one writer; Save opens and closes it on each
	 * call.
	 */
	static ScriptWriter m_cScriptWriter = new ScriptWriter();

	public void Save()
	{
		m_cScriptWriter.Open(Saver.GetFullPathControl(CONTROL_FILE));
		// The header's parameter letters match the entries below: Action carries a string and an
		// int, Control a string, and Device an int.
		m_cScriptWriter.Write( "!Action(s,i)"); 	m_cScriptWriter.Write( "!Control(s)");

		m_cScriptWriter.Write( "!Device(i)");
		m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "Control(\"Keyboard\")" ); 	m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "{" ); 	m_cScriptWriter.NewLine();
		// The name goes first and the code second, which is the order the constructor reads back
		// as parameters 0 and 1.
		for (int l = 0; l < ACTION_NAMES.length; l++)
		{
			m_cScriptWriter.Write( "\tAction( \"" + ACTION_NAMES[l] + "\"," + m_oKeybActions.GetKey(l) + " )" ); m_cScriptWriter.NewLine();
		}
		m_cScriptWriter.Write( "}" ); 	m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "Control(\"Joy\")" ); 	m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "{" ); 	m_cScriptWriter.NewLine();

		for (int l = 0; l < ACTION_NAMES.length; l++)
		{
			m_cScriptWriter.Write( "\tAction( \"" + ACTION_NAMES[l] + "\"," + m_oJoyActions.GetKey(l) + " )" ); m_cScriptWriter.NewLine();
		}

		m_cScriptWriter.Write( "}" ); 	m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "Device("+m_nActiveDevice+")" );	m_cScriptWriter.NewLine();
		m_cScriptWriter.NewLine();
		m_cScriptWriter.Close();
	}

	public void SetKeybAction(int nAction_,int nValue_)
	{
		// The arguments are swapped here, because KeyAction.Add takes the code first.
		m_oKeybActions.Add(nValue_,nAction_);
	}

	public void SetPadAction(int nAction_,int nValue_)
	{
		m_oJoyActions.Add(nValue_,nAction_);
	}

	public void SetPadAction(int nAction_,int nAxis_, float fValue_)
	{
		// Uses the same 400/500 encoding as GetPadAction, so a binding made here is found by that
		// lookup.
		m_oJoyActions.Add(nAxis_ + ((fValue_ < 0)? 400:500),nAction_);
	}

	public void SetDefaultJoy()
	{
		// Position l in the defaults array is bound to action l.
		for (int l = 0; l < DEFAULT_JOY.length; l++) m_oJoyActions.Add(DEFAULT_JOY[l],l);
	}

	public void SetDefaultKeys()
	{
		for (int l = 0; l < DEFAULT_KEYS.length; l++) m_oKeybActions.Add(DEFAULT_KEYS[l],l);
	}
	
	// <OVERRIDES>
	public String toString()
	{
		return "Joy:\n" + m_oJoyActions.toString()+"Keyb:\n" + m_oKeybActions.toString();
	}
}
