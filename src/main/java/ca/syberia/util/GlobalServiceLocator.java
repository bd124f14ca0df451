package ca.syberia.util;

/**
 * Global access point to a shared ServiceLocator for dependency lookup.
 */
public class GlobalServiceLocator
{
	private static ServiceLocator m_serviceLocator = null;
	
	public static ServiceLocator getServiceLocator()
	{
		return m_serviceLocator;
	}

	public static void setServiceLocator( ServiceLocator locator )
	{
		m_serviceLocator = locator;
	}
}
