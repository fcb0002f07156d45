// Stand-in for the engine's screen, keyboard and mouse: text commands read from standard input run on the game thread, results go to standard output.
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A daemon reader thread splits standard input into UTF-8 lines and queues them, ending with the
 * EOF marker, while the game thread calls Frame once per frame to run at most one queued command.
 * Frame spins while input is still arriving, so lines already piped in are queued before it treats
 * the queue as empty; reaching EOF, or the quit command, ends the game. Run handles show, quit,
 * wait, key and call, and also element commands. For those it finds the element by id among the
 * visible screens, rejects it if it is disabled or its root has input off, then drives it through
 * OnUICommand codes or through the list, selector, slider and edit methods. Nothing is drawn; all
 * results are printed as text.
 */
class Console extends Thread
{
	/** Queued after the last line; compared by identity. */
	static final String EOF = new String("end of input");
	static final java.nio.charset.Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8;
	static ConcurrentLinkedQueue<String> sm_aLines = new ConcurrentLinkedQueue<String>();
	static FileInputStream sm_oIn = new FileInputStream(FileDescriptor.in);
	/** True while the reader waits for more input with every line read so far queued. */
	static volatile boolean sm_bIdle = false;
	/** Frames left before the next command may run (wait). */
	static int sm_nWait = 0;

	static void Start()
	{
		Console cReader = new Console();
		cReader.setDaemon(true);
		cReader.start();
	}

	/** The reader: queues every line, then EOF. */
	public void run()
	{
		ByteArrayOutputStream aLine = new ByteArrayOutputStream();
		byte[] aBuf = new byte[65536];
		try {
			for (;;) {
				if (sm_oIn.available() == 0)
					sm_bIdle = true;
				int n = sm_oIn.read(aBuf);
				sm_bIdle = false;
				if (n < 0)
					break;
				for (int i = 0; i < n; i++) {
					if (aBuf[i] != '\n') {
						aLine.write(aBuf[i]);
						continue;
					}
					sm_aLines.add(aLine.toString(UTF8));
					aLine.reset();
				}
			}
		} catch (java.io.IOException e) {
		}
		if (aLine.size() > 0)
			sm_aLines.add(aLine.toString(UTF8));
		sm_aLines.add(EOF);
		sm_bIdle = true;
	}

	static boolean Pending()
	{
		try {
			return !sm_bIdle || sm_oIn.available() > 0;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/**
	 * Called between frames (at the start of the next): runs at most one command, unless a wait is on.
	 * Input that has already arrived is always queued first, so piped commands run one per frame.
	 */
	static void Frame(Game cGame)
	{
		// A wait of N frames makes the next N-1 calls return early, and the N-th call runs a
		// command; for example, with 3, the counter goes 2, 1, 0. A value of 0 or 1 causes no
		// pause.
		if (sm_nWait > 0 && --sm_nWait > 0)
			return;
		for (;;) {
			while (sm_aLines.isEmpty() && Pending())
				Thread.onSpinWait();
			String sLine = sm_aLines.poll();
			if (sLine == null)
				return;
			if (sLine == EOF) {
				cGame.ExitGame();
				return;
			}
			if (sLine.trim().isEmpty())
				continue;
			try {
				Run(cGame, sLine.trim());
			} catch (RuntimeException e) {
				GameObject.CrashLogError("Console: " + sLine + ": " + GameObject.StackTrace(e));
			}
			return;
		}
	}

	static void Run(Game cGame, String sLine)
	{
		String[] a = sLine.split("\\s+", 3);
		String sCmd = a[0];
		if (sCmd.equals("show")) {
			for (UserInterface cUI : Screens()) {
				System.out.println("screen " + cUI.getClass().getName() + " " + (cUI instanceof GUI ? "" + ((GUI)cUI).m_nID : "-"));
				ShowElems(cUI, "  ");
			}
			return;
		}
		if (sCmd.equals("quit")) {
			cGame.ExitGame();
			return;
		}
		if (sCmd.equals("wait") && a.length > 1) {
			sm_nWait = Math.round(Float.parseFloat(a[1]) / LawmanGame.FRAME_STEP);
			return;
		}
		if (sCmd.equals("key") && a.length > 1) {
			int nKey = KeyCode(a[1]);
			if (nKey < 0) {
				System.out.println("unknown key: " + a[1]);
				return;
			}
			char cAscii = KeyAscii(nKey);
			cGame.OnInputKey(nKey, true, cAscii);
			cGame.OnInputKey(nKey, false, cAscii);
			return;
		}
		if (sCmd.equals("call") && a.length > 1) {
			Call(cGame, sLine.trim().split("\\s+"));
			return;
		}
		boolean bClick = sCmd.equals("click") || sCmd.equals("dclick");
		boolean bPress = sCmd.equals("press") || sCmd.equals("release");
		if (!bClick && !bPress && !sCmd.equals("select") && !sCmd.equals("type") || a.length < 2) {
			System.out.println("unknown command: " + sLine);
			return;
		}
		UIWindow cElem = null;
		for (UserInterface cUI : Screens())
			if ((cElem = Find(cUI, a[1])) != null)
				break;
		if (cElem == null) {
			System.out.println("unknown id: " + a[1]);
			return;
		}
		UIWindow cRoot = cElem;
		while (cRoot.m_wndParent != null)
			cRoot = cRoot.m_wndParent;
		if (cElem.m_bDisabled || cRoot instanceof GUI && !((GUI)cRoot).IsInputOn()) {
			System.out.println((cElem.m_bDisabled ? "disabled: " : "input off: ") + a[1]);
			return;
		}
		int nCmd = sCmd.equals("dclick") ? 1 : 0;
		if (sCmd.equals("type")) {
			if (!(cElem instanceof UIEdit)) {
				System.out.println("not an edit: " + a[1]);
				return;
			}
			// the new text is typed key by key as on a keyboard, so the edit's length limit holds
			UIEdit cEdit = (UIEdit)cElem;
			cEdit.SetText("");
			for (char c : (a.length > 2 ? a[2] : "").toCharArray())
				cEdit.OnEditKey(0, c);
			cEdit.OnKeyEnter();
		} else if (bPress)
			cElem.m_wndParent.OnUICommand(cElem, sCmd.equals("press") ? 10 : 11);
		else if (bClick && a.length < 3) {
			cElem.m_wndParent.OnUICommand(cElem, 10);
			cElem.m_wndParent.OnUICommand(cElem, nCmd);
			cElem.m_wndParent.OnUICommand(cElem, 11);
		} else {
			int nRow = Integer.parseInt(a[2]);
			if (cElem instanceof GUIListBox && nRow >= 0 && nRow < ((GUIListBox)cElem).GetItemCount()) {
				if (bClick)
					((GUIListBox)cElem).ClickItem(nRow, nCmd);
				else
					((GUIListBox)cElem).SelectItem(nRow);
			} else if (!bClick && cElem instanceof GUISideSelector && nRow >= 0 && nRow < ((GUISideSelector)cElem).GetOptionsCount())
				((GUISideSelector)cElem).SelectItem(nRow);
			else if (!bClick && cElem instanceof UISlider) {
				((UISlider)cElem).SetSliderPos(nRow);
				cElem.m_wndParent.OnUICommand(cElem, 7);
			}
			else
				System.out.println("no row " + nRow + " in " + a[1]);
		}
	}

	/** Visible screens, topmost first. */
	static ArrayList<UserInterface> Screens()
	{
		ArrayList<UserInterface> aScreens = new ArrayList<UserInterface>();
		for (UserInterface cUI : UserInterface.sm_aLoaded)
			if (cUI.m_bVisible)
				aScreens.add(cUI);
		return aScreens;
	}

	/** The first visible element of that id under cParent, depth first. */
	static UIWindow Find(UIWindow cParent, String sId)
	{
		for (UIWindow cChild : cParent.m_aChildren) {
			if (!cChild.m_bVisible)
				continue;
			if (cChild.m_sId.equals(sId))
				return cChild;
			UIWindow cFound = Find(cChild, sId);
			if (cFound != null)
				return cFound;
		}
		return null;
	}

	static String Quote(String s)
	{
		return "\"" + (s == null ? "" : s.replace("\n", "\\n")) + "\"";
	}

	/** One line per visible element: id, class, text, state; lists and selectors show their rows (* = selected). */
	static void ShowElems(UIWindow cParent, String sIndent)
	{
		for (UIWindow c : cParent.m_aChildren) {
			if (!c.m_bVisible)
				continue;
			String sText = c instanceof GUISideSelector ? ((GUISideSelector)c).m_oLabel.m_sText : c.m_sText;
			System.out.println(sIndent + c.m_sId + " " + c.getClass().getName() + " " + Quote(sText)
				+ (c.m_bDisabled ? " disabled" : "") + (c instanceof UIStatic && ((UIStatic)c).m_bChecked ? " checked" : "")
				+ (c instanceof UIEdit ? " edit=" + Quote(((UIEdit)c).m_sEditText) : "")
				+ (c instanceof UISlider ? " pos=" + ((UISlider)c).GetSliderPos() : ""));
			if (c instanceof GUIListBox) {
				GUIListBox cList = (GUIListBox)c;
				for (int i = 0; i < cList.GetItemCount(); i++)
					System.out.println(sIndent + "  " + i + " " + Quote(cList.GetItem(i).m_sText) + (i == cList.GetSelection() ? " *" : "")
						+ (cList.GetItem(i).m_bDisabled ? " disabled" : ""));
			} else if (c instanceof GUISideSelector) {
				GUISideSelector cSel = (GUISideSelector)c;
				for (int i = 0; i < cSel.GetOptionsCount(); i++)
					System.out.println(sIndent + "  " + i + " " + Quote(Text.Get(((GUISideSelector.OptionInfo)cSel.m_aOptions.get(i)).m_sText)) + (i == cSel.m_nSelection ? " *" : ""));
			} else
				ShowElems(c, sIndent + "  ");
		}
	}

	static final String KEY_NAMES = " Esc 1 Enter 28 Space 57 Up 200 Down 208 Left 203 Right 205 Backspace 14 ";
	/** Scan codes 2-53 on a US keyboard (DirectInput); '.' where this console has no name. */
	static final String KEY_CHARS = "1234567890-=..QWERTYUIOP[]..ASDFGHJKL;'`.\\ZXCVBNM,./";

	static int KeyCode(String sKey)
	{
		if (sKey.matches("[0-9]+"))
			return Integer.parseInt(sKey);
		String[] a = KEY_NAMES.trim().split(" ");
		for (int i = 0; i < a.length; i += 2)
			if (a[i].equalsIgnoreCase(sKey))
				return Integer.parseInt(a[i + 1]);
		if (sKey.length() == 1 && sKey.charAt(0) != '.' && KEY_CHARS.indexOf(sKey.toUpperCase()) >= 0)
			return KEY_CHARS.indexOf(sKey.toUpperCase()) + 2;
		return -1;
	}

	/** The key's name as KeyCode reads it ("Up", "A"), else "Key" and the code. */
	static String KeyName(int nKey)
	{
		String[] a = KEY_NAMES.trim().split(" ");
		for (int i = 0; i < a.length; i += 2)
			if (Integer.parseInt(a[i + 1]) == nKey)
				return a[i];
		if (nKey >= 2 && nKey < 2 + KEY_CHARS.length() && KEY_CHARS.charAt(nKey - 2) != '.')
			return "" + KEY_CHARS.charAt(nKey - 2);
		return "Key" + nKey;
	}

	static char KeyAscii(int nKey)
	{
		if (nKey >= 2 && nKey < 2 + KEY_CHARS.length() && KEY_CHARS.charAt(nKey - 2) != '.')
			return Character.toLowerCase(KEY_CHARS.charAt(nKey - 2));
		return nKey == 1 ? (char)27 : nKey == 14 ? (char)8 : nKey == 28 ? '\r' : nKey == 57 ? ' ' : (char)0;
	}

	/** The engine console: calls a method of the game object by name with int, float or string arguments. */
	static void Call(Game cGame, String[] a)
	{
		int nArgs = a.length - 2;
		for (Class<?> c = cGame.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(a[1]) || m.getParameterCount() != nArgs)
					continue;
				Object[] aArgs = new Object[nArgs];
				try {
					for (int i = 0; i < nArgs; i++) {
						Class<?> t = m.getParameterTypes()[i];
						aArgs[i] = t == int.class ? (Object)Integer.valueOf(a[i + 2]) : t == float.class ? (Object)Float.valueOf(a[i + 2])
							: t == boolean.class && a[i + 2].matches("true|false|1|0") ? (Object)Boolean.valueOf(a[i + 2].matches("true|1")) : a[i + 2];
						if (aArgs[i] instanceof String && t != String.class)
							throw new NumberFormatException();
					}
				} catch (NumberFormatException e) {
					continue;
				}
				try {
					m.setAccessible(true);
					Object oResult = m.invoke(cGame, aArgs);
					if (m.getReturnType() != void.class)
						System.out.println(a[1] + " = " + oResult);
				} catch (java.lang.reflect.InvocationTargetException e) {
					GameObject.CrashLogError("Console: call " + a[1] + ": " + GameObject.StackTrace(e.getCause()));
				} catch (IllegalAccessException e) {
					GameObject.CrashLogError("Console: call " + a[1] + ": " + e);
				}
				return;
			}
		System.out.println("no method " + a[1] + " with " + nArgs + " arguments");
	}
}
