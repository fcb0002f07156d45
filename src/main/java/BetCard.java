import java.util.HashMap;

/**
 * The bets of the betting screen: one result (0..2) per event, -1 where none is set. The card is
 * one stake on all its bets together; each bet is one of three outcomes, so each triples the win.
 */
class BetCard
{
    private HashMap m_cResults = new HashMap();

    int GetBetCount()                       { return m_cResults.size(); }

    int GetResult(int iEvent_)              { return ((Integer)m_cResults.getOrDefault(new Integer(iEvent_), new Integer(-1))).intValue(); }

    void SetResult(int iEvent_, int iResult_)
    {
        if (iResult_ < 0)
            m_cResults.remove(new Integer(iEvent_));
        else
            m_cResults.put(new Integer(iEvent_), new Integer(iResult_));
    }

    float CalculateCost(float fStake_)      { return GetBetCount() > 0 ? fStake_ : 0.0f; }

    float CalculateMul()                    { return GetBetCount() > 0 ? (float)Math.pow(3, GetBetCount()) : 0.0f; }

    float CalculateWin(float fStake_)       { return fStake_ * CalculateMul(); }

    String GetBetsInfo()                    { return m_cResults.toString(); }
}
