package Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The date and race times as text, and a stopwatch started at construction. */
public class Timer
{
    private long m_lStart = System.currentTimeMillis();

    /** Now as DD.MM.YYYY HH:MM:SS. */
    public static String GetDate()  { return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()); }

    /** Seconds as the game shows times: 75.42 gives 1'15"42, 9.5 gives 09"50. */
    public static String TimeToString(float fTime)
    {
        int iSeconds = (int)fTime;
        int iHundredths = (int)((fTime - iSeconds) * 100);
        return (iSeconds >= 60 ? iSeconds / 60 + "'" : "") + String.format("%02d\"%02d", iSeconds % 60, iHundredths);
    }

    public void Reset()             { m_lStart = System.currentTimeMillis(); }

    /** Milliseconds since construction or the last Reset. */
    public long Elapsed()           { return System.currentTimeMillis() - m_lStart; }
}
