/*
 * Runs the garage screen where the player's rider picks a part category, previews a part, mounts,
 * unmounts or repairs it, and sets five bike setup categories. Button commands are queued by name
 * through CallOnFrameEnd to handler methods. Each category handler sets m_iSelectedPartType, takes
 * a fresh preview copy of the rider's parts and calls UpdateAll. UpdateAll fills the part selector
 * and the mounted-parts panel, then calls UpdateUI, which enables buttons and calls RefreshStats
 * to compare the preview with the baseline. Show snapshots the parts and garage time so OnCancel
 * can put them back, and garage time is spent only when the module is a SpeedwayModuleNet.
 */
import java.util.ArrayList;

public class GPGarage extends GUI {
	/**
	 * Indices into m_cCategoryButtons; slots 4 to 8 are used as literals, and 8 is the setup
	 * category.
	 */
	static final int BTN_ENGINE = 0;
	static final int BTN_FRAME = 1;
	static final int BTN_FWHEEL = 2;
	static final int BTN_RWHEEL = 3;

	static final String ID_EXIT		= "ID_EXIT";
	static final String ID_CANCEL	= "ID_CANCEL";
	static final String ID_ENGINE	= "ID_ENGINE";
	static final String ID_FRAME	= "ID_FRAME";
	static final String ID_WHEEL_F	= "ID_WHEEL_F";
	static final String ID_WHEEL_R	= "ID_WHEEL_R";
	static final String ID_CLUTCH	= "ID_CLUTCH";
	static final String ID_OIL		= "ID_OIL";
	static final String ID_RACK		= "ID_RACK";
	static final String ID_CAM		= "ID_CAM";
	static final String ID_SELECTED_PART = "ID_SELECTED_PART";
	static final String ID_USE_PART		 = "ID_USE_PART";
	static final String ID_REPAIR_PART	 = "ID_REPAIR_PART";
	static final String ID_PARTS_WARNING = "ID_PARTS_WARNING";
	static final String ID_PART_OPERATION = "ID_PART_OPERATION";
	static final String ID_MOUNTED_PART_TYPES = "ID_MOUNTED_PART_TYPES";
	static final String ID_MOUNTED_PARTS = "ID_MOUNTED_PARTS";
	
	static final int GARAGE_TIME = 5;
	

	/**
	 * Stays null unless GetModule returns a SpeedwayModuleNet; while null, no garage time is
	 * spent, the operation text is hidden and repair is disabled.
	 */
	SpeedwayModuleNet m_oSpeedwayModule = null;

	/**
	 * Rebound to the rider's live Parts in UpdateAll, so mount and unmount act on the rider
	 * directly.
	 */
	private Parts m_oParts;
	/**
	 * Preview copy: OnChangePart selects into it so the stats bars show a candidate part without
	 * touching the rider.
	 */
	private Parts m_oTempParts;
	/**
	 * Baseline stats of the mounted parts; UpdateAll reads its level, so it must be set (Show does
	 * this) before UpdateAll runs.
	 */
	private Rider.PartsStats	m_oPartsStats;
	/**
	 * Snapshot taken in Show together with m_iInitialTime and restored to the rider in OnCancel.
	 */
	private Parts m_oInitialParts;
	int m_iInitialTime;
	
	GUISideSelector m_cSelectedPart = null;
	/**
	 * Set by UpdateUI from whether the selected part is equipped; OnUsePart mounts when true and
	 * unmounts when false.
	 */
	boolean m_bMountingPart = true;
	UIButton m_cUsePart = null;
	UIButton m_cRepairPart = null;
	
	/**
	 * Slots 0 to 7 hold the part-type buttons and slot 8 the setup button.
	 */
	UIButton[] m_cCategoryButtons = new UIButton[9];
	
	/**
	 * 0 to 7 is the part type passed to Parts.GetParts; 8 is setup mode, where the selector is
	 * left empty.
	 */
	private int m_iSelectedPartType = 0;
	
	UIStatic m_oSetupFrame = null;
	
	/**
	 * Five setup categories of three buttons each; a button's list index is the setting value
	 * passed to OnSetupChange.
	 */
	ArrayList[] m_SetupButtons = new ArrayList[5];
	
	GPGarage() {
		super();

		m_sFileName = "data\\menu\\scr\\Garage.scr";
	}
	
	/**
	 * Resolves every element the handlers use; they dereference these fields without null checks,
	 * so OnInit must run first.
	 */
	public void OnInit() {
		super.OnInit();
	
		m_cSelectedPart = (GUISideSelector)this.GetElem(ID_SELECTED_PART);
		m_cSelectedPart.SetLabel("");
		m_cUsePart = (UIButton)GetElem(ID_USE_PART);
		m_cRepairPart = (UIButton)GetElem(ID_REPAIR_PART);

		Module m = GetModule();
		if (m != null) {
			if (m instanceof SpeedwayModuleNet) {
				m_oSpeedwayModule = (SpeedwayModuleNet)m;
			} else {
				m_oSpeedwayModule = null;
			}
		}
		else {
			m_oSpeedwayModule = null;
		}				
		
		m_cCategoryButtons[BTN_ENGINE] = (UIButton)this.GetElem(ID_ENGINE);
		m_cCategoryButtons[BTN_FRAME] = (UIButton)this.GetElem(ID_FRAME);
		m_cCategoryButtons[BTN_FWHEEL] = (UIButton)this.GetElem(ID_WHEEL_F);
		m_cCategoryButtons[BTN_RWHEEL] = (UIButton)this.GetElem(ID_WHEEL_R);
		m_cCategoryButtons[4] = (UIButton)this.GetElem(ID_CLUTCH);
		m_cCategoryButtons[5] = (UIButton)this.GetElem(ID_OIL);
		m_cCategoryButtons[6] = (UIButton)this.GetElem(ID_RACK);
		m_cCategoryButtons[7] = (UIButton)this.GetElem(ID_CAM);
		m_cCategoryButtons[8] = (UIButton)this.GetElem("ID_SETUP");
		
		m_oSetupFrame = (UIStatic)this.GetElem("ID_SETUP_FRAME");
		for (int i=0; i<5; i++) {
			m_SetupButtons[i] = new ArrayList<UIButton>();
			for (int j=0; j<3; j++) {
				// Ids are built as "ID_" + category name + "_" + j, giving three per category for
				// j = 0, 1, 2.
				m_SetupButtons[i].add((UIButton)this.GetElem("ID_"+BikeSetup.m_sCatNames[i]+"_"+j));
			}
		}
	}

	public void OnInputMouseButton(int nButton, int nState) {
		// Only this one button and state pair is handled; OnListHide is queued to the frame end
		// rather than called here.
		if(nButton == 61440 && nState == 128)
		{
			CallOnFrameEnd("OnListHide");
		}
	}
	
	void OnUICommand(UIWindow oSender, int nCommand) {
		super.OnUICommand(oSender, nCommand);
		
		// Only command 0 is handled, and the sender is told apart by its m_sId string.
		switch(nCommand)
		{
		case 0:
			if(oSender.m_sId.equals(ID_ENGINE)) {
				CallOnFrameEnd("OnSelEngine");
			}
			else if(oSender.m_sId.equals(ID_FRAME)) {
				CallOnFrameEnd("OnSelFrame");
			}
			else if(oSender.m_sId.equals(ID_WHEEL_F)) {
				CallOnFrameEnd("OnSelWheelF");
			}
			else if(oSender.m_sId.equals(ID_WHEEL_R)) {
				CallOnFrameEnd("OnSelWheelR");
			}
			else if(oSender.m_sId.equals(ID_CLUTCH)) {
				CallOnFrameEnd("OnSelClutch");
			}
			else if(oSender.m_sId.equals(ID_OIL)) {
				CallOnFrameEnd("OnSelOil");
			}
			else if(oSender.m_sId.equals(ID_RACK)) {
				CallOnFrameEnd("OnSelRack");
			}
			else if(oSender.m_sId.equals(ID_CAM)) {
				CallOnFrameEnd("OnSelCam");
			}
			else if(oSender.m_sId.equals(ID_SELECTED_PART)) {
				CallOnFrameEnd("OnChangePart");
			}
			else if(oSender.m_sId.equals(ID_USE_PART)) {
				CallOnFrameEnd("OnUsePart");
			}
			else if(oSender.m_sId.equals(ID_REPAIR_PART)) {
				CallOnFrameEnd("OnRepairPart");
			}
			else if(oSender.m_sId.equals(ID_EXIT)) {
				CallOnFrameEnd("OnExit");
			}
			else if(oSender.m_sId.equals(ID_CANCEL)) {
				CallOnFrameEnd("OnCancel");
			}
			else if(oSender.m_sId.equals("ID_SETUP")) {
				CallOnFrameEnd("OnSetup");
			}
			else {
				// Setup buttons are matched by reference and handled at once; for example, the
				// button at m_SetupButtons[2].get(1) calls OnSetupChange(2, 1).
				for (int i=0; i<5; i++) {
					for (int j=0; j<m_SetupButtons[i].size(); j++) {
						UIButton but = (UIButton)m_SetupButtons[i].get(j);
						if (oSender == but) {
							this.OnSetupChange(i,j);
						}
					}
				}
			}
			break;
		}
	}	
	
	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);
		
		switch(nEvent_)
		{
		default:
			break;
		}
	}
	
	void OnExit() {
		m_oGUIModule.ShowPrevGUI();
		this.Hide();
	}
	
	void OnCancel() {
		this.GetPlayerRider().m_oParts = this.m_oInitialParts;
		this.GetPlayerRider().m_iGarageTime = this.m_iInitialTime;
		m_oGUIModule.ShowPrevGUI();
		this.Hide();
	}

	/**
	 * Each category handler follows this pattern; the fresh temp copy drops any preview left from
	 * the previous category.
	 */
	void OnSelEngine() {
		m_iSelectedPartType = 0;
		UncheckAllCategoryButtons();
		CheckCategoryButton(0);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}

	void OnSelFrame() {
		m_iSelectedPartType = 1;
		UncheckAllCategoryButtons();
		CheckCategoryButton(1);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}

	void OnSelWheelF() {
		m_iSelectedPartType = 2;
		UncheckAllCategoryButtons();
		CheckCategoryButton(2);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}
	
	void OnSelWheelR() {
		m_iSelectedPartType = 3;
		UncheckAllCategoryButtons();
		CheckCategoryButton(3);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}
	
	void OnSelClutch() {
		m_iSelectedPartType = 4;
		UncheckAllCategoryButtons();
		CheckCategoryButton(4);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}

	void OnSelOil() {
		m_iSelectedPartType = 5;
		UncheckAllCategoryButtons();
		CheckCategoryButton(5);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}
	
	void OnSelRack() {
		m_iSelectedPartType = 6;
		UncheckAllCategoryButtons();
		CheckCategoryButton(6);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}

	void OnSelCam() {
		m_iSelectedPartType = 7;
		UncheckAllCategoryButtons();
		CheckCategoryButton(7);
		m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		UpdateAll();
	}
	
	void OnSetup() {
		m_iSelectedPartType = 8;
		UncheckAllCategoryButtons();
		CheckCategoryButton(8);
		// The stored setting is used as a list index, so each m_iCats value has to be 0, 1 or 2.
		for (int i=0; i<5; i++) {
			int id = this.GetPlayerRider().m_oParts.m_BikeSetup.m_iCats[i];
			UIButton but = (UIButton)m_SetupButtons[i].get(id);
			but.SetCheck(true);
		}
		m_oSetupFrame.SetVisible(true);
		UpdateAll();
	}
	
	/**
	 * Writes the setting to the rider's live setup, then OnSetup checks the buttons again from the
	 * stored settings.
	 */
	void OnSetupChange(int iCategory, int iSetting) {
		this.GetPlayerRider().m_oParts.m_BikeSetup.SetSetting(iCategory, iSetting);
		for (int i=0; i<5; i++) {
			for (int j=0; j<m_SetupButtons[i].size(); j++) {
				UIButton but = (UIButton)m_SetupButtons[i].get(j);
				but.SetCheck(false);
			}
		}
		this.OnSetup();
	}

	/**
	 * Preview only: the rider's parts are unchanged, and UpdateUI redraws the stats from the temp
	 * copy.
	 */
	void OnChangePart() {
		
		GUISideSelector.OptionInfo info = m_cSelectedPart.GetSelected();
		if (m_iSelectedPartType != 8) {
		Part part = (Part)info.m_cData;
		
		m_oTempParts.Select(part);
		}
		UpdateUI();
	}
	
	/**
	 * The placeholder option carries null data, so with no parts nothing is mounted. Only mounting
	 * costs time; for example, a garage time of 30 and a time rate of 5 leave 25.
	 */
	void OnUsePart() {
		GUISideSelector.OptionInfo info = m_cSelectedPart.GetSelected();
		if ((m_iSelectedPartType != 8) && (info.m_cData != null)) {
			Part part = (Part)info.m_cData;
		
			if (m_bMountingPart) {
				m_oParts.Select(part);
			} else {
				m_oParts.Unmount(part);
			}
		
			if (m_oSpeedwayModule != null) {
				if (m_bMountingPart) {
					this.GetPlayerRider().m_iGarageTime -= part.m_oItem.GetTimeRate();
				}
			}
		}
			// Preview and baseline are both taken again from the rider, so after the action the
			// bars show no difference.
			m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
			m_oPartsStats = this.GetPlayerRider().CalcPartsStats();

		UpdateAll();
	}
	
	void OnRepairPart() {
		GUISideSelector.OptionInfo info = m_cSelectedPart.GetSelected();
		if (m_iSelectedPartType != 8) {
			Part part = (Part)info.m_cData;
		
			// 1.0f is full condition, the value UpdateUI compares against to decide whether repair
			// is offered.
			part.SetCondition(1.0f);
		
			if (m_oSpeedwayModule != null) {
				this.GetPlayerRider().m_iGarageTime -= part.m_oItem.GetRepairRate();
			}
		}
			m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
			m_oPartsStats = this.GetPlayerRider().CalcPartsStats();

		UpdateAll();
	}
	
	void OnShown() {
		this.RegisterMouseButtonRequest();
	}
	
	public void Show() {
		super.Show();
		// Recomputed on every show: the shop, a race or a cancel may have changed the rider's parts.
		this.m_oPartsStats = this.GetPlayerRider().CalcPartsStats();	
		this.m_oTempParts = new Parts(this.GetPlayerRider().m_oParts);
		this.m_oInitialParts = new Parts(this.GetPlayerRider().m_oParts);
		this.m_iInitialTime = this.GetPlayerRider().m_iGarageTime;
		// The preview is built from a fresh copy equal to the mounted parts, so at first it
		// matches the baseline.
		RefreshStats(this.GetPlayerRider().CalcPartsStats(m_oTempParts));
		UpdateAll();
		UncheckAllCategoryButtons();
		CheckCategoryButton(m_iSelectedPartType);
		m_oSetupFrame.SetVisible(false);
		// Reopening in setup mode runs OnSetup again, checking the stored settings and showing the
		// frame that was hidden just above.
		if (m_iSelectedPartType == 8) {
			OnSetup();
		}
	}
	
	
	void UpdateUI() {
		UIStatic ui = null;
		
		ui = (UIStatic)this.GetElem(ID_PARTS_WARNING);
		if (ui != null) {
			Rider r = this.GetPlayerRider();
			// Three states: all parts mounted hides the warning, some mounted shows one text, none
			// mounted shows another.
			if (!r.HasSelectedMotorAllParts()) {
				if (r.HasSelectedMotorAnyPart()) {
					ui.SetText("&Garage_NotAllPartsMounted&");
				} else {
					ui.SetText("&Garage_NoPartsMounted&");
				}
				ui.SetVisible(true);
			} else {
				ui.SetVisible(false);
			}
		}
		
		// -1 marks a time not computed; any garage time of zero or more passes the checks against
		// it below.
		int OperationTime = -1;
		int RepairTime = -1;
		GUISideSelector.OptionInfo info = m_cSelectedPart.GetSelected();
		Part part = null;
		if (m_iSelectedPartType != 8) {
			part = (Part)info.m_cData;
		}

		ui = (UIStatic)this.GetElem(ID_PART_OPERATION);
		if (ui != null) {
			if ((m_oSpeedwayModule == null) || (part == null)) {
				ui.SetVisible(false);
			} else {
				if (part.m_oItem != null) {
					OperationTime = part.m_oItem.GetTimeRate();
				} else {
					OperationTime = 0;
				}
				String str = "&PartChange&: " + OperationTime + " &PartOperationMin&\n" + "&PartRepair&: ";
				// A missing item or full condition shows "-" as the repair time and leaves
				// RepairTime at -1.
				if ((part.m_oItem == null) || (part.GetCondition() >= 1.0f)) {
					str += "-\n";
				} else {
					RepairTime = part.m_oItem.GetRepairRate();
					str += RepairTime + " &PartOperationMin&\n";
				}
				str += "&PartTotal&: " + this.GetPlayerRider().GetGarageTime() + " &PartOperationMin&";
				ui.SetText(str);
			}
		}
		
		// Both buttons start enabled; without a network module only repair is then disabled, and
		// use stays available.
		m_cUsePart.SetDisabled(false);
		m_cRepairPart.SetDisabled(false);
		if ((m_oSpeedwayModule == null) || (part == null)) {
			m_cRepairPart.SetDisabled(true);
		} else {
			// Unmounting an equipped part is allowed whatever the time; for example, garage time 3
			// and time rate 5 disable mounting a part that is not equipped.
			if ((this.GetPlayerRider().m_iGarageTime >= OperationTime) || m_oParts.IsPartEquipped(part)) {
				m_cUsePart.SetDisabled(false);
			} else {
				m_cUsePart.SetDisabled(true);
			}
			
			// Repair needs enough time, condition below 1.0 and an item to read the rate from.
			if ((this.GetPlayerRider().m_iGarageTime >= RepairTime) && (part.GetCondition() < 1.0f) && (part.m_oItem != null)) {
				m_cRepairPart.SetDisabled(false);
			}
			else {
				m_cRepairPart.SetDisabled(true);
			}
		}
		
		if (m_iSelectedPartType != 8) {
		if (m_oParts.IsPartEquipped(part)) {
			m_cUsePart.SetText("&LeagueGarage_UnmountPart&");
			m_bMountingPart = false;
		} else {
			m_cUsePart.SetText("&LeagueGarage_MountPart&");
			m_bMountingPart = true;
		}
		}
		
		RefreshStats(this.GetPlayerRider().CalcPartsStats(m_oTempParts));
	}
	
	/**
	 * Rebuilds the selector with each part of the current type labelled name, condition and
	 * equipped mark, then writes the bike level and one part name per type into the mounted panel.
	 */
	void UpdateAll() {
		m_oParts = this.GetPlayerRider().m_oParts;
		
		m_cSelectedPart.Clear();
		if (m_iSelectedPartType != 8) {
		ArrayList models = m_oParts.GetParts(m_iSelectedPartType);
		// Ends at the last equipped index; -1 leaves the selector's selection as it is.
		int Sel = -1;
		for(int i=0; i < models.size(); i++)
		{
			Part part = (Part)models.get(i);
			String equipped = "";
			
			if (m_oParts.IsPartEquipped(part)) {
				equipped = Text.Get("&PartEquippedMark&");
				Sel = i;
				m_cSelectedPart.AddOption("  " + part.GetName() + " (" + part.GetConditionPercentage() +")" + "  " + equipped, part);
			} else {
				equipped = "";
				m_cSelectedPart.AddOption("  " + part.GetName() + " (" + part.GetConditionPercentage() +")" + "  " + equipped, part);
			}
		}
		if (Sel != -1)
			m_cSelectedPart.SetSelection(Sel);
		
		if (m_cSelectedPart.GetOptionsCount() <= 0) {
			m_cSelectedPart.AddOption(Text.Get("&Garage_NoPart&"), null);
			m_cSelectedPart.SetDisabled(true);
		} else {
			m_cSelectedPart.SetDisabled(false);
		}
		}
		
		UIStatic ui;
		
		ui = (UIStatic)this.GetElem(ID_MOUNTED_PART_TYPES);
		String str = "";
		str += Text.Get("&NG_BikeLevel&")+"\n";
		// Eight part types, in the same order as the GetCurrentPart indices used for the names
		// below.
		for(int i = 0; i < 8; i++)
		{
			str += Items.PART_TYPES_SINGULAR[i] + "\n";
		}	
		ui.SetText(str);		
		
		ui = (UIStatic)this.GetElem(ID_MOUNTED_PARTS);
		str = m_oPartsStats.GetLevel()+"\n";
		for(int i = 0; i < 8; i++)
		{
			Part p = this.GetPlayerRider().GetCurrentPart(i);
			if (p != null) {
				str += p.GetName() + "\n";
			} else {
				str += "&Garage_NoPart&\n";
			}
		}
		
		
		ui.SetText(str);
		UpdateUI();
	}
	
	private Rider GetPlayerRider() {
		// Read on every call, so the screen always works on the GrandPrix instance's current
		// rider.
		return GrandPrix.GetInstance().GetPlayerRider();
	}
	
	
	void CheckCategoryButton(int type) {
		m_cCategoryButtons[type].SetCheck(true);
	}
	
	/**
	 * Also unchecks all setup buttons and hides the setup frame, so leaving setup mode hides it
	 * and only OnSetup shows it again.
	 */
	void UncheckAllCategoryButtons() {
		for(int i = 0; i < m_cCategoryButtons.length; i++) {
			m_cCategoryButtons[i].SetCheck(false);
		}
		for (int i=0; i<5; i++) {
			for (int j=0; j<m_SetupButtons[i].size(); j++) {
				UIButton but = (UIButton)m_SetupButtons[i].get(j);
				but.SetCheck(false);
			}
		}
		m_oSetupFrame.SetVisible(false);
	}
	
	/**
	 * m_oPartsStats is the baseline for the mounted parts and oStats is the preview. A preview
	 * above the baseline is drawn as a good range, otherwise as a bad range, except for defect
	 * risk, where a preview below the baseline is good.
	 */
	public void RefreshStats(Rider.PartsStats oStats)
	{
		GUIStatsBar bar;
		bar = (GUIStatsBar)this.GetElem("ID_STAT_ACCELERATION");
		// Each bar shows the baseline, then a good range from baseline up to preview or a bad
		// range from preview up to baseline; for example, baseline 0.6 and preview 0.7 give good
		// 0.6 to 0.7, while preview 0.5 gives bad 0.5 to 0.6.
		bar.SetFactor(m_oPartsStats.GetAccel());
		
		if(m_oPartsStats.GetAccel() < oStats.GetAccel())
		{
			bar.SetGoodFactor(m_oPartsStats.GetAccel(), oStats.GetAccel());
		}
		else
		{
			bar.SetBadFactor(oStats.GetAccel(), m_oPartsStats.GetAccel());
		}

		LogR("$$!$$ - gs: "+m_oPartsStats.GetAccel()+", ge: "+oStats.GetAccel()+"\n");
		LogR("$$!$$ - bs: "+oStats.GetAccel()+", be: "+m_oPartsStats.GetAccel()+"\n");

		bar = (GUIStatsBar)this.GetElem("ID_STAT_MAX_SPEED");
		bar.SetFactor(m_oPartsStats.GetTopSpeed());

		if(m_oPartsStats.GetTopSpeed() < oStats.GetTopSpeed())
		{
			bar.SetGoodFactor(m_oPartsStats.GetTopSpeed(), oStats.GetTopSpeed());
		}
		else
		{
			bar.SetBadFactor(oStats.GetTopSpeed(), m_oPartsStats.GetTopSpeed());
		}		
		
		bar = (GUIStatsBar)this.GetElem("ID_STAT_GRIP");
		bar.SetFactor(m_oPartsStats.GetAdhesion());

		if(m_oPartsStats.GetAdhesion() < oStats.GetAdhesion())
		{
			bar.SetGoodFactor(m_oPartsStats.GetAdhesion(), oStats.GetAdhesion());
		}
		else
		{
			bar.SetBadFactor(oStats.GetAdhesion(), m_oPartsStats.GetAdhesion());
		}		
		
		bar = (GUIStatsBar)this.GetElem("ID_STAT_AGILITY");
		bar.SetFactor(m_oPartsStats.GetControllability());

		if(m_oPartsStats.GetControllability() < oStats.GetControllability())
		{
			bar.SetGoodFactor(m_oPartsStats.GetControllability(), oStats.GetControllability());
		}
		else
		{
			bar.SetBadFactor(oStats.GetControllability(), m_oPartsStats.GetControllability());
		}			

		bar = (GUIStatsBar)this.GetElem("ID_STAT_CONDITION");
		bar.SetFactor(m_oPartsStats.GetCondition());

		if(m_oPartsStats.GetCondition() < oStats.GetCondition())
		{
			bar.SetGoodFactor(m_oPartsStats.GetCondition(), oStats.GetCondition());
		}
		else
		{
			bar.SetBadFactor(oStats.GetCondition(), m_oPartsStats.GetCondition());
		}

		UIStatic ui = (UIStatic)this.GetElem("ID_CONDITION_VAL");
		if(ui != null)
		{
			// Condition is shown as a percentage rounded up: 0.955 becomes 95.5 and then 96%.
			ui.SetText((int)Math.ceil(m_oPartsStats.GetCondition()*100.0f) + "%");
		}		
		
		bar = (GUIStatsBar)this.GetElem("ID_STAT_DEFECT_RISK");
		bar.SetFactor(m_oPartsStats.GetDefectRisk());
		
		LogR("$$!$$ - m_oPartsStats.GetDefectRisk(): "+m_oPartsStats.GetDefectRisk()+"\n");
		LogR("$$!$$ - oStats.GetDefectRisk(): "+oStats.GetDefectRisk()+"\n");
		
		// Lower defect risk is good, so the comparison and the argument order are reversed here.
		if(oStats.GetDefectRisk() < m_oPartsStats.GetDefectRisk())
		{
			bar.SetGoodFactor(oStats.GetDefectRisk(), m_oPartsStats.GetDefectRisk());
		}
		else
		{
			bar.SetBadFactor(m_oPartsStats.GetDefectRisk(), oStats.GetDefectRisk());
		}

		// The hint appears only while the profile flag is false; ShowHint sets it, so it is shown
		// once.
		if ((oStats.GetDefectRisk() > 0) && (!SpeedwayGame.ms_oPlayerProfile.m_bDefectHintShown)) {
			this.ShowHint(0);
		}
	}

	void ShowHint(int id)
	{
		// Only id 0 is handled; the flag is set before the dialog opens.
		switch(id)
		{
		case 0:
			SpeedwayGame.ms_oPlayerProfile.m_bDefectHintShown = true;
			HintDialog(0, "&DefectHint&");
			break;
		}
	}

}
