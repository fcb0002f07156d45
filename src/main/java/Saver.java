import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Files of the player: profiles (out/Profiles/<nick>/info.dat, with Control.scr and Sound.scr
 * beside it), the Grand Prix saves of the current profile (<name>.sav in its folder) and replays
 * (out/Replays/<name>.rpl). Each binary file starts with the info shown for it in the menus, so
 * the info is read without loading (and without the side effects of) the object behind it.
 * Save and replay names come with or without their 4-character extension.
 */
public class Saver
{
	static final String AUTO_SAVE = "AutoSave";

	static final String PROFILES_DIR = "out/Profiles/";
	static final String REPLAYS_DIR = "out/Replays/";
	static final String DEFAULT_PROFILE = "DefaultProfile";	/// written by SpeedwaySession, never a player
	static final String SAVE_EXT = ".sav";
	static final String REPLAY_EXT = ".rpl";

	/** Data folder of the mode set by LoadMode. */
	static String ms_sModePath = "Data\\";

	/** Stadium stored with the file read last: a replay's stadium, null after a save. */
	static Stadium ms_oLoadedStadium;

	//////////////////// profiles ////////////////////

	static String[] GetProfiles()
	{
		ArrayList names = new ArrayList();
		String[] dirs = new File(PROFILES_DIR).list();
		for (int i = 0; dirs != null && i < dirs.length; i++)
		{
			if (!dirs[i].equals(DEFAULT_PROFILE) && ExistsProfile(dirs[i]))
				names.add(dirs[i]);
		}
		if (names.isEmpty()) return null;
		String[] res = (String[])names.toArray(new String[names.size()]);
		Arrays.sort(res);
		return res;
	}

	static boolean ExistsProfile(String sNick_)
	{
		return ProfileFile(sNick_).isFile();
	}

	static void DeleteProfile(String sNick_)
	{
		Delete(new File(PROFILES_DIR + sNick_));
	}

	/**
	 * Writes SpeedwayGame.ms_oPlayerProfile: head, version, its info and values, then the profile
	 * itself (which carries the achievements).
	 */
	static void SaveProfile(String sNick_)
	{
		PlayerProfile p = SpeedwayGame.ms_oPlayerProfile;
		try
		{
			new File(PROFILES_DIR + sNick_).mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ProfileFile(sNick_)));
			out.writeUTF(PlayerProfile.PROFILE_HEAD);
			out.writeInt(PlayerProfile.PROFILE_VER);
			out.writeUTF(p.GetInfo());
			out.writeUTF(p.GetInfoValues());
			out.writeObject(p);
			out.close();
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver.SaveProfile(" + sNick_ + "): " + e);
		}
	}

	/**
	 * Sets SpeedwayGame.ms_oPlayerProfile (null on failure) and reads the profile's controls into
	 * SpeedwayGame.m_oInput.
	 */
	static void LoadProfile(String sNick_)
	{
		SpeedwayGame.ms_oPlayerProfile = null;
		try
		{
			ObjectInputStream in = OpenProfile(sNick_);
			in.readUTF();
			in.readUTF();
			PlayerProfile p = (PlayerProfile)in.readObject();
			in.close();
			SpeedwayGame.ms_oPlayerProfile = p;
			SpeedwayGame.m_oInput = new SpeedwayInput();
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver.LoadProfile(" + sNick_ + "): " + e);
		}
	}

	static String GetProfileInfo(String sNick_)
	{
		return ReadProfileInfo(sNick_, 0);
	}

	static String GetProfileInfoValues(String sNick_)
	{
		return ReadProfileInfo(sNick_, 1);
	}

	/**
	 * The current profile's folder + sFile_; the folder is made when missing. Without a profile
	 * it is the DefaultProfile folder.
	 */
	static String GetFullPathControl(String sFile_)
	{
		String dir = ProfileDir();
		new File(dir).mkdirs();
		return dir + sFile_;
	}

	//////////////////// mode ////////////////////

	static String GetFullPathMode()
	{
		return ms_sModePath;
	}

	/**
	 * A mode is a data folder Modes\<name>\ holding files that replace those of Data\ (so far the
	 * rider comments, see RiderProfile).
	 */
	static void LoadMode(String sMode_)
	{
		ms_sModePath = "Modes\\" + sMode_ + "\\";
		GameObject.LogR("Saver.LoadMode: " + ms_sModePath + "\n");
	}

	//////////////////// Grand Prix saves ////////////////////

	static String[] GetSaves()
	{
		return List(ProfileDir(), SAVE_EXT);
	}

	static boolean ExistsSave(String sName_)
	{
		return SaveFile(sName_).isFile();
	}

	static void DeleteSave(String sName_)
	{
		SaveFile(sName_).delete();
	}

	static void SaveGame(String sName_)
	{
		new File(ProfileDir()).mkdirs();
		Write(SaveFile(sName_), GrandPrix.GetInstance().GetInfo(), -1, GrandPrix.GetInstance());
	}

	/**
	 * Returns the loaded GrandPrix, which installed itself as the singleton, or null.
	 */
	static Object LoadGame(String sName_)
	{
		return Read(SaveFile(sName_));
	}

	static String GetSaveInfo(String sName_)
	{
		return ReadInfo(SaveFile(sName_));
	}

	//////////////////// replays ////////////////////

	static String[] GetReplays()
	{
		return List(REPLAYS_DIR, REPLAY_EXT);
	}

	static boolean ExistsReplay(String sName_)
	{
		return ReplayFile(sName_).isFile();
	}

	static void DeleteReplay(String sName_)
	{
		ReplayFile(sName_).delete();
	}

	/**
	 * Writes the current game's ReplayManager with the index of its stadium.
	 */
	static void SaveReplay(String sName_)
	{
		new File(REPLAYS_DIR).mkdirs();
		ReplayManager rm = GameType.GetInstance().GetReplayManager();
		Write(ReplayFile(sName_), rm.GetInfo(), GameType.ms_Stadium.m_nIndex, rm);
	}

	/**
	 * Returns the ReplayManager (null on failure); its stadium is then in ms_oLoadedStadium.
	 */
	static ReplayManager LoadReplay(String sName_)
	{
		return (ReplayManager)Read(ReplayFile(sName_));
	}

	static String GetReplayInfo(String sName_)
	{
		return ReadInfo(ReplayFile(sName_));
	}

	//////////////////// files ////////////////////

	private static File ProfileFile(String sNick_)
	{
		return new File(PROFILES_DIR + sNick_ + "/" + PlayerProfile.PROFILE_FILE);
	}

	private static String ProfileDir()
	{
		PlayerProfile p = SpeedwayGame.ms_oPlayerProfile;
		return PROFILES_DIR + (p != null ? p.m_sNick : DEFAULT_PROFILE) + "/";
	}

	private static File SaveFile(String sName_)
	{
		return new File(ProfileDir() + Bare(sName_, SAVE_EXT) + SAVE_EXT);
	}

	private static File ReplayFile(String sName_)
	{
		return new File(REPLAYS_DIR + Bare(sName_, REPLAY_EXT) + REPLAY_EXT);
	}

	private static String Bare(String sName_, String sExt_)
	{
		if (sName_.toLowerCase().endsWith(sExt_))
			return sName_.substring(0, sName_.length() - sExt_.length());
		return sName_;
	}

	/** File names with the extension, an empty list when there are none. */
	private static String[] List(String sDir_, String sExt_)
	{
		ArrayList names = new ArrayList();
		String[] files = new File(sDir_).list();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].toLowerCase().endsWith(sExt_))
				names.add(files[i]);
		}
		return (String[])names.toArray(new String[names.size()]);
	}

	private static ObjectInputStream OpenProfile(String sNick_) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(ProfileFile(sNick_)));
		if (!in.readUTF().equals(PlayerProfile.PROFILE_HEAD) || in.readInt() != PlayerProfile.PROFILE_VER)
		{
			in.close();
			throw new Exception("not a profile");
		}
		return in;
	}

	private static String ReadProfileInfo(String sNick_, int nIdx_)
	{
		try
		{
			ObjectInputStream in = OpenProfile(sNick_);
			String info = in.readUTF();
			String values = in.readUTF();
			in.close();
			return nIdx_ == 0 ? info : values;
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: no profile info for " + sNick_ + ": " + e);
			return "";
		}
	}

	/** Info, stadium index, object. */
	private static void Write(File oFile_, String sInfo_, int nStadium_, Object oObj_)
	{
		ObjectOutputStream out = null;
		try
		{
			out = new ObjectOutputStream(new FileOutputStream(oFile_));
			out.writeUTF(sInfo_);
			out.writeInt(nStadium_);
			out.writeObject(oObj_);
			out.close();
			out = null;
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: can't write " + oFile_ + ": " + e);
		}
		finally
		{
			if (out != null)
				try { out.close(); } catch (Exception e) {}
		}
	}

	private static Object Read(File oFile_)
	{
		ObjectInputStream in = null;
		try
		{
			in = new ObjectInputStream(new FileInputStream(oFile_));
			in.readUTF();
			ms_oLoadedStadium = SpeedwayGame.GetStadium(in.readInt());
			Object o = in.readObject();
			in.close();
			in = null;
			return o;
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: can't read " + oFile_ + ": " + e);
			return null;
		}
		finally
		{
			if (in != null)
				try { in.close(); } catch (Exception e) {}
		}
	}

	private static String ReadInfo(File oFile_)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(oFile_));
			String info = in.readUTF();
			in.close();
			return info;
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: can't read " + oFile_ + ": " + e);
			return "";
		}
	}

	private static void Delete(File oFile_)
	{
		File[] files = oFile_.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			Delete(files[i]);
		oFile_.delete();
	}
}
