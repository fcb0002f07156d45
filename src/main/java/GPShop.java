/*
 * Runs the Grand Prix parts shop screen, where the player buys, sells and tunes parts against
 * working cash and a working Parts set that reach the player rider only when changes are accepted.
 * Show reads cash and parts from the rider, fills the part-type list and opens in shop mode. UI
 * commands are deferred by method name through CallOnFrameEnd to handlers such as OnBuy, OnSell,
 * OnTune and OnPartType. Each handler records a ShopTransaction in the transaction list, changes
 * m_fPalyerCash and m_oPlayerParts, then redraws through OnPartModel, which reads the current
 * entry of m_oPartList at m_iSelectedPart. Clicking a transaction undoes it, and the accept dialog
 * writes the working state back to the rider.
 */
import java.util.ArrayList;

public class GPShop extends GUI
{
	static final String ID_ACCEPT_BTN   = "ID_ACCEPT";
	static final String ID_BUY_BTN      = "ID_BUY";
	static final String ID_SELL_BTN     = "ID_SELL";
	static final String ID_TUNE_BTN     = "ID_TUNE";
	static final String ID_CANCEL_BTN   = "ID_CANCEL";

	static final String ID_WIN_X   = "ID_WIN_X";

	static final String ID_PLAYER_BTN    = "ID_PLAYER";          
	static final String ID_SHOP_BTN    = "ID_SHOP";     
	
	static final String ID_CASH_VALUE  = "ID_CASH_VAL";
	static final String ID_SELECTED_PART  = "ID_SELECTED_PART";

	static final String ID_PART_PRICE_VALUE  = "ID_PRICE_VAL";
	static final String ID_PART_PRICE_LABEL  = "ID_PRICE_LABEL";

	static final String ID_PART_TUNE_VALUE  = "ID_TUNE_VAL";
	static final String ID_PART_TUNE_LABEL  = "ID_TUNE_LABEL";
	
	/**
	 * Name and value prefixes for the four parameter slots; a 1-based slot number is appended,
	 * giving ids such as ID_TEXT_1 and ID_SLIDER_1.
	 */
	static final String ID_PARAM_NAME  = "ID_TEXT_";
	static final String ID_PARAM_VALUE = "ID_SLIDER_";
	static final String ID_CONDITION   = "ID_SLIDER_TEXT";
	static final String ID_PART_TYPES  = "ID_SELECT_LIST_1";
	static final String ID_TRANSACTIONS = "ID_TRANSACTIONS";

	static final String ID_SPONSOR_DISCOUNT = "ID_SPONSOR_DISCOUNT";
	static final String ID_SPONSOR_EXCLUSIVE = "ID_SPONSOR_EXCLUSIVE";

	static final String ID_PREVIOUS_PART 	= "ID_PREVIOUS";
	static final String ID_NEXT_PART     	= "ID_NEXT";
	
	static final String ID_PART_NAME     	 = "ID_PART_NAME";
	static final String ID_PART_PATH     	 = "ID_PART_PATH";
	static final String ID_PART_COUNTER_LABEL= "ID_ITEM_COUNTER";
	static final String ID_PART_NEW     	 = "ID_PART_NEW";
	static final String ID_ITEM_PICTURE      = "ID_ITEM_PICTURE";
	

	/**
	 * Command codes compared against nCommand_ in OnUICommand.
	 */
	static final int T_ACCEPT = 0;
	static final int T_CANCEL = 1;

	static final int T_NEXT_PART = 2;



	static final String _TEX_GREATER = "Shop_Field_Good";
	static final String _TEX_LESS    = "Shop_Field_Bad";

	static final String _TEX_GREATER_T = "Shop_Field_Good";
	static final String _TEX_LESS_T    = "Shop_Field_Bad";

	GUIListBox    m_oPartTypes;
	GUIListBox    m_oTransactions;

	/**
	 * Index into m_oPartList of the entry being shown; the prev and next buttons wrap it around
	 * the list.
	 */
	int				m_iSelectedPart = 0; 
	/**
	 * Holds Item objects in shop mode and Part objects in player mode, so GetSelectedItem only
	 * suits shop mode and GetSelectedPart only player mode; the other cast throws
	 * ClassCastException.
	 */
	ArrayList		m_oPartList = new ArrayList();

	UIButton 	m_oAccept;
	UIButton 	m_oBuy;
	UIButton 	m_oTune;
	UIButton 	m_oSell;
	UIButton 	m_oCancel;
	
	UIStatic	m_oSponsorDiscount;
	UIStatic	m_oSponsorExclusive;

	Items     	m_oShopItems = new Items(); 
	Parts		m_oPlayerParts;
	
	/**
	 * Working cash: changed by each buy, sell, tune and undo, and written to the rider only in
	 * OnYesDlg(0).
	 */
	float		m_fPalyerCash;

	/**
	 * Item model currently on display; OnPartModel hides it before showing the newly selected one,
	 * so only one model is visible.
	 */
	Item        m_oVisItem;
	UIStatic 	m_oItemPicture;
	/**
	 * True in shop mode and false in player-parts mode; it picks the branch in FillPartModels,
	 * OnPartModel and RefreshPartPathText.
	 */
	boolean		m_bShop;	
	boolean 	m_bTransaction;

	private boolean m_bInited;


	/**
	 * Items bought since the transaction list was last cleared; OnSell reads it to hold back
	 * purchases and the buy undo removes entries from it.
	 */
	ArrayList			m_lBoughtParts = new ArrayList();

	GPShop()
	{	
		// Layout script that the GUI base class loads for this screen.
		m_sFileName = "data\\menu\\scr\\GPShop.scr";
		
		// the shop shares the global item set
		m_oShopItems = Items.ms_oItems;
	}

	public void OnInit()
	{
		super.OnInit();

		// Element lookups by id from the loaded layout; each cast assumes the layout gives that id
		// the matching widget type.
		m_oAccept   = (UIButton)GetElem(ID_ACCEPT_BTN);
		m_oBuy      = (UIButton)GetElem(ID_BUY_BTN);
		m_oSell     = (UIButton)GetElem(ID_SELL_BTN);
		m_oTune     = (UIButton)GetElem(ID_TUNE_BTN);
		m_oCancel   = (UIButton)GetElem(ID_CANCEL_BTN);

		m_oPartTypes = (GUIListBox)GetElem(ID_PART_TYPES);
		m_oTransactions = (GUIListBox)GetElem(ID_TRANSACTIONS);
		m_oSponsorDiscount = (UIStatic)GetElem(ID_SPONSOR_DISCOUNT);
		m_oSponsorExclusive = (UIStatic)GetElem(ID_SPONSOR_EXCLUSIVE);
		m_oItemPicture = (UIStatic)GetElem(ID_ITEM_PICTURE);

		// At this point m_bInited is still false, so FillPartModels fills the list without calling
		// OnPartModel; the first full redraw comes from Show once init has finished.
		FillPartTypes();
		ShowShopParts();
		
		m_bInited = true;
		
	}

	void OnPostUpdate()
	{		
		// Turns every shop part model each frame by 30 times the frame delta, e.g. 0.5 for a delta
		// of 1/60.
		m_oShopItems.RotateAllParts(GetTimeDelta() * 30.0f);
	}


	void OnDestroy()
	{
		
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ == T_ACCEPT)
		{
			// Entries of both list boxes are buttons with the id ID_BUTTON; the grandparent's id
			// tells a part-type entry apart, and a ShopTransaction in the button data marks a
			// transaction entry.
			if (oSender_.m_sId.equals("ID_BUTTON"))
			{	
				if ( oSender_.m_wndParent.m_wndParent.m_sId.equals(ID_PART_TYPES) )
					CallOnFrameEnd("OnPartType");

				else if ( (oSender_.GetData()!=null) && (oSender_.GetData() instanceof ShopTransaction))
					CallOnFrameEnd("OnClickTransactionList");		
			}

			else if (oSender_.m_sId.equals(ID_ACCEPT_BTN))			
				CallOnFrameEnd("OnAccept");
			else if (oSender_.m_sId.equals(ID_BUY_BTN))			
				CallOnFrameEnd("OnBuy");	
			else if (oSender_.m_sId.equals(ID_SELL_BTN))			
				CallOnFrameEnd("OnSell");	
			else if (oSender_.m_sId.equals(ID_TUNE_BTN))			
				CallOnFrameEnd("OnTune");	
			else if (oSender_.m_sId.equals(ID_CANCEL_BTN) || oSender_.m_sId.equals(ID_WIN_X))			
				CallOnFrameEnd("OnCancel");				
			else if (oSender_.m_sId.equals(ID_PLAYER_BTN))			
				CallOnFrameEnd("ShowPlayerParts");
			else if (oSender_.m_sId.equals(ID_SHOP_BTN))			
				CallOnFrameEnd("ShowShopParts");
			else if (oSender_.m_sId.equals(ID_PREVIOUS_PART))			
				CallOnFrameEnd("OnPreviousPart");
			else if (oSender_.m_sId.equals(ID_NEXT_PART))			
				CallOnFrameEnd("OnNextPart");

		}
		else if (nCommand_ == T_CANCEL)
		{
			// For cancel commands, only a part-type list entry is handled; everything else is
			// ignored.
			if (oSender_.m_sId.equals("ID_BUTTON"))
			{		
				if ( oSender_.m_wndParent.m_wndParent.m_sId.equals(ID_PART_TYPES) )
					CallOnFrameEnd("OnPartType");
				else					
					return;
			}
			else 
				return;

		}			
	}

	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);

		switch (nEvent_)
		{
		// Event code 3 from the part-type list box triggers the same refresh as clicking one of
		// its entries.
		case 3:
			if (oSender_.m_sId.equals(ID_PART_TYPES))
				CallOnFrameEnd("OnPartType");
			break;
		}
	}

	void OnAccept()
	{
		// ask players to accept all changes
		if (m_oTransactions.GetItemCount()>0)
		{			
			// Dialog id 0 is the accept confirmation; OnYesDlg writes the working cash and parts
			// to the rider when it is confirmed.
			YesNoDialog(0, "&GPShop_DialogAccept&");		
		}
		else
		{
			// With nothing pending there is nothing to write back, so the screen just closes and
			// returns to the previous GUI.
			ClearAllTransactions();	
			m_oGUIModule.ShowPrevGUI();		
			Hide();
		}
	}
	
	void OnBuy()
	{	
	
		Item oItem = GetSelectedItem();

		if (oItem == null)
			return;

		// A non-null list means the player already owns parts of this item; the confirm dialog
		// names the first of them before a second copy is bought.
		ArrayList lPlayerParts = m_oPlayerParts.GetParts(oItem);

		
		// if already exists
		if (lPlayerParts!=null)
		{
			String sText = Text.Get("&GPShop_DialogNextPart&" + "\n\n");     
			
			Part oPart = (Part)lPlayerParts.get(0);
			sText += oPart.GetName() + "\n";
				
			// Dialog id 2 makes OnYesDlg call BuyItem on the item selected when the player answers
			// yes.
			YesNoDialog(2, sText, true);	
			return;
		}
		else // if not exists
			BuyItem(oItem);
	}

	/**
	 * Buys the item at the sponsor's price: adds the transaction, the part and the bought entry.
	 */
	void BuyItem(Item oItem)
	{
		// Category discount first, then a discount-list price replaces it outright; e.g. price
		// 1000 with a 0.2 category discount gives 800, and the int cast charges 799 for 799.6.
		float cost = oItem.m_fPrice;

		if (GrandPrix.ms_Sponsor != null)
		{
			Sponsor oSpon = GrandPrix.ms_Sponsor;
			// sprawdzamy czy jako ogolna znizka moze byc uwzgledniona
			if (oSpon.m_fPartCategoryDiscount > 0.0f)
			{
				// sprawdzamy czy ten part ma byc wzieysty pod ogolna znizka
				if (oItem.m_nType == oSpon.m_iPartCategoryDiscount)
					cost-=oSpon.m_fPartCategoryDiscount * cost;
			}
			// sprawdzamy czy ten part jest ujety na liscie znizkowej 
			if (oSpon.HasPartOnDiscountList(oItem.m_sName))
				cost = oSpon.GetDiscountPriceFor(oItem.m_sName);
		}				
		// add new transaction
		AddTransaction(0, oItem.m_sName, -(int)cost, oItem, null);						
		// accept all changes
		m_fPalyerCash-= (int)cost;
		// No cash check here; the Buy button is disabled in SetShopPart when working cash is below
		// the displayed price.
		m_oPlayerParts.Add(oItem);
		// add entry to buy list
		m_lBoughtParts.add(oItem);
		// Redraws so the owned-count, parameter comparison and Buy button state take in the new
		// part.
		OnPartModel();		
		SetCash(m_fPalyerCash);	
		m_bTransaction = true;
	}

	void OnSell()
	{					
		// Player mode only; OnSell is reachable from the Sell button, which ShowPlayerParts makes
		// visible.
		Part oPart = GetSelectedPart();

		if	(oPart == null)
			return;

		// parts bought in this session cannot be sold
		if	(!IsNotBoughtYet(oPart.m_oItem))
		{
			// add sell in transactions
			AddTransaction(1, oPart.m_oItem.m_sName,
				    (int)(oPart.GetCost() * SpeedwaySettings.m_fPartSellRate * oPart.GetCondition()),
					null, oPart);
				
			// accept all changes
			m_fPalyerCash+= (int)(oPart.GetCost() * SpeedwaySettings.m_fPartSellRate * oPart.GetCondition());
			// The sale price is condition-scaled, e.g. cost 1000, sell rate 0.5 and condition 0.8
			// give +400 in the list and in cash.
			m_oPlayerParts.Remove(oPart);		
			// Sale is blocked when the part's Item is in m_lBoughtParts; the check compares Item
			// references, so every owned part of an Item bought this session is held back.
			OnPartType();	
			m_bTransaction = true;
			SetCash(m_fPalyerCash);
		}	
	}
	
	void OnTune()
	{
		Part oPart = GetSelectedPart();

		if	(oPart == null)
			return;

		// add tune in transactions
		AddTransaction(2, oPart.m_oItem.m_sName, -(int)(oPart.GetCostTuning()), null, oPart);
					
		// Tuning cost is charged with the same int truncation as the listed transaction, so list
		// and cash agree.
		m_fPalyerCash -= (int)oPart.GetCostTuning();

		// Tuning changes the Part itself; the transaction keeps a reference to it so the undo can
		// call UnTuning.
		oPart.Tuning();

		OnPartModel();
		m_bTransaction = true;	
		SetCash(m_fPalyerCash);	
		
	}
	
	void OnCancel()
	{
		if (m_oTransactions.GetItemCount()>0)		
			YesNoDialog(1, "&GPShop_DialogCancel&");		
		else
		{
			ClearAllTransactions();	
			// With no pending transactions the screen opens GUI 42, while a confirmed cancel in
			// OnYesDlg returns to the previous GUI.
			m_oGUIModule.ShowGUI(42);	
			Hide();
		}		
	}
	
	void OnEscape()
	{
		OnCancel();
	}

	void OnExit()
	{		
	}

	void OnYesDlg(int nID_)
	{
		super.OnYesDlg(nID_);		
		
		// Dialog ids: 0 is accept, 1 is cancel and 2 is buying another copy of an owned item.
		if (nID_ == 1)      
		{
			ClearAllTransactions();	
			m_oGUIModule.ShowPrevGUI();	
			Hide();
		}
		else if (nID_ == 0)
		{
			// The rider receives a new Parts object built from the working set, together with the
			// working cash; the transaction list is then emptied, so these changes can no longer
			// be undone here.
			GetPlayerRider().m_oParts = new Parts(m_oPlayerParts);
			GetPlayerRider().m_fCash = m_fPalyerCash;

			
			ClearAllTransactions();
			// Refills whichever mode was active so the lists reflect the state just committed.
			if (m_bShop)
			{
				ShowShopParts();
			}
			else
			ShowPlayerParts();
			
		}
		else if (nID_ == 2)
		{
			Item oItem = GetSelectedItem();
			
			if (oItem == null)
				return;
		
			BuyItem(oItem);
		}
	}


	void OnPartModel()
	{

		boolean bSponsorDiscount = false;
		boolean bSponsorExclusive = false;

		Part oPart;
		Item oItem;

		if (m_bShop)			
		{
			oItem = GetSelectedItem();
			if (oItem == null) return;
			// Same pricing as BuyItem, so the displayed price matches what a purchase charges; the
			// flags drive the discount and exclusive badges.
			float cost = oItem.m_fPrice;

			if (GrandPrix.ms_Sponsor!=null)
			{
			    Sponsor oSpon = GrandPrix.ms_Sponsor;
				// sprawdzamy czy jako ogolna znizka moze byc uwzgledniona
				if (oSpon.m_fPartCategoryDiscount > 0.0f)
				{
					// sprawdzamy czy ten part ma byc wzieysty pod ogolna znizka
					if (oItem.m_nType == oSpon.m_iPartCategoryDiscount)
					{
						cost-=oSpon.m_fPartCategoryDiscount * cost;
						bSponsorDiscount = true;
					}
				}
				// sprawdzamy czy ten part jest ujety na liscie znizkowej 
				if (oSpon.HasPartOnDiscountList(oItem.m_sName))
				{
					cost = oSpon.GetDiscountPriceFor(oItem.m_sName);
					bSponsorDiscount = true;
				}	

				// The exclusive badge shows when the item's required sponsor name equals the
				// current sponsor's name.
				if (oItem.m_sSponsorRequired.equals(GrandPrix.ms_Sponsor.GetName()))
					bSponsorExclusive = true;				
			}	

			
			// Displays the discounted price, and SetShopPart compares it with working cash to
			// enable or disable Buy.
			SetShopPart(oItem.m_sName, cost, oItem.IsNew());

			if (oItem.IsNew())
				oItem.SetNew(false);
			
			// Without a working parts set there is nothing to compare with, so the method stops
			// after the name and price are set.
			if (m_oPlayerParts == null)
				return;
			// check if exists similar part with current part type
			oPart = m_oPlayerParts.GetSelected(oItem.m_nType);
			
			
			// to show if some value will go down or up			
			int i = 0;
			
			for (i = 0; i < oItem.GetParamCount(); i++)
			{
						
				// if not exists similar player part
				// there are no changes in params so show normal
				if (oPart == null)
					SetPartParams(i+1, oItem.GetParamName(i), oItem.GetParamValue(i));
				else // we can compare params
				{
					// Positive when the shop item beats the player's selected part of the same
					// type; the bar is always passed the lower value first, e.g. owned 0.4 vs shop
					// 0.6 gives (0.4, 0.6, good) and owned 0.7 vs shop 0.5 gives (0.5, 0.7, bad).
					float shape = oItem.GetParamValue(i) - oPart.GetShopParamValue(i);
					
					// if param are equal so show normal
					if 	(shape == 0.0f)
						SetPartParams(i+1, oItem.GetParamName(i), oItem.GetParamValue(i));					
					// shop item has the greater value
					else if (shape > 0.0f)
					{
						SetPartParams(i+1, oItem.GetParamName(i), oItem.GetParamValue(i));
						SetPartParamsChange(i+1, oItem.GetParamName(i), 
											     oPart.GetShopParamValue(i),
											     oItem.GetParamValue(i), 
											     true);
					}
					else // else value has less value so
					{
						SetPartParams(i+1, oItem.GetParamName(i), oItem.GetParamValue(i));
						SetPartParamsChange(i+1, oItem.GetParamName(i), 
											     oItem.GetParamValue(i),
											     oPart.GetShopParamValue(i), 
											     false);			
					}
				}						
			}

			// The layout has four slots; slots beyond the item's parameter count are hidden so
			// values from the previous item do not linger.
			for (; i < 4; i++)
			{
				HidePartParams(i+1);
			}
			if (m_oVisItem!=null)
				m_oVisItem.Hide();
			
			m_oVisItem = oItem;
			
			m_oVisItem.Show();

			((UIStatic)GetElem(ID_PART_PRICE_LABEL)).SetText("&GPShop_Price&");
		}
		else
		{
			oPart = GetSelectedPart();		
									
			if	(oPart== null) return;
			
			
			SetPlayerPart(oPart);
			
			
			// shows a preview of the changes of the next tuning level
			
			for (int i = 0; i < oPart.GetShopParamCount(); i++)
			{
				// none should happen if part is Fully Tuned
				if (oPart.IsFullyTuned()||(!oPart.CanTuning()))
					SetPartParams(i+1, oPart.GetShopParamName(i), oPart.GetShopParamValue(i));
				else 
				{
					// set step by step tuning preview
					SetPartParams(
						i+1, 
						oPart.GetShopParamName(i), 
						oPart.GetShopParamValue(i) );
						
					// Previews the next tuning step: level 0 reads the first tuning table and
					// level 1 the second; any other level leaves the value at 0.
					float value = 0;
										
					if (oPart.GetTuneLevel() == 0)
					{
						value = oPart.m_oItem.GetParamTun(oPart.m_oItem.GetParamName(i));
					}
					else if (oPart.GetTuneLevel() == 1)
					{
						value = oPart.m_oItem.GetParamTun2(oPart.m_oItem.GetParamName(i));
					}
						
					// to show if some value will go down or up			
					float shape = value - oPart.m_oItem.GetParamValue(i);


					// tuned value is greater
					if (shape > 0.0f)
					{
						SetPartParamsChange(i+1, oPart.GetShopParamName(i), 
												 oPart.GetShopParamValue(i),
												 value, 
												 true);
					}
					else // else value has less value so
					{
						SetPartParamsChange(i+1, oPart.GetShopParamName(i), 
												 value,
												 oPart.GetShopParamValue(i), 
												 false);			
					}							
				}
			}

			// Hides the unused slots up to four, as in the shop branch.
			for (int i = oPart.GetShopParamCount(); i < 4; i++)
			{
				HidePartParams(i+1);
			}

			
			if (m_oVisItem!=null)
			{
				m_oVisItem.Hide();
			}

			m_oVisItem = oPart.m_oItem;

			m_oVisItem.Show();
			
			((UIStatic)GetElem(ID_PART_PRICE_LABEL)).SetText("&GPShop_Price_Sell&");
		}
		// Both badges stay hidden in player mode, since the flags are set only in the shop branch.
		m_oSponsorDiscount.SetVisible(bSponsorDiscount);
		m_oSponsorExclusive.SetVisible(bSponsorExclusive);
		
		 
		// Counter text such as "2 of 5" built from the 0-based index and the list size.
		String sCounterLabel = (m_iSelectedPart+1) + " " + Text.Get("&GPShop_Of&")+ " " +	m_oPartList.size();
		((UIStatic)GetElem(ID_PART_COUNTER_LABEL)).SetText(sCounterLabel);
	}

	void OnPartType()
	{
		FillPartModels();
		RefreshPartPathText();
		// The picture texture is chosen by the selected part-type index.
		UITexture oTexture = Module.ms_TextureManager.GetTexture(Items.PART_TYPE_TEXTURES[m_oPartTypes.GetSelection()]);
		if (oTexture != null)
			m_oItemPicture.SetTexture(AddTexture(oTexture.m_sFileName), oTexture.GetLogicRect());
	}

	void ShowPlayerParts()
	{		
		// Player mode shows Sell and Tune and the tuning price and hides Buy; ShowShopParts sets
		// the opposite.
		m_bShop = false;

		((UIButton)GetElem(ID_SHOP_BTN)).SetDisabled(false);
		((UIButton)GetElem(ID_PLAYER_BTN)).SetDisabled(true);		

		m_oBuy.SetVisible(false);
		m_oTune.SetVisible(true);
		m_oSell.SetVisible(true);
		((UIStatic)GetElem(ID_PART_TUNE_VALUE)).SetVisible(true);
		((UIStatic)GetElem(ID_PART_TUNE_LABEL)).SetVisible(true);	

		FillPartModels();
		RefreshPartPathText();
	}

	void ShowShopParts()
	{
		m_bShop = true;

		((UIButton)GetElem(ID_SHOP_BTN)).SetDisabled(true);
		((UIButton)GetElem(ID_PLAYER_BTN)).SetDisabled(false);		

		m_oBuy.SetVisible(true);
		m_oTune.SetVisible(false);
		m_oSell.SetVisible(false);
		((UIStatic)GetElem(ID_PART_TUNE_VALUE)).SetVisible(false);
		((UIStatic)GetElem(ID_PART_TUNE_LABEL)).SetVisible(false);		

		FillPartModels();
		RefreshPartPathText();
	}
	
	/**
	 * Truncates to a whole number for display, e.g. 1234.7 shows as 1234.
	 */
	public void SetCash(float fCash_)
	{
		((UIStatic)GetElem(ID_CASH_VALUE)).SetText((long)fCash_ + "");
	}
	
	public void SetShopPart(String sName_, float fPrice_, boolean IsNew)
	{
		
		((UIStatic)GetElem(ID_PART_PRICE_VALUE)).SetText((int)fPrice_ + "");
		((UIStatic)GetElem(ID_PART_PRICE_LABEL)).SetText("&GPShop_Buy&");
		((UIStatic)GetElem(ID_PART_NAME)).SetText(sName_);
		((UIStatic)GetElem(ID_PART_NEW)).SetVisible(IsNew);
		

		// Disables Buy when the player cannot afford the price given, which OnPartModel passes
		// after sponsor discounts.
		if	(m_fPalyerCash < fPrice_)
			m_oBuy.SetDisabled(true);
		else
			m_oBuy.SetDisabled(false);		
	}

	public void SetPlayerPart(Part oPart_)
	{
		((UIStatic)GetElem(ID_PART_PRICE_LABEL)).SetText("&GPShop_Sell&");
		((UIStatic)GetElem(ID_PART_PRICE_VALUE)).SetText((int)(oPart_.m_oItem.m_fPrice * SpeedwaySettings.m_fPartSellRate * oPart_.GetCondition()) + "");
		((UIStatic)GetElem(ID_PART_NAME)).SetText(oPart_.GetName());
		((UIStatic)GetElem(ID_PART_NEW)).SetVisible(false);
		
		
		// jesli part moze byc dalej tunowany
		if (oPart_.CanTuning())
		{
			((UIStatic)GetElem(ID_PART_TUNE_VALUE)).SetText((int)oPart_.GetCostTuning() + "");
			
			// Tune stays enabled only while working cash covers the next tuning cost; a part that
			// cannot be tuned further shows "-" and disables it.
			if (m_fPalyerCash < oPart_.GetCostTuning())
				m_oTune.SetDisabled(true);
			else 
				m_oTune.SetDisabled(false);
		}	
		else
		{
			((UIStatic)GetElem(ID_PART_TUNE_VALUE)).SetText("-");
			m_oTune.SetDisabled(true);
		}
	}

	
	public void SetPartParams(int nPart_, String sParam_, float fValue_)
	{
		LogR("A nPart_: " + nPart_ + " ,sParam_: " + sParam_ + " , fValue_: " + fValue_);		
		
		((UIStatic)GetElem(ID_PARAM_NAME+nPart_)).SetText(sParam_);
		((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).SetFactor(fValue_);
		
		((UIStatic)GetElem(ID_PARAM_NAME+nPart_)).Show();
		((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).Show();
	}
	
	/**
	 * fValue_ and fValueEnd_ are the start and end of the change, with callers passing the lower
	 * value first; a drop in defect risk arrives with bGood false and is drawn with the good
	 * factor.
	 */
	public void SetPartParamsChange(int nPart_, String sParam_, float fValue_, float fValueEnd_, boolean bGood)
	{
		LogR("B nPart_: " + nPart_ + " ,sParam_: " + sParam_ + " , fValue_: " + fValue_);		
		
		((UIStatic)GetElem(ID_PARAM_NAME+nPart_)).SetText(sParam_);
		
		// More defect risk is worse, so its bar takes the other colour.
		if (bGood != Item.PM_DEFECT_RISK.equals(sParam_))
			((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).SetGoodFactor(fValue_ , fValueEnd_);
		else
			((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).SetBadFactor(fValue_ , fValueEnd_);
		
		((UIStatic)GetElem(ID_PARAM_NAME+nPart_)).Show();
		((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).Show();
	}
	
	
	public void HidePartParams(int nPart_)
	{
		((UIStatic)GetElem(ID_PARAM_NAME+nPart_)).Hide();
		((GUIStatsBar)GetElem(ID_PARAM_VALUE+nPart_)).Hide();
	}	

	/**
	 * Rebuilds m_oPartList for the selected part type from the shop items or from the working
	 * player parts, resets m_iSelectedPart and then redraws once init has finished.
	 */
	private void FillPartModels()
	{
		// remember to clear list
		m_oPartList.clear();
		
		boolean bSelectedPartExists = false;
		
		Rider PlayerRider = GrandPrix.GetInstance().m_PlayerRider;

		if (m_bShop)
		{
			// sort me by listbox selection
			Item oItem;
			ArrayList lItems = m_oShopItems.GetItems(m_oPartTypes.GetSelection());
			
			for (int i = 0; i < lItems.size(); i++)
			{
				oItem = (Item)lItems.get(i);

				
				// Sponsor-required items are listed only when the current sponsor's name matches
				// and skip the prestige check; all other items need prestige at or above their
				// minimum.
				if (oItem.IsSponsorRequired())
				{
					if (GrandPrix.ms_Sponsor != null && GrandPrix.ms_Sponsor.GetName().equals(oItem.m_sSponsorRequired))
						m_oPartList.add(oItem);
				}
				else if (PlayerRider.GetPrestige()>= oItem.m_iMinPrestige)
					m_oPartList.add(oItem);
			}			
				
			if (m_oPartList.size() > 0)
			{
				m_iSelectedPart = 0;
				if (m_oVisItem!=null)
					m_oVisItem.Show();
			}
			else
			{
				if (m_oVisItem!=null)
					m_oVisItem.Hide();
			}
		}
		else // players
		{
			Part oPart;

			ArrayList lParts = m_oPlayerParts.GetParts(m_oPartTypes.GetSelection());

			for (int i = 0; i < lParts.size(); i++)
			{
				oPart = (Part) lParts.get(i);
				String sEquipped = "";
				
				// the equipped part gets selected
				if (m_oPlayerParts.IsPartEquipped(oPart))
				{
					bSelectedPartExists = true;
					sEquipped = "  " + Text.Get("&ShopItemEquippedPart&");
					m_iSelectedPart = i;
				}
					
				m_oPartList.add(oPart); 
			}
			
			// When an equipped part was found this branch hides the model, and OnPartModel below
			// shows the selected part's model again when m_bInited is set.
			if (bSelectedPartExists == false && m_oPartList.size() > 0)
			{			
				m_iSelectedPart = 0;
				if (m_oVisItem!=null)
					m_oVisItem.Show();
			}
			else 
			{
				if (m_oVisItem!=null)
					m_oVisItem.Hide();							
			}
		}
		if (m_bInited)
			OnPartModel(); 
	}
	
	private void FillPartTypes()
	{
		m_oPartTypes.SetEditState();
		m_oPartTypes.ExitEditState();
		m_oPartTypes.Clear();
		
		// Adds one list entry for each of the first seven part types, in index order, so the list
		// selection index matches the type index used by Items.
		for (int i = 0; i < 7; i++)
		{
			int id = m_oPartTypes.AddItem(" " + Items.PART_TYPES[i], Items.PART_TYPES[i]);	
			
			UIButton but = m_oPartTypes.GetItem(id);
			
			// Types with a new shop item get the "new" textures for the normal, focus and checked
			// states.
			if (HasAnyNewPart(i))
			{
				UITexture oTexture = Module.ms_TextureManager.GetTexture("Shop_Button_New");
				if (oTexture != null)
				{
					but.m_cNormalTexture = new UITexture(oTexture);
					but.LoadTexture(but.m_cNormalTexture);					
				}

				UITexture cTex = Module.ms_TextureManager.GetTexture("Shop_Button_New_H");
				if (cTex != null)
				{
					but.m_cFocusTexture = new UITexture(cTex);
					but.LoadTexture(but.m_cFocusTexture);
					but.m_cCheckedTex = new UITexture(cTex);
					but.LoadTexture(but.m_cCheckedTex);					
				}
				
			}
		}
		
		// Starts on the first type so GetSelection is a valid index for FillPartModels and
		// RefreshPartPathText.
		if (m_oPartTypes.GetItemCount() > 0)
			m_oPartTypes.SetSelection(0);
	}

	private String GetNameExt(Item oItem_)
	{		
		if (m_oPlayerParts != null)
		{
			// Appends the owned count, e.g. "  Piston (2)", or nothing when the count is 0; this
			// also writes the name and price to the display through SetShopPart.
			int count = m_oPlayerParts.GetItemCount(oItem_);
		
			// add ext
			String sName = "  " + oItem_.m_sName + ((count == 0 ) ? "" : " (" + count + ")");		
			SetShopPart(sName, oItem_.m_fPrice, oItem_.IsNew());
			return sName;
		}
		else
		return oItem_.m_sName;
	}

	private Rider GetPlayerRider()
	{
		return GrandPrix.GetInstance().GetPlayerRider();
	}
	
	/**
	 * Sets the working cash and the display together.
	 */
	void _SetCash(float fCash_)
	{
		m_fPalyerCash = fCash_;
		SetCash(fCash_);
	}
	
	float _GetCash()
	{
		return m_fPalyerCash;
	}
	
	public void Show()
	{		
		// fill player parts, cash
		m_fPalyerCash = GetPlayerRider().m_fCash;
		m_oPlayerParts = new Parts(GetPlayerRider().m_oParts);			
		m_bTransaction = false;
		SetCash(m_fPalyerCash);

		// Part types are refilled on each show so the "new" markers follow the current shop items.
		FillPartTypes();
		ShowShopParts();

		super.Show();
	}
	
	public void Hide()
	{					
		super.Hide();
		
		// The item model shown on screen is hidden along with the window.
		if (m_oVisItem!=null)
			m_oVisItem.Hide();
	}

	void AddTransaction(int iType, String name, int value, Item ModifiedItem, Part ModifiedPart)
	{
		ShopTransaction st;

		st = null;
		// Type 0 is a buy, 1 a sale and 2 tuning; any other type adds an entry with null data and
		// no text colour.
		if (iType == 0)        // bought
			st = new ShopTransaction(iType, ModifiedItem, null, null, value);
		else if (iType == 1)   // sold
			st = new ShopTransaction(iType, null, ModifiedPart, null, value);
		else if (iType == 2)   // tuned
			st = new ShopTransaction(iType, null, null, ModifiedPart, value);

		// The label carries the signed amount, e.g. "Piston      -120" for a buy or "+400" for a
		// sale; zero gets a "+".
		int id = m_oTransactions.AddItem(name +  "      " + ((value>=0) ? "+" : "") + value, st);

		UIButton but = m_oTransactions.GetItem(id);
		if (but!=null)
			if (iType == 0)   			
				but.m_vTextColor.Set(1.0f, 0.5f, 0.0f);
			else if (iType == 1)   			
				but.m_vTextColor.Set(1.0f, 1.0f, 1.0f);
			else if (iType == 2)   			
				but.m_vTextColor.Set(1.0f, 0.5f, 0.0f);		
	}

	void OnClickTransactionList()
	{
		int id = m_oTransactions.GetSelection();
		// -1 means no entry is selected.
		if	(id == -1 ) return;

		UIButton but = m_oTransactions.GetItem(id);
		if (but!=null)
		{						
			ShopTransaction st = (ShopTransaction)but.GetData();

			switch(st.m_iType)
			{			              
			case 0:   // remove the bought part from the temporary player parts
				{
					// Removes one matching entry by reference so that OnSell stops blocking this
					// item once no bought copy is left.
					for (int i = 0; i < m_lBoughtParts.size(); i++)
					{
						Item item = (Item)m_lBoughtParts.get(i);
						if (item == st.m_ItemBought)
						{
							m_lBoughtParts.remove(i);
							break;
						}
					}					
					ArrayList lBought = m_oPlayerParts.GetParts(st.m_ItemBought);
					// Takes the last entry of that item's parts list, since the undo does not
					// record which Part the purchase added.
					m_oPlayerParts.Remove((Part)lBought.get(lBought.size()-1));
				}				
				break;

			case 1:   // add the sold part back to the temporary player parts
				{
					m_oPlayerParts.Add(st.m_PartSold);
				}				
				break;

			case 2:   // revert the tuning
				{
					st.m_PartTuned.UnTuning();
				}				
				break;
			}			

			// Transactions store signed amounts, so subtracting undoes the change: a -120 buy
			// returns 120 and a +400 sale takes 400 back.
			m_fPalyerCash -= st.m_fCashChange;// restore the cash
			m_oTransactions.RemoveItem(id);	

			// OnPartType rebuilds the part list and redraws, because the undo may have added or
			// removed a part.
			OnPartType();

			SetCash(m_fPalyerCash);
		}		
	}

	void ClearAllTransactions()
	{		
		// Empties the list and the bought log together, since undoing a buy needs both to be in
		// step.
		m_oTransactions.Clear();
		m_lBoughtParts.clear();	
	}

	/**
	 * Returns true when the item is in m_lBoughtParts, matched by reference rather than by name.
	 */
	boolean IsNotBoughtYet(Item item)
	{
		for (int i = 0; i < m_lBoughtParts.size(); i++)
		{
			Item check = (Item)m_lBoughtParts.get(i);
			if (check == item)
				return true;
		}
		return false;
	}

	float GetCostRepairAll()
	{
		float fSum = 0.0f;

		// Sums GetCostRepair over the working parts of type indices 0 to 7.
		for (int k = 0; k < 8; k++)
		{			
			ArrayList lParts = m_oPlayerParts.GetParts(k);
			
			for (int i = 0; i < lParts.size(); i++)
			{
				Part part = (Part)lParts.get(i);					
				fSum+= part.GetCostRepair();				
			}			
		}
		
		return fSum;
	}

	Part GetSelectedPart()
	{
		// An empty list gives null instead of an index error; an out-of-range m_iSelectedPart on a
		// non-empty list would still throw.
		if (m_oPartList.size()==0) return null;
		return (Part)m_oPartList.get(m_iSelectedPart);
	}

	Item GetSelectedItem()
	{
		if (m_oPartList.size()==0) return null;
		return(Item)m_oPartList.get(m_iSelectedPart);
	}

	void OnPreviousPart()
	{
		m_iSelectedPart--;

		// Wraps around, e.g. with three entries, index 0 goes to 2; on an empty list the index
		// ends at -1 and OnPartModel returns early on the null selection.
		if (m_iSelectedPart < 0)
			m_iSelectedPart = m_oPartList.size()-1;

		OnPartModel();		
	}

	void OnNextPart()
	{
		m_iSelectedPart++;

		// Wraps around, e.g. with three entries, index 2 goes to 0.
		if (m_iSelectedPart >= m_oPartList.size())
			m_iSelectedPart = 0;
	
		OnPartModel();
	}

	void RefreshPartPathText()
	{

		// Builds a breadcrumb such as "> shop parts > type name" from the mode and the selected
		// part type.
		String sText = "> ";

		if (m_bShop)
			sText += Text.Get("&GPShop_ShopParts&");
		else
			sText += Text.Get("&GPShop_PlayerParts&");
		sText += " > ";
		sText += Items.PART_TYPES[m_oPartTypes.GetSelection()];

		((UIStatic)GetElem(ID_PART_PATH)).SetText(sText);

	}

	boolean HasAnyNewPart(int iPartType)
	{
		// Passes the check to the shared shop item set.
		return m_oShopItems.HasAnyNewPart(iPartType);
	}
}
