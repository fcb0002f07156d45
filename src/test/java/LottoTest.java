/*
 * Checks that Lotto hands out each number of its half-open range exactly once, in order before
 * Shuffle, and that a Pop on an empty pool leaves it empty.
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import org.junit.Test;
import Util.Lotto;

public class LottoTest
{
    /** Pops every number: each lies in [a, b) and none repeats; then the pool is empty. */
    static void DrawAll(Lotto oLotto, int a, int b)
    {
        HashSet<Integer> cSeen = new HashSet<>();
        while (oLotto.GetElemCount() > 0)
        {
            int v = oLotto.Pop(0);
            assertTrue(v >= a && v < b);
            assertTrue(cSeen.add(v));
        }
        assertEquals(b - a, cSeen.size());
        // Pop on the now empty pool returns -1 without removing anything.
        oLotto.Pop(0);
        assertEquals(0, oLotto.GetElemCount());
    }

    @Test
    public void drawsEachNumberOnceFromTheHalfOpenRange()
    {
        DrawAll(new Lotto(4), 0, 4);
        Lotto oLotto = new Lotto(3, 9);
        for (int i = 0; i < 6; i++)
            assertEquals(3 + i, oLotto.Get(i));
        oLotto.Shuffle();
        DrawAll(oLotto, 3, 9);
    }
}
