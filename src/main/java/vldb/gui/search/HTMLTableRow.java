/*
 * Holds one result row's file name, which stays null until setFileName sets it.
 */
package vldb.gui.search;

public class HTMLTableRow
{
  private String fileName;
  
  public String getFileName()
  {
    return this.fileName;
  }
  
  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
}
