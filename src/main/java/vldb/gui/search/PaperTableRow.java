/*
 * Holds one paper's data in plain fields set and read through accessors, and exposes three of them
 * as table cells by column index.
 */
package vldb.gui.search;

public class PaperTableRow
{
  private String title;
  
  /**
   * authors is the value shown in column 1; fullAuthors is stored separately and is not read by
   * getElementAt.
   */
  private String authors, fullAuthors;
  
  private String url;
  
  private String mainSession, subSession, sessionChair, sessionId;
  
  /**
   * Maps column 0 to the title, 1 to the authors and 2 to the session id; any other index,
   * negatives included, returns null. The url, fullAuthors, mainSession, subSession and
   * sessionChair fields are reachable only through their getters.
   */
  public Object getElementAt(int i)
  {
    switch(i)
    {
      case 0:
        return this.getTitle();
      case 1:
        return this.getAuthors();
      case 2:
        return this.getSessionId();
      default:
        return null;
    }
  }
  
  public String getAuthors()
  {
    return this.authors;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setAuthors(String author)
  {
    this.authors = author;
  }
  
  public void setUrl(String file)
  {
    this.url = file;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getFullAuthors()
  {
    return fullAuthors;
  }

  public String getMainSession()
  {
    return mainSession;
  }

  public String getSessionChair()
  {
    return sessionChair;
  }

  public String getSubSession()
  {
    return subSession;
  }

  public void setFullAuthors(String fullAuthors)
  {
    this.fullAuthors = fullAuthors;
  }

  public void setMainSession(String mainSession)
  {
    this.mainSession = mainSession;
  }

  public void setSessionChair(String sessionChair)
  {
    this.sessionChair = sessionChair;
  }

  public void setSubSession(String subSession)
  {
    this.subSession = subSession;
  }

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
}
