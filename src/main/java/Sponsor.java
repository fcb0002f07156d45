/*
 * Holds one sponsor read from a script keyword block: name, logo, a prestige threshold, season and
 * round task lists, and part price discounts. The constructor sets all state in a single pass over
 * the child keys, and the other methods only read it. The Desc and Vals methods build
 * newline-separated text with one line per entry, so the two strings line up row by row when shown
 * side by side. The DescFull methods put name and reward on one line instead.
 * HasPartOnDiscountList and GetDiscountPriceFor scan the same discount list by exact part name.
 */
import java.util.ArrayList;

public class Sponsor {

    String m_sName;

    String m_sLogo;

    int m_iMinPrestigeForOffer;

    /**
     * One fixed replacement price for a part, matched by its raw name from the script.
     */
    class PartDiscount {
        String m_sPartName; float m_fNewPrice;

        PartDiscount(String sPartName, float fNewPrice) {
            m_sPartName = sPartName; m_fNewPrice = fNewPrice;
        }
    }

    /**
     * Filled in script order, so the order of SeasonTask_ and RoundTask_ keys in the file is the
     * order of the lines in every text built from these lists.
     */
    ArrayList m_cSeasonTasks = new ArrayList();
    ArrayList m_cRoundTasks = new ArrayList();

    /**
     * The float holds a fraction (0.2 for 20 percent) and the int is an index into
     * Items.PART_TYPES; a float of zero means no category discount.
     */
    float m_fPartCategoryDiscount = 0;
    int m_iPartCategoryDiscount = 0;
    ArrayList m_cPartDiscounts = new ArrayList();


    /**
     * Keys not matched below are skipped without error, and a repeated Name, Logo or
     * PartCategoryDiscount key overwrites the earlier value, while repeated task or PartDiscount
     * keys each add another entry.
     */
    Sponsor(ParseKeyword parse) {

        for(ParseKeyword key = parse.GetChild(); key != null; key = key.GetNext()) {
            if(key.Equals("Name")) {
                m_sName = Text.Get(key.GetSParam(0));
            }
            else if(key.Equals("Logo")) {
                m_sLogo = Text.Get(key.GetSParam(0));
            }
            else if(key.Equals("MinPrestigeForOffer")) {
                m_iMinPrestigeForOffer = key.GetIParam(0);
            }
            else if(key.Equals("SeasonTask_OnPodium")) {
                // Season tasks take the count from integer parameter 0 and the reward from float
                // parameter 1.
                SponsorTask task = new SponsorTask(SponsorTask.SP_TASK_ON_PODIUM);
                task.m_iCount = key.GetIParam(0);
                task.m_fReward = key.GetFParam(1);
                m_cSeasonTasks.add(task);
            }
            else if(key.Equals("SeasonTask_MinPosition")) {
                SponsorTask task = new SponsorTask(SponsorTask.SP_TASK_MIN_POSITION);
                task.m_iCount = key.GetIParam(0);
                task.m_fReward = key.GetFParam(1);
                m_cSeasonTasks.add(task);
            }
            else if(key.Equals("RoundTask_NoAccidents")) {
                // No-accident tasks read only a reward, so their count stays 0 and GetFullName
                // prints no count for them.
                SponsorTask task = new SponsorTask(SponsorTask.SP_TASK_NO_ACCIDENTS);
                task.m_fReward = key.GetFParam(0);
                m_cRoundTasks.add(task);
            }
            else if(key.Equals("PartCategoryDiscount")) {
                m_iPartCategoryDiscount = key.GetIParam(0);
                // The script gives a percentage: "PartCategoryDiscount 2 20" stores index 2 and 20
                // / 100 = 0.2.
                m_fPartCategoryDiscount = key.GetFParam(1) / 100.0f;
            }
            else if(key.Equals("PartDiscount")) {
                // Unlike Name and Logo, the part name is not passed through Text.Get, so lookups
                // must use the same raw name.
                PartDiscount discount = new PartDiscount(key.GetSParam(0), key.GetFParam(1));
                m_cPartDiscounts.add(discount);
            }
        }

    }

    String GetName() {
        return m_sName;
    }

    String GetLogo() {
        return m_sLogo;
    }

    int GetMinPrestigeForOffer() {
        return m_iMinPrestigeForOffer;
    }

    /**
     * With no tasks this returns the no-tasks text, while GetSeasonTasksVals returns "", so the
     * value column stays blank beside it.
     */
    String GetSeasonTasksDesc() {
        if(m_cSeasonTasks.size() == 0) {
            return Text.Get("&Sponsor_NoTasks&");
        }

        String result = "";
        for(int i=0; i<m_cSeasonTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cSeasonTasks.get(i);
            result += task.GetFullName();
            result += "\n";
        }

        return result;
    }

    String GetSeasonTasksVals() {
        if(m_cSeasonTasks.size() == 0) {
            return "";
        }

        String result = "";
        for(int i=0; i<m_cSeasonTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cSeasonTasks.get(i);
            // The reward is truncated to an int, so 1500.7 is shown as 1500.
            result += (int)task.m_fReward;
            result += "\n";
        }

        return result;
    }

    /**
     * Task name and reward share one line, separated by four spaces.
     */
    String GetSeasonTasksDescFull() {
        if(m_cSeasonTasks.size() == 0) {
            return Text.Get("&Sponsor_NoTasks&");
        }

        String result = "";
        for(int i=0; i<m_cSeasonTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cSeasonTasks.get(i);
            result += task.GetFullName();
            result += "    ";
            result += (int)task.m_fReward;
            result += "\n";
        }

        return result;
    }

    String GetRoundTasksDesc() {
        if(m_cRoundTasks.size() == 0) {
            return Text.Get("&Sponsor_NoTasks&");
        }

        String result = "";
        for(int i=0; i<m_cRoundTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cRoundTasks.get(i);
            result += task.GetFullName();
            result += "\n";
        }

        return result;
    }

    String GetRoundTasksDescFull() {
        if(m_cRoundTasks.size() == 0) {
            return Text.Get("&Sponsor_NoTasks&");
        }

        String result = "";
        for(int i=0; i<m_cRoundTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cRoundTasks.get(i);
            result += task.GetFullName();
            result += "    ";
            result += (int)task.m_fReward;
            result += "\n";
        }

        return result;
    }
    
    String GetRoundTasksVals() {
        if(m_cRoundTasks.size() == 0) {
            return "";
        }

        String result = "";
        for(int i=0; i<m_cRoundTasks.size(); i++) {
            SponsorTask task = (SponsorTask)m_cRoundTasks.get(i);
            result += (int)task.m_fReward;
            result += "\n";
        }

        return result;
    }

    String GetBenefitsDesc() {
        // Both benefit kinds must be absent for the no-benefits text.
        if(m_fPartCategoryDiscount == 0 && m_cPartDiscounts.size() == 0) {
            return Text.Get("&Sponsor_NoBenefits&");
        }

        String result = "";

        if(m_fPartCategoryDiscount > 0) {
            // m_iPartCategoryDiscount must be a valid index into Items.PART_TYPES, or this throws
            // ArrayIndexOutOfBoundsException.
            result += Text.Get("&SponsorCategoryDiscount&") + " (" + Text.Get( Items.PART_TYPES[m_iPartCategoryDiscount] )+ ")";
        }

        // The newline is added even when no category line came before it, so with only part
        // discounts the text starts with an empty line.
        if(m_cPartDiscounts.size() > 0) {
            result += "\n";
            result += Text.Get("&SponsorSomeDiscounts&");
        }

        return result;
    }

    /**
     * Only the category discount gets a value here; individual part discounts add nothing, so this
     * returns "" when only those exist.
     */
    String GetBenefitsVals() {
        if(m_fPartCategoryDiscount == 0 && m_cPartDiscounts.size() == 0) {
            return "";
        }

        String result = "";

        if(m_fPartCategoryDiscount > 0) {
            // Back to percent for display: 0.2 times 100 gives 20, shown as "20%".
            result += (int)(m_fPartCategoryDiscount * 100);
            result += "%";
        }

        return result;
    }

    /**
     * Uses exact, case-sensitive String.equals; a null argument returns false rather than
     * throwing.
     */
    boolean HasPartOnDiscountList(String sPartName) {
        for(int i=0; i<m_cPartDiscounts.size(); i++) {
            PartDiscount discount = (PartDiscount)m_cPartDiscounts.get(i);
            if(discount.m_sPartName.equals(sPartName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The first matching entry wins when a part name appears more than once.
     */
    float GetDiscountPriceFor(String sPartName) {
        for(int i=0; i<m_cPartDiscounts.size(); i++) {
            PartDiscount discount = (PartDiscount)m_cPartDiscounts.get(i);
            if(discount.m_sPartName.equals(sPartName)) {
                return discount.m_fNewPrice;
            }
        }

        return 666; // part is not on the discount list
    }



}
