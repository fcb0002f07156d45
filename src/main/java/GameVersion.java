//==========================================================================
// AABBCC (decimal)
//   AA ... version of Full Speedway
//   BB ... version of patch
//   CC ... support/hotfix patch
//==========================================================================
public class GameVersion
{
	public static int _VER_00_00_01  		= 901;
	public static int _VER_01_00_00  		= 10000;	// 1,0
	public static int _VER_01_00_01  		= 10001;	// 1,0.1 - DEMO MultiPlayer
	public static int _VER_01_01_00  		= 10100;	// 1,1
	public static int _VER_01_02_00  		= 10200;	// 1,2
	public static int _VER_01_03_00  		= 10300;	// 1,3
	public static int _VER_01_04_00 	 	= 10401;
	
	//--- Wersja FULL
	public static int _FULL                 = _VER_01_00_00;
	
	//--- Wersje patchy
	public static int _PATCH_110           	= _VER_01_01_00;
	public static int _PATCH_120           	= _VER_01_02_00;
	public static int _PATCH_130           	= _VER_01_03_00;
	                                                            
	//--- Wersja DEMO Multiplayer
	public static int _MP_DEMO           	= _VER_01_00_01;
	

	
	/**
	 * The running build is 10300, shown as 1.3.0.
	 */
	static int GetCurrent()
	{
		return _PATCH_130;
	}
	
	static String GetName()
	{
		return GetName( GetCurrent() );
	}
	static String GetShortName()
	{
		return GetShortName( GetCurrent() );
	}
	static String GetFullName()
	{
		return GetFullName( GetCurrent() );
	}
	
	static int GetGameTypeForMS()
	{
		return 131072;
	}
	
	
	
	/**
	 * Identical versions always match. The multiplayer demo build matches nothing else, and the
	 * other builds match when only the hotfix part differs.
	 */
	static boolean IsVersionCompatible( int nServerVersion ) {
		int nMyVersion = GetCurrent();
		if ( nMyVersion == nServerVersion ) {
			return true;
		}
		if ( nMyVersion == GameVersion._MP_DEMO ) { //wersja mpdemo
			return false;
		}
		
		return AreNumVersionCompatible( nMyVersion , nServerVersion );
	}
	
	// versions match when they differ only in the hotfix part
	private static boolean AreNumVersionCompatible( int nNum1, int nNum2 ) {
		// Example: 10300 and 10305 both give 103 and match; 10300 and 10200 do not.
		if ( (nNum1/100) == (nNum2/100) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * A line pointing to the updates page is added only when the server's version is higher than
	 * ours.
	 */
	static String GetWrongGameVersionInfo( int nServerVersion ) {
		String sServerVersion = NetTools.MixString( Text.Get( "&DlgText_ServersVersion&" ), GetShortName( nServerVersion ) );
		String sYourVersion   = NetTools.MixString( Text.Get( "&DlgText_YourGameVersion&" ), GetShortName( GetCurrent() ) );
		String sInfo = sServerVersion + "\n" + sYourVersion;
		if ( nServerVersion > GetCurrent() ) {
			String sVisitWWW = NetTools.MixString( Text.Get( "&DlgText_VisitWWW&" ), Text.Get( "&SGP3_Updates_URL&" ) );
			sInfo += "\n\n" + sVisitWWW;
		}
		return sInfo;
	}
	
	static String GetShortName( int nVal ) {
		return Text.Get( "&GameVersionShort&" ) + " " + Value2StringAndEngineAndLocale( nVal );
	}
	static String GetFullName( int nVal ) {
		return Text.Get( "&GameVersion&" ) + " " + Value2StringAndEngineAndLocale( nVal );
	}
	static String GetName( int nVal ) {
		return Value2StringAndEngineAndLocale( nVal );
	}
	
	
	/**
	 * The region is appended with a dash only when it is not empty; the locale is always appended.
	 */
	private static String Value2StringAndEngineAndLocale( int nValue ) {
		String sRegion = GameObject.GetRegionID();
		if ( sRegion.equals( "" ) ) {
			return Value2StringAndEngine( nValue ) + GameObject.GetLocaleID();
		} else {
			return Value2StringAndEngine( nValue ) + GameObject.GetLocaleID() + "-" + sRegion;
		}
	}
	private static String Value2StringAndEngine( int nValue ) {
		return Value2String( nValue ) + "." + GameObject.GetEngineVersion();
	}
	/**
	 * Splits AABBCC by repeated % 100 and / 100, so 10300 gives 1.3.0 and 901 gives 0.9.1.
	 */
	private static String Value2String( int nValue ) {
		int nPart3 = nValue%100;
		nValue /= 100;
		int nPart2 = nValue%100;
		nValue /= 100;
		int nPart1 = nValue;
		return "" + nPart1 + "." + nPart2 + "." + nPart3;
	}
	
}
