/*
 * Holds the catalogue of bike parts read from the items script. Regular parts go into one list per
 * part type, and one item per type is kept as the selected one. Items with a nonzero GP id go into
 * ten bonus slots instead. LoadItems must run first: it builds the shared static catalogue that
 * the default-building helpers copy from. The mesh, position, scale and rotation methods each walk
 * every type list and then every filled bonus slot.
 */
import java.util.ArrayList;

public class Items
{	
	/**
	 * Part-type indices 0 to 7 index every per-type array here, and PART_ALL is their count. Any
	 * type at or above PART_ALL is treated as outside the per-type lists.
	 */
	final static int PART_ENGINE		= 0;
	final static int PART_FRAME			= 1;
	final static int PART_FRONT_WHEEL	= 2;
	final static int PART_REAR_WHEEL	= 3;
	final static int PART_CLUTCH		= 4;
	final static int PART_OIL			= 5;
	final static int PART_RACK			= 6;
	final static int PART_CAM			= 7;
	final static int PART_ALL			= 8;
	
	/**
	 * These three name tables are indexed by the PART_ constants, so their order must match them.
	 */
	final static String PART_TYPES[] = { "&GPShop_Engines&", "&GPShop_Frames&", "&GPShop_FrontWheels&", "&GPShop_RearWheels&", 
									"&GPShop_Clutches&", "&GPShop_Oils&", "&GPShop_Racks&", "&GPShop_Cams&" };
	final static String PART_TYPES_SINGULAR[] = { "&Garage_Engine&", "&Garage_Frame&", "&Garage_FrontWheel&", "&Garage_RearWheel&", 
									"&Garage_Clutch&", "&Garage_Oil&", "&Garage_Rack&", "&Garage_Cam&" };
	final static String PART_TYPE_TEXTURES[] = { "ShopPart_Engine", "ShopPart_Frame", "ShopPart_WheelF", "ShopPart_WheelR", 
									"ShopPart_Clutch", "ShopPart_Oil", "ShopPart_Rack", "ShopPart_Rack" };

	
	
	final static String ms_sItemsSCR = "data/items.scr";
	
	/**
	 * Shared catalogue built by LoadItems. GetDefault, GetDefaultParts and GetDefaultPartsBySkill
	 * read it directly, so it must be loaded before any of them is called.
	 */
	static Items ms_oItems = null;
	                                                                                                      
	/**
	 * Each type list keeps items in the order they were added, and m_tParts holds the current
	 * selection for each type. m_tBonusItems has ten slots, addressed by GP id minus one.
	 */
	private ArrayList[]		m_tItems;
	private Item[]			m_tParts;
	private Item[]			m_tBonusItems;
	 
	public Items()
	{
		m_tParts = new Item[PART_ALL];
		m_tBonusItems = new Item[10];
		m_tItems  = new ArrayList[PART_ALL];
		for (int i = 0; i < m_tItems.length; i++)
			m_tItems[i] = new ArrayList();
	}
	/**
	 * Items whose type is PART_ALL or higher are ignored. The first item added to an empty type
	 * list becomes that type's selection, so after loading, each type's selection is its first
	 * item in the script.
	 */
	void Add(Item oItem_)
	{
		if (oItem_.m_nType < PART_ALL)
		{
			if (m_tItems[oItem_.m_nType].isEmpty()) 
				Select(oItem_);
			m_tItems[oItem_.m_nType].add(oItem_);
		}
	}
	
	/**
	 * Removal does not touch m_tParts, so a removed item can remain the selection for its type.
	 */
	void Remove(Item oItem_)
	{
		if (oItem_.m_nType < PART_ALL)
		{
			m_tItems[oItem_.m_nType].remove(oItem_);
		}
	}
	
	void Select(Item oItem_)
	{
		if (oItem_.m_nType < PART_ALL)
		{
			m_tParts[oItem_.m_nType] = oItem_;
		}
	}
	
	/**
	 * Bonus ids run from 1 to 10 and map to slots 0 to 9. For example, id 3 returns slot 2, while
	 * ids 0 and 11 return null.
	 */
	public Item GetBonusItem(int nItem_)			{ return (nItem_ < 11 && nItem_ > 0) ? m_tBonusItems[nItem_ - 1] : null; }
	/**
	 * Returns the item's position within its own type list, or -1 if it is not there. The item's
	 * type must be below PART_ALL, or the array access throws.
	 */
	int GetIndexOf(Item oItem_)
	{
		ArrayList tArr = m_tItems[oItem_.m_nType];
		return tArr.indexOf(oItem_);
	}
	
	/**
	 * Searches every type list in type order and returns the first name match, or null if none is
	 * found. Bonus slots are not searched.
	 */
	Item GetItem(String sName_)
	{
		for (int i = 0; i < m_tItems.length; i++)
			if (!GetItems(i).isEmpty())
			{
				ArrayList tArr = GetItems(i);
				for (int l = 0; l < tArr.size(); l++)
				{
					Item oItem = (Item)tArr.get(l);
					if (oItem.m_sName.equals(sName_)) return oItem;
				}
			}
		return null;
	}
	
	/**
	 * Searches only the given type list, then falls back to a name search over the bonus slots, so
	 * a bonus item can be returned whatever type was asked for.
	 */
	Item GetItem(String sName_, int nType_)
	{
		ArrayList tArr = GetItems(nType_);
		for (int l = 0; l < tArr.size(); l++)
		{
			Item oItem = (Item)tArr.get(l);
			if (oItem.m_sName.equals(sName_)) return oItem;
		}
		return GetBonusItem(sName_);
	}
	
	Item GetBonusItem(String sName_)
	{
		for (int l = 0; l < m_tBonusItems.length; l++)
			if (m_tBonusItems[l] != null && m_tBonusItems[l].m_sName.equals(sName_))
				return m_tBonusItems[l];
		return null;
	}
	
	/**
	 * Returns null for types of PART_ALL or more. Loops that stop at m_tItems.length never reach
	 * that case.
	 */
	ArrayList GetItems(int nType_)					{ return nType_ < PART_ALL ? m_tItems[nType_] : null; }
	Item GetSelected(int nType_)					{ return nType_ < PART_ALL ? m_tParts[nType_] : null; }
	
	/**
	 * Each top-level keyword picks an Item subclass, and unknown keywords are skipped. A GP id of
	 * 0 means a regular part, which is added to its type list. A GP id n above 0 puts the item in
	 * bonus slot n-1, replacing any earlier item with the same id.
	 */
	static void LoadItems()
	{
		GameObject.CrashLogInfo("Parse ItemsSCR: " + ms_sItemsSCR + ";\n");

		ms_oItems = new Items();
		Item oItem = null;
		ParseKeyword oKey = GameObject.ParseFile(ms_sItemsSCR);
		
		for (ParseKeyword oKeyItr = oKey; oKeyItr != null; oKeyItr = oKeyItr.GetNext())
		{
			if (oKeyItr.Equals("Engine"))		oItem = new ItemEngine(oKeyItr);
			else if (oKeyItr.Equals("Frame"))	oItem = new ItemFrame(oKeyItr);
			else if (oKeyItr.Equals("FrontWheel"))	oItem = new ItemFrontWheel(oKeyItr);
			else if (oKeyItr.Equals("RearWheel"))	oItem = new ItemRearWheel(oKeyItr);
			else if (oKeyItr.Equals("Clutch"))		oItem = new ItemClutch(oKeyItr);
			else if (oKeyItr.Equals("Oil"))		oItem = new ItemOil(oKeyItr);
			else if (oKeyItr.Equals("Rack"))		oItem = new ItemRack(oKeyItr);
			else if (oKeyItr.Equals("Cam"))		oItem = new ItemCam(oKeyItr);
			if (oItem != null)
			{
				if (oItem.GetGPID() == 0)	
					ms_oItems.Add(oItem); 
				else
					ms_oItems.m_tBonusItems[oItem.GetGPID() - 1] = oItem;
				// Resetting here stops an unknown keyword that follows a known one from adding the
				// previous item a second time.
				oItem = null;
			}
		}
	}
	
	public void PreloadMeshes(Module oModule_)
	{
		for (int i = 0; i < m_tItems.length; i++)
			if (!GetItems(i).isEmpty())
			{
				ArrayList tArr = GetItems(i);
				for (int l = 0; l < tArr.size(); l++)
					((Item)tArr.get(l)).LoadMesh(oModule_);
			}
		for (int i = 0;  i < m_tBonusItems.length; i++)
			if (m_tBonusItems[i] != null)
				m_tBonusItems[i].LoadMesh(oModule_);
	}
	
	public void PlaceAllParts(Vector v)
	{
		for (int i = 0; i < m_tItems.length; i++)
			if (!GetItems(i).isEmpty())
			{
				ArrayList tArr = GetItems(i);
				for (int l = 0; l < tArr.size(); l++)
					((Item)tArr.get(l)).SetPosition(v);
			}
		for (int i = 0; i < m_tBonusItems.length; i++)
			if (m_tBonusItems[i] != null)
				m_tBonusItems[i].SetPosition(v);
	}
	
	public void ScaleAllParts(float scale)
	{
		for (int i = 0; i < m_tItems.length; i++)
			if (!GetItems(i).isEmpty())
			{
				ArrayList tArr = GetItems(i);
				for (int l = 0; l < tArr.size(); l++)
				{
					Item item = ((Item)tArr.get(l));
					// Each item's own m_fScaleMul multiplies the common scale. For example, scale
					// 2 with a multiplier of 0.5 gives 1.
					item.SetScale(scale * item.m_fScaleMul); 
				}
			}
		for (int i = 0; i < m_tBonusItems.length; i++)
			if (m_tBonusItems[i] != null)
				m_tBonusItems[i].SetScale(scale * m_tBonusItems[i].m_fScaleMul);
	}
	
	public void RotateAllParts(float rot)
	{
		for (int i = 0; i < m_tItems.length; i++)
			if (!GetItems(i).isEmpty())
			{
				ArrayList tArr = GetItems(i);
				for (int l = 0; l < tArr.size(); l++)
					((Item)tArr.get(l)).Rotate(rot);
			}
		for (int i = 0; i < m_tBonusItems.length; i++)
			if (m_tBonusItems[i] != null)
				m_tBonusItems[i].Rotate(rot);
	}
	
	/**
	 * Builds a new catalogue holding a clone of the first loaded item of each type, which Add then
	 * selects. The shared catalogue itself is not changed.
	 */
	static Items GetDefault()
	{
		Items items = new Items();
		for (int i = 0; i < items.m_tItems.length; i++)
			if (!ms_oItems.GetItems(i).isEmpty())
				items.Add(((Item)ms_oItems.GetItems(i).get(0)).Clone());
		return items;
	}
	
	/**
	 * Makes the same first-per-type choice as GetDefault, but adds the shared items themselves to
	 * a Parts set rather than clones.
	 */
	static Parts GetDefaultParts()
	{
		Parts parts = new Parts();
		for (int i = 0; i < parts.m_cParts.length; i++)
			if (!ms_oItems.GetItems(i).isEmpty())
				parts.Add((Item)ms_oItems.GetItems(i).get(0));
		return parts;
	}
	
	static Parts GetDefaultPartsBySkill(float fSkill)
	{
		Parts parts = new Parts();
		// Skill is lowered by 0.2, clamped at zero, then spread over each type's list. With skill
		// 0.7 and 5 engines, floor(0.5 × 4) = 2, so the third engine is chosen.
		fSkill -= 0.2f;
		if (fSkill < 0.0f)
			fSkill = 0.0f;
		for (int i = 0; i < parts.m_cParts.length; i++)
		{
			int iItemCount	= ms_oItems.GetItems(i).size();
			int iChosen		= (int)Math.floor(fSkill * (iItemCount - 1));
			// Cams and racks always take their first item, whatever the skill.
			if (i == PART_CAM || i == PART_RACK)
				iChosen = 0;
			if (!ms_oItems.GetItems(i).isEmpty())
				parts.Add(((Item)ms_oItems.GetItems(i).get(iChosen)));
		}
		return parts;
	}
	
	/**
	 * Prints the selected item of each type, one per line. A type with no selection prints as
	 * null.
	 */
	public String toString()
	{
		String s = "";
		for (int i = 0; i < m_tParts.length; i++)
			s += m_tParts[i] + "\n";
		s += "\n";
		return s;
	}

	/* Funkcja zwraca liste NOWYCH czesci, ktorych minimalny prestiz miesci sie w przedziale (Old, New],
	i oznacza je jako nowe. */
	void GetNewPartsByPrestige(int Old, int New, ArrayList out)
	{
		// The list is cleared first, so it holds only the items marked in this call. An item
		// already marked as new is never reported again.
		out.clear();
		for (int i = 0; i < PART_ALL; i++)
		{
			for (int j = 0; j < m_tItems[i].size(); j++)
			{
				Item item = (Item)m_tItems[i].get(j);
				// The range excludes Old and includes New. With Old 10 and New 20, a minimum
				// prestige of 20 qualifies but 10 does not.
				if (!item.WasSetAsNew() && item.m_iMinPrestige > Old && item.m_iMinPrestige <= New)
				{
					item.SetNew(true);
					out.add(item);
				}
			}
		}
	}
	
	/**
	 * Returns true if any item of this type is both available and marked new. A sponsor-bound item
	 * counts only when the current sponsor's name matches, and with no sponsor it never counts.
	 * Any other item needs the player's prestige to reach its minimum.
	 */
	boolean HasAnyNewPart(int iPartType)
	{
		for (int j = 0; j < m_tItems[iPartType].size(); j++)
		{
			Item item = (Item)m_tItems[iPartType].get(j);

			// Sprawdz, czy czesc jest dostepna i oznaczona jako nowa
			if (item.IsSponsorRequired()) 
			{
				if (GrandPrix.ms_Sponsor != null && GrandPrix.ms_Sponsor.GetName().equals(item.m_sSponsorRequired)) 
					if (item.IsNew()) return true;
			}	
			else if (GrandPrix.GetInstance().GetPlayerRider().GetPrestige() >= item.m_iMinPrestige)			
				if (item.IsNew()) return true;
		}
		return false;
	}
}
