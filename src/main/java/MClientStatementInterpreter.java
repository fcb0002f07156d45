import java.net.InetAddress;

//Nosi informacje zrdporzadkowane ze zrodloweg
//Dziala w ten sposob, ze jesli server ma ustawiony rowny tym z ktorego dostal wiadomosc to bedzie
//interpretowana
public class MClientStatementInterpreter extends StatementInterpreter{
    
    //Obiekt klienta
    private MasterClient mc;
    
    //Przechowuje adres z ktorego byla wyslana wiadomosc
    private InetAddress AServerAddress;
    //Przechowuje numer pasujacego do wiadomosci AS'a
    private int AServerNr;
    //Przechowuje numer odpowiedniego polaczenia do AS'a
    private MClientASConnector ASConnector;
    
    //Przechowuje adres z ktorego byla wyslana wiadomosc
    private InetAddress GLServerAddress;
    //Przechowuje numer pasujacego do wiadomosci GLS'a
    private int GLServerNr;
    //Przechowuje numer odpowiedniego polaczenia do GLS'a
    private MClientGLSConnector GLSConnector;
    
    //Przechujuje komunikat
    private MClientMessageReader Message;
    
    //Inicjalizuje podstawowe charakterystyki klasy
    //
    //mc - Obiekt klienta
    public MClientStatementInterpreter(MasterClient mc)
    {
        // Only the client is stored here; the server fields stay unset until a message arrives
        // from an address listed in the client.
        this.mc=mc;
    }
    
    //Poberaj komunikat i jesli pasuje, pozwo go przetworzyc
    //
    //Message - komunikat do przetworzenia
    public void InterpretStatement(MClientMessageReader Message)
    {
        // Kept in a field because the Method_ handlers read their Data_ fields from it. Port 28902
        // means a GLS and port 28901 means an AS. Messages on any other port, from an address not
        // in the table, or from a server without a connector are never interpreted.
        this.Message=Message;
        
        //Port GLS
        if(Message.GetPort()==28902)
        {
            //Zmienna pomocnicza
            int GLServerNr;
            
            //Szukaj sposrod potencjaknych serverow GLS'a takiego jaki wyslal dane
            for(GLServerNr=0;GLServerNr<mc.GLServerAddresses.length;GLServerNr++)
                //Czy cos tam w ogole jest w tablicy miejsc?
                if(mc.GLServerAddresses[GLServerNr]!=null)
                    //Czy jest to ten server?
                    if(Message.GetAddress().equals(mc.GLServerAddresses[GLServerNr]))
                    {
                        //Pobierz jego adres
                        this.GLServerAddress=mc.GLServerAddresses[GLServerNr];
                        //Pobierz jego ID
                        this.GLServerNr=GLServerNr;
                        //Pobierz jego polaczenie
                        GLSConnector=mc.GetGLSConnector(GLServerNr);
                        
                        //Jesli masz polaczenie do tego servera
                        if(GLSConnector!=null)
                        {
                            //Dodaj do log'a ze wpadla wiadomosc
                            MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] IN message form "+GLServerNr+" GLS: "+((new StatementToText()).GetText(Message.GetStatement())));

                            //Zacznij interpretowacw wiadomosc
                            super.InterpretStatement(Message.GetStatement());

                            //Dodaj do log'a ze wyszlo
                            MCLog.MessageLn(5, "[MClientStatementInterpreter.InterpretStatement] OUT");
                        }
                    }
        }
        //Port AS
        else if(Message.GetPort()==28901)
        {
            //Zmienna pomocnicza
            int AServerNr;
            
            //Szukaj sposrod potencjaknych serverow AS'a takiego jaki wyslal dane
            for(AServerNr=0;AServerNr<mc.AServerAddresses.length;AServerNr++)
                //Czy cos tam w ogole jest w tablicy miejsc?
                if(mc.AServerAddresses[AServerNr]!=null)
                    //Czy jest to ten server?
                    if(Message.GetAddress().equals(mc.AServerAddresses[AServerNr]))
                    {
                        //Pobierz jego adres
                        this.AServerAddress=mc.AServerAddresses[AServerNr];
                        //Pobierz jego ID
                        this.AServerNr=AServerNr;
                        //Pobierz jego polaczenie
                        ASConnector=mc.GetASConnector(AServerNr);
                        
                        //Jesli masz polaczenie do tego servera
                        if(ASConnector!=null)
                        {
                            //Dodaj do log'a ze wpadla wiadomosc
                            MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] IN message from "+AServerNr+" AS: "+((new StatementToText()).GetText(Message.GetStatement())));

                            //Zacznij interpretowacw wiadomosc
                            super.InterpretStatement(Message.GetStatement());

                            //Dodaj do log'a ze wyszlo
                            MCLog.MessageLn(5, "[MClientStatementInterpreter.InterpretStatement] OUT");
                        }
                    }
        }
    }
    
    
    /**
     * Odpowiednie metody do przetwarzania komunikatow.
     */
    
    //Na odbiorze ms nie ma wielkiego znaczenia czy wiadomosci z filtrami czy bez, wiec tutaj ich nie bede stosowal
    
    //Przetwarzaj S_FREE_ANSWER
    protected void Method_S_FREE_ANSWER()
    {
        //Ustaw odpowiedz
        GLSConnector.SetAnswer(3);
        //I powiedz ze juz jest
        GLSConnector.SetAnswered(true);
        // Answer code 3 marks a free-answer reply, and the answer text is kept on the same GLS
        // connector.
        GLSConnector.SetFreeAnswer(Message.Data_S_FREE_ANSWER.GetAnswer());
    }
    
    //Przetwarzaj S_AS_FOUND
    protected void Method_S_AS_FOUND()
    {
        //Poinformuj ze istnieje Server AS
        ASConnector.SetAnswer(4);
        //Poinformuj ze juz jest
        ASConnector.SetAnswered(true);
        
        //Wybierz go na Current AS server
        mc.SetCurrentASConnector(AServerNr);
    }
    
    //Przetwarzaj S_GLS_FOUND
    protected void Method_S_GLS_FOUND()
    {
        //Poinformuj ze istnieje Server GLS
        GLSConnector.SetAnswer(2);
        //Poinformuj ze juz jest
        GLSConnector.SetAnswered(true);
    }
    
    //Przetwarzaj S_GS_LIST
    protected void Method_S_GS_LIST()
    {
        //Poinformuj ze juz jest
        GLSConnector.SetAnswered(true);
        
        //Jesli to ta sama seria wiadomosci
        if(GLSConnector.GetMessageNr()==Message.Data_S_GS_LIST.GetMessageNr())
            //Dodaj do listy servery
            mc.GameServers.AddGameServers(Message);
    }
    
    //Przetwarzaj S_GAME_CREATED
    protected void Method_S_GAME_CREATED() {
        //Zmien state na dolaczony do gry
        GLSConnector.SetState(2);
        
        //Pozwol operowac
        GLSConnector.SetAnswer(1);
        //I powiedz ze juz jest
        GLSConnector.SetAnswered(true);
    }
    
    //Przetwarzaj S_GC_ACTIVITY
    protected void Method_S_GC_ACTIVITY() {
        //Jesli ma byc aktywny
        if(Message.Data_S_GC_ACTIVITY.IsClientActive())
            mc.JoinersList.SetState(Message.Data_S_GC_ACTIVITY.GetClientID(),1,Message.Data_S_GC_ACTIVITY.GetClientPID());
        //Jesli nie ma byc active
        else
            mc.JoinersList.SetState(Message.Data_S_GC_ACTIVITY.GetClientID(),2,Message.Data_S_GC_ACTIVITY.GetClientPID());   
            
        //Poinformuj ze juz jest
        ASConnector.SetAnswered(true);
    }
    
    //Przetwarzaj S_RU_ACTIVE
    protected void Method_S_RU_ACTIVE(){
        //Czy to bylo w reykocie do zadanego?
        if(Message.Data_S_RU_ACTIVE.GetID()==ASConnector.GetID() && AServerAddress!=null)
            mc.Talker.AddMessageToSend(new MClientMessageComposer(1,100,AServerAddress,28901,ASConnector.GetID()));
    }
    
    //Przetwarzaj S_YOUR_ID
    protected void Method_S_YOUR_ID()
    {
        //Teraz uzyj CDKEY
        
        //Jesli nie mam sie bronic przed wpuszczeniem
        if(mc.CancelAuthorization==false)
            //Czy to ten server? I czy ja w ogole wysylalem do niego jakis ticket?
            if(AServerAddress!=null && ASConnector.GetState()==1)
            {
                //Ustaw ID
                ASConnector.SetID(Message.Data_S_YOUR_ID.GetID());

                // Wydobadz N
                byte[] temp=mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetN());
                //checksum
                if(temp[temp.length-1]!=NetSettings.Digest1 || temp[temp.length-2]!=NetSettings.Digest2)
                    return;
                // The last decrypted byte must equal Digest1 and the one before it Digest2.
                // Otherwise the handler returns with the ID already set but the state still 1, so
                // no CDKEY is sent. The two check bytes are then cut off, so a 130-byte block
                // gives a 128-byte N.
                byte[] en=new byte[temp.length-2];
                // Copies bytes from index 0 up to two before the end, in order.
                for(int i=0;i<en.length;i++)
                    en[i]=temp[i];
                // Wydobadz E
                temp=mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetE());
                //checksum
                if(temp[temp.length-1]!=NetSettings.Digest1 || temp[temp.length-2]!=NetSettings.Digest2)
                    return;

                // The exponent has the same two-byte check as N and is trimmed the same way, so a
                // 5-byte block gives a 3-byte E.
                byte[] e=new byte[temp.length-2];
                for(int i=0;i<e.length;i++)
                    e[i]=temp[i];    

                //Stworz wlasciwy klucz do szyfrowania danych
                PublicKey key=new PublicKey(en,e);
                //Stworz wiadomosc
                MClientMessageComposer m=new MClientMessageComposer(1,25,AServerAddress,28901);
                //Ustaw w niej dane CDKEY
                m.Get_CDKEY_Data().SetData(ASConnector.GetID(),key.Encrypt(mc.Key));
                //Przekaz te dane do wyslania
                mc.Talker.AddMessageToSend(m);

                //Zmien stan
                ASConnector.SetState(2);

                // Sleep is raised while the CDKEY reply is awaited, and S_AUTHORIZED sets it back
                // to 120. State 2 marks that the key has been sent.
                mc.Sleep=360;
            }
    }
    
    //Przetwarzaj S_AUTHORIZED
    protected void Method_S_AUTHORIZED()
    {
        //Jesli nie mam sie bronic przed wpuszczeniem
        if(mc.CancelAuthorization==false)
        {
    	    //Zezwol na komunikowanie sie z serverem
            ASConnector.SetState(3);
    		
    	    //Zezwol na dzialanie
    	    ASConnector.SetAnswer(1);
    	    //Zezwol na dzialanie
    	    ASConnector.SetAnswered(true);

            // Only the first authorized AS becomes current and reaches start(). While a current
            // connector exists, later authorizations only update their own connector.
            if(mc.GetCurrentASConnector()==null)
            {
                //Wybierz tego jako aktywny
                mc.SetCurrentASConnector(AServerNr);
                  
                //Niech robi normalnie
                mc.Sleep=120;
                //Uruchom go
                mc.start();
            }
            
        }
    }
    
    //Przetwarzaj S_KEY_IN_USE
    protected void Method_S_KEY_IN_USE()
    {
        //Pobierz host'a
        ASConnector.SetAnswerInfo(Message.Data_S_KEY_IN_USE.GetHost());
    	
        //Wykonaj rowniez metode ze unauthorized
        ASConnector.SetState(0);
    	
    	//Poinformuj ze nie authorizowalo
    	ASConnector.SetAnswer(3);
    	//Niech juz bedzie
    	ASConnector.SetAnswered(true);

        // State 0 with answer code 3 means the key is in use, and the reported host is kept as
        // answer info. This AS becomes current only when none has been chosen yet.
        if(mc.GetCurrentASConnector()==null)
            //Wybierz tego jako aktywny
            mc.SetCurrentASConnector(AServerNr);
    }
    
    //Przetwarzaj S_INVALID_KEY
    protected void Method_S_INVALID_KEY()
    {
        //Pobierz opis
        ASConnector.SetAnswerInfo(Message.Data_S_INVALID_KEY.GetReason());
        	
        //Wykonaj rowniez metode ze unauthorized
        ASConnector.SetState(0);
        	
    	//Poinformuj ze nie authorizowalo
    	ASConnector.SetAnswer(2);
    	//Niech juz bedzie
    	ASConnector.SetAnswered(true);
        
        // State 0 with answer code 2 means an invalid key, and the reason is kept as answer info.
        // The current AS is replaced only if none is set.
        if(mc.GetCurrentASConnector()==null)
            //Wybierz tego jako aktywny
            mc.SetCurrentASConnector(AServerNr);
    }
    
    
}
