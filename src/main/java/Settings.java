/*
 * Holds the game's user options (view distance, post-processing loop, gameplay toggles, cheat
 * flags, speech language and input bindings) and persists them in two forms: a text script written
 * through ScriptWriter and a binary chunk file guarded by a version number. Loading runs from the
 * constructor: the versioned file is read, its settings chunk restores fields in a fixed order,
 * and the speech language is then resolved against speech data on disk. Saving writes the audio,
 * video and controller scripts, then this class's script, then a version chunk followed by one
 * settings chunk whose field order must match the loader. ForceAssignSetting rebinds one input
 * action to the first non-colliding digital button it can find, then installs, saves and applies
 * the new bindings.
 */
import java.io.File;

public class Settings {

    /**
     * Written as the first chunk of the settings file; LoadSettings compares it with the stored
     * long and, on any mismatch, moves the file aside instead of reading it, so it is the only
     * guard against a file written with a different field order.
     */
    static final int _SETTINGS_SAVE_VERSION = 25;

    static String _SETTINGS_SCRIPT_FILENAME = "Out/Settings/Game.scr";
    static String _SETTINGS_SAVE_FILENAME = "Out/Settings/settings.dat";
    static final int WATERQ_HIGH = 3;
    static final int WATERQ_MEDIUM = 2;
    static final int WATERQ_LOW = 1;

    /**
     * Default of 8; this value is written only into the script by SaveScript, never into the
     * binary settings chunk.
     */
    int nViewDistance = 8;
    static final String POSTPROCESSQ_HIGH = "RenderLoop";
    static final String POSTPROCESSQ_LOW = "RenderLoopSimple";
    /**
     * Name of the post-processing render loop; LoadChunk restores it and hands it to
     * Game.PPSetRenderLoop, and SaveChunk writes it as stored even when post-processing is forced
     * off.
     */
    String sPostProcessRenderLoop = POSTPROCESSQ_HIGH;
    static final boolean _DEFAULT_DEPTH_OF_FIELD = true;
    boolean bDepthOfField = _DEFAULT_DEPTH_OF_FIELD;
    static final boolean _DEFAULT_QUICK_BODY_DISAPPEAR = false;
    boolean bQuickBodyDisappear = _DEFAULT_QUICK_BODY_DISAPPEAR;

    static final boolean _DEFAULT_AUTO_RELOAD_GUNS = true;
    boolean bAutoReloadGuns = _DEFAULT_AUTO_RELOAD_GUNS;

    static final boolean _DEFAULT_FULL_AKIMBO = true;
    boolean bFullAkimbo = _DEFAULT_FULL_AKIMBO;

    static final boolean _DEFAULT_SUBTITLES = false;
    boolean bSubtitles = _DEFAULT_SUBTITLES;

    /**
     * Created for predefined device 1 by the loading constructor and swapped as a whole by
     * SetInputSettings; its data is written first inside the settings chunk, ahead of every other
     * field.
     */
    InputSettings cInputSettings = null;
    
    boolean bCheatRenderGrass = true;
    boolean bCheatRenderTrees = true;
    boolean bCheatRenderSky = true;
    boolean bCheatRenderWater = true;
    boolean bCheatFXs = true;
    boolean bCheatODERender = false;
    boolean bCheatPostProcess = true;
    boolean bCheatGodMode = false;
    boolean bCheatCheatMode = false;
    boolean bCheatMagicAmmo = false;
    boolean bCheatAIRagdoll = true;
    
    /**
     * Null until the loading constructor or LoadChunk sets it through SetSpeechID, which stores it
     * lower-cased.
     */
    String sSpeechID = null;

    /**
     * With bLoad false only the input settings and the subtitle default are set, leaving sSpeechID
     * null. With bLoad true the files are read and, if no stored speech ID was restored, the
     * locale ID is used when its speech data exists, otherwise "En"; the result always goes
     * through SetSpeechID so the game's speech locale is applied.
     */
    Settings (boolean bLoad)
    {
        cInputSettings = CreateInputSettings(1);

        // Computed before loading so that a saved value read by LoadChunk overrides it.
        bSubtitles = GetDefaultSubtitles();

        if (bLoad) {
            LoadScript();
            LoadSettings();

            if (sSpeechID == null)
            {
                String sSpeech = GameObject.GetLocaleID();
                sSpeechID = CheckSpeechFile(sSpeech)?sSpeech:"En";
            }

            SetSpeechID(sSpeechID);
        }
    }

    /**
     * Looks for speech data relative to the working directory: first a directory named "Speech"
     * plus the ID, then a regular file with ".pak" appended. For ID "De" it tries "SpeechDe" as a
     * directory, then "SpeechDe.pak" as a file; anything else, including a directory with the pak
     * name, gives false.
     */
    static boolean CheckSpeechFile(String sSpeech)
    {
        String sSpeechDir = new StringBuffer("Speech").append(sSpeech).toString();

            File cToCheck = new File(sSpeechDir);
            if (cToCheck.exists() && cToCheck.isDirectory())
            {
                return true;
            }

            String sSpeechPAK = new StringBuffer("Speech").append(sSpeech).append(".pak").toString();
            cToCheck = new File(sSpeechPAK);
            if (cToCheck.exists() && !cToCheck.isDirectory())
            {
                return true;
            }

        return false;
    }

    /**
     * Copies view distance and the boolean flags only; the render loop name, input settings and
     * speech ID keep their field defaults, which for the last two is null.
     */
    Settings (Settings set)
    {
        nViewDistance     = set.nViewDistance;
        bDepthOfField     = set.bDepthOfField;
        bAutoReloadGuns   = set.bAutoReloadGuns;
        bFullAkimbo = set.bFullAkimbo;
        bSubtitles = set.bSubtitles;
        bQuickBodyDisappear = set.bQuickBodyDisappear;
        bCheatRenderGrass = set.bCheatRenderGrass;
        bCheatRenderTrees = set.bCheatRenderTrees;
        bCheatRenderSky = set.bCheatRenderSky;
        bCheatRenderWater = set.bCheatRenderWater;
        bCheatFXs = set.bCheatFXs;
        bCheatODERender = set.bCheatODERender;
        bCheatPostProcess = set.bCheatPostProcess;
        bCheatGodMode = set.bCheatGodMode;
        bCheatCheatMode = set.bCheatCheatMode;
        bCheatMagicAmmo = set.bCheatMagicAmmo;
        bCheatAIRagdoll = set.bCheatAIRagdoll;
    }

    /**
     * Creates input settings for a predefined device
     */
    public InputSettings CreateInputSettings(int iPredefinedDevice) {
        return new InputSettings(iPredefinedDevice);
    }

    /**
     * Creates a copy of the given input settings
     */
    public InputSettings CreateInputSettings(InputSettings cSrc) {
        return new InputSettings(cSrc);
    }

    InputSettings GetInputSettings() { return cInputSettings; }
    void SetInputSettings(InputSettings settings) {
        cInputSettings = settings; 
    }
    
    /**
     * The ID is lower-cased before being stored and sent to LawmanGame, so "En" becomes "en"; a
     * null sID throws a NullPointerException.
     */
    public void SetSpeechID(String sID)
    {
        sSpeechID = sID.toLowerCase();
        LawmanGame.SetSpeechLocale(sSpeechID);
    }

    /**
     * Same resolution as the loading constructor: the locale ID if CheckSpeechFile finds its
     * speech data, else "En".
     */
    public static String GetDefaultSpeechID()
    {
        String sSpeech = GameObject.GetLocaleID();
        return CheckSpeechFile(sSpeech)?sSpeech:"En";
    }

    /**
     * Subtitles default to on only when the default speech language differs from the locale,
     * compared case-insensitively. With locale "Fr" and no French speech data the speech falls
     * back to "En", so "en" differs from "fr" and the result is true; with locale "En" the result
     * is always false.
     */
    public static boolean GetDefaultSubtitles()
    {
        String speech = GetDefaultSpeechID().toLowerCase();
        String locale = GameObject.GetLocaleID().toLowerCase();
        return !locale.equals(speech);
    }

    void LoadScript()
    {
    }

    /**
     * Writes a declaration line listing the three entries with an (i) marker, then one line of
     * values with booleans as 1 or 0; with the defaults this gives ViewDistance(8),
     * DepthOfField(1) and QuickBodyDisappear(0).
     */
    private void SaveScript()
    {
        ScriptWriter cWriter = new ScriptWriter();
        cWriter.Open(_SETTINGS_SCRIPT_FILENAME);
        cWriter.Write("!ViewDistance(i)");
        cWriter.Write("!DepthOfField(i)");
        cWriter.Write("!QuickBodyDisappear(i)");
        cWriter.NewLine();
        cWriter.Write("ViewDistance(" + nViewDistance + ")");
        cWriter.Write("DepthOfField(" + (bDepthOfField? 1 : 0) + ")");
        cWriter.Write("QuickBodyDisappear(" + (bQuickBodyDisappear? 1 : 0) + ")");
        cWriter.Close();
    }

    /**
     * Returns -1 when the file does not exist, SGController._WRONG_SAVE_VERSION_NUMBER after a
     * version mismatch, and SGController._SAVE_OK once the settings chunk has been read. The
     * version must be the first chunk because SaveSettings writes it before SaveChunk.
     */
    int LoadSettings ()
    {
        LoadScript();

        FileChunk cMain = null;
        FileChunk cFC = null;
        long nVersion = 0;

        String sPath = _SETTINGS_SAVE_FILENAME;

        if (!FSFile._exists(sPath)) {
            return -1;
        }

        // Open our save file
        GameObject.CrashLogInfo("Loading Profile <" + sPath + "> ...\n");

        // Before trying to load data we are going to check its version number
        cMain = GameObject.OpenFile(sPath);

        // Version check
        cFC = GameObject.LoadChunk(cMain);
        // Read as a long to match the SaveLong call in SaveSettings, then the version chunk is
        // released before anything else is read from cMain.
        nVersion = cFC.LoadLong();
        cFC.delete();

        // On mismatch the main file is released first, any old .bak is removed before the copy,
        // and the settings file is then copied to .bak and deleted, so a later call finds no file
        // and returns -1, leaving the defaults in place.
        if (nVersion != _SETTINGS_SAVE_VERSION) {
            cMain.delete();

            FSFile cBackupFile = new FSFile(sPath + ".bak");
            if (cBackupFile.exists()) {
                cBackupFile.delete();
            }

            SGController.CopyFile(sPath, sPath + ".bak");
            FSFile._delete_file(sPath);

            Game.CrashExit("WRONG PROFILE SAVE VERSION. RENAMING <" + sPath + "> TO <" + sPath + ".bak> TRY AGAIN.");
            return SGController._WRONG_SAVE_VERSION_NUMBER;
        }

        // Read Chunk Recursively
        LoadChunk(cMain);

        cMain.delete();

        GameObject.CrashLogInfo("... Profile Loaded\n");
        return SGController._SAVE_OK;
    }

    /**
     * Order matters: the scripts are written first, then a fresh file receives chunk 136 holding
     * the version and finally the settings chunk, which is the order LoadSettings reads them back
     * in.
     */
    void SaveSettings ()
    {
        // Save all the script-based settings first
        SaveAllScripts();

        FileChunk cMainFC = null;
        FileChunk cFCVersion = null;
        String sPath = _SETTINGS_SAVE_FILENAME;

        GameObject.CrashLogInfo("Saving Profile <" + sPath + ">");

        // Create new file
        cMainFC = GameObject.NewFile(sPath);

        // Store version number
        cFCVersion = GameObject.NewChunk(136, cMainFC);
        cFCVersion.SaveLong(_SETTINGS_SAVE_VERSION);
        cFCVersion.delete();

        // Write Whole Data
        SaveChunk(cMainFC);

        cMainFC.delete();
    }

    private void SaveAllScripts()
    {
        // Video, controller and audio scripts are saved through LawmanGame before this class's own
        // script.
        LawmanGame.SaveVideoSettings("");
        LawmanGame.SaveControllerSettings("");
        LawmanGame.SaveAudioSettings("");
        
        SaveScript();
    }

    /**
     * Writes one chunk with ID 1680 under the parent: the input settings first, then five
     * booleans, the render loop name, eleven cheat booleans and the speech ID. LoadChunk reads the
     * same sequence, so any change here must be made there in the same position.
     */
    public void SaveChunk(FileChunk cParentFC)
    {
        FileChunk cSettingsChunk = GameObject.NewChunk(1680, cParentFC);
        
        // Agregar los input settings propios...
        cInputSettings.SaveChunk(cSettingsChunk);
        
        cSettingsChunk.SaveBool(bAutoReloadGuns);
        cSettingsChunk.SaveBool(bFullAkimbo);
        cSettingsChunk.SaveBool(bSubtitles);
        cSettingsChunk.SaveBool(bQuickBodyDisappear);
        cSettingsChunk.SaveBool(bDepthOfField);
        cSettingsChunk.SaveString(sPostProcessRenderLoop);
        cSettingsChunk.SaveBool(bCheatRenderGrass);
        cSettingsChunk.SaveBool(bCheatRenderTrees);
        cSettingsChunk.SaveBool(bCheatRenderSky);
        cSettingsChunk.SaveBool(bCheatRenderWater);
        cSettingsChunk.SaveBool(bCheatFXs);
        cSettingsChunk.SaveBool(bCheatODERender);
        cSettingsChunk.SaveBool(bCheatPostProcess);
        cSettingsChunk.SaveBool(bCheatGodMode);
        cSettingsChunk.SaveBool(bCheatCheatMode);
        cSettingsChunk.SaveBool(bCheatMagicAmmo);
        cSettingsChunk.SaveBool(bCheatAIRagdoll);
        cSettingsChunk.SaveString(sSpeechID);
        
        cSettingsChunk.delete();
    }

    /**
     * Reads the next chunk from the parent and restores fields only when its ID is 1680; any other
     * chunk leaves every field unchanged but is still released.
     */
    public void LoadChunk(FileChunk cParentFC)
    {
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1680) {

            // Cargar los input settings propios...
            cInputSettings.LoadChunk(cFC);
            
            bAutoReloadGuns = cFC.LoadBool();
            bFullAkimbo = cFC.LoadBool();
            bSubtitles = cFC.LoadBool();
            bQuickBodyDisappear = cFC.LoadBool();
            bDepthOfField = cFC.LoadBool();
            sPostProcessRenderLoop = cFC.LoadString();
            // When the game forces post-processing off, the no-effects loop is applied while the
            // loaded name stays in sPostProcessRenderLoop, so the next save keeps the stored
            // choice.
            if (LawmanGame.m_bForceNoPostprocess) {
                Game.PPSetRenderLoop("RenderLoopNoEffects");
            } else {
                Game.PPSetRenderLoop(sPostProcessRenderLoop);
            }
            bCheatRenderGrass = cFC.LoadBool();
            bCheatRenderTrees = cFC.LoadBool();
            bCheatRenderSky = cFC.LoadBool();
            bCheatRenderWater = cFC.LoadBool();
            bCheatFXs = cFC.LoadBool();
            bCheatODERender = cFC.LoadBool();
            bCheatPostProcess = cFC.LoadBool();
            bCheatGodMode = cFC.LoadBool();
            bCheatCheatMode = cFC.LoadBool();
            bCheatMagicAmmo = cFC.LoadBool();
            bCheatAIRagdoll = cFC.LoadBool();

            // Goes through SetSpeechID so the loaded ID is lower-cased and applied to the game; a
            // non-null sSpeechID here also stops the loading constructor from picking one from the
            // locale.
            SetSpeechID(cFC.LoadString());
        }
        cFC.delete();
    }

    // ==================================================================================

    // Simulación de funciones de test
    
    void TestReplaceSetting()
    {
        // Drives ForceAssignKeyForAction on action index 5.
        int nActionToKeyAssign = 5;
        
        ForceAssignKeyForAction(nActionToKeyAssign);
    }

    /**
     * Selects a different digital button for the given action with the specified keys
     */
    void ForceAssignKeyForAction(final int nActionToKeyAssign) {
        
        // Works on the global settings returned by LawmanGame, not necessarily on this instance.
        InputSettings cSettings = LawmanGame.GetSettings().GetInputSettings();
        
        // Rows are {button ID, device} pairs tried in order. Row 0 is skipped by
        // ForceAssignSetting unless replaced below, because its -1 key and undefined device fail
        // the validity check; the other rows are keyboard buttons used as fallbacks.
        int [][] aPreferedKeys = new int [][] {
                {
                    // Replaced below by the action's default digital button, if any
                    -1,InputAction._INPUT_DEVICE_UNDEF
                },
                
                // Fallback keyboard keys, in order of preference
                {50, InputAction._INPUT_DEVICE_KEYBOARD},
                {49, InputAction._INPUT_DEVICE_KEYBOARD},
                {48, InputAction._INPUT_DEVICE_KEYBOARD},
                {47, InputAction._INPUT_DEVICE_KEYBOARD},
                {38, InputAction._INPUT_DEVICE_KEYBOARD},
                {37, InputAction._INPUT_DEVICE_KEYBOARD},
                {36, InputAction._INPUT_DEVICE_KEYBOARD},
                {35, InputAction._INPUT_DEVICE_KEYBOARD},
                {25, InputAction._INPUT_DEVICE_KEYBOARD},
                {24, InputAction._INPUT_DEVICE_KEYBOARD},
                {23, InputAction._INPUT_DEVICE_KEYBOARD},
                {46, InputAction._INPUT_DEVICE_KEYBOARD},
                {45, InputAction._INPUT_DEVICE_KEYBOARD},
                {44, InputAction._INPUT_DEVICE_KEYBOARD},
                {34, InputAction._INPUT_DEVICE_KEYBOARD},
                {33, InputAction._INPUT_DEVICE_KEYBOARD},
                {22, InputAction._INPUT_DEVICE_KEYBOARD},
                {21, InputAction._INPUT_DEVICE_KEYBOARD},
                {20, InputAction._INPUT_DEVICE_KEYBOARD},
                {19, InputAction._INPUT_DEVICE_KEYBOARD},
                {10, InputAction._INPUT_DEVICE_KEYBOARD},
                {9, InputAction._INPUT_DEVICE_KEYBOARD},
                {8, InputAction._INPUT_DEVICE_KEYBOARD},
                {7, InputAction._INPUT_DEVICE_KEYBOARD},
                {40, InputAction._INPUT_DEVICE_KEYBOARD},
                {43, InputAction._INPUT_DEVICE_KEYBOARD},
                {56, InputAction._INPUT_DEVICE_KEYBOARD},
                {57, InputAction._INPUT_DEVICE_KEYBOARD},
                {58, InputAction._INPUT_DEVICE_KEYBOARD},
                {59, InputAction._INPUT_DEVICE_KEYBOARD},
                {60, InputAction._INPUT_DEVICE_KEYBOARD},
                {61, InputAction._INPUT_DEVICE_KEYBOARD},
                {62, InputAction._INPUT_DEVICE_KEYBOARD},
                {63, InputAction._INPUT_DEVICE_KEYBOARD},
                {64, InputAction._INPUT_DEVICE_KEYBOARD},
                {65, InputAction._INPUT_DEVICE_KEYBOARD},
                {66, InputAction._INPUT_DEVICE_KEYBOARD},
                {67, InputAction._INPUT_DEVICE_KEYBOARD},
                {68, InputAction._INPUT_DEVICE_KEYBOARD},
                {69, InputAction._INPUT_DEVICE_KEYBOARD},
                {70, InputAction._INPUT_DEVICE_KEYBOARD},
                {71, InputAction._INPUT_DEVICE_KEYBOARD},
                {72, InputAction._INPUT_DEVICE_KEYBOARD},
                {73, InputAction._INPUT_DEVICE_KEYBOARD},
                {74, InputAction._INPUT_DEVICE_KEYBOARD},
                {75, InputAction._INPUT_DEVICE_KEYBOARD},
                {76, InputAction._INPUT_DEVICE_KEYBOARD},
                {77, InputAction._INPUT_DEVICE_KEYBOARD},
                {78, InputAction._INPUT_DEVICE_KEYBOARD},
                {79, InputAction._INPUT_DEVICE_KEYBOARD},
                {80, InputAction._INPUT_DEVICE_KEYBOARD},
                {81, InputAction._INPUT_DEVICE_KEYBOARD},
                {82, InputAction._INPUT_DEVICE_KEYBOARD},
                {6, InputAction._INPUT_DEVICE_KEYBOARD},
                {5, InputAction._INPUT_DEVICE_KEYBOARD},
                {4, InputAction._INPUT_DEVICE_KEYBOARD},
                {3, InputAction._INPUT_DEVICE_KEYBOARD},
                {2, InputAction._INPUT_DEVICE_KEYBOARD},
                {32, InputAction._INPUT_DEVICE_KEYBOARD},
                {31, InputAction._INPUT_DEVICE_KEYBOARD},
                {30, InputAction._INPUT_DEVICE_KEYBOARD},
                {18, InputAction._INPUT_DEVICE_KEYBOARD},
                {17, InputAction._INPUT_DEVICE_KEYBOARD},
                {16, InputAction._INPUT_DEVICE_KEYBOARD},
            
            };
            
            // Asks for the action's primary default binding; only a digital one can seed row 0, so
            // a non-digital or null default leaves row 0 inactive.
            InputSetting cSetting =
                    cSettings.GetDefaultSetting(
                            nActionToKeyAssign,
                            false);  // bGetAlternativeSetting
            
            if (cSetting instanceof InputSettingDigital) {
            
                InputSettingDigital cDigital =
                        (InputSettingDigital) cSetting;
                
                aPreferedKeys[0][0] =
                        cDigital.m_iButtonID;
                aPreferedKeys[0][1] =
                        cDigital.m_iDevice;
            }
            
            // Null disables ForceAssignSetting's second search, so only the key table and then the
            // any-action pass are tried.
            final int [] aPreferedKeysActions = null;
            ForceAssignSetting(
                    nActionToKeyAssign,
                    aPreferedKeys,
                    aPreferedKeysActions);
    }

    /**
     * Selects a different default digital button overriding current options
     */
 void ForceAssignSetting(
        final int nActionToKeyAssign,
        int [][] aPreferedKeys,
        int [] aPreferedKeysActions) {
        
        // Candidates are checked for collisions against these current bindings, while changes go
        // into the copy made next, so nothing is installed unless a button is found.
        InputSettings cSettings = LawmanGame.GetSettings().GetInputSettings();
        
        // Create temporary settings to work with...
        InputSettings cNewSettings =
            LawmanGame.GetSettings().CreateInputSettings(
                    cSettings);
        
        int i, nA;
        
        InputSetting cNewSetting = null;
        
        // Try instance prefered keys...
        if (cNewSetting == null && aPreferedKeys != null) {
            
            // First pass: each row with a defined device and positive button becomes a digital
            // candidate, rejected if it equals any current binding of actions 0 to 47, including
            // the action being reassigned; the first survivor wins. If the action's own default is
            // already bound anywhere, row 0 collides and the first free keyboard row is used.
            for (i = 0; i < aPreferedKeys.length; i++) {
                
                int nKey = aPreferedKeys[i][0];
                int nDevice = aPreferedKeys[i][1];
                
                if (
                        nDevice != InputAction._INPUT_DEVICE_UNDEF &&
                        nKey > 0
                ) {
                    
                    InputSetting cCandidate =
                            new InputSettingDigital(
                                    nDevice,
                                    nKey,
                                    -1);
                    
                    // Check all actions to look for collisions
                    for (nA = 0; nA < 48; nA++) {
                        
                        InputSetting cTest = cSettings.GetInputSetting(nA);
                        if (cTest != null) {
                            
                            if (cTest.equals(cCandidate)) {
                                cCandidate = null;
                                break;
                            }
                        }
                    }
                    
                    // OK, no collisions...
                    if (cCandidate != null) {
                        
                        // Work with it...
                        cNewSetting = cCandidate;
                        break;
                    }
                }
            }
        }
        
        // Try prefered actions keys...
        if (cNewSetting == null && aPreferedKeysActions != null) {
            
            // Second pass: the primary default binding of each listed action, skipping -1 entries,
            // under the same validity and collision rules.
            for (i = 0; i < aPreferedKeysActions.length; i++) {
                
                final int nAction = aPreferedKeysActions[i];
                
                if (nAction != -1) {
                    
                    InputSetting cCandidate =
                        cSettings.GetDefaultSetting(nAction, false);
                    
                    if (cCandidate instanceof InputSettingDigital) {
                        
                        InputSettingDigital cDigitalCandidate =
                                (InputSettingDigital) cCandidate;
                        
                        if (
                                cDigitalCandidate.m_iDevice !=
                                        InputAction._INPUT_DEVICE_UNDEF &&
                                cDigitalCandidate.m_iButtonID > 0
                        ) {
                            
                            // Check all actions to look for collisions
                            for (nA = 0; nA < 48; nA++) {
                                
                                InputSetting cTest = cSettings.GetInputSetting(nA);
                                if (cTest != null) {
                                    
                                    if (cTest.equals(cCandidate)) {
                                        cCandidate = null;
                                        break;
                                    }
                                }
                            }
                            
                            // OK, no collisions...
                            if (cCandidate != null) {
                                
                                // Work with it...
                                cNewSetting = cCandidate;
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        // Try any key, first coincidence, stop in the first
        // valid different key...
        if (cNewSetting == null) {
            
            // Last pass: tries the primary default binding of every action 0 to 47 in index order
            // and keeps the first valid digital one that no current binding uses.
            for (i = 0; i < 48; i++) {
                
                final int nAction = i;
                
                InputSetting cCandidate =
                        cSettings.GetDefaultSetting(nAction, false);
                
                if (cCandidate instanceof InputSettingDigital) {
                
                    InputSettingDigital cDigitalCandidate =
                            (InputSettingDigital) cCandidate;
                    
                    if (
                            cDigitalCandidate.m_iDevice !=
                                    InputAction._INPUT_DEVICE_UNDEF &&
                            cDigitalCandidate.m_iButtonID > 0
                    ) {
                        
                        // Check all actions to look for collisions
                        for (nA = 0; nA < 48; nA++) {
                            
                            InputSetting cTest = cSettings.GetInputSetting(nA);
                            if (cTest != null) {
                                
                                if (cTest.equals(cCandidate)) {
                                    cCandidate = null;
                                    break;
                                }
                            }
                        }
                        
                        // OK, no collisions...
                        if (cCandidate != null) {
                            
                            // Work with it...
                            cNewSetting = cCandidate;
                            break;
                        }
                    }
                }
            }
        }
        
        // Carry changes...
        if (cNewSettings != null && cNewSetting != null) {

            // Replace with new setting...
            cNewSettings.m_aSettings[nActionToKeyAssign] = cNewSetting;

            // Valid settings so set them...
            LawmanGame.GetSettings().SetInputSettings(cNewSettings);

            // Reached only when some pass found a button; otherwise bindings and file stay
            // untouched. SetInputSettings must come before this call because SaveChunk writes
            // whatever input settings are installed, and RefreshInputSettings then pushes them to
            // the input controller.
            LawmanGame.GetSettings().SaveSettings();

            // Apply them to the rest of the system...
            LawmanGame.GetInputController().RefreshInputSettings();
        }
    }
}
