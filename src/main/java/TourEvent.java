/*
 * Holds one tour event: its type (GP, time trial, knockout or charity), stadium, name,
 * description, target time and reward part, plus state for completion, result time and a cheat
 * flag. It is built from defaults, a type id, or a parsed keyword block. SetStadiumID keeps the id
 * and the resolved Stadium in step. Serialisation writes a version int and then only the
 * descriptive fields, so after readExternal the completion, result time and cheat flag keep the
 * no-argument constructor's defaults.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TourEvent implements Externalizable
{
	// event types	
	static final int TET_GP = 0;
	static final int TET_TIME_TRIAL = 1;
	static final int TET_KNOCKOUT = 2;
	static final int TET_CHARITY = 3;
	
	boolean m_bCompleted;
	
	int m_iType;
	/**
	 * Paired with m_Stadium through SetStadiumID; only the id is serialised, and reading resolves
	 * the Stadium again.
	 */
	int m_iStadiumID;
	Stadium m_Stadium;
	String m_sName;
	String m_sDesc;
	float m_fTargetTime;
	float m_fResultTime;
	String m_sRewardPartName;
	boolean m_bCheated;
	
	public TourEvent()
	{
		m_bCompleted = false;
		
		m_iType = TET_GP;
		m_iStadiumID = 0;
		m_Stadium = null;
		m_sName = "NOT_SET";
		m_sDesc = "NOT_SET";
		m_fTargetTime = 0;
		m_fResultTime = 0;
		m_sRewardPartName = "NOT_SET";
		m_bCheated = false;
	}
	
	public TourEvent(int TypeID)
	{
		m_bCompleted = false;
		
		m_iType = TypeID;
		m_iStadiumID = 0;
		m_Stadium = null;
		m_sName = "NOT_SET";
		m_sDesc = "NOT_SET";
		m_fTargetTime = 0;
		m_fResultTime = 0;
		m_sRewardPartName = "NOT_SET";
		m_bCheated = false;
	}
	
	public TourEvent( ParseKeyword parse_ )
	{
		m_bCompleted = false;
		
		m_iType = TET_GP;
		m_iStadiumID = 0;
		m_Stadium = null;
		m_sName = "NOT_SET";
		m_sDesc = "NOT_SET";
		m_fTargetTime = 0;
		m_fResultTime = 0;
		m_sRewardPartName = "NOT_SET";
		m_bCheated = false;
		
		// Children are visited in order, unknown keywords are ignored, and a repeated keyword
		// overwrites the earlier value. Name and Description are translated now, while RewardPart
		// stays raw and is translated in GetDescription.
		for ( ParseKeyword key = parse_.GetChild(); key != null; key = key.GetNext() )
		{
			if ( key.Equals( "Name" ) )
			{
				m_sName = Text.Get( key.GetSParam( 0 ) );
			}
			else if ( key.Equals( "StadiumID" ) )
			{
				SetStadiumID( key.GetIParam( 0 ) );
			}
			else if ( key.Equals( "Type" ) )
			{
				SetType( key.GetSParam( 0 ) );
			}
			else if ( key.Equals( "Description" ) )
			{
				m_sDesc = Text.Get( key.GetSParam( 0 ) );
			}
			else if ( key.Equals( "TargetTime" ) )
			{
				m_fTargetTime = key.GetFParam( 0 );
			}
			else if ( key.Equals( "RewardPart" ) )
			{
				m_sRewardPartName = key.GetSParam( 0 );
			}
		}
	}
			
	boolean IsCompleted()
	{
		return m_bCompleted;
	}
	
	void SetCompleted( boolean s )
	{
		m_bCompleted = s;
	}
	
	boolean IsType( int TypeID )
	{
		if ( m_iType == TypeID )
			return true;
		return false;
	}	
	
	void SetType( String TypeName )
	{
		// No string maps to GP; any unrecognised name, "GP" included, leaves m_iType unchanged.
		if ( TypeName.equals( "TIME_TRIAL" ) )
			m_iType = TET_TIME_TRIAL;
		else if ( TypeName.equals( "KNOCKOUT" ) )
			m_iType = TET_KNOCKOUT;
		else if ( TypeName.equals( "CHARITY" ) )
			m_iType = TET_CHARITY;
	}	
	
	boolean IsGPOnly()
	{
		if ( m_iType == TET_GP )
			return true;
		return false;
	}	
	
	Stadium GetStadium()
	{
		return m_Stadium;
	}
	
	int GetStadiumID()
	{
		return m_iStadiumID;
	}
	
	void SetStadiumID( int ID )
	{
		m_iStadiumID = ID;
		m_Stadium = SpeedwayGame.GetStadium( ID );		
	}	
	
	String GetName()
	{
		// GP events take their name from the stadium's GP name, so a parsed Name is not shown for
		// them.
		if ( IsType( TET_GP ) )
			return GetGPName();
		
		return m_sName;
	}
	
	String GetDescription()
	{
		if ( IsType( TET_TIME_TRIAL ) )
		{
			// For a time trial the result is the description, a blank line, the reward heading on
			// its own line, then the translated part name.
			String str = m_sDesc + "\n\n";
			str = str + Text.Get( "&TimeTrialReward&" ) + "\n";
			str = str + Text.Get( m_sRewardPartName );
			return str;
		}
		return m_sDesc;
	}
	
	private String GetGPName()
	{
		return m_Stadium.m_sGPName;
	}
	
	String GetCity()
	{
		return m_Stadium.m_sCity;
	}
	
	float GetTargetTime()
	{
		return m_fTargetTime;
	}
	
	void StoreResultTime( float time )
	{
		m_fResultTime = time;
	}
	
	void SetCheated( boolean set )
	{
		m_bCheated = set;
	}
	
	boolean IsCheated()
	{
		return m_bCheated;
	}
	
	final static long serialVersionUID = 0;
	final static int ms_lVersion = 0;
    
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException 
	{
        // Only version 0 is read; any other version reads nothing more and leaves the fields as
        // they were.
        int v = in.readInt();
        switch( v )
        {
            case 0:
            {
                m_iType = 					in.readInt();
                // Goes through SetStadiumID, so m_Stadium is resolved again from the current
                // stadium list.
                SetStadiumID( 				in.readInt() );
                m_sName =					in.readUTF();
                m_sDesc = 					in.readUTF();
                m_fTargetTime = 			in.readFloat();
                m_sRewardPartName = 		in.readUTF();
            }
        }
    }
    
    public void writeExternal( ObjectOutput out ) throws IOException 
	{
        // The version comes first, and the field order below must match the reads in readExternal
        // exactly.
        out.writeInt( ms_lVersion );
        switch( ms_lVersion )
        {
            case 0:
            {
            	out.writeInt( m_iType );
            	out.writeInt( m_iStadiumID );
            	out.writeUTF( m_sName );
            	out.writeUTF( m_sDesc );
            	out.writeFloat( m_fTargetTime );
            	out.writeUTF( m_sRewardPartName );
            }
        }
	}
}
