/**
 * Describes one sponsor task as a type constant, a count and a reward. GetFullName looks up a text
 * key built from the type number, so type 1 uses "&SponsorTask_1&". For the min-position type it
 * appends the count as a plain number; for other types it appends "(n " plus the &TaskOnce& or
 * &TaskManyTimes& text plus ")" only when the count is above zero. A podium task with count 3
 * gives the key text plus " (3 " plus the many-times text plus ")".
 */
public class SponsorTask {
    static final int SP_TASK_ON_PODIUM = 0;
    static final int SP_TASK_MIN_POSITION = 1;
    static final int SP_TASK_NO_ACCIDENTS = 2;

    int m_iType = 0; // one of the SP_TASK_ constants
    int m_iCount = 0;
    float m_fReward = 0;

    SponsorTask(int iType) {
        m_iType = iType;
        m_iCount = 0;
    }

    float GetReward() {
        return m_fReward;
    }

    String GetFullName() {
        String result = Text.Get("&SponsorTask_" + m_iType + "&");
        if(m_iType == SP_TASK_MIN_POSITION) {
            result += " ";
            result += m_iCount;
        }
        else {
            if(m_iCount > 0) {
                result += " (" + m_iCount + " ";
                if(m_iCount == 1) {
                    result += Text.Get("&TaskOnce&");
                }
                else {
                    result += Text.Get("&TaskManyTimes&");
                }
                result += ")";
            }
        }

        return result;
    }




}
