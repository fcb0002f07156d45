/*
 * Holds one player's online match record in mutable fields, each with a plain getter and setter;
 * the fields have no access modifier, so other classes in package Util can also read and write
 * them directly.
 */
package Util;

//Used for storing player score in online multiplayer.
public class NetResult {

	/**
	 * Placeholder strings and zero numbers stay until a setter runs.
	 */
	String m_sIP = "?.?.?.?";
	String m_sNick = "ABCDE";
	int m_iResult = 0;
	float m_fAbsence = 0.0f;
	String m_sStadiumName = "UNNAMED STADIUM";
	/**
	 * Nothing keeps these four counts consistent with each other.
	 */
	int m_iRedFinal=0;
	int m_iBlueFinal=0;
	int m_iRedPoints=0;
	int m_iBluePoints=0;

	public String GetIP(){
		return(m_sIP);
	}
	public String GetNick(){
		return(m_sNick);
	}
	public int GetResult(){
		return(m_iResult);
	}
	public float GetAbsence(){
		return(m_fAbsence);
	}
	/**
	 * Setters store any value as given, null included, with no checks.
	 */
	public void SetIP(String IP){
		m_sIP = IP;
	}
	public void SetNick(String Nick){
		m_sNick = Nick;
	}
	public void SetResult(int Result){
		m_iResult = Result;
	}
	public void SetAbsence(float Absence){
		m_fAbsence = Absence;
	}

	public String GetStadiumName(){
		return(m_sStadiumName);
	}
	public int GetRedFinal(){
		return(m_iRedFinal);
	}
	public int GetBlueFinal(){
		return(m_iBlueFinal);
	}
	public int GetRedPoints(){
		return(m_iRedPoints);
	}
	public int GetBluePoints(){
		return(m_iBluePoints);
	}
	public void SetStadiumName(String sStadiumName){
		m_sStadiumName = sStadiumName;
	}
	public void SetRedFinal(int iRedFinal){
		m_iRedFinal = iRedFinal;
	}
	public void SetBlueFinal(int iBlueFinal){
		m_iBlueFinal = iBlueFinal;
	}
	public void SetRedPoints(int iRedPoints){
		m_iRedPoints = iRedPoints;
	}
	public void SetBluePoints(int iBluePoints){
		m_iBluePoints = iBluePoints;
	}
}
