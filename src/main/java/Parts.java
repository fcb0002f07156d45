import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Eight part types. m_cParts holds every owned part per type, and m_tParts holds the mounted one
 * per type as a reference into those lists.
 */
public class Parts implements Externalizable
{
    /** przedmioty pogrupowane w czesci
    */
    ArrayList[] m_cParts;
    /** czesci zaloadowane do motocykla. tablica wskaznikow do czesci z m_cParts */
    private Part[] m_tParts = new Part[8];
    BikeSetup m_BikeSetup = null;

    static final long serialVersionUID = 0L;
    static final int ms_lVersion = 0;

    public Parts()
    {
        m_cParts = new ArrayList[8];
        for (int i=0; i<m_cParts.length; i++)
            m_cParts[i] = new ArrayList();
        m_BikeSetup = new BikeSetup();
    }

    public Parts(Parts p)
    {
        m_cParts = new ArrayList[8];
        for (int i=0; i < m_cParts.length; i++)
        {
            m_cParts[i] = new ArrayList();
            for (int j=0; j < p.m_cParts[i].size(); j++)
            {
                Part oPart = new Part((Part)p.m_cParts[i].get(j));
                m_cParts[i].add(oPart);
                // The identity test finds the mounted original so the copy's mounted slot points
                // at its own copy.
                if (p.m_tParts[i] == p.m_cParts[i].get(j))
                    m_tParts[i] = oPart;
            }
        }
        m_BikeSetup = new BikeSetup(p.m_BikeSetup);
    }


    /**
     * Add Item to the list as new part.
     * @param oItem_
     */
    void Add(Item oItem_)
    {
        if (oItem_.m_nType < 8)
        {
            Part oPart = new Part(oItem_);

            // Only the first part of a type is mounted automatically. Types 8 and above are
            // ignored without error.
            if (m_cParts[oItem_.m_nType].isEmpty()) // automatically mount first part of given type
                Select(oPart);

            m_cParts[oItem_.m_nType].add(oPart);
        }
    }


    /**
     * Add equal part to the list.
     * @param oPart_
     */
    void Add(Part oPart_)
    {
        if (oPart_.m_oItem.m_nType < 8)
        {
            if (m_cParts[oPart_.m_oItem.m_nType].isEmpty()) // automatically mount first part of given type
                Select(oPart_);

            m_cParts[oPart_.m_oItem.m_nType].add(oPart_);
        }
    }


    /**
     * Removes all parts represented by item.
     * @param item_
     */
    void Remove(Item item_)
    {
        // GetParts returns a new list, so removing from m_cParts while iterating it doesn't skip
        // elements.
        ArrayList cParts = GetParts(item_);

        if (cParts == null)
            return;

        Part oPart;
        for (int i=0; i < cParts.size(); i++)
        {
            oPart = (Part)cParts.get(i);
            Remove(oPart);
        }
    }


    /**
     * Remove only one part which equals.
     * @param oPart_
     */
    void Remove(Part oPart_)
    {
        if (oPart_.m_oItem.m_nType < 8)
        {
            if (IsPartEquipped(oPart_))
                Unmount(oPart_);

            // ArrayList.remove drops only the first element for which equals holds.
            m_cParts[oPart_.m_oItem.m_nType].remove(oPart_);
        }
    }


    /**
     * Sets part as active. Only one part can be active at time
     * for every part type.
     * @param oPart_
     */
    void Select(Part oPart_)
    {
        if (oPart_.m_oItem.m_nType < 8)
            m_tParts[oPart_.m_oItem.m_nType] = oPart_;
    }

    void Unmount(Part oPart_)
    {
        if (oPart_.m_oItem.m_nType < 8)
            m_tParts[oPart_.m_oItem.m_nType] = null;
    }


    /**
     * Gets condition rate of all mounted parts in bike.
     * @return Intiger value in percents(0-100) - condition rate of the bike.
     */
    int GetConditionRate()
    {
        float cond=0;
        int result;
        for (int i=0; i < m_tParts.length; i++)
            if (m_tParts[i] != null)
                cond += m_tParts[i].GetCondition();

        result = (int)(100*cond/m_tParts.length);
        // Only negative results are clamped; there is no upper bound.
        if (result < 0)
            result = 0;

        return result;
    }


    /**
     * Get index in ArrayList of given part of that item which equals.
     * @param oPart_
     * @return -1 if not found whereas int>=0 if found, according to ArrayList
     * ordering.
     */
    int GetIndexOf(Part oPart_)
    {
        ArrayList oParts = m_cParts[oPart_.m_oItem.m_nType];
        return oParts.indexOf(oPart_);
    }


    /**
     * Get number of parts of given item.
     * @param oItem_
     * @return int(>=0). 0 when types of Item_ is invalid or no items in parts.
     */
    int GetItemCount(Item oItem_)
    {
        if (oItem_.m_nType >= 8)
            return 0;

        int nRet = 0;
        for (int l=0; l<m_cParts[oItem_.m_nType].size(); l++)
            if (((Part)m_cParts[oItem_.m_nType].get(l)).m_oItem == oItem_)
                nRet++;
        return nRet;
    }


    /**
     * Get all parts which item represents.
     * @param oItem_
     * @return ArrayList with parts, or null if there are none.
     */
    ArrayList GetParts(Item oItem_)
    {
        if (oItem_.m_nType >= 8)
            return null;

        Part oPart;
        ArrayList cRet = new ArrayList();
        for (int l=0; l<m_cParts[oItem_.m_nType].size(); l++)
        {
            oPart = (Part)m_cParts[oItem_.m_nType].get(l);
            if (oPart.m_oItem == oItem_)
                cRet.add(oPart);
        }
        // Returns null instead of an empty list, and Remove(Item) relies on this.
        if (cRet.size()==0)
            cRet = null;
        return cRet;
    }


    /**
     * Get list of parts for given type.
     * @param nType_ As in Item.
     * @return ArrayList with parts.
     */
    ArrayList GetParts(int nType_)
    {
        if (nType_ >= 8)
            return null;
        // Returns the live list, not a copy.
        return m_cParts[nType_];
    }


    /**
     * Get Part which is mounted for given type.
     * @param nType_ As in Item.
     * @return Part or null if there is no mounted part for given type.
     */
    Part GetSelected(int nType_)
    {
        if (nType_ >= 8)
            return null;
        return m_tParts[nType_];
    }

    /**
     *
     * @param part
     * @return true if part is actually equipped to the bike
     */
    boolean IsPartEquipped(Part part)
    {
        // Compares by identity, not equals.
        for (int i = 0; i < 8;i++)
            if (m_tParts[i] == part)
                return true;
        return false;
    }
    
    BikeSetup GetBikeSetup()
    {
        return m_BikeSetup;
    }

    // Implement Externalizable interface ----------------------------------------------

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        Game.LogR("Parts::readExternal\n");
        int v = in.readInt();
        switch (v)
        {
        // Only version 0 is read; any other version reads nothing after the version number.
        case 0:
            {   
                // parts
                int nTablesWriten = in.readInt();
                
                // Part counts are always read for 8 types. nTablesWriten limits only the
                // mounted-index section.
                for(int i = 0 ; i < m_cParts.length ;i++)
                {
                    int numberOfPartsOfThisType = in.readInt();
                    for(int l=0 ; l<numberOfPartsOfThisType ; l++)
                    {
                        Part readPart = (Part)in.readObject();
                        Game.LogR("part read: " + readPart + "\n");
                        // Add auto-mounts the first part of each type, and the indexes read below
                        // then override that choice.
                        Add(readPart);
                    }
                }

                // part which is currenltly used
                // using indexes in arrays
                nTablesWriten = nTablesWriten > m_tParts.length ? m_tParts.length : nTablesWriten;
                // Slots beyond the written count keep whatever Add mounted.
                for(int i = 0 ; i < nTablesWriten ;i++)
                {
                    int nSelected = in.readInt();
                    // -1 marks a type with no mounted part, matching writeExternal.
                    if (nSelected != -1)
                        m_tParts[i] = (Part)m_cParts[i].get(nSelected);
                    else
                        m_tParts[i] = null;
                }
            }
            break;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The version number is written first so readExternal can pick the format.
        out.writeInt(ms_lVersion);
        switch (ms_lVersion)
        {
        case 0:
            {   
                // parts - all parts which are owned by player
                out.writeInt(m_cParts.length); 
                for(int i = 0 ; i < m_cParts.length ;i++)
                {
                    out.writeInt(GetParts(i).size());
                    if (!GetParts(i).isEmpty())
                    {
                        ArrayList writtenParts = GetParts(i);
                        for(int l=0 ; l<writtenParts.size() ; l++)
                        {
                            Game.LogR("part write: " + writtenParts.get(l) + "\n");
                            out.writeObject(writtenParts.get(l));
                        }
                    }
                }

                // selected part
                for(int i = 0 ; i < m_tParts.length ;i++)
                {
                    // element contain an reference and an index in arraylist
                    if (m_tParts[i] != null)
                        out.writeInt(GetIndexOf(m_tParts[i]));
                    else
                        out.writeInt(-1);
                }
            }
            break;
        }
    }

    public String toString()
    {
        String sRet = "";
        for (int i=0;i<m_tParts.length;i++)
        {
            if (i>0) sRet += ", ";
            // Every slot must hold a part, or this throws NullPointerException.
            sRet += m_tParts[i].m_oItem.m_sName;
        }
        return sRet;
    }
}
