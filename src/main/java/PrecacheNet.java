/*
 * Drives the precache step of a game. Static methods load effect definitions and player meshes
 * with their skins into a shared static array, using either the network set or the league set, and
 * ReleaseOnPrecache deletes them. After precaching, a server starts at once. A client asks the
 * server for the state of the map and polls with rescheduled calls until the server is ready,
 * refuses, or retries run out. Starting schedules deletion of this object; failing returns to a
 * menu GUI with a connection-error dialog. Both paths first disable the pending scheduled methods,
 * so no poll fires afterwards.
 */
import java.util.ArrayList;

public class PrecacheNet extends LMPrecache
{

	PrecacheNet()
	{
		m_sPrecachingText = Text.Get("&NetPrecaching&");
	}
	

	public void OnCreate()
	{
		super.OnCreate();
	}
	
	
	public void OnDestroy()
	{
		DisablePrecacheNetMethods();
		super.OnDestroy();
	
		// The module must be a SpeedwayModuleNet here, or the cast throws. OnPrecacheNetEnd is
		// queued for frame end rather than called directly.
		SpeedwayModuleNet cModule = (SpeedwayModuleNet)GetModule();
		LogR("CallMethod: OnPrecacheNetEnd in PrecacheNet.OnDestroy()\n");
		cModule.CallOnFrameEnd("OnPrecacheNetEnd");

	}
	
	void PrecacheFinished()
	{
		DisablePrecacheNetMethods();
		
		if(IsServer())
		{
			LogR("CheckAnswerServerState in PrecacheFinished.PrecacheNet\n");
			StartGame();
		}
		else
		{
			QueryServerState();
			// Calls with 10 down to 1 left reschedule, and the call with 0 left gives up, so there
			// are at most 11 polls.
			m_nCheckAnswerServerStateLeft = 10;
			CallMethodIn("CheckAnswerServerState", 0);
		}
	}
	
	void QueryServerState()
	{
		Module cModule = GetModule();
		if(cModule != null)
		{
			// Falls back to the module path when the module is not a SpeedwayModuleNet.
			String sMapName = cModule.GetModulePath();
			
			if( cModule instanceof SpeedwayModuleNet)
			{
				sMapName = ((SpeedwayModuleNet)cModule).GetLevelName();
			}
			
			CrashLogInfo("[PrecacheNet.QueryServerState] map: "+sMapName+ "\n");
			
			CheckServerStateStart(sMapName);
		}
	}

	int m_nCheckAnswerServerStateLeft = 0;
	
	void CheckAnswerServerState()
	{
		int iState = CheckServerState();
		// 1 = server ready, 2 and 3 = server cannot be joined
		if( iState == 1)
		{
			LogR("CheckAnswerServerState in PrechacheNet.CheckAnswerServerState()\n");
			StartGame();
		}
		else if(iState == 2 ||
				iState == 3 ||
				m_nCheckAnswerServerStateLeft == 0)
		{
			// A refusal and running out of retries both end here.
			CrashLogError("[PrecacheNet::CheckAnswerServerState] cannot join server");

			DisablePrecacheNetMethods();

			// Queued for frame end instead of being called inside this scheduled callback.
			CallOnFrameEnd("ExitServerAndReturnToMenu");
		}
		else
		{
			LogR("m_nCheckAnswerServerStateLeft = " + m_nCheckAnswerServerStateLeft + "\n");
			m_nCheckAnswerServerStateLeft--;
			CallMethodIn("CheckAnswerServerState", 1.f);
		}
	}

	void StartGame()
	{
		CrashLogInfo("[PrecacheNet.StartGame]\n");
		DisablePrecacheNetMethods();
		// Disabling first keeps a still-scheduled poll from firing; delete then runs on this
		// object at frame end.
		CallOnFrameEnd("delete");
	}
	
	
	void ExitServerAndReturnToMenu()
	{
		Module cModule = GetModule();
		if(cModule != null)
			cModule.Deactivate();
		
		GUIModule.GetInstance().ShowGUI(3);
		GUIModule.GetInstance().Activate();
		GUI cWaitingGUI = GUIModule.GetInstance().GetGUI(3);
		
		GUIModule.GetInstance().KillNet(0.0001f);
		
		CrashLogInfo("ExitServerAndReturnToMenu()\n");
		cWaitingGUI.OkDialog(0, Text.Get("&DlgText_ConnectionError&"));
	}

	/**
	 * Turns off scheduled calls to these four methods by name.
	 */
	void DisablePrecacheNetMethods()
	{
		DisableCallMethod("StartDialog");
		DisableCallMethod("ProgressFn");
		DisableCallMethod("StartGame");
		DisableCallMethod("CheckAnswerServerState");
	}

	public static void PrecacheFXes()
	{
		String strSteer = "krsko";
		FXLoadEmiterDef("gravel01_"+strSteer+"_emiter.fx");
		FXLoadParticleDef("gravel01_"+strSteer+"_particle.fx");

		FXLoadEmiterDef("GravelSmoke01_"+strSteer+"_emiter.fx");
		FXLoadParticleDef("GravelSmoke01_"+strSteer+"_particle.fx");

		FXLoadEmiterDef("gravel03_emiter.fx");
		FXLoadParticleDef("gravel03_particle.fx");
	}
	
	void ReleaseFXes()
	{
	}
	
	static String[] aWeaponsToPrecache = { "Data/Interface/bbox.3da" };

	static String[] sPrecachedPlayerMeshes = { "helm.msh", "run_Motor_00.MSH" , "new_RunRider.MSH","prestart_RiderMotor_00.MSH" }; 
	static MeshObject[] aPrecachedPlayerMeshes = null; 
	static MeshObject[] aPrecachedMeshes = null;

	static int nProfALL=0;
	static int nProf=0;
	static int nProfID=0;
	
	public static void OnPrecache(Module cModule)
	{
		PrecacheFXes();
		
		// Outside a net game, the league set is loaded only when a GrandPrix instance exists;
		// otherwise only the effects are loaded.
		if( IsNetGame() == false)
		{
			if(GrandPrix.IsInstance())
			{
				OnPrecacheLeague(cModule);
			}

			return;
		}
		CrashLogInfo("PrecacheNet.OnPrecache() - START\n");
		float fPrecacheSteps = sPrecachedPlayerMeshes.length;
	
		float fPrecacheSkins = 16f;
	
		MeshObject cObj = null;
	
		{
			// Overwrites the shared static array that ReleaseOnPrecache later deletes.
			aPrecachedPlayerMeshes = new MeshObject[ sPrecachedPlayerMeshes.length];
				
			nProf = GameObject.ProfileAdd("BeingPerformance", "precache");
			GameObject.ProfileBegin(nProf); 
			for(int i = 0; i < sPrecachedPlayerMeshes.length; i++)
			{
				cObj = (MeshObject)cModule.CreateObjectNoInit("MeshObject");
				cObj.LoadMesh(sPrecachedPlayerMeshes[i]);
				cObj.InitObject();
				
				// The helmet gets five colour skins and the motor mesh none. The other meshes get
				// PLASTRON_1 to PLASTRON_16: the int counter is compared with the float 16f,
				// giving 16 passes.
				if(sPrecachedPlayerMeshes[i].equals("helm.msh"))
				{
					cObj.SetSkin("HelmetMatte");
					cObj.SetSkin("HelmetRed");
					cObj.SetSkin("HelmetBlue");
					cObj.SetSkin("HelmetYellow");
					cObj.SetSkin("HelmetWhite");
					LogR("HELM PRECACHED\n");
				}
				else if(!sPrecachedPlayerMeshes[i].equals("run_Motor_00.MSH"))		// motor bez skinu !
				{
					for(int l = 1; l <= fPrecacheSkins; l++)
						cObj.SetSkin("PLASTRON_"+l);
				}
				
				aPrecachedPlayerMeshes[i] = cObj;

				// Each mesh adds 1/4/16 = 1/64 of progress, so the four meshes report 4/64 =
				// 0.0625 in total.
				cModule.UpdatePrecacheProgress(1f/fPrecacheSteps/fPrecacheSkins);
			}
		}
		
		CrashLogInfo("PrecacheNet.OnPrecache() - END\n");
	}
	
	
	static void ReleaseOnPrecache()
	{
		// Null slots are skipped, which covers the slots OnPrecacheLeague leaves empty. The array
		// is then dropped, so a second call does nothing.
		if(aPrecachedPlayerMeshes != null)
		{
			for(int i = 0; i < aPrecachedPlayerMeshes.length; i++)
			{
				if ( aPrecachedPlayerMeshes[i] != null )
				{
					aPrecachedPlayerMeshes[i].delete();
					aPrecachedPlayerMeshes[i] = null;
				}
			}
			aPrecachedPlayerMeshes = null;
		}
	}

	/**
	 * Logs the module's name and class, then activates it.
	 */
	void Test()
	{
		Module module = GetModule();
		if(module != null)
		{
			String name = module.GetName();
			String classname = module.getClass().getName();
			LogR(" module.GetName(): "+name+", module classname: "+classname+"\n");
			
			module.Activate();
		}
		else
		{
			LogR(" no module \n");
		}
	}


	public static void OnPrecacheLeague(Module cModule)
	{
		CrashLogInfo("PrecacheNet.OnPrecacheLeague() - START\n");
		
		MeshObject cObj = null;

		// Seven slots are allocated, but the four listed meshes fill only slots 0 to 3; the rest
		// stay null.
		aPrecachedPlayerMeshes = new MeshObject[7];
		ArrayList meshList = new ArrayList();
		

		meshList.add("helm.msh");
		meshList.add("run_Motor_00.MSH");
		meshList.add("run_Rider_00.MSH");
		meshList.add("prestart_RiderMotor_00.MSH");

		for(int i = 0; i < meshList.size(); i++)
		{
			LogR("$$!$$ - prec: "+(String)meshList.get(i)+"\n");
			cObj = (MeshObject)cModule.CreateObjectNoInit("MeshObject");
			// Unlike OnPrecache, the mesh is named with SetMeshName before InitObject rather than
			// loaded with LoadMesh.
			cObj.SetMeshName((String)meshList.get(i));
			cObj.InitObject();
			
			if(!((String)meshList.get(i)).equals("helm.msh"))
			{
				
				if(! ((String)meshList.get(i)).equals("run_Motor_00.MSH"))
				{
					for(int l = 1; l <= 16; l++)
						cObj.SetSkin("PLASTRON_"+l);
				}
				

				// Every non-helmet mesh, the motor included, gets TEAM_00 to TEAM_22. The ternary
				// pads one-digit numbers, so 5 gives TEAM_05 and 12 gives TEAM_12.
				for(int l = 0; l <=22; l++)
					cObj.SetSkin("TEAM_"+(l<10 ? "0" : "")+l);
			}
			else
			{
				cObj.SetSkin("HelmetRed");
				cObj.SetSkin("HelmetBlue");
				cObj.SetSkin("HelmetYellow");
				cObj.SetSkin("HelmetWhite");
				cObj.SetSkin("HelmetMatte");

			}

			aPrecachedPlayerMeshes[i] = cObj;

			// A fixed progress increment per mesh, independent of how many skins were set.
			cModule.UpdatePrecacheProgress(0.008928572f);
		}
		
		CrashLogInfo("PrecacheNet.OnPrecacheLeague() - END\n");
	}
}
