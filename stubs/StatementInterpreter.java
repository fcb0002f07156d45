// Stand-in for the master-server library's statement interpreter: runs the subclass's Method_<statement name>().
import java.lang.reflect.Method;

public class StatementInterpreter
{
	public void InterpretStatement(int nStatement)
	{
		String sName = new StatementToText().GetText(nStatement);
		try
		{
			Method cMethod = getClass().getDeclaredMethod("Method_" + sName);
			cMethod.setAccessible(true);
			cMethod.invoke(this);
		}
		catch (ReflectiveOperationException e)
		{
			MCLog.MessageLn(1, "[StatementInterpreter] not interpreted: " + sName);
		}
	}
}
