/**
 * Lets the player edit the 11 input-action bindings and choose keyboard (0) or joystick (1) as the
 * control device, working on a static copy of SpeedwayGame.m_oInput. OnInit builds the device
 * selector and binds the first 11 list rows to actions, then Init loads the copy and fills the
 * rows. A device change reaches OnSelect at frame end and only alters the copy. Apply publishes
 * and saves the copy, then switches the human rider's motor between key and joystick requests;
 * Cancel reloads the global settings and discards unapplied edits.
 */
public class OptionsControl extends Options
{
    /**
     * One row per action index 0-10; the array index is also the action number given to
     * GetActionName and m_nAction.
     */
    GUIControlEditSelKey[] m_tKeys = new GUIControlEditSelKey[11]; // for keys and buttons

    GUIOptionsControlSelect m_oDevice;

    /**
     * Static working copy shared by all instances; it is replaced on every Init, so unapplied
     * edits are lost there.
     */
    static SpeedwayInput m_oInput;

    OptionsControl()
    {
        m_sFileName = "data\\menu\\scr\\GUI_OptionsControl.scr";
    }

    public void OnInit()
    {
        super.OnInit();

        m_oInput = new SpeedwayInput(SpeedwayGame.m_oInput);

        // Option data is an Integer device code that Apply and OnSelect read back: 0 keyboard, 1
        // joystick.
        m_oDevice = (GUIOptionsControlSelect)GetElem("ID_CONTROL");
        m_oDevice.SetLabel("&OptionsControl_Device&");
        m_oDevice.AddOption(Text.Get("&OptionsControl_Keyb&"), new Integer(0));
        m_oDevice.AddOption(Text.Get("&OptionsControl_Joy&"), new Integer(1));

        GUIOptionsControlList oList = (GUIOptionsControlList)GetElem("ID_LIST_SETTINGS");

        for (int l=0; l < 11; l++)
        {
            m_tKeys[l] = (GUIControlEditSelKey)oList.GetItem(l);
            m_tKeys[l].SetLabel(SpeedwayInput.GetActionName(l));
            m_tKeys[l].m_nAction = l;
        }

        // Remove redundant items
        while (oList.GetItemCount() > 11)
            oList.RemoveItem(11);

        Init();

        UpdateOptionSelectsIn(0.5f);
    }


    void OnUICommand(UIWindow oSender_, int nCommand_)
    {
        super.OnUICommand(oSender_, nCommand_);

        // A command 0 whose sender's parent is the device selector means the device changed, and
        // OnSelect runs at the end of the frame.
        if (nCommand_ == 0)
        {
            if (oSender_.m_wndParent.m_sId.equals("ID_CONTROL"))
            {
                CallOnFrameEnd("OnSelect");
            }
        }
    }


    int Apply(boolean bQuitGame)
    {

        m_oInput.m_nActiveDevice = (byte)((Integer)(m_oDevice.GetSelected().m_cData)).intValue();
        // A fresh copy is published, so later edits to m_oInput do not reach the global settings
        // until the next Apply.
        SpeedwayGame.m_oInput = new SpeedwayInput(m_oInput);
        SpeedwayGame.m_oInput.Save();

        // Returns -1 when there is no game or rider motor; the settings have already been saved by
        // then.
        if (GameType.GetInstance() == null)
            return -1;

        MotorBase oMotor = GameType.GetInstance().GetHumanRider().m_Motor;

        if (oMotor == null)
            return -1;

        // if joy active allow use analog step in motors computations
        if (m_oInput.m_nActiveDevice == 1)
        {
            oMotor.bAnalogSteer = true;

            // Registrations are swapped only when the motor is still on keys, so a repeated Apply
            // with the joystick selected registers nothing twice.
            if (oMotor.IsRegisteredKeyRequest())
            {
                oMotor.RegisterJoyAxisRequest();
                oMotor.RegisterJoyButtonRequest();
                oMotor.UnregisterKeyRequest();
            }
        }
        else
        {
            oMotor.bAnalogSteer = false;
            if (!oMotor.IsRegisteredKeyRequest())
            {
                oMotor.RegisterKeyRequest();
                oMotor.UnregisterJoyAxisRequest();
                oMotor.UnregisterJoyButtonRequest();
            }
        }

        return 0;
    }


    void Cancel()
    {
        Init();
    }


    void Init()
    {
        // Called from OnInit and Cancel; it copies the global settings again.
        m_oInput = new SpeedwayInput(SpeedwayGame.m_oInput);

        m_oDevice.SetSelection(m_oInput.m_nActiveDevice);

        for (int l=0; l < 11; l++)
            if (m_oInput.m_nActiveDevice == 0)
                m_tKeys[l].SetEditValue(GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)));
            else
                m_tKeys[l].SetEditValue(m_oInput.GetPadActionKeyName(l));
    }


    void OnSelect()
    {
        m_oInput.m_nActiveDevice = (byte)((Integer)(m_oDevice.GetSelected().m_cData)).intValue();

        for (int l=0; l < 11; l++)
            if (m_oInput.m_nActiveDevice == 0)
                m_tKeys[l].SetEditValue(GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)));
            else
                m_tKeys[l].SetEditValue(m_oInput.GetPadActionKeyName(l));
    }


    public void Refresh()
    {
        for (int l=0; l < 11; l++)
            if (m_oInput.m_nActiveDevice == 0)
                m_tKeys[l].SetEditValue(GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)));
            else
                m_tKeys[l].SetEditValue(m_oInput.GetPadActionKeyName(l));
    }


    public void OnInputJoyAxis(int nJoy_, int nAxis_, float fValue_)
    {
        UIMenu oActMenu = GetActiveMenu();

        // In keyboard mode, axis input reaches the base class only while the ID_BUTTONS menu is
        // active; otherwise it is dropped.
        if (m_oInput.m_nActiveDevice == 1 || (oActMenu != null && oActMenu.m_sId.equals("ID_BUTTONS")))
            super.OnInputJoyAxis(nJoy_, nAxis_, fValue_);
    }


    void OnInputJoyButton(int nJoy_, int nButton_, boolean bState_)
    {
        UIMenu oActMenu = GetActiveMenu();

        // Same rule as for axes, except that in keyboard mode button 3841 is never forwarded.
        if (m_oInput.m_nActiveDevice == 1 || (oActMenu != null && oActMenu.m_sId.equals("ID_BUTTONS") && nButton_ != 3841))
            super.OnInputJoyButton(nJoy_, nButton_, bState_);
    }


    void OnInputJoyPOV(int nJoy_, int nAxis_, int nValue_)
    {
        UIMenu oActMenu = GetActiveMenu();

        if (m_oInput.m_nActiveDevice == 1 || (oActMenu != null && oActMenu.m_sId.equals("ID_BUTTONS")))
            super.OnInputJoyPOV(nJoy_, nAxis_, nValue_);
    }


    public void Show()
    {
        super.Show();

        UIButton oButton = (UIButton)GetElem("ID_PANEL_3");
        if (oButton != null)
            oButton.SetDisabled(true);

        // The device selector stays disabled during a net game.
        if (IsNetGame())
        {
            m_oDevice.SetDisabled(true);
        }
        else
        {
            m_oDevice.SetDisabled(false);
        }
    }
}
