/*
 * Serves a list of PaperTableRow objects to a JTable as a model with three fixed columns, whose
 * cells the inherited isCellEditable leaves read-only; each cell value comes from the row's
 * getElementAt for that column index.
 */
package vldb.gui.search;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PaperTableModel extends AbstractTableModel
{
  private Vector rows;
  
  private String[] columnNames =
  {
    "Title", "Author(s)", "Session"
  };
  
  public PaperTableModel()
  {
    super();
    
    this.rows = new Vector();
  }
  
  public void addRow(PaperTableRow newRow)
  {
    this.rows.add(newRow);
  }
  
  public int getRowCount()
  {
    return this.rows.size();
  }
  
  public PaperTableRow getRow(int number)
  {
    // An index outside 0 to getRowCount()-1 makes Vector.elementAt throw
    // ArrayIndexOutOfBoundsException.
    return (PaperTableRow)this.rows.elementAt(number);
  }
  
  public int getColumnCount()
  {
    return this.columnNames.length;
  }
  
  public String getColumnName(int column)
  {
    return columnNames[column];
  }
  
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return this.getRow(rowIndex).getElementAt(columnIndex);
  }
}
