/**
 * Lists the save files, with the autosave left out, newest first, ordered by a date read from each
 * save's info string. Accepting leaves the league garage, loads the selected file and re-enters
 * the garage if the load returns a result; otherwise it logs an error. FillList turns the accept
 * and delete buttons on or off depending on whether any save was listed.
 */
public class LoadGame extends MenuLoadSave
{
  public void OnInit() 
  {
  	super.OnInit();

	SetMode(1);  	
  	
  	// Accept stays disabled until FillList has put at least one save into the list.
  	m_oAccept.SetDisabled(true);
  }
  
//----------------------------------------------------------------------------------
  
  void OnAccept()
  {
    // An empty list makes accept do nothing.
    if( m_oListBox.GetItemCount() <= 0 ) return;

    // The item data is the full file name added in FillList; the visible label is the shortened
    // name.
    String file = (String)m_oListBox.GetSelected().m_cData;
    
    
    // The garage is exited before loading whatever the outcome. On failure only an error is logged
    // and the garage is not re-entered here.
    SpeedwayGame.GetSingleton().ExitLeagueGarage(false);
    
    if (Saver.LoadGame(file) != null)
    {
	    Hide();
    	SpeedwayGame.GetSingleton().EnterLeagueGarage();
    }
    else
    {
    	CrashLogError("Can't load save " + file);
    }
  }
  
//----------------------------------------------------------------------------------
  
  void FillList()
  {
  	super.FillList();
  	
    // A null result means no saves; both buttons are disabled and the list is left as the base
    // class filled it.
    String[] files = Saver.GetSaves();
    
    // Not save game. Don't start.
    if (files == null)
    {
    	m_oAccept.SetDisabled(true);
    	m_oDelete.SetDisabled(true);	
    	return;
    }
    
    files = SortByDate(files);
    
    // Set saves in list.
	for( int i= 0; i < files.length; i++ )
    {
		// Drops the last four characters, so a 9-character file name keeps its first 5. The
		// autosave is compared after stripping and is therefore never listed.
		String name = files[i].substring(0, files[i].length()-4);
		if( name.equals( Saver.AUTO_SAVE ) ) continue;
		
		// The label gets two leading spaces; the data keeps the unstripped file name for OnAccept.
		m_oListBox.AddItem( "  " + name, files[i] );
    }

	// Set enable buttons.
	if( m_oListBox.GetItemCount() > 0 )
	{
    	m_oAccept.SetDisabled( false );
    	m_oDelete.SetDisabled( false );
    	// The first entry, which is the newest after sorting, is selected, and OnSelect runs to
    	// match.
    	m_oListBox.SetSelection( 0 );
    	OnSelect();
	}
	else
	{
		m_oAccept.SetDisabled( true );
		m_oDelete.SetDisabled( true ); 		
	}
  }
  
  /**
   * A bubble sort into descending date order. A pass swaps neighbours whenever the left one is
   * older, and passes repeat until one makes no swap. store and dates are swapped together so
   * names follow their dates. Equal dates are never swapped, so they keep their input order, and
   * the input array is left as it was.
   */
  String[] SortByDate( String[] files )
  {
      // An empty array is returned as is.
      if ( files.length==0 ) return files;
      
      String[] store = new String[files.length];
      String[] dates = new String[files.length];
      
      for ( int i=0; i<files.length; i++ )
        {
          store[i] = files[i];
          dates[i] = GetDateFromFile( files[i] );
          Game.LogR( "$$!$$ - \t" + "file: " + files[i] + " - " + dates[i] + "\n" );
        }
      
        boolean bDone = false;
        while ( !bDone )
          {
            bDone = true;
            for ( int i=0; i<files.length-1; i++ )
              {
                if ( CompareDates( dates[i], dates[i+1] )<0 )
                  {
                    String temp;
                    temp = dates[i];
                    dates[i] = dates[i+1];
                    dates[i+1] = temp;
                    temp = store[i];
                    store[i] = store[i+1];
                    store[i+1] = temp;
                    bDone = false;
                  }
              }
          }

        return store;
  }
  
  String GetDateFromFile( String filename )
  {
    // The info string is taken to contain exactly one colon before a date of the form DD.MM.YYYY
    // hh:mm:ss. In that case the third colon precedes ss, iEnd lands just past the seconds, and
    // iStart lands on the first day digit.
    String strInfo = Saver.GetSaveInfo(filename);


	    // find the third colon; the date ends two characters after it
	    int iFirstColon = strInfo.indexOf(":");
	    int iSecondColon = strInfo.indexOf(":", iFirstColon+1);
	    int iThirdColon = strInfo.indexOf(":", iSecondColon+1);
	    int iEnd = iThirdColon + 3;
	
	    // the date starts with the two day digits before the first dot
	    int iFirstDot = strInfo.indexOf(".");
	    int iStart = iFirstDot - 2;
	    
	    return strInfo.substring(iStart, iEnd);
  }
  
  /**
   * Returns 1 if date1 is later, -1 if earlier and 0 if equal. Fields are compared from year down
   * to second, and the first difference decides. SortByDate swaps on -1, which puts the newest
   * first.
   */
  int CompareDates( String date1, String date2 )
  {
      int day1, month1, year1, hour1, minute1, second1;
      int day2, month2, year2, hour2, minute2, second2;
      
      day1 = GetDay(date1);
      month1 = GetMonth(date1);
      year1 = GetYear(date1);
      hour1 = GetHour(date1);
      minute1 = GetMinute(date1);
      second1 = GetSecond(date1);
      
      day2 = GetDay(date2);
      month2 = GetMonth(date2);
      year2 = GetYear(date2);
      hour2 = GetHour(date2);
      minute2 = GetMinute(date2);
      second2 = GetSecond(date2);
      
        LogR( "$$!$$ - Comapring dates: " + date1 + " vs " + date2+"\n" );
        LogR( "$$!$$ - " + day1 + "." + month1 + "." + year1 + "   " + hour1 + ":" + minute1 + ":" + second1+"\n" );
        LogR( "$$!$$ - " + day2 + "." + month2 + "." + year2 + "   " + hour2 + ":" + minute2 + ":" + second2+"\n" );

        if ( year1>year2 ) return 1;
        else if ( year1<year2 ) return -1;
              if ( month1>month2 ) return 1;
              else if ( month1<month2 ) return -1;
                  if ( day1>day2 ) return 1;
                  else if ( day1<day2 ) return -1;
                      if ( hour1>hour2 ) return 1;
                      else if ( hour1<hour2 ) return -1;
                          if ( minute1>minute2 ) return 1;
                          else if ( minute1<minute2 ) return -1;
                              if ( second1>second2 ) return 1;
                              else if ( second1<second2 ) return -1;
                                  return 0;
  }
  
  int GetYear( String date )
  {
      int iFirstDot = date.indexOf(".");
      int iSecondDot = date.indexOf(".", iFirstDot+1);
      
      // The four characters after the second dot are the year.
      String str = date.substring( iSecondDot+1, iSecondDot+5);
      
      // Parsing throws NumberFormatException if the slice is not a number.
      Integer i = new Integer(str);

      return i.intValue();
  }
  
  int GetMonth( String date )
  {
      int iFirstDot = date.indexOf(".");
      
      // The two characters after the first dot are the month.
      String str = date.substring( iFirstDot+1, iFirstDot+3);
      
      Integer i = new Integer(str);

      return i.intValue();  
  }
  
  int GetDay( String date )
  {
      int iFirstDot = date.indexOf(".");
      
      // The two characters before the first dot are the day.
      String str = date.substring( iFirstDot-2, iFirstDot);
      
      Integer i = new Integer(str);

      return i.intValue();  
  }
  
  int GetHour( String date )
  {
      int iFirstColon = date.indexOf(":");
      
      // The first colon of the date string is the time separator, so the hour is the two
      // characters before it.
      String str = date.substring( iFirstColon-2, iFirstColon);
      
      String strFinal = "";
      
      // A one-digit hour leaves a leading space, which is trimmed before parsing, e.g. " 9" gives
      // 9.
      if ( str.startsWith(" ") ) strFinal = str.trim();
      else strFinal = str;
      
      Integer i = new Integer(strFinal);

      return i.intValue();  
  }
  
  int GetMinute( String date )
  {
      int iFirstColon = date.indexOf(":");
      
      // The two characters after the first colon are the minutes.
      String str = date.substring( iFirstColon+1, iFirstColon+3);
      
      Integer i = new Integer(str);

      return i.intValue();  
  }
  
  int GetSecond( String date )
  {
      int iFirstColon = date.indexOf(":");
      int iSecondColon = date.indexOf(":", iFirstColon+1);
      // The two characters after the second colon are the seconds.
      String str = date.substring( iSecondColon+1, iSecondColon+3);
      
      Integer i = new Integer(str);

      return i.intValue();  
  }
}
