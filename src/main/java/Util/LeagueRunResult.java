package Util;

/** The points of the home and visiting team in one run of a league match. */
public class LeagueRunResult
{
    int m_iHomePoints;
    int m_iVisitorPoints;

    public LeagueRunResult(int iHomePoints, int iVisitorPoints)
    {
        m_iHomePoints = iHomePoints;
        m_iVisitorPoints = iVisitorPoints;
    }
}
