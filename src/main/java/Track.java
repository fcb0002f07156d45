/** A music track of RandomTrackPlayer.scr. */
class Track
{
    String m_sBand;
    String m_sTitle;
    String m_sFilename;

    Track(String sBand_, String sTitle_, String sFilename_)
    {
        m_sBand = sBand_;
        m_sTitle = sTitle_;
        m_sFilename = sFilename_;
    }

    /**
     * Formats band, title and then the filename in parentheses; a null field prints as "null"
     * through string concatenation.
     */
    String GetDebugInfo()   { return m_sBand + " - " + m_sTitle + " (" + m_sFilename + ")"; }
}
