/*
 * Keeps the player's mailbox: a list of Mail objects built from templates by type, plus a pool of
 * hint ids and the list of hints already mailed. Each AddNewMail overload fills sender, title and
 * text only for the types it checks, pulling localized strings through Text.Get and sponsor and
 * player data from GrandPrix. Any other type is still added, with NOT_SET texts. The season and GP
 * summary mails also credit sponsor rewards to the player's cash while their text is built. Saving
 * writes the mails and the shown hints, and loading appends the mails and strips the shown hints
 * from the pool.
 */
import Util.Lotto;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class MailManager implements Externalizable{
	
	static MailManager ms_Instance = null;
	
	ArrayList		m_Emails	= new ArrayList();
	Lotto	m_HintLotto = new Lotto(1,6); 
	ArrayList	m_HintsShown = new ArrayList(); 
	
	/**
	 * Every construction, including the one done when loading, replaces the static instance, so
	 * GetInstance returns the manager created last.
	 */
	public MailManager(){ms_Instance=this;}
	
	static MailManager GetInstance(){return ms_Instance;}
	
	/**
	 * Only the mail list is cleared; the hint pool and the shown-hint list keep their contents.
	 */
	void Reset(){
		m_Emails.clear();
	}
	
	int GetMailCount(){return m_Emails.size();}
	int GetUnreadMailCount(){
		int c =0;
		for(int i =0; i<m_Emails.size(); i++){
			Mail m = (Mail) m_Emails.get(i);
			if(!m.IsRead()){
				c++;
			}
		}
		return c;
	}
	
	Mail GetMailByIndex(int idx){return (Mail) m_Emails.get(idx);}
	
	
	void AddNewMail(int iMailType)
	{
		Mail m = new Mail(iMailType);
		boolean bAddIt = true;
		
		if(iMailType==Mail.MT_MAIN_15_INVITATION){
			//invitation to main 15
			m.m_sSender = Text.Get("&MailInvitationToMain15Sender&");
			m.m_sTitle = Text.Get("&MailTitle_InvitationToMain15&");
			
			String sText = Text.Get("&MailGenericText_InvitationToMain15&");
			m.m_sText = sText;	
		}
		else if(iMailType==Mail.MT_SEASON_SUMMARY)
		{
			m.m_sSender = GrandPrix.ms_Sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_SeasonSummary&");

			String sText = Text.Get("&MailGenericText_SeasonSummary&");
			sText+="\n";
			
			int iCash = 0;
			Rider player = GrandPrix.GetInstance().m_PlayerRider;
			// Each season task adds one line. Type 1 pays when the player's tournament position is
			// at or below the task count, e.g. position 2 with count 3 pays. Type 0 pays when the
			// podium count reaches the count. Other types add only a line break. The reward is
			// added to the player's cash here, so each call credits it again.
			for(int i =0; i<GrandPrix.ms_Sponsor.m_cSeasonTasks.size(); i++){
				SponsorTask st = (SponsorTask) GrandPrix.ms_Sponsor.m_cSeasonTasks.get(i);
				
				if(st.m_iType == 1){
					iCash = 0;
					if(player.m_Tournament.m_iPosition<=st.m_iCount){
						iCash= (int) st.m_fReward;
						player.m_fCash += st.m_fReward;
					}
					sText+=st.GetFullName()+"    "+iCash;
			    }else if(st.m_iType == 0){
			    	iCash = 0;
			    	if(player.m_GP.m_iPodiumCount>=st.m_iCount){
			    		iCash = (int) st.m_fReward;
			    		player.m_fCash += st.m_fReward;
			    	}
			    	sText+=st.GetFullName()+"    "+iCash;
			    }
				sText+="\n";
			}
			
			m.m_sText = sText;
		}
		else if(iMailType==Mail.MT_INJURY)
		{
			m.m_sSender = GrandPrix.ms_Sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_Injury&");

			String sText = Text.Get("&MailGenericText_Injury&");
			sText+="\n";
			
			m.m_sText = sText;
		}	
		else if(iMailType==Mail.MT_HINT)
		{
			// With the hint pool empty, bAddIt turns false and no mail is added at all, unlike
			// every other type.
			if(m_HintLotto.GetElemCount()>0){
				int id = m_HintLotto.Pop(0);
				
				m.m_sSender = GrandPrix.ms_Sponsor.GetName();
				m.m_sTitle = Text.Get("&MailTitle_Hint&");

				String sText = Text.Get("&MailHint"+id+"&");
				sText+="\n";
				
				m.m_sText = sText;
				
				// The id is recorded so that readExternal can take it out of the pool again after
				// a load.
				m_HintsShown.add(new Integer(id));
			}else{
				bAddIt = false;
			}
		}	
			
		if(bAddIt)
			m_Emails.add(m);
	}	
	
	void AddNewMail(int iMailType, Sponsor sponsor)
	{
		Mail m = new Mail(iMailType);
		if(iMailType==Mail.MT_NEW_SPONSOR){
			m.m_sSender = sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_NewSponsor&");
			//tutaj tekst
			String sText = Text.Get("&MailGenericText_NewSponsor&");
			sText += "\n\n"+Text.Get("&MailSponsorTaskSummary&");
			sText += "\n\n"+sponsor.GetSeasonTasksDescFull();
			// The round task text follows the season task text directly, with no separator added
			// here.
			sText += sponsor.GetRoundTasksDescFull();
			m.m_sText = sText;	
		}
		m_Emails.add(m);
	}	
	void AddNewMail(int iMailType, TourEvent event)
	{
		Mail m = new Mail(iMailType);
		if(iMailType==Mail.MT_SPECIAL_EVENT){
			m.m_sSender = GrandPrix.ms_Sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_SpecialEvent&");
			//tutaj tekst
			
			String sText = event.GetName();
			sText +="\n\n"+event.GetDescription();
			
			m.m_sText = sText;
		}
		// The event is linked whatever the type, so Mail saves its name even when the text stays
		// NOT_SET.
		m.m_Event = event;
		m_Emails.add(m);
	}
	void AddNewMail(int iMailType, ArrayList list){
		Mail m = new Mail(iMailType);
		
		if(iMailType==Mail.MT_NEW_PARTS){
			m.m_sSender = GrandPrix.ms_Sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_NewParts&");
			//tutaj tekst
			String sText = Text.Get("&MailGenericText_NewParts&");
			sText +="\n";
			for(int i =0; i<list.size(); i++){
				Item item = (Item) list.get(i);
				// Every item name is followed by a comma and a space, the last one included.
				sText = sText + item.m_sName+", ";
			}
			m.m_sText = sText;	
		}
		
		m_Emails.add(m);	
	}
	
	void AddNewMail(int iMailType, GameTournament tour, Rider player)
	{
		Mail m = new Mail(iMailType);
		if(iMailType==Mail.MT_GP_SUMMARY){
			m.m_sSender = GrandPrix.ms_Sponsor.GetName();
			m.m_sTitle = Text.Get("&MailTitle_GPSummary&");
			String sText = Text.Get("&MailGenericText_GPSummary&");
			sText+="\n";
			
			int iCash = 0;
			// The tournament position counts from 1, so it is shifted down for the reward lookup:
			// position 1 reads reward index 0.
			iCash= (int) Rewards.GetRewardForGPPlace(player.m_Tournament.m_iPosition - 1);
			sText+= Text.Get("&MailGPSummary_Points&")+"   "+iCash;
			
			sText+="\n";
			
			for(int i =0; i<GrandPrix.ms_Sponsor.m_cRoundTasks.size(); i++){
				SponsorTask st = (SponsorTask) GrandPrix.ms_Sponsor.m_cRoundTasks.get(i);
				
				// Only round tasks of type 2 can pay, and only when the player had no accidents in
				// the tournament; every task still adds a line break.
				if(st.m_iType == 2){
					iCash = 0;
					if(player.m_Tournament.m_iAccidentCount<=0){
						iCash= (int) st.m_fReward;
						player.m_fCash += st.m_fReward;
					}
					sText+=Text.Get("&SponsorTask_"+st.m_iType+"&")+"   "+iCash;
			    }
				sText+="\n";
			}
			
			m.m_sText = sText;	
		}
		m_Emails.add(m);
	}	
	
	static final long serialVersionUID = 0;
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException{
    	int v = in.readInt(); 
    	// Version 0 holds only mails, so m_HintsShown keeps whatever it held already, while
    	// version 1 replaces it. In both cases the mails are appended to the current list rather
    	// than replacing it.
    	switch(v)
    	{
	    	case 0:
	    		int iCount = in.readInt();
	    		for(int i =0; i<iCount; i++){
	                Mail m = (Mail) in.readObject();
	                m_Emails.add(m);
	            }
	    		break;
	    	case 1:
	    		iCount = in.readInt();
	    		for(int i =0; i<iCount; i++){
	                Mail m = (Mail) in.readObject();
	                m_Emails.add(m);
	            }
	    		m_HintsShown = (ArrayList) in.readObject();
	    		break;
    	}
    	// pokazane juz podpowiedzi nie moga byc wylosowane ponownie
    	for(int i=0; i<m_HintsShown.size(); i++){
    		int id = ((Integer)m_HintsShown.get(i)).intValue();
    		Game.LogR("    removing hint id: "+id+"\n");
    		m_HintLotto.Sub(id);
    	}
	}

    static final int ms_lVersion = 1;
    
    public void writeExternal( ObjectOutput out ) throws IOException{
    	out.writeInt(ms_lVersion);
    	// ms_lVersion is 1, so only case 1 runs; case 0 is the older layout that readExternal
    	// still accepts.
    	switch(ms_lVersion)
    	{
	    	case 0:
	    		out.writeInt(m_Emails.size());  
	            for (int i=0; i<m_Emails.size(); i++){
	            	Mail m = (Mail) m_Emails.get(i);
	                out.writeObject(m);
	            }
	    		
	    		break;
	    	case 1:
	    		out.writeInt(m_Emails.size());  
	            for (int i=0; i<m_Emails.size(); i++){
	            	Mail m = (Mail) m_Emails.get(i);
	                out.writeObject(m);
	            }
	    		
	    		out.writeObject(m_HintsShown);
	    		 break;
    	}
    }
	
}
