package Util;

import java.util.ArrayList;
import java.util.Collections;

/** A pool of whole numbers drawn without repeats. Ranges are half-open: Lotto(a, b) holds a..b-1. */
public class Lotto
{
    private ArrayList m_cPool = new ArrayList();

    /** 0..n-1, shuffled at once. */
    public Lotto(int n)
    {
        this(0, n);
        Shuffle();
    }

    /** a..b-1 in order until Shuffle(). */
    public Lotto(int a, int b)
    {
        for (int i = a; i < b; i++)
            m_cPool.add(new Integer(i));
    }

    public void Shuffle()           { Collections.shuffle(m_cPool); }

    public int Get(int i)           { return ((Integer)m_cPool.get(i)).intValue(); }

    /** Removes and returns the i-th number; an empty pool gives -1. */
    public int Pop(int i)           { return m_cPool.isEmpty() ? -1 : ((Integer)m_cPool.remove(i)).intValue(); }

    /** Removes the number v if it is still in the pool. */
    public void Sub(int v)          { m_cPool.remove(new Integer(v)); }

    public int GetElemCount()       { return m_cPool.size(); }
}
