/*
 * Holds one in-game mail: type, sender, title, text, read flag and an optional linked special
 * event. It is saved in a versioned Externalizable format. writeExternal writes the version and
 * then the fields in a fixed order, and readExternal must read them back in exactly that order.
 * The event is stored by name only and is looked up again through GrandPrix on load, so
 * GrandPrix's instance must already hold its special events when mails are read.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Mail implements Externalizable {
	//Typy maili
	static final int MT_SPECIAL_EVENT = 0;
	static final int MT_GP_SUMMARY = 1;
	static final int MT_SPECIAL_EVENT_SUMMARY = 2;
	static final int MT_NEW_SPONSOR = 3;
	static final int MT_NEW_PARTS = 4;
	static final int MT_MAIN_15_INVITATION = 5;
	static final int MT_SEASON_SUMMARY = 6;
	static final int MT_INJURY = 7;
	static final int MT_HINT = 8;
	
	
	String m_sSender = "NOT_SET";
	String m_sTitle = "NOT_SET";
	String m_sText = "NOT_SET";
	int		m_iType;
	boolean	m_bRead = false;
	TourEvent		m_Event = null;
	
	/**
	 * A new mail is unread and defaults to type MT_SPECIAL_EVENT (0); this public no-argument
	 * constructor is also what Externalizable loading calls before readExternal.
	 */
	public Mail(){m_iType = MT_SPECIAL_EVENT; m_bRead=false;}
	public Mail(int iType){m_iType = iType; m_bRead=false; }
	
	boolean IsRead(){return m_bRead;}
	void SetRead(){m_bRead=true;}
	String GetSender(){return m_sSender;};
	String GetTitle(){return m_sTitle;};
	String GetText(){return m_sText;};
	
	static final long serialVersionUID = 0;
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException{
    	int v = in.readInt(); 
    	// Any version other than 0 reads nothing more, leaving the constructor defaults and
    	// NOT_SET texts.
    	switch(v)
    	{
	    	case 0:
	    		m_iType = in.readInt();
	    		m_sSender = in.readUTF();
	    		m_sTitle = in.readUTF();
	    		m_sText = in.readUTF();
	    		m_bRead = in.readBoolean();
	    		boolean bEvent = in.readBoolean();
	    		if(bEvent){
	    			
	    			m_Event = GrandPrix.GetInstance().GetSpecialEventByName(in.readUTF());
	    		}
	    		
	    		break;	
    	}
    }

    static final int ms_lVersion = 0;
    
    public void writeExternal( ObjectOutput out ) throws IOException{
    	out.writeInt(ms_lVersion);
    	switch(ms_lVersion)
    	{
	    	case 0:
	    		out.writeInt(m_iType);
	    		out.writeUTF(m_sSender); out.writeUTF(m_sTitle); out.writeUTF(m_sText);
	    		out.writeBoolean(m_bRead);
	    		out.writeBoolean(m_Event!=null);
	    		if(m_Event!=null)
	    			out.writeUTF(m_Event.GetName());
	    		break;
    	}
    }
}
