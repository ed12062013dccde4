/*
 * Presents a vector of Message rows as a read-only table of four named columns. Column indexes are
 * mapped to Message keys through getProperty.
 */
package mellatix.tango.newca.view;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TableModel extends AbstractTableModel
{
  protected Vector names;
  protected Vector data;

  public TableModel(Vector source, Vector names)
  {
    // The caller's vector is kept, not copied, so changes made to it outside addRow and removeRow
    // fire no table event.
    data        = source;
    this.names = names;
  }

  public int getColumnCount()
  {
    return names.size();
  }
  
  public int getRowCount()
  {
    return data.size();
  }
  
  public Object getValueAt(int row, int column)
  {
    return ((Message)data.elementAt(row)).get(getProperty(column));
  }

  public Message getRow(int row)
  {
    return ((Message)data.elementAt(row));
  }


  public String getColumnName(int column)
  {
    return (String)names.elementAt(column);
  }

  public Class getColumnClass(int column)  
  { 
    // The column class is taken from row 0, so this needs at least one row and a non-null value in
    // that column.
    return ((Message)data.elementAt(0)).get(getProperty(column)).getClass(); 
  }  

  public boolean isCellEditable(int rowIndex, int mColIndex) 
  { 
    return false; 
  }

  public void addRow(Message m)
  {
    data.addElement(m);
    // A full data change is fired rather than a row insert, so every row is redrawn.
    fireTableDataChanged();
  }

  public void removeRow(int pos)
  {
    data.removeElementAt(pos);
    fireTableDataChanged();
  }

  protected String getProperty(int column)
  {
    switch(column)
    {
    case 0:
      return "icon";
    case 1:
      return "from";
    case 2:
      return "subject";
    case 3:
      return "date";
    // Columns past index 3 map to the empty key.
    default:
      return "";
    }
  }
}
