import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps the riders of one heat in two views: m_cStartRiders, a fixed four-slot array indexed by
 * start box, and m_cRiders, a list reordered as the race goes on. Sort works by adjacent swaps and
 * records, per start box, the net places each rider gained in m_cRaceProgress, along with a
 * running count of swaps. Analyse uses those numbers to flag a leader change and to pick the best
 * and worst gainers. The other queries read positions and progress gaps from the current list
 * order, so their meaning depends on the last sort, and number must stay equal to the list size.
 */
public class RaceRiders {
    /**
     * Ascending m_fTotalTime, used by GameType.CalcResults.
     */
    public static final Comparator CMP_TIME = new CompareTime();

    /**
     * Orders riders by descending GetRaceProgress, so the rider furthest ahead comes first; equal
     * progress compares as 0.
     */
    public static class CompareRaceProgress implements Comparator {
        public int compare(Object ob1, Object ob2) {
            Rider r1 = (Rider) ob1;
            Rider r2 = (Rider) ob2;

            if (r1.GetRaceProgress() > r2.GetRaceProgress()) {
                return -1;
            }

            if (r1.GetRaceProgress() < r2.GetRaceProgress()) {
                return 1;
            }

            return 0;
        }
    }

    public static class CompareStartBox implements Comparator {
        public int compare(Object ob1, Object ob2) {
            Rider r1 = (Rider) ob1;
            Rider r2 = (Rider) ob2;

            if (r1.m_iStartBox < r2.m_iStartBox) {
                return -1;
            }

            if (r1.m_iStartBox > r2.m_iStartBox) {
                return 1;
            }

            return 0;
        }
    }

    public static class CompareTime implements Comparator {
        public int compare(Object ob1, Object ob2) {
            Rider r1 = (Rider) ob1;
            Rider r2 = (Rider) ob2;

            if (r1.m_fTotalTime < r2.m_fTotalTime) {
                return -1;
            }

            if (r1.m_fTotalTime > r2.m_fTotalTime) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Orders by places gained in the last Sort, most first; on a tie the rider held in
     * m_oRiderFirst wins. Within Analyse, m_oRiderFirst is still the race leader from the last
     * progress sort.
     */
    private class ComparePosProgress implements Comparator {
        public int compare(Object ob1, Object ob2) {
            Rider r1 = (Rider) ob1;
            Rider r2 = (Rider) ob2;

            if (RaceRiders.this.GetRiderPosProgress(r1) > RaceRiders.this.GetRiderPosProgress(r2)) {
                return -1;
            }

            if (RaceRiders.this.GetRiderPosProgress(r1) < RaceRiders.this.GetRiderPosProgress(r2)) {
                return 1;
            } else {
                if (r1 == RaceRiders.this.m_oRiderFirst) {
                    return -1;
                }

                ;
                if (r2 == RaceRiders.this.m_oRiderFirst) {
                    return 1;
                }

                ;
                return 0;
            }
        }
    }

    public static int BOX_A = 0;
    public static int BOX_B = 1;
    public static int BOX_C = 2;
    public static int BOX_D = 3;

    public static int HELMET_RED = 0;
    public static int HELMET_BLUE = 1;

    public static int HELMET_WHITE = 0;
    public static int HELMET_YELLOW = 0;

    /**
     * Back-position lookups and the superiority loops rely on it matching m_cRiders.size(), so
     * SubRider lowers it together with the list.
     */
    public int number;

    /**
     * One slot per start box 0 to 3; constructors index it by m_iStartBox, so each box must lie in
     * that range, and slots may be null.
     */
    private Rider[] m_cStartRiders;
    private ArrayList m_cRiders = new ArrayList();
    /**
     * Net places gained in the last Sort, indexed by start box: +1 for each swap that moved the
     * rider up, -1 for each that moved it down.
     */
    private int[] m_cRaceProgress;
    /**
     * Leader captured after the last Sort or QSort; it breaks ties in ComparePosProgress.
     */
    private Rider m_oRiderFirst;
    /**
     * Swap count summed over all Sort calls; nothing resets it.
     */
    private int m_iPosChanges = 0;
    public boolean m_bLeaderChange;
    public Rider m_iBestProgress;
    public Rider m_iWorstProgress;
    CompareRaceProgress m_oProgressComp = new CompareRaceProgress();
    CompareStartBox m_oBoxComp = new CompareStartBox();
    ComparePosProgress m_oPosProgressComp = new ComparePosProgress();

    public RaceRiders(ArrayList riders_) {
        m_cStartRiders = new Rider[4];
        m_cRaceProgress = new int[4];
        // The input list is copied, ordered by start box, and each rider is placed in the slot of
        // its own box.
        m_cRiders = new ArrayList(riders_);
        Collections.sort(m_cRiders, m_oBoxComp);

        for (int i = 0; i < m_cRiders.size(); i++) {
            Rider rider = (Rider) m_cRiders.get(i);
            m_cStartRiders[rider.m_iStartBox] = rider;
        }

        number = m_cRiders.size();
    }

    public RaceRiders(Rider ra_, Rider rb_, Rider rc_, Rider rd_) {
        m_cStartRiders = new Rider[4];
        m_cRaceProgress = new int[4];
        m_cStartRiders[0] = ra_;
        m_cStartRiders[1] = rb_;
        m_cStartRiders[2] = rc_;
        m_cStartRiders[3] = rd_;

        // Null slots are skipped, so the list holds the given riders in box order and number
        // counts only those riders.
        for (int i = 0; i < m_cStartRiders.length; i++) {
            if (m_cStartRiders[i] != null) {
                m_cRiders.add(m_cStartRiders[i]);
            }
        }

        number = m_cRiders.size();
    }

    /**
     * A single rider (training, time trial), placed in the slot of its own start box.
     */
    public RaceRiders(Rider rider_) {
        m_cStartRiders = new Rider[4];
        m_cRaceProgress = new int[4];
        m_cStartRiders[rider_.m_iStartBox] = rider_;
        m_cRiders.add(rider_);
        number = 1;
    }

    public Rider GetRider(int i_) {
        // The index is zero-based in the current order; an index past the end is logged through
        // CrashLogError.
        if (i_ >= m_cRiders.size()) {
            GameObject.CrashLogError("COM_GetRider : Wrong rider position! (" + i_ + ")");
        }

        return (Rider) m_cRiders.get(i_);
    }

    public Rider GetRiderFromBox(int box_) {
        if (box_ >= m_cStartRiders.length) {
            GameObject.CrashLogError("Wrong rider start box!");
        }

        return m_cStartRiders[box_];
    }

    public Rider GetRiderOnBackPos(int position_) {
        // Counts from the back: with four riders, back position 1 gives index 3 (the last) and
        // back position 2 gives index 2.
        position_ = number - position_;
        if (position_ < 0) {
            GameObject.CrashLogError("COM_GetRiderOnBackPos : Wrong rider position! (" + position_ + ")");
        }

        ;
        return (Rider) m_cRiders.get(position_);
    }

    public Rider GetRiderOnPos(int position_) {
        int pos = position_ - 1;
        if (pos >= m_cRiders.size()) {
            GameObject.CrashLogError("COM_GetRiderOnPos : Wrong rider position! (" + pos + ")");
        }

        ;
        return (Rider) m_cRiders.get(pos);
    }

    public Rider GetRiderFirst() {
        return (Rider) m_cRiders.get(0);
    }

    public Rider GetRiderLast() {
        // Needs at least two riders; with fewer it logs an error and returns null.
        if (m_cRiders.size() < 2) {
            GameObject.CrashLogError("Wrong box!");
            return null;
        }

        return (Rider) m_cRiders.get(m_cRiders.size() - 1);
    }

    public ArrayList GetRiders() {
        // Returns the internal list itself, so callers see later reorderings, and any change they
        // make alters this order.
        return m_cRiders;
    }

    public int[] GetRaceProgress() {
        // Returns the array only if some box has a nonzero entry; each swap in Sort removes one
        // out-of-order pair, so all zeros means the last Sort moved nobody.
        for (int i = 0; i < m_cRaceProgress.length; i++) {
            if (m_cRaceProgress[i] != 0) {
                return m_cRaceProgress;
            }
        }

        return null;
    }

    public int GetPositionChanges() {
        return m_iPosChanges;
    }

    public int GetRiderPosProgress(Rider rider_) {
        return m_cRaceProgress[rider_.m_iStartBox];
    }

    public void QSortByProgress() {
        // Unlike Sort and QSort, this neither records gains nor updates m_oRiderFirst.
        Collections.sort(m_cRiders, m_oProgressComp);
    }

    public void QSort(Comparator comp_) {
        Collections.sort(m_cRiders, comp_);
        m_oRiderFirst = GetRiderFirst();
    }

    public boolean SortByProgress() {
        return Sort(m_oProgressComp);
    }

    private boolean Sort(Comparator comp_) {
        boolean changes = false;

        // Gains are cleared first, so they describe only this call.
        for (int i = 0; i < m_cRaceProgress.length; i++) {
            m_cRaceProgress[i] = 0;
        }

        ;

        // Adjacent swaps let each single place change be seen and counted. Example with the
        // progress comparator: for the list [box 0, box 1] with box 1 further ahead, the pair
        // compares above 0, so box 0 gets -1 and box 1 gets +1, the count rises by 1, and true is
        // returned.
        for (int i = 0; i < m_cRiders.size(); i++) {
            for (int j = 0; j < m_cRiders.size() - 1; j++) {
                if (comp_.compare(m_cRiders.get(j), m_cRiders.get(j + 1)) > 0) {
                    m_cRaceProgress[((Rider) m_cRiders.get(j)).m_iStartBox]--;
                    m_cRaceProgress[((Rider) m_cRiders.get(j + 1)).m_iStartBox]++;

                    Object tmp = m_cRiders.get(j);
                    m_cRiders.remove(j);
                    m_cRiders.add(j + 1, tmp);
                    m_iPosChanges++;
                    changes = true;
                }
            }
        }

        ;
        m_oRiderFirst = GetRiderFirst();
        return changes;
    }

    public void Analyse() {
        m_bLeaderChange = false;
        m_iBestProgress = null;
        m_iWorstProgress = null;

        // A leader change means the current leader gained at least one place in the last Sort, so
        // this relies on SortByProgress having just run.
        if (GetRiderPosProgress(GetRiderFirst()) > 0) {
            m_bLeaderChange = true;
        }

        ;
        // Sorting by gains puts the best gainer first and the worst last; the final sort by
        // progress restores race order and resets m_oRiderFirst to the leader.
        QSort(m_oPosProgressComp);
        m_iBestProgress = GetRiderFirst();
        m_iWorstProgress = GetRiderLast();
        QSort(m_oProgressComp);
    }

    public float GetMinRaceProgressDiff() {
        // Starts at 5.0 and takes the lowest GetRaceProgress among every rider but the last in the
        // current order; with one rider, 5.0 is returned.
        float diff = 5.0F;

        for (int i = 0; i < m_cRiders.size() - 1; i++) {
            if (((Rider) m_cRiders.get(i)).GetRaceProgress() < diff) {
                diff = ((Rider) m_cRiders.get(i)).GetRaceProgress();
            }
        }

        ;
        return diff;
    }

    public float GetLeaderSuperiority() {
        // Gap in progress between first and second place; needs at least two riders.
        return GetRiderFirst().GetRaceProgress() - GetRiderOnPos(2).GetRaceProgress();
    }

    public float GetRiderSuperiority(int i_) {
        // Gap from rider i to the next one in the current order; the last rider has no follower
        // and gets -1. Example: progress values of 3.0 and 2.5 give 0.5.
        if (i_ + 1 == number) {
            return -1.0F;
        } else {
            return GetRider(i_).GetRaceProgress() - GetRider(i_ + 1).GetRaceProgress();
        }
    }

    public float GetMaxSuperiority() {
        float superioriry = 0.0F;

        // Only gaps between neighbours are taken; with fewer than two riders the loop is skipped
        // and 0 is returned.
        for (int i = 0; i < number - 1; i++) {
            float s = GetRiderSuperiority(i);

            if (s > superioriry) {
                superioriry = s;
            }
        }

        ;
        return superioriry;
    }

    public float GetMinSuperiority() {
        // Starts at 5.0, which is returned when every gap is larger or there are fewer than two
        // riders.
        float superioriry = 5.0F;

        for (int i = 0; i < number - 1; i++) {
            float s = GetRiderSuperiority(i);

            if (s < superioriry) {
                superioriry = s;
            }
        }

        ;
        return superioriry;
    }

    public float GetLastLoss() {
        return GetRiderOnBackPos(2).GetRaceProgress() - GetRiderLast().GetRaceProgress();
    }

    public float GetRiderLoss(int i_) {
        // Progress of rider i minus that of the rider ahead of it in the list; in progress order
        // this is zero or negative, and the first rider gets -1.
        if (i_ - 1 < 0) {
            return -1.0F;
        } else {
            return GetRider(i_).GetRaceProgress() - GetRider(i_ - 1).GetRaceProgress();
        }
    }

    /**
     * The first human rider in the current order, or null when there is none.
     */
    public Rider GetHumanRider() {
        for (int i = 0; i < m_cRiders.size(); i++) {
            if (((Rider) m_cRiders.get(i)).IsHuman()) {
                return (Rider) m_cRiders.get(i);
            }
        }

        return null;
    }

    public Rider GetRiderHuman() {
        return GetHumanRider();
    }

    /**
     * One-based position in the current order, or 0 for a rider not in this list.
     */
    public int GetRiderPosition(Rider rider_) {
        return m_cRiders.indexOf(rider_) + 1;
    }

    /**
     * The riders in the current order (the result order after QSort(CMP_TIME)).
     */
    public Collection GetRaceRiders() {
        return m_cRiders;
    }

    /**
     * Takes a rider out of the race; a rider not in the list is ignored.
     */
    public void SubRider(Rider rider_) {
        if (!m_cRiders.remove(rider_)) {
            return;
        }

        // The rider's start-box slot is cleared too, so GetRiderFromBox returns null for that box.
        for (int i = 0; i < m_cStartRiders.length; i++) {
            if (m_cStartRiders[i] == rider_) {
                m_cStartRiders[i] = null;
            }
        }

        number = m_cRiders.size();
    }

    public String toString() {
        String s = new String();

        for (int i = 1; i <= m_cRiders.size(); i++) {
            s += GetRiderOnPos(i).RaceInfo();
        }

        return s;
    }
}
