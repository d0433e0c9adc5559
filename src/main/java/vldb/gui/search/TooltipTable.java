package vldb.gui.search;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table whose cells show their full text as a tooltip, since long titles and author lists are
 * cut in the cells.
 */
public class TooltipTable extends JTable
{
  public TooltipTable(TableModel model)
  {
    super(model);
  }
  
  public String getToolTipText(MouseEvent e)
  {
    int row = this.rowAtPoint(e.getPoint());
    int column = this.columnAtPoint(e.getPoint());
    if (row < 0 || column < 0)
    {
      return null;
    }
    Object value = this.getValueAt(row, column);
    return value == null ? null : value.toString();
  }
}
