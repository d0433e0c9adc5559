/*
 * Swing table model with a single column listing found files, where each row is an HTMLTableRow
 * appended through addRow and shown by its file name.
 */
package vldb.gui.search;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class HTMLTableModel extends AbstractTableModel
{
  private Vector rows;
  
  private String[] columnNames =
  {
    "Found file(s) at VLDB homepage:"
  };
  
  public HTMLTableModel()
  {
    super();
    
    this.rows = new Vector();
  }
  
  /**
   * Appends to the backing Vector without firing a table-model event itself.
   */
  public void addRow(HTMLTableRow newRow)
  {
    this.rows.add(newRow);
  }
  
  public int getRowCount()
  {
    return this.rows.size();
  }
  
  public HTMLTableRow getRow(int number)
  {
    return (HTMLTableRow)this.rows.elementAt(number);
  }
  
  public int getColumnCount()
  {
    return this.columnNames.length;
  }
  
  public String getColumnName(int column)
  {
    return columnNames[column];
  }
  
  public String[] getColumnNames()
  {
    return this.columnNames;
  }
  
  /**
   * Column 0 gives the row's file name and any other index yields null; a rowIndex out of range
   * makes Vector.elementAt throw.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    HTMLTableRow row = (HTMLTableRow)this.rows.elementAt(rowIndex);
    switch(columnIndex)
    {
      case 0:
        return row.getFileName();
      default:
        return null;
    }
  }
}
