/*
 * Opens a URL in an external program by building a command line for the host operating system and
 * passing it to Runtime.exec. The operating system is classified once from the os.name property
 * when the class loads. showURL then picks a command prefix for that class. On non-Windows
 * systems, if starting the first command throws, it tries a second one.
 */
package vldb.gui.search;

import java.net.URL;

public class BrowserLauncher
{
  private static final int WINDOWS = 0;
  private static final int WINDOWS_9X = 1;
  private static final int UNIX = 2;
  private static final int MACOS = 3;
  
  private static final String WINDOWS_CALL =
    "rundll32 url.dll,FileProtocolHandler ";
  private static final String WINDOWS_9X_CALL =
    "command.com /c start \"\" ";
  private static final String UNIX_NETSCAPE_CALL_NEW =
    "netscape ";
  private static final String UNIX_NETSCAPE_CALL_CURRENT =
    "netscape -remote ";
  private static final String UNIX_MOZILLA_CALL =
    "mozilla ";
  private static final String UNIX_ADOBE_CALL =
    "acroread ";
  private static final String UNIX_XPDF_CALL =
    "xpdf ";
  private static final String MACOS_CALL =   "";
  
  /**
   * Computed once at class initialization; every later showURL call reuses it.
   */
  private static int os = init();
  
  public static int init()
  {
    String system = System . getProperty ("os.name");
    
    if (system.startsWith("Windows"))
    {
      // Any '9' in the name counts, so "Windows 98" yields WINDOWS_9X while "Windows XP" yields
      // WINDOWS.
      if (system.indexOf ("9") != -1)
      {
        return WINDOWS_9X;
      }
      else
      {
        return WINDOWS;
      }
    }
    else if ( system . startsWith ( "Mac" ) )
    {
      return MACOS;
    }
    else
    {
      return UNIX;
    }
  }
  
  public static void showURL ( String url ) throws Exception
  {
    Runtime runtime = Runtime . getRuntime ( );
    if ( os == WINDOWS )
    {
      runtime . exec ( new StringBuffer ( WINDOWS_CALL ) . append ( url ) . toString ( ) );
    }
    else if ( os == WINDOWS_9X )
    {
      runtime . exec ( new StringBuffer ( WINDOWS_9X_CALL ) . append ( url ) . toString ( ) );
    }
    else
    {
      // Any os value other than the two Windows codes, MACOS included, lands here.
      if ( url . endsWith ( ".pdf" ) )
      {
        // PDF viewers get the path without the 7-character "file://" prefix
        try
        {
          runtime.exec ( new StringBuffer ( UNIX_ADOBE_CALL ) . append ( url.substring ( 7 ) ) . toString ( ) );
        }
        catch (Exception e)
        {
          runtime.exec ( new StringBuffer ( UNIX_XPDF_CALL ) . append ( url.substring ( 7 ) ) . toString ( ) );
        }
      }
      else
      {
        try
        {
          runtime . exec ( new StringBuffer ( UNIX_MOZILLA_CALL ) . append ( url ) . toString ( ) );
        }
        catch ( Exception e )
        {
          runtime . exec ( new StringBuffer ( UNIX_NETSCAPE_CALL_NEW ) . append ( url ) . toString ( ) );
        }
      }
    }
  }
  
  public static void showURL(URL url)
  throws Exception
  {
    showURL(url.toString());
  }
}
